/*
 * A check box for the adb mode argument that runs an Android SDK check each time the user turns it
 * on.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.common.utils.AndroidUtil;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

class AdbModeFieldEditor extends BooleanFieldEditor {

	final CocosConnectTab tab;
	
	AdbModeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent){
		super(name, labelText, parent);
		this.tab = sheet;
	}
	
	@Override
	protected void valueChanged(boolean oldValue, boolean newValue) {
		// The base call runs first, so the tab, as property listener, learns of the new value
		// before the SDK check runs.
		super.valueChanged(oldValue, newValue);
		if (newValue) {
			AndroidUtil.checkAndroidSDK();
		}
	}

}
