package org.mivinex.debug.core.breakpoints;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint in a JavaScript file.
 */
public interface IJavaScriptBreakpoint extends IBreakpoint {

	/**
	 * Returns the workspace path of the script, e.g. "/Game/src/app.js".
	 */
	String getScriptPath() throws CoreException;
}
