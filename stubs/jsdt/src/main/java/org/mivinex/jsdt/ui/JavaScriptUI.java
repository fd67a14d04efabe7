// Stand-in for the maker's JavaScript tooling: the UI entry points ScriptEditorUtils calls.
package org.mivinex.jsdt.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.mivinex.jsdt.core.IJavaScriptElement;
import org.mivinex.jsdt.core.JavaScriptNature;
import org.mivinex.jsdt.internal.core.ScriptUnit;

public class JavaScriptUI {

	private static final IWorkingCopyManager WORKING_COPIES = input -> {
		IFile file = jsFile(input);
		return file == null ? null : new ScriptUnit(file);
	};

	/** The script unit of a .js file in a JavaScript project, else null. */
	public static IJavaScriptElement getEditorInputJavaElement(IEditorInput input) {
		IFile file = jsFile(input);
		try {
			if (file != null && file.getProject().hasNature(JavaScriptNature.NATURE_ID))
				return new ScriptUnit(file);
		} catch (CoreException e) {
			// closed or missing project
		}
		return null;
	}

	public static IWorkingCopyManager getWorkingCopyManager() {
		return WORKING_COPIES;
	}

	private static IFile jsFile(IEditorInput input) {
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			if ("js".equals(file.getFileExtension()))
				return file;
		}
		return null;
	}
}
