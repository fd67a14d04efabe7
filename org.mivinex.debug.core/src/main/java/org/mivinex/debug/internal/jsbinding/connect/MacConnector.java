/*
 * Describes the Mac desktop connector: its id, its display name and a default argument map.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mivinex.debug.core.jsdi.connect.Connector;

/**
 * Runs the game in the Mac desktop runtime.
 */
public class MacConnector implements Connector {

	public static final String ID = "org.mivinex.debug.core.macConnector"; //$NON-NLS-1$

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Mac";
	}

	@Override
	public Map<String, Argument> defaultArguments() {
		// The map holds only an empty Mac runtime path, which fails the inherited blank check
		// until a path is set.
		Map<String, Argument> arguments = new LinkedHashMap<String, Argument>();
		arguments.put(MacRuntimePath.NAME, new RuntimePathArgument.Mac("")); //$NON-NLS-1$
		return arguments;
	}
}
