/*
 * Holds the on/off switch for ADB mode as a required boolean argument, readable either as a
 * boolean or as its "true"/"false" text; both setValue overloads write the same field.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.BooleanArgument;

public class UseAdbModeArgument implements BooleanArgument {

    public static String NAME = "useAdbMode"; //$NON-NLS-1$
    private boolean enabled = true;

	public UseAdbModeArgument(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String description() {
		return Messages.use_adb_mode_arg_desc;
	}

	@Override
	public String label() {
		return Messages.use_adb_mode_arg_label;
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
		// Boolean.valueOf yields true only for "true" in any letter case; any other text, or null,
		// turns the mode off.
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
