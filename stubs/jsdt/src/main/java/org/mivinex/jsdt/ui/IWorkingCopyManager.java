// Stand-in for the maker's JavaScript tooling: gives the model element of an editor input.
package org.mivinex.jsdt.ui;

import org.eclipse.ui.IEditorInput;
import org.mivinex.jsdt.core.IJavaScriptElement;

public interface IWorkingCopyManager {

	/** The script unit of a .js file input, else null. */
	IJavaScriptElement getWorkingCopy(IEditorInput input);
}
