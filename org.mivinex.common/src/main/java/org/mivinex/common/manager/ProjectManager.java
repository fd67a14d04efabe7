package org.mivinex.common.manager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchHistory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Finds workspace projects and their launch configurations.
 */
public class ProjectManager {

	/**
	 * Reads the project name out of a launch configuration.
	 */
	public interface LaunchConfigAttributesCallBack {
		String getAttribute(ILaunchConfigurationWorkingCopy workingCopy);
	}

	/**
	 * The workspace project of that name if it exists and is open, else null.
	 */
	public static IProject getProjectByName(String name) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (!workspace.validateName(name, IResource.PROJECT).isOK())
			return null;
		IProject project = workspace.getRoot().getProject(name);
		if (project.exists() && project.isOpen())
			return project;
		return null;
	}

	/**
	 * The project of the first selected element in the active window, else of the active
	 * editor's input, else null.
	 */
	public static IProject getCurrentProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return null;
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
			if (resource != null)
				return resource.getProject();
		}
		IWorkbenchPage page = window.getActivePage();
		IEditorPart editor = page == null ? null : page.getActiveEditor();
		if (editor != null) {
			IResource resource = Adapters.adapt(editor.getEditorInput(), IResource.class);
			if (resource != null)
				return resource.getProject();
		}
		return null;
	}

	/**
	 * The launch group's complete history, most recent first, kept where callBack gives the
	 * project's name.
	 */
	@SuppressWarnings("restriction")
	public static ILaunchConfiguration[] getCompleteLaunchHistory(IProject project, LaunchConfigAttributesCallBack callBack, String launchGroupId) {
		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		LaunchHistory history = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(launchGroupId);
		if (history != null) {
			for (ILaunchConfiguration config : history.getCompleteLaunchHistory()) {
				try {
					if (project.getName().equals(callBack.getAttribute(config.getWorkingCopy())))
						result.add(config);
				} catch (CoreException e) {
					// skipped
				}
			}
		}
		return result.toArray(new ILaunchConfiguration[result.size()]);
	}
}
