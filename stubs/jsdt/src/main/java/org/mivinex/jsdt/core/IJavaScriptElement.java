// Stand-in for the maker's JavaScript tooling: a JavaScript model element.
package org.mivinex.jsdt.core;

public interface IJavaScriptElement {

	String getElementName();
}
