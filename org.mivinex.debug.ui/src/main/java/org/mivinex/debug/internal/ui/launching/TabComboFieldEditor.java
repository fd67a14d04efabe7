/*
 * A combo field whose label colour follows its enabled state through the tab, so that on macOS a
 * disabled choice also looks disabled.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.swt.widgets.Composite;

class TabComboFieldEditor extends ComboFieldEditor {
	
	final CocosConnectTab tab;
	
	TabComboFieldEditor(CocosConnectTab sheet, String name, String labelText, String[][] entryNamesAndValues, Composite parent){
		super(name, labelText, entryNamesAndValues, parent);
		this.tab = sheet;
	}

	/**
	 * Sets the enable state and updates the label color accordingly.
	 */
	@Override
	public void setEnabled(boolean enable, Composite parent) {
		super.setEnabled(enable, parent);
		tab.updateLabelColor(getLabelControl(parent), enable);
	}
}
