package org.mivinex.common.utils;

import org.eclipse.core.runtime.Platform;

/**
 * The operating system the IDE runs on.
 */
public class SystemInfo {

	public static final boolean isMac = Platform.OS_MACOSX.equals(Platform.getOS());

	public static final boolean isWindows = Platform.OS_WIN32.equals(Platform.getOS());
}
