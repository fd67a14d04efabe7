package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;

/**
 * The address of a device that runs the game, used when it is not reached through a simulator
 * or adb.
 */
public class HostArgument implements StringArgument {

	public static final String DEFAULT_HOST = "127.0.0.1"; //$NON-NLS-1$

	private final String name;

	private String host;

	public HostArgument(String name, String value) {
		this.name = name;
		setValue(value);
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public String label() {
		return "Host:";
	}

	@Override
	public String description() {
		return "The address of the device";
	}

	@Override
	public boolean mustSpecify() {
		return true;
	}

	@Override
	public boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}

	@Override
	public void setValue(String value) {
		this.host = value;
	}

	@Override
	public String value() {
		return host;
	}
}
