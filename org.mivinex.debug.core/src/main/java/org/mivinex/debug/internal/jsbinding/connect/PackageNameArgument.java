/*
 * Carries an application package name as a required string argument; setValue replaces null with
 * AppDefaults.DEFAULT_PACKAGE_NAME and otherwise throws IllegalArgumentException for any value
 * isValid refuses, which applies to the constructor as well.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;
import org.mivinex.debug.internal.jsbinding.AppDefaults;

public class PackageNameArgument implements StringArgument{

    public static final String NAME = "packageName"; //$NON-NLS-1$

	private String packageName;    
	
    public PackageNameArgument(String value) {
    	setValue(value);
	}

	@Override
	public String description() {
		return Messages.package_name_desc;
	}

	@Override
	public boolean isValid(String value) {
		if(value.startsWith(".") || value.endsWith(".")) {
			return false;
		}
		// At least three dot-separated parts are required: "com.example.app" passes, "com.app"
		// fails; the check above is needed because split drops a trailing empty part, so "a.b.c."
		// would otherwise count as three.
		if(value.split("\\.").length < 3)	{
			return false;
		}
		return true;
	}

	@Override
	public String label() {
		return Messages.package_name_label;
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
			this.packageName = AppDefaults.DEFAULT_PACKAGE_NAME;
		}else {
			if (!isValid(value)) {
				throw new IllegalArgumentException();
			}
			this.packageName = value;
		}
	}

	@Override
	public String value() {
		return packageName;
	}

}
