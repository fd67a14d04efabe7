package org.mivinex.common.manager;

import org.mivinex.common.config.model.JSConfig;

/**
 * Access to the configuration models.
 */
public enum ConfigurationManager {
	COMMON;

	/**
	 * A new JSConfig for JSConfig.class; null for any other type.
	 */
	public Object getConfig(Class<?> type) {
		if (type == JSConfig.class)
			return new JSConfig();
		return null;
	}
}
