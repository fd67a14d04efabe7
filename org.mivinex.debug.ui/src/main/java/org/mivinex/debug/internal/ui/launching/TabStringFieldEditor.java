/*
 * A plain text field for string arguments; disabling it also asks the tab to grey its label, which
 * updateLabelColor does only on macOS.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

class TabStringFieldEditor extends StringFieldEditor {
	
	final CocosConnectTab tab;
	
	TabStringFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent){
		super( name, labelText, parent);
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
