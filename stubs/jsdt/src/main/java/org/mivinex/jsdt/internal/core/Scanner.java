// Stand-in for the maker's JavaScript tooling: the scanner behind ToolFactory.createScanner.
package org.mivinex.jsdt.internal.core;

import org.mivinex.jsdt.core.compiler.IScanner;
import org.mivinex.jsdt.core.compiler.InvalidInputException;

public class Scanner implements IScanner {

	private char[] source = {};
	private int pos, eof, start; // eof: one past the last position to scan

	@Override
	public void setSource(char[] source) {
		this.source = source == null ? new char[0] : source;
		resetTo(0, this.source.length - 1);
	}

	@Override
	public void resetTo(int begin, int end) {
		eof = Math.max(0, Math.min(end + 1, source.length));
		pos = start = Math.max(0, Math.min(begin, eof));
	}

	@Override
	public int getCurrentTokenStartPosition() {
		return start;
	}

	private char at(int i) {
		return i < eof ? source[i] : 0;
	}

	static boolean isIdentifierStart(char c) {
		return Character.isLetter(c) || c == '_' || c == '$';
	}

	static boolean isIdentifierPart(char c) {
		return isIdentifierStart(c) || Character.isDigit(c);
	}

	@Override
	public int getNextToken() throws InvalidInputException {
		skipBlanksAndComments();
		start = pos;
		if (pos >= eof)
			return TOKEN_EOF;
		char c = source[pos++];
		if (isIdentifierStart(c)) {
			while (isIdentifierPart(at(pos)))
				pos++;
			return TOKEN_IDENTIFIER;
		}
		if (Character.isDigit(c) || c == '.' && Character.isDigit(at(pos))) {
			// digits, dots, letters (hex, exponent) and an exponent's sign
			while (isIdentifierPart(at(pos)) || at(pos) == '.' || (at(pos) == '+' || at(pos) == '-') && (at(pos - 1) | 0x20) == 'e')
				pos++;
			return TOKEN_NUMBER;
		}
		// Only (, : and a lone = get their own ids, and '/' outside a comment is plain
		// punctuation. A regular expression literal is therefore not one token as in a JavaScript
		// scanner, and a quote inside it opens a string.
		switch (c) {
		case '\'', '"', '`':
			while (true) {
				if (pos >= eof || c != '`' && (source[pos] == '\n' || source[pos] == '\r'))
					throw new InvalidInputException("Unterminated string");
				char d = source[pos++];
				if (d == c)
					return TOKEN_STRING;
				if (d == '\\')
					pos++;
			}
		case '(':
			return TOKEN_LPAREN;
		case ':':
			return TOKEN_COLON;
		case '=':
			if (at(pos) != '=' && at(pos) != '>')
				return TOKEN_EQUAL;
			while (at(pos) == '=' || at(pos) == '>')
				pos++;
			return TOKEN_OTHER;
		default:
			return TOKEN_OTHER;
		}
	}

	private void skipBlanksAndComments() throws InvalidInputException {
		while (pos < eof) {
			if (Character.isWhitespace(source[pos])) {
				pos++;
			} else if (source[pos] == '/' && at(pos + 1) == '/') {
				while (pos < eof && source[pos] != '\n' && source[pos] != '\r')
					pos++;
			} else if (source[pos] == '/' && at(pos + 1) == '*') {
				int close = pos + 2;
				while (close + 1 < eof && !(source[close] == '*' && source[close + 1] == '/'))
					close++;
				if (close + 1 >= eof)
					throw new InvalidInputException("Unterminated comment");
				pos = close + 2;
			} else {
				return;
			}
		}
	}
}
