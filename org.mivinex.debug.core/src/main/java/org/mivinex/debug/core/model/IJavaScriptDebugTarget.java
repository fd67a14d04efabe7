package org.mivinex.debug.core.model;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug target of a JavaScript game runtime.
 */
public interface IJavaScriptDebugTarget extends IDebugTarget {

	/**
	 * Returns the group of the scripts loaded by the runtime, or null when there is none.
	 */
	IScriptGroup getScriptGroup();
}
