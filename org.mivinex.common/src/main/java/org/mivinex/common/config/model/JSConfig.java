package org.mivinex.common.config.model;

import org.eclipse.core.runtime.Platform;

/**
 * Settings of the JavaScript engine.
 */
public class JSConfig {

	/** Preference node of the settings. */
	public static final String QUALIFIER = "org.mivinex.common"; //$NON-NLS-1$

	/** Preference key of the engine folder. */
	public static final String JS_ENGINE_PATH = "jsEnginePath"; //$NON-NLS-1$

	/**
	 * The engine folder from the preferences (instance, configuration or default scope, e.g.
	 * "org.mivinex.common/jsEnginePath=/path" in a -pluginCustomization file); "" when unset.
	 */
	public String getJsEnginePath() {
		return Platform.getPreferencesService().getString(QUALIFIER, JS_ENGINE_PATH, "", null); //$NON-NLS-1$
	}
}
