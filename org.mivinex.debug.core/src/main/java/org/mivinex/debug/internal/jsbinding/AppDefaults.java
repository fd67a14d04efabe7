package org.mivinex.debug.internal.jsbinding;

/**
 * Defaults of a newly created game.
 */
public class AppDefaults {

	/** The package name of a new Android game. */
	public static final String DEFAULT_PACKAGE_NAME = "org.cocos2dx.javascript"; //$NON-NLS-1$
}
