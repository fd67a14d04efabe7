// Stand-in for the maker's JavaScript tooling: an element that resolves source ranges.
package org.mivinex.jsdt.core;

public interface ICodeAssist {

	/** The elements the identifier at offset refers to; empty when none. */
	IJavaScriptElement[] codeSelect(int offset, int length) throws JavaScriptModelException;
}
