/*
 * A text field with a Browse button for the home page path, stored relative to the project. The
 * browse dialog lists html files of the tab's current project, or of the whole workspace when no
 * project resolves. The chosen file is written back without its project segment.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.debug.internal.ui.dialogs.ResourceSelectionDialog;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

class HomePageFieldEditor extends StringButtonFieldEditor {

	IWorkspaceRoot workspaceRoot;
	final CocosConnectTab tab;

	public HomePageFieldEditor(CocosConnectTab sheet, String name, String labelText, IWorkspaceRoot root, Composite parent) {
		super();
		this.tab = sheet;
		init(name, labelText);
		workspaceRoot = root;
		setErrorMessage("home page must be setted.");
		setChangeButtonText("Browse...");
		setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		createControl(parent);
	}

	@Override
	protected String changePressed() {
		IFile file = browseHomePage();
		if (file != null) {
			// For /demo/index.html, makeRelative gives demo/index.html and removing the first
			// segment gives index.html, the path validateHomePage looks up in the project.
			return file.getFullPath().makeRelative().removeFirstSegments(1).toOSString();
		}
		return null;
	}

	IFile browseHomePage() {
		
		IContainer container = tab.getProject() == null ? workspaceRoot : tab.getProject();
		
		ResourceSelectionDialog dialog = new ResourceSelectionDialog(getShell(), false, container, "html",
				"Select the html file for home page");
		dialog.setTitle("HTML Selection");
		if (dialog.open() == Window.OK) {
			return (IFile) dialog.getFirstResult();
		}
		return null;
	}

}
