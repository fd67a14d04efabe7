package org.mivinex.debug.internal.jsbinding.connect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mivinex.debug.core.jsdi.connect.Connector;

/**
 * Runs the game in the iOS simulator, or on a device reached at a host address.
 */
public class IOSConnector implements Connector {

	public static final String ID = "org.mivinex.debug.core.iosConnector"; //$NON-NLS-1$

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "iOS";
	}

	@Override
	public Map<String, Argument> defaultArguments() {
		Map<String, Argument> arguments = new LinkedHashMap<String, Argument>();
		arguments.put(UseSimulatorArgument.NAME, new UseSimulatorArgument(true));
		arguments.put(IOSSimulatorFamilyArgument.NAME, new IOSSimulatorFamilyArgument("1")); //$NON-NLS-1$
		arguments.put("iosHost", new NamedStringArgument("iosHost", "Host:", "The address of the device", NamedStringArgument.DEFAULT_HOST)); //$NON-NLS-1$ //$NON-NLS-2$
		arguments.put(IOSRuntimePath.NAME, new RuntimePathArgument.IOS("")); //$NON-NLS-1$
		return arguments;
	}
}
