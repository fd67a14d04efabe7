package org.mivinex.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants shared by the plug-ins.
 */
public class CommonConstants {

	/**
	 * The iOS simulator device families: 1 iPhone, 2 iPad.
	 */
	public static final List<String> IOS_SIMULATOR_FAIMILY = Collections.unmodifiableList(Arrays.asList("1", "2")); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Counts how often the launch dialog has forced its initial selection since it opened.
	 */
	public static class InitialSelectionCount {

		private static int count = 0;

		public static synchronized void reset() {
			count = 0;
		}

		public static synchronized int count() {
			return count;
		}

		public static synchronized void increaseOne() {
			count++;
		}
	}
}
