/*
 * Runtime picker for Windows that lists exe files and keeps the base runtime folder as the place
 * where browsing starts.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.swt.widgets.Composite;

class Win32RuntimeFieldEditor extends RuntimeFieldEditor {
	
	final CocosConnectTab tab;

	public Win32RuntimeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent ) {
		super(sheet, name, labelText, parent);
		this.tab = sheet;
	}
	
	@Override
	public String fileExtension(){
		return "exe";
	}
	
	@Override
	public String message(){
		return "Select the exe for runtime";
	}

}
