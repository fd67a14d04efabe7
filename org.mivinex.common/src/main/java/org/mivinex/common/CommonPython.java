package org.mivinex.common;

import org.mivinex.common.utils.SystemInfo;

/**
 * The Python interpreter that runs the engine's console scripts.
 */
public class CommonPython {

	/**
	 * "python" on Windows, "python3" elsewhere; found on the PATH.
	 */
	public static String getPython() {
		return SystemInfo.isWindows ? "python" : "python3"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
