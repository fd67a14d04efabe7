/*
 * A text field with a Browse button that names the project against which every other path on the
 * tab is resolved. The browse dialog lists all workspace projects, preselects the one currently
 * typed, and writes back only the project's name. getProject turns the typed text into a project
 * through ProjectManager, so the runtime and home page editors follow whatever the user types.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.common.manager.ProjectManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

class ProjectFieldEditor extends StringButtonFieldEditor {

	IWorkspaceRoot workspaceRoot;
	final CocosConnectTab tab;

	public ProjectFieldEditor(CocosConnectTab sheet, String name, String labelText, IWorkspaceRoot root, Composite parent) {
		super();
		this.tab = sheet;
		init(name, labelText);
		workspaceRoot = root;
		setErrorMessage("project must be setted.");
		setChangeButtonText("Browse...");
		setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		createControl(parent);
	}

	@Override
	protected String changePressed() {
		IProject prj = browseProject();
		if (prj != null) {
			return prj.getName();
		}
		return null;
	}

	IProject browseProject() {
		WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);

		dialog.setTitle("Project Selection");
		dialog.setMessage("Select a project to constrain your search");
		dialog.setElements(workspaceRoot.getProjects());

		IProject prj = getProject();
		if (prj != null) {
			dialog.setInitialSelections(new Object[] { prj });
		}

		if (dialog.open() == Window.OK) {
			return (IProject) dialog.getFirstResult();
		}
		return null;
	}

	public IProject getProject() {
		// Surrounding spaces are trimmed. Empty text returns null, which lets callers such as
		// browseRuntime ask the user for a project instead.
		String projectName = getTextControl().getText().trim();
		if (projectName.length() < 1) {
			return null;
		}
		return ProjectManager.getProjectByName(projectName);
	}
}
