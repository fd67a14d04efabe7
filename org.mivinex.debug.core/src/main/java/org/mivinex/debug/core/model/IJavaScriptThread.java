package org.mivinex.debug.core.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;

/**
 * A thread of a JavaScript debug target.
 */
public interface IJavaScriptThread extends IThread {

	/**
	 * Returns the number of stack frames, 0 while the thread runs.
	 */
	int getFrameCount() throws DebugException;
}
