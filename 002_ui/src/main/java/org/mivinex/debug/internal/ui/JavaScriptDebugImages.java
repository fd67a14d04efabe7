package org.mivinex.debug.internal.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The images of this plug-in, by key, in the plug-in's image registry.
 */
public class JavaScriptDebugImages {

	public static final String IMG_CONNECT = "IMG_CONNECT"; //$NON-NLS-1$

	public static Image getImage(String key) {
		ImageRegistry registry = JavaScriptDebugUIPlugin.getDefault().getImageRegistry();
		if (registry.getDescriptor(key) == null && IMG_CONNECT.equals(key)) {
			ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(JavaScriptDebugUIPlugin.PLUGIN_ID, "icons/connect.png"); //$NON-NLS-1$
			registry.put(key, descriptor);
		}
		return registry.get(key);
	}
}
