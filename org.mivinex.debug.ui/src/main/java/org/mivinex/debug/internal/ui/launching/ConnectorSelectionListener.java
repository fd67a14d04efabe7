/*
 * Forwards each radio button selection to the tab's onConnectorChanged, which ignores clicks that
 * leave the same connector selected; default selection events are ignored.
 */
package org.mivinex.debug.internal.ui.launching;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ConnectorSelectionListener implements SelectionListener {
	final CocosConnectTab tab;

	ConnectorSelectionListener(CocosConnectTab sheet){
		tab = sheet;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		tab.onConnectorChanged();
	}
}
