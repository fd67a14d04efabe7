/*
 * Launch shortcut that resolves a selected project, a selected file or the file open in an editor
 * to its project. It hands that project to CocosLaunchManager.launchProject with the requested
 * mode. Other selections and non-file editor inputs only raise a warning, and a CoreException is
 * shown in an error dialog.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.common.manager.CocosLaunchManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;

public class JSLaunchShortcut implements ILaunchShortcut {

	public JSLaunchShortcut() {
		
	}

	@Override
	public void launch(ISelection selection, String mode) {
		// The selection is assumed to be structured, and only its first element is used.
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		try {
			if (obj instanceof IProject)
				launchProject((IProject) obj, mode);
			else if (obj instanceof IFile)
				launchFile(((IFile) obj), mode);
			else 
				MessageDialog.openWarning(null, "Waring", "Not support yet!");
		} catch (CoreException e) {
			MessageDialog.openError(null, "Error", e.getMessage());
		}
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		try {
			IEditorInput input = editor.getEditorInput();
			if (input instanceof IFileEditorInput) {
				launchFile(((IFileEditorInput) input).getFile(), mode);
			} else {
				MessageDialog.openWarning(null, "Warning", "Not support yet!");
			}
		} catch (CoreException e) {
			MessageDialog.openError(null, "Error", e.getMessage());
		}
	}
	
	/**
	 * A file launches its whole project, not the file alone.
	 */
	void launchFile(IFile file, String mode) throws CoreException {
		launchProject(file.getProject(), mode);
	}
	
	void launchProject(IProject project, String mode) throws CoreException {
		CocosLaunchManager.launchProject(project, mode);
	}

}
