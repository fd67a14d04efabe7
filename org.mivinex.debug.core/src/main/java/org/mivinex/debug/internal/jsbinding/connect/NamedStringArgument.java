package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;

/**
 * A string argument that must not be blank, e.g. the address of a device that runs the game.
 */
public class NamedStringArgument implements StringArgument {

	/** The host of a device reached neither through a simulator nor through adb. */
	public static final String DEFAULT_HOST = "127.0.0.1"; //$NON-NLS-1$

	private final String name;

	private final String label;

	private final String description;

	private String value;

	public NamedStringArgument(String name, String label, String description, String value) {
		this.name = name;
		this.label = label;
		this.description = description;
		setValue(value);
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public String label() {
		return label;
	}

	@Override
	public String description() {
		return description;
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
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
