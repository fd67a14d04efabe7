package org.mivinex.debug.internal.ui.eval;

import org.mivinex.jsdt.core.ICodeAssist;
import org.mivinex.jsdt.core.IFunction;
import org.mivinex.jsdt.core.IJavaScriptElement;
import org.mivinex.jsdt.core.JavaScriptModelException;
import org.mivinex.jsdt.core.ToolFactory;
import org.mivinex.jsdt.core.compiler.IScanner;
import org.mivinex.jsdt.core.compiler.InvalidInputException;
import org.mivinex.jsdt.ui.JavaScriptUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Static helpers that map an editor, its input and a text position onto JavaScript model elements.
 */
public class ScriptEditorUtils {
	/**
	 * Tries to adapt the specified part to an <code>ITextEditor</code>.
	 *
	 * @param part to convert into a text editor
	 * @return the text editor or <code>null</code> if none
	 */
	public static ITextEditor asTextEditor(IWorkbenchPart part) {
		if (part instanceof ITextEditor) {
			return (ITextEditor)part;
		}
		return (ITextEditor)part.getAdapter(ITextEditor.class);
	}
	
	/**
	 * Prefers the element the JavaScript UI resolves for the input and falls back to the shared
	 * working copy. Returns null when neither knows the input.
	 */
	public static IJavaScriptElement getJavaElementOfInput(IEditorInput input) {
		IJavaScriptElement jsElement= JavaScriptUI.getEditorInputJavaElement(input);
		if (jsElement != null)
			return jsElement;
		jsElement = JavaScriptUI.getWorkingCopyManager().getWorkingCopy(input);
		return jsElement;
	}
	/**
	 * Returns the <code>IFunction</code> at the given location. If
	 * no function is found for the input element <code>null</code> is returned.
	 *
	 * @param selection    the text selection
	 * @param jsElement    Java element presently associated with the editor
	 *
	 * @return the <code>IFunction</code> or <code>null</code> if there is no
	 *         function conforming to the text selection
	 */
	public static IFunction getFunctionAtSelection(ITextSelection selection, IJavaScriptElement jsElement) throws JavaScriptModelException {
		if (jsElement == null || !(jsElement instanceof ICodeAssist))
			return null;
		return findFunctionAt(selection.getOffset(), selection.getLength(), (ICodeAssist)jsElement);
	}
	
	/**
	 * Returns the first function among the code-select results, skipping other elements at the
	 * same position. Returns null when none is found.
	 */
	private static IFunction findFunctionAt(int offset, int length, ICodeAssist codeAssist) throws JavaScriptModelException {
		IJavaScriptElement elements[]= codeAssist.codeSelect(offset, length);
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] instanceof IFunction) {
				return (IFunction)elements[i];
			}
		}
		return null;
	}
	/**
	 * Returns the <code>IFunction</code> at the given location. If
	 * no function is found for the input element <code>null</code> is returned.
	 *
	 * @param offset  the text offset
	 * @param editor  the editor presently associated with the JavaScript element
	 * @param jsElement Java element presently associated with the editor
	 *
	 * @return the <code>IFunction</code> or <code>null</code> if there is no a function at the given offset
	 */
	public static IFunction getFunctionAtOffset(int offset, IEditorPart editor, IJavaScriptElement jsElement) throws JavaScriptModelException {
		if (!(editor instanceof ITextEditor) || !(jsElement instanceof ICodeAssist))
			return null;
		ITextEditor textEditor= (ITextEditor)editor;
		IDocumentProvider provider= textEditor.getDocumentProvider();
		if (provider == null)
			return null;
		IDocument document= provider.getDocument(textEditor.getEditorInput());
		if (document == null)
			return null;
		try {
			IRegion lineInfo= document.getLineInformationOfOffset(offset);
			String line= document.get(lineInfo.getOffset(), lineInfo.getLength());
			// Only the line holding the offset is scanned, so the search never runs past the end
			// of that line.
			IScanner scanner= ToolFactory.createScanner(false, false, false, null, "1.5"); 
			scanner.setSource(line.toCharArray());
			// Scanner positions are relative to the line string, so scanning starts at the
			// offset's column and runs to the line end.
			scanner.resetTo(offset - lineInfo.getOffset(), lineInfo.getLength());
			int token= scanner.getNextToken();
			while (token != IScanner.TOKEN_EOF) {
				if (token == IScanner.TOKEN_IDENTIFIER) {
					int start= scanner.getCurrentTokenStartPosition();
					token= scanner.getNextToken();
					if (token == IScanner.TOKEN_LPAREN) {
						return findFunctionAt(lineInfo.getOffset() + start, 0, (ICodeAssist)jsElement);
					}
				} else {
					token= scanner.getNextToken();
				}
			}
			// No call follows the offset on this line.
			return null;
		} catch (BadLocationException e) {
			return null;
		} catch (InvalidInputException e) {
			return null;
		}
	}
}
