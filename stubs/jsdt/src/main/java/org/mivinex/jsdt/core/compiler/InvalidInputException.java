// Stand-in for the maker's JavaScript tooling: source the scanner cannot tokenize.
package org.mivinex.jsdt.core.compiler;

public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
