package org.mivinex.debug.internal.core;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the JavaScript debug core.
 */
public class JavaScriptDebugPlugin extends Plugin {

	private static final ConnectionsManager connectionsManager = new ConnectionsManager();

	public static ConnectionsManager getConnectionsManager() {
		return connectionsManager;
	}
}
