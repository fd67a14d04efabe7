package org.mivinex.debug.internal.ui;

import org.eclipse.core.runtime.Platform;

/**
 * The preferences of the Debug view content, in the preference node of this plug-in.
 */
public class DebugUiPreferences {

	/** Whether a debug target shows its script group node; true by default. */
	public static final String SCRIPT_GROUP_VISIBLE = "scriptGroupVisible"; //$NON-NLS-1$

	private static final DebugUiPreferences INSTANCE = new DebugUiPreferences();

	public static DebugUiPreferences getInstance() {
		return INSTANCE;
	}

	public boolean isScriptGroupVisible() {
		return Platform.getPreferencesService().getBoolean(JavaScriptDebugUIPlugin.PLUGIN_ID, SCRIPT_GROUP_VISIBLE, true, null);
	}
}
