package org.mivinex.debug.core.model;

import java.util.List;

/**
 * The scripts of a debug target, shown as one node in the Debug view.
 */
public interface IScriptGroup {

	List allScripts();
}
