package org.mivinex.debug.core.breakpoints;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;

/**
 * A line breakpoint in a JavaScript file, kept on a marker of type {@link #MARKER_TYPE}.
 */
public class JavaScriptLineBreakpoint extends LineBreakpoint implements IJavaScriptBreakpoint {

	public static final String MODEL_ID = "org.mivinex.debug.core"; //$NON-NLS-1$

	public static final String MARKER_TYPE = "org.mivinex.debug.core.javaScriptLineBreakpointMarker"; //$NON-NLS-1$

	static final String SCRIPT_PATH = "org.mivinex.debug.core.scriptPath"; //$NON-NLS-1$

	/**
	 * Used by the breakpoint manager to restore a breakpoint from its marker.
	 */
	public JavaScriptLineBreakpoint() {
	}

	/**
	 * Creates an enabled breakpoint on the given line (1-based) of the script. Only a registered
	 * breakpoint is added to the breakpoint manager; run to line uses an unregistered one, whose marker
	 * stays on the workspace root so that the script's editor never shows it.
	 */
	public JavaScriptLineBreakpoint(final IResource resource, final int lineNumber, final boolean register) throws CoreException {
		IWorkspaceRunnable runnable = monitor -> {
			IMarker marker = (register ? resource : resource.getWorkspace().getRoot()).createMarker(MARKER_TYPE);
			setMarker(marker);
			marker.setAttribute(IBreakpoint.ENABLED, true);
			marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
			marker.setAttribute(IBreakpoint.ID, getModelIdentifier());
			marker.setAttribute(IBreakpoint.PERSISTED, register);
			marker.setAttribute(SCRIPT_PATH, resource.getFullPath().toString());
			marker.setAttribute(IMarker.MESSAGE, "JavaScript line breakpoint: " + resource.getName() + " [line: " + lineNumber + "]");
		};
		run(getMarkerRule(resource), runnable);
		if (register) {
			DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
		}
	}

	@Override
	public String getModelIdentifier() {
		return MODEL_ID;
	}

	@Override
	public String getScriptPath() throws CoreException {
		return ensureMarker().getAttribute(SCRIPT_PATH, (String) null);
	}
}
