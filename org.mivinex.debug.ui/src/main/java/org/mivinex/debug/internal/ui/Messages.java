/*
 * Loads the debug UI's translated texts. The static block fills each String field from the bundle
 * key of the same name.
 */
package org.mivinex.debug.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.mivinex.debug.internal.ui.messages"; //$NON-NLS-1$
	public static String adb_mode_tips;
	public static String the_argument_0_is_not_valid;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
