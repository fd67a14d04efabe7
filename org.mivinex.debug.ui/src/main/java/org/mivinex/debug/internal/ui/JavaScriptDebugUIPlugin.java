/*
 * Activator of the debug UI. start and stop set and clear the shared instance that getDefault, log
 * and JavaScriptDebugImages rely on. The image registry is filled with the connect icon only when
 * it is first requested.
 */
package org.mivinex.debug.internal.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the JavaScript debug UI.
 */
public class JavaScriptDebugUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.mivinex.debug.ui"; //$NON-NLS-1$

	private static JavaScriptDebugUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned after super.start succeeds, so getDefault returns null until then.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the bundle shuts down.
		plugin = null;
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// AbstractUIPlugin calls this on the first getImageRegistry call.
		// JavaScriptDebugImages.getImage(IMG_CONNECT) reads this entry.
		registry.put(JavaScriptDebugImages.IMG_CONNECT, imageDescriptorFromPlugin(PLUGIN_ID, "icons/connect.png")); //$NON-NLS-1$
	}

	public static JavaScriptDebugUIPlugin getDefault() {
		return plugin;
	}

	public static void log(Throwable t) {
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, t.getMessage(), t));
	}

	/**
	 * Returns the active page of the active workbench window, or null when there is no window.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}
}
