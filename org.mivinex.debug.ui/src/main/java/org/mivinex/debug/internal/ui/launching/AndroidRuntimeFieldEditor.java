/*
 * Serves as the runtime field editor for the Android connector page. It limits browsing to apk
 * files. When a resource is chosen, it copies the package name and launch activity read from that
 * apk into the tab's matching string editors, then returns the project-relative path as the
 * field's new value.
 */
package org.mivinex.debug.internal.ui.launching;

import org.mivinex.common.utils.AndroidUtil;
import org.mivinex.debug.internal.jsbinding.connect.LaunchActivityArgument;
import org.mivinex.debug.internal.jsbinding.connect.PackageNameArgument;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

class AndroidRuntimeFieldEditor extends RuntimeFieldEditor {
	
	/**
	 * Typed as CocosConnectTab so that changePressed can reach its fieldEditors map.
	 */
	final CocosConnectTab tab;

	public AndroidRuntimeFieldEditor(CocosConnectTab sheet, String name, String labelText, Composite parent ) {
		super(sheet,name, labelText, parent);
		this.tab = sheet;
	}
	
	@Override
	public String fileExtension(){
		return "apk";
	}
	
	@Override
	public String message(){
		return "Select the apk for runtime";
	}
	
	/**
	 * Choosing an apk also fills package name and launch activity from elements 0 and 1 of the
	 * extracted array. The stored path drops the project segment, e.g. "/Game/runtime/a.apk"
	 * becomes "runtime/a.apk".
	 */
	@Override
	protected String changePressed() {
		String textValue = null;
		// A null resource skips every update, and null is returned.
		IResource resource = browseRuntime();
		if (resource != null) {
			String[] packageAndActivity = AndroidUtil.extractPackageAndActivity(resource.getLocation().toOSString());
			// The instanceof check also skips the update when no editor is registered under this
			// name, since null is never an instance of any type.
			if(tab.fieldEditors.get(PackageNameArgument.NAME) instanceof StringFieldEditor ){
				((StringFieldEditor)tab.fieldEditors.get(PackageNameArgument.NAME)).setStringValue(packageAndActivity[0]);
			}
			
			if(tab.fieldEditors.get(LaunchActivityArgument.NAME) instanceof StringFieldEditor ){
				((StringFieldEditor)tab.fieldEditors.get(LaunchActivityArgument.NAME)).setStringValue(packageAndActivity[1]);
			}
			
			textValue = resource.getFullPath().makeRelative().removeFirstSegments(1).toOSString();
		}

		return textValue;
	}
	

}
