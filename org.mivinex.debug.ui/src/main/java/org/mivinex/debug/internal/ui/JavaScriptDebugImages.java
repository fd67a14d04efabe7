package org.mivinex.debug.internal.ui;

import org.eclipse.swt.graphics.Image;

/**
 * The images of this plug-in, by key, from the plug-in's image registry.
 */
public class JavaScriptDebugImages {

	public static final String IMG_CONNECT = "IMG_CONNECT"; //$NON-NLS-1$

	public static Image getImage(String key) {
		return JavaScriptDebugUIPlugin.getDefault().getImageRegistry().get(key);
	}
}
