// Stand-in for the maker's JavaScript tooling: the model element of a .js file, and its functions.
package org.mivinex.jsdt.internal.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.mivinex.jsdt.core.*;
import org.mivinex.jsdt.core.compiler.IScanner;
import org.mivinex.jsdt.core.compiler.InvalidInputException;

public class ScriptUnit implements IJavaScriptElement, ICodeAssist {

	// over one letter a token: "function NAME(", "NAME = function(", "NAME: function [other]("
	private static final Pattern DECLARATION = Pattern.compile("n[=:]f[in]?\\(|fn\\(");

	private final IFile file;

	public ScriptUnit(IFile file) {
		this.file = file;
	}

	@Override
	public String getElementName() {
		return file.getName();
	}

	/** The functions declared in this file under the identifier at offset. */
	@Override
	public IJavaScriptElement[] codeSelect(int offset, int length) throws JavaScriptModelException {
		char[] src = contents().toCharArray();
		String name = identifierAt(src, Math.min(Math.max(offset, 0), src.length));
		if (name == null)
			return new IJavaScriptElement[0];
		// f "function", n the name, i other identifiers, ( = : themselves, . any other token
		StringBuilder kinds = new StringBuilder();
		IScanner scanner = ToolFactory.createScanner(false, false, false, null, null);
		scanner.setSource(src);
		try {
			for (int t = scanner.getNextToken(); t != IScanner.TOKEN_EOF; t = scanner.getNextToken()) {
				char k = t == IScanner.TOKEN_LPAREN ? '(' : t == IScanner.TOKEN_EQUAL ? '=' : t == IScanner.TOKEN_COLON ? ':' : '.';
				if (t == IScanner.TOKEN_IDENTIFIER) {
					String word = identifierAt(src, scanner.getCurrentTokenStartPosition());
					k = word.equals("function") ? 'f' : word.equals(name) ? 'n' : 'i';
				}
				kinds.append(k);
			}
		} catch (InvalidInputException e) {
			// keep what was scanned before the bad input
		}
		List<IJavaScriptElement> found = new ArrayList<>();
		for (Matcher m = DECLARATION.matcher(kinds); m.find();)
			found.add((IFunction) () -> name);
		return found.toArray(new IJavaScriptElement[0]);
	}

	/** The identifier at or around pos, or null. */
	private static String identifierAt(char[] src, int pos) {
		int s = pos, e = pos;
		while (s > 0 && Scanner.isIdentifierPart(src[s - 1]))
			s--;
		while (e < src.length && Scanner.isIdentifierPart(src[e]))
			e++;
		return s < e && Scanner.isIdentifierStart(src[s]) ? new String(src, s, e - s) : null;
	}

	/** The open editor's buffer if there is one, else the file on disk. */
	private String contents() throws JavaScriptModelException {
		ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(file.getFullPath(), LocationKind.IFILE);
		if (buffer != null)
			return buffer.getDocument().get();
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (CoreException e) {
			throw new JavaScriptModelException(e.getStatus());
		} catch (Exception e) {
			throw new JavaScriptModelException(Status.error(e.getMessage(), e));
		}
	}
}
