package org.mivinex.common.manager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Finds launch configurations and hands projects to the launchers contributed to the extension
 * point "org.mivinex.common.launchers" (elements {@code <launcher class="..."/>}).
 */
public class CocosLaunchManager {

	private static List<ICocosLauncher> launchers;

	/**
	 * A launcher for one kind of Cocos project.
	 */
	public interface ICocosLauncher {

		boolean canHandle(IProject project);

		boolean canHandle(ILaunchConfiguration configuration);

		void launchProject(IProject project, String mode);

		String getProjectNameByLaunchConfig(ILaunchConfiguration configuration);

		/**
		 * The platform code of the configuration's runtime.
		 */
		int getPlatformByLaunchConfig(ILaunchConfiguration configuration);

		/**
		 * Points the configuration at the project's runtime binary for the platform code.
		 */
		void refreshConfigRuntime(ILaunchConfiguration configuration, IProject project, int platform);
	}

	/**
	 * The launch configuration named name, or null.
	 */
	public static ILaunchConfiguration getLaunchConfig(String name) {
		try {
			for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
				if (config.getName().equals(name))
					return config;
			}
		} catch (CoreException e) {
			// none
		}
		return null;
	}

	/**
	 * Hands the project to the first launcher that can handle it; false when none can.
	 */
	public static boolean launchProject(IProject project, String mode) {
		for (ICocosLauncher launcher : getLaunchers()) {
			if (launcher.canHandle(project)) {
				launcher.launchProject(project, mode);
				return true;
			}
		}
		return false;
	}

	/**
	 * The contributed launchers, created on first use.
	 */
	private static synchronized List<ICocosLauncher> getLaunchers() {
		if (launchers == null) {
			launchers = new ArrayList<ICocosLauncher>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.mivinex.common.launchers")) { //$NON-NLS-1$
				try {
					launchers.add((ICocosLauncher) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException | ClassCastException e) {
					Platform.getLog(CocosLaunchManager.class).error("Cannot create launcher " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return launchers;
	}
}
