/*
 * Launch shortcut that resolves a selected project, a selected file or the file open in an editor
 * to its project and runs it in a browser through JSLaunchManager.runInBrowser. Other selections
 * only warn, and a CoreException is shown in an error dialog.
 */
package org.mivinex.debug.internal.ui.launching;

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

public class RunInBrowserShortcut implements ILaunchShortcut {
	@Override
	public void launch(ISelection selection, String mode) {
		// The selection is assumed to be structured, and only its first element is used.
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		try {
			if (obj instanceof IProject)
				runProject((IProject) obj, mode);
			else if (obj instanceof IFile)
				runFile(((IFile) obj), mode);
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
				runFile(((IFileEditorInput) input).getFile(), mode);
			} else {
				MessageDialog.openWarning(null, "Warning", "Not support yet!");
			}
		} catch (CoreException e) {
			MessageDialog.openError(null, "Error", e.getMessage());
		}
	}

	void runFile(IFile file, String mode) throws CoreException {
		runProject(file.getProject(), mode);
	}

	/**
	 * The mode is ignored, so running in the browser behaves the same for run and debug.
	 */
	void runProject(IProject project, String mode) throws CoreException {
		JSLaunchManager.runInBrowser(project);
	}
}
