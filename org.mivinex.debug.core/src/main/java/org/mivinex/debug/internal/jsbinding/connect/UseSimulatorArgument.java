/*
 * Holds the on/off switch for running on a simulator as a required boolean argument; value()
 * renders the flag as "true" or "false", and both setValue overloads update the same field.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.BooleanArgument;

public class UseSimulatorArgument implements BooleanArgument {

    public static String NAME = "useSimulator"; //$NON-NLS-1$
    private boolean enabled = true;

	public UseSimulatorArgument(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String description() {
		return Messages.use_simulator_arg_desc;
	}

	@Override
	public String label() {
		return Messages.use_simulator_arg_label;
	}

	@Override
	public boolean mustSpecify() {
		return true;
	}

	@Override
	public String name() {
		return NAME;
	}

	@Override
	public void setValue(String value) {
		this.enabled = Boolean.valueOf(value);
	}

	@Override
	public String value() {
		return Boolean.toString(enabled);
	}

	@Override
	public boolean booleanValue() {
		return enabled;
	}

	/**
	 * Accepts any non-null string, even though setValue maps everything except "true" (in any
	 * letter case) to false.
	 */
	@Override
	public boolean isValid(String value) {
		if(value!=null)
			return true;
		
		return false;
	}

	@Override
	public void setValue(boolean value) {
		this.enabled = value;
	}

}
