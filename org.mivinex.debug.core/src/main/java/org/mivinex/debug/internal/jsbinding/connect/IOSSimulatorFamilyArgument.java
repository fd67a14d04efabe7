/*
 * Holds the simulator-family choice for a connector as an optional selectable argument: the
 * offered choices come from a shared constant list, and the value is stored exactly as given, with
 * no check against that list.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import java.util.List;

import org.mivinex.common.CommonConstants;
import org.mivinex.debug.core.jsdi.connect.Connector.SelectedArgument;

public class IOSSimulatorFamilyArgument implements SelectedArgument {

	public static final String NAME = "iosSimulatorFamily";

	String fValue;

	public IOSSimulatorFamilyArgument(String value) {
		this.setValue(value);
	}

	@Override
	public List choices() {
		return CommonConstants.IOS_SIMULATOR_FAIMILY;
	}

	@Override
	public String description() {
		return "Chose a Simulator";
	}

	/**
	 * Returns true for every string, null included, whether or not it appears in choices().
	 */
	@Override
	public boolean isValid(String choice) {
		return true;
	}

	@Override
	public String label() {
		return "Simulator Family";
	}

	@Override
	public boolean mustSpecify() {
		return false;
	}

	@Override
	public String name() {
		return NAME;
	}

	@Override
	public void setValue(String value) {
		this.fValue = value;
	}

	@Override
	public String value() {
		return fValue;
	}

}
