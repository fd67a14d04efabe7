// Stand-in for the maker's JavaScript tooling: a JavaScript tokenizer and its token ids.
package org.mivinex.jsdt.core.compiler;

public interface IScanner {

	int TOKEN_IDENTIFIER = 5;
	int TOKEN_LPAREN = 7;
	int TOKEN_EQUAL = 9; // a single '='
	int TOKEN_COLON = 10;
	int TOKEN_NUMBER = 11;
	int TOKEN_STRING = 12;
	int TOKEN_OTHER = 13; // any other punctuation or operator
	int TOKEN_EOF = 158;

	/** Sets the source and scans all of it. */
	void setSource(char[] source);

	/** Scans from begin to end, both included; end is clamped to the source. */
	void resetTo(int begin, int end);

	int getNextToken() throws InvalidInputException;

	int getCurrentTokenStartPosition();
}
