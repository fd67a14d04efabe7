// Stand-in for the maker's JavaScript tooling: a function declared in a script.
package org.mivinex.jsdt.core;

public interface IFunction extends IJavaScriptElement {
}
