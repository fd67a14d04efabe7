package org.mivinex.common.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Simple message dialogs.
 */
public class Dialogs {

	/**
	 * Shows an information dialog on the active shell.
	 */
	public static void showMessageDialog(String message) {
		MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Cocos", message); //$NON-NLS-1$
	}
}
