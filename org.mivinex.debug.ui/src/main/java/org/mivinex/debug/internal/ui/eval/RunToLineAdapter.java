/*
 * runToLine repeats the canRunToLine checks, takes the script from
 * ToggleBreakpointAdapter.getScript and builds a breakpoint on the selected line, counted from 1.
 * It then hands that breakpoint to the platform's RunToLineHandler, which installs it on the debug
 * target and resumes the thread. canRunToLine accepts only a resumable element that belongs to a
 * JavaScript debug target.
 */
package org.mivinex.debug.internal.ui.eval;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.RunToLineHandler;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.mivinex.debug.core.breakpoints.JavaScriptLineBreakpoint;
import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.internal.ui.breakpoints.ToggleBreakpointAdapter;

/**
 * Resumes a suspended JavaScript thread until it reaches the selected line of a .js editor, with a
 * line breakpoint that is not registered with the breakpoint manager.
 */
public class RunToLineAdapter implements IRunToLineTarget {

	@Override
	public void runToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) throws CoreException {
		// These checks let the casts below succeed when a caller skips canRunToLine.
		if (!canRunToLine(part, selection, target)) {
			return;
		}
		IResource script = ToggleBreakpointAdapter.getScript(part);
		int line = ((ITextSelection) selection).getStartLine() + 1;
		// False keeps the breakpoint out of the breakpoint manager, so no marker stays on the file
		// after the run.
		JavaScriptLineBreakpoint breakpoint = new JavaScriptLineBreakpoint(script, line, false);
		new RunToLineHandler(((IDebugElement) target).getDebugTarget(), target, breakpoint).run(new NullProgressMonitor());
	}

	@Override
	public boolean canRunToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) {
		return ToggleBreakpointAdapter.getScript(part) != null && selection instanceof ITextSelection
				&& target instanceof IDebugElement
				&& ((IDebugElement) target).getDebugTarget() instanceof IJavaScriptDebugTarget && target.canResume();
	}
}
