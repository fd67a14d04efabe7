/*
 * Carries the name of the activity to launch as a required string argument; setValue puts in a
 * fixed default for null and otherwise checks the text with isValid, so even the constructor
 * throws IllegalArgumentException on a malformed name.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;

public class LaunchActivityArgument implements StringArgument{

    public static String NAME = "launchActivity"; //$NON-NLS-1$

	private String activity;    
	
    public LaunchActivityArgument(String value) {
    	setValue(value);
	}

	@Override
	public String description() {
		return Messages.launch_activity_desc;
	}

	@Override
	public boolean isValid(String value) {
		if(value.startsWith(".") || value.endsWith(".")) {
			return false;
		}
		// At least four dot-separated segments are required: "a.b.c.d" passes, while "a.b.c"
		// splits into three and is rejected.
		if(value.split("\\.").length < 4)	{
			return false;
		}
		return true;
	}

	@Override
	public String label() {
		return Messages.launch_activity_label;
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
		if(value == null) {
			this.activity = "org.cocos2dx.javascript.AppActivity";
		}else {
			if (!isValid(value)) {
				throw new IllegalArgumentException();
			}
			this.activity = value;
		}
	}

	@Override
	public String value() {
		return activity;
	}

}
