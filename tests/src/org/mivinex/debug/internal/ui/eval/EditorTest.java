/*
 * Checks the editor helpers and the styled source viewer in a running workbench. Two tests open a
 * script in an IDE editor and ask ScriptEditorUtils for its JavaScript element and for the
 * function named at an offset or selection. The third test checks that a StyledSourceViewer takes
 * its font and colours from a preference store and follows later changes to it. After each test,
 * clean closes every editor without saving and deletes every project, so the next test starts with
 * an empty workspace.
 */
package org.mivinex.debug.internal.ui.eval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mivinex.debug.internal.ui.display.JavaScriptDebugViewerConfiguration;
import org.mivinex.debug.internal.ui.viewer.StyledSourceViewer;
import org.mivinex.jsdt.core.IJavaScriptElement;
import org.mivinex.tests.Workbench;

class EditorTest {

	static final String SCRIPT = "function helper(x) {\n  return x;\n}\nfunction main() {\n  var y = helper(1);\n}\n";

	final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

	@AfterEach
	void clean() throws Exception {
		page.closeAllEditors(false);
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, null);
		}
	}

	@Test
	void functionAtOffsetIsTheOneThatTheCallOnThatLineNames() throws Exception {
		IFile file = Workbench.file(Workbench.jsProject("editorGame"), "main.js", SCRIPT);
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, file);
		assertSame(editor, ScriptEditorUtils.asTextEditor(editor));
		IJavaScriptElement element = ScriptEditorUtils.getJavaElementOfInput(editor.getEditorInput());
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		int callLine = document.getLineOffset(4);
		assertEquals("helper", ScriptEditorUtils.getFunctionAtOffset(callLine, editor, element).getElementName());
		// Two offsets are expected to give null: the one at the opening parenthesis of the
		// argument list, and the one on the return line, which has no call.
		assertNull(ScriptEditorUtils.getFunctionAtOffset(SCRIPT.indexOf("(1)"), editor, element));
		assertNull(ScriptEditorUtils.getFunctionAtOffset(document.getLineOffset(1), editor, element));
		// The selection covers exactly the six characters of "helper" in the call.
		assertEquals("helper", ScriptEditorUtils.getFunctionAtSelection(new TextSelection(SCRIPT.indexOf("helper(1)"), 6), element).getElementName());
	}

	@Test
	void scriptOutsideAJavaScriptProjectStillHasAnElement() throws Exception {
		// The project is created without setDescription, so unlike Workbench.jsProject it has no
		// JavaScript nature.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("plainScripts");
		plain.create(null);
		plain.open(null);
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, Workbench.file(plain, "main.js", SCRIPT));
		assertNotNull(ScriptEditorUtils.getJavaElementOfInput(editor.getEditorInput()));
	}

	@Test
	void styledViewerTakesAndFollowsItsStoresFontAndColours() {
		PreferenceStore store = new PreferenceStore();
		// The store holds a 13-point font and a red foreground before configure runs, so the first
		// assertions check the values taken at configuration.
		PreferenceConverter.setValue(store, AbstractTextEditor.PREFERENCE_FONT, new FontData("Monospace", 13, SWT.NORMAL));
		PreferenceConverter.setValue(store, AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND, new RGB(200, 0, 0));
		Shell shell = new Shell();
		try {
			StyledSourceViewer viewer = new StyledSourceViewer(shell, null, SWT.NONE);
			viewer.configure(new JavaScriptDebugViewerConfiguration(store));
			Font font = viewer.getTextWidget().getFont();
			assertEquals(13, font.getFontData()[0].getHeight());
			assertEquals(new RGB(200, 0, 0), viewer.getTextWidget().getForeground().getRGB());

			// The widget is expected to follow a change to the store at once, with no further call
			// on the viewer.
			PreferenceConverter.setValue(store, AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND, new RGB(0, 0, 200));
			assertEquals(new RGB(0, 0, 200), viewer.getTextWidget().getForeground().getRGB());
			PreferenceConverter.setValue(store, AbstractTextEditor.PREFERENCE_FONT, new FontData("Monospace", 15, SWT.NORMAL));
			Font larger = viewer.getTextWidget().getFont();
			// A font change gives a new Font and disposes the old one. Disposing the viewer
			// disposes the font it still holds.
			assertNotSame(font, larger);
			assertTrue(font.isDisposed());

			viewer.dispose();
			assertTrue(larger.isDisposed());
		} finally {
			shell.dispose();
		}
	}
}
