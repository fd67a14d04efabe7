/*
 * Describes the Windows desktop connector: its id, its display name and a default argument map.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mivinex.debug.core.jsdi.connect.Connector;

/**
 * Runs the game in the Windows desktop runtime.
 */
public class Win32Connector implements Connector {

	public static final String ID = "org.mivinex.debug.core.win32Connector"; //$NON-NLS-1$

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Win32";
	}

	@Override
	public Map<String, Argument> defaultArguments() {
		Map<String, Argument> arguments = new LinkedHashMap<String, Argument>();
		// The map holds only an empty Win32 runtime path, which fails the inherited blank check
		// until a path is set.
		arguments.put(Win32RuntimePath.NAME, new RuntimePathArgument.Win32("")); //$NON-NLS-1$
		return arguments;
	}
}
