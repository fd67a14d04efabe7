/*
 * Runtime picker for the Mac connector that narrows the browse dialog to app entries under the
 * project's runtime/mac folder; all other behaviour comes from RuntimeFieldEditor.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.swt.widgets.Composite;

class MacRuntimeFieldEditor extends RuntimeFieldEditor {

	final CocosConnectTab tab;

	public MacRuntimeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent) {
		super(sheet, name, labelText, parent);
		this.tab = sheet;
	}

	@Override
	public String runtimeFolder() {
		return "runtime/mac";
	}

	@Override
	public String fileExtension() {
		return "app";
	}

	@Override
	public String message() {
		return "Select the ios app for runtime";
	}

}
