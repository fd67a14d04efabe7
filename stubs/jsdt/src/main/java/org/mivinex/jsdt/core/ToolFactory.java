// Stand-in for the maker's JavaScript tooling: factory of scanners.
package org.mivinex.jsdt.core;

import org.mivinex.jsdt.core.compiler.IScanner;
import org.mivinex.jsdt.internal.core.Scanner;

public class ToolFactory {

	/** A new scanner. Flags and levels are ignored: comments and whitespace are always skipped. */
	public static IScanner createScanner(boolean tokenizeComments, boolean tokenizeWhiteSpace,
			boolean recordLineSeparator, String sourceLevel, String complianceLevel) {
		return new Scanner();
	}
}
