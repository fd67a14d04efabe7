/*
 * Runtime picker for iOS: the browse dialog opens the project's runtime/ios folder and lists only
 * app entries, and everything else comes from RuntimeFieldEditor.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.swt.widgets.Composite;

class IOSRuntimeFieldEditor extends RuntimeFieldEditor {
	
	final CocosConnectTab tab;

	public IOSRuntimeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent ) {
		super(sheet, name, labelText, parent);
		this.tab = sheet;
	}

	@Override
	public String runtimeFolder(){
		return "runtime/ios";
	}
	
	@Override
	public String fileExtension(){
		return "app";
	}
	
	@Override
	public String message(){
		return "Select the ios app for runtime";
	}

}
