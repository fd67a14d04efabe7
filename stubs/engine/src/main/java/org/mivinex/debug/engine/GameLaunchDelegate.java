// Stand-in for the JavaScript debugger engine: launches the game runtime stand-in for a project.
package org.mivinex.debug.engine;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class GameLaunchDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		Map<String, String> arguments = config.getAttribute("argument_map", Map.of());
		String name = arguments.getOrDefault("project", "");
		IProject project = name.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project == null || !project.isOpen())
			throw new CoreException(Status.error("No open project: " + name));
		launch.addDebugTarget(new GameDebugTarget(launch, project));
	}
}
