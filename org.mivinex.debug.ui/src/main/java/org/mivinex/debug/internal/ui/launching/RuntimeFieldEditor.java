/*
 * Base text field with a Browse button for a runtime path inside the selected project. Subclasses
 * override runtimeFolder, fileExtension and message to point the browse dialog at one platform's
 * folder. The chosen file or folder is written back relative to the project, the form
 * validateRuntime looks up. When the field is disabled, its label is greyed through the tab.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.debug.internal.ui.dialogs.ResourceSelectionDialog;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

class RuntimeFieldEditor extends StringButtonFieldEditor {
	
	final CocosConnectTab tab;

	public RuntimeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent ) {
		super();
		this.tab = sheet;
		init( name, labelText);
		setErrorMessage( "runtime must be setted.");
		setChangeButtonText( "Browse...");
		setValidateStrategy( VALIDATE_ON_KEY_STROKE);
		createControl( parent);
	}
	
	@Override
	protected String changePressed() {
		IResource resource = browseRuntime();
		if (resource != null) {
			// For /demo/runtime/ios/x.app, the stored value becomes runtime/ios/x.app, with the
			// project name removed.
			return resource.getFullPath().makeRelative().removeFirstSegments(1).toOSString();
		}
		return null;
	}
	
	/**
	 * Sets the enable state and updates the label color accordingly.
	 */
	@Override
	public void setEnabled(boolean enable, Composite parent) {
		super.setEnabled(enable, parent);
		tab.updateLabelColor(getLabelControl(parent), enable);
	}

	IResource browseRuntime() {
		IProject project = tab.getProject();
		// Without a project there is no folder to browse, so the user is told and the field keeps
		// its current text.
		if (project == null) {
			Dialogs.showMessageDialog("Please select a valid project first.");
			return null;
		}
		
		IFolder runtimeFolder = project.getFolder(runtimeFolder());
		ResourceSelectionDialog dialog = new ResourceSelectionDialog(getShell(), false, runtimeFolder, fileExtension(), message());
		dialog.setTitle("Runtime Selection");
		if (dialog.open() == Window.OK) {
			return (IResource) dialog.getFirstResult();
		}
		return null;
	}
	
	public String runtimeFolder(){
		return "runtime";
	}
	
	public String fileExtension(){
		return "extension";
	}
	
	public String message(){
		return "message";
	}

}
