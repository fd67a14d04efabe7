// Stand-in for the JavaScript debugger engine's source lookup: scripts are looked up in the launched project.
package org.mivinex.debug.engine;

import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;

public class GameSourceLookup extends AbstractSourceLookupDirector implements ISourcePathComputerDelegate {

	@Override
	public void initializeParticipants() {
		// the runtime reports no stack frames, so no element names a script
		addParticipants(new ISourceLookupParticipant[] { new AbstractSourceLookupParticipant() {
			@Override
			public String getSourceName(Object object) {
				return null;
			}
		} });
	}

	/** The launched project, searched with its referenced projects. */
	@Override
	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration config, IProgressMonitor monitor) throws CoreException {
		String project = config.getAttribute("argument_map", Map.<String, String>of()).getOrDefault("project", "");
		if (project.isEmpty())
			return new ISourceContainer[0];
		return new ISourceContainer[] { new ProjectSourceContainer(ResourcesPlugin.getWorkspace().getRoot().getProject(project), true) };
	}
}
