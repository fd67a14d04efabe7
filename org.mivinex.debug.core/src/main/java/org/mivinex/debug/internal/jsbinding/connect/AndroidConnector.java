/*
 * Describes the Android connector: its id, its display name and a default argument map. The map
 * holds the adb-mode argument set to true, a host preset to NamedStringArgument.DEFAULT_HOST,
 * package name and launch activity with null values, and an empty Android runtime path.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mivinex.debug.core.jsdi.connect.Connector;

/**
 * Runs the game on an Android device, installed through adb or reached at a host address.
 */
public class AndroidConnector implements Connector {

	/**
	 * ConnectionsManager.getConnector finds this connector by comparing this id with the one it is
	 * asked for.
	 */
	public static final String ID = "org.mivinex.debug.core.androidConnector"; //$NON-NLS-1$

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Android";
	}

	@Override
	public Map<String, Argument> defaultArguments() {
		// A LinkedHashMap keeps insertion order, so anyone iterating the map sees the arguments in
		// the order they are put below.
		Map<String, Argument> arguments = new LinkedHashMap<String, Argument>();
		arguments.put(UseAdbModeArgument.NAME, new UseAdbModeArgument(true));
		arguments.put("androidHost", new NamedStringArgument("androidHost", "Host:", "The address of the device", NamedStringArgument.DEFAULT_HOST)); //$NON-NLS-1$ //$NON-NLS-2$
		arguments.put(PackageNameArgument.NAME, new PackageNameArgument(null));
		arguments.put(LaunchActivityArgument.NAME, new LaunchActivityArgument(null));
		arguments.put(AndroidRuntimePath.NAME, new RuntimePathArgument.Android("")); //$NON-NLS-1$
		return arguments;
	}
}
