/*
 * Holds the connector arguments' translated labels and descriptions. The static block fills each
 * public String field from the messages bundle.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The bundle's keys must equal these field names, because NLS matches fields to keys by name.
	 */
	private static final String BUNDLE_NAME = "org.mivinex.debug.internal.jsbinding.connect.messages"; //$NON-NLS-1$
	public static String launch_activity_desc;
	public static String launch_activity_label;
	public static String package_name_desc;
	public static String package_name_label;
	public static String use_adb_mode_arg_desc;
	public static String use_adb_mode_arg_label;
	public static String use_simulator_arg_desc;
	public static String use_simulator_arg_label;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
