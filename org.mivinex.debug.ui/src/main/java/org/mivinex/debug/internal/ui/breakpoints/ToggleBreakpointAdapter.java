/*
 * getScript admits only a text editor whose input adapts to a workspace resource with extension
 * js; both line-breakpoint methods require that plus a text selection, and RunToLineAdapter reuses
 * it. Toggling deletes a matching JavaScript-model breakpoint held by the breakpoint manager, or
 * else creates one, so two toggles on one line cancel out.
 */
package org.mivinex.debug.internal.ui.breakpoints;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.mivinex.debug.core.breakpoints.JavaScriptLineBreakpoint;

/**
 * Toggles a JavaScript line breakpoint on the selected line of a .js file in a text editor.
 */
public class ToggleBreakpointAdapter implements IToggleBreakpointsTarget {

	@Override
	public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
		IResource script = getScript(part);
		if (script == null || !(selection instanceof ITextSelection)) {
			return;
		}
		int line = ((ITextSelection) selection).getStartLine() + 1;
		for (IBreakpoint breakpoint : DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID)) {
			if (breakpoint instanceof ILineBreakpoint && script.equals(breakpoint.getMarker().getResource())
					&& ((ILineBreakpoint) breakpoint).getLineNumber() == line) {
				// Only the first match is deleted; with two breakpoints on one line, each toggle
				// removes one of them.
				breakpoint.delete();
				return;
			}
		}
		// True leaves the breakpoint in the manager, where the loop above finds it on the next
		// toggle; RunToLineAdapter passes false.
		new JavaScriptLineBreakpoint(script, line, true);
	}

	@Override
	public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection) {
		return getScript(part) != null && selection instanceof ITextSelection;
	}

	@Override
	public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	@Override
	public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	@Override
	public void toggleWatchpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	@Override
	public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	/**
	 * Returns the .js file edited in the given text editor, or null.
	 */
	public static IResource getScript(IWorkbenchPart part) {
		if (!(part instanceof ITextEditor)) {
			return null;
		}
		IResource resource = ((ITextEditor) part).getEditorInput().getAdapter(IResource.class);
		// The comparison is case-sensitive, so app.JS is refused; a name without an extension
		// gives null here and is refused too.
		if (resource != null && "js".equals(resource.getFileExtension())) { //$NON-NLS-1$
			return resource;
		}
		return null;
	}
}
