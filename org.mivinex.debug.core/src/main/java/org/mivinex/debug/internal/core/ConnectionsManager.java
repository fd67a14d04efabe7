package org.mivinex.debug.internal.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.mivinex.debug.core.jsdi.connect.Connector;
import org.mivinex.debug.internal.jsbinding.connect.AndroidConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSConnector;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.debug.internal.jsbinding.connect.Win32Connector;

/**
 * The connectors of this plug-in, in the order iOS, Mac, Android, Win32: the platform codes 1..4
 * of the launcher follow it.
 */
public class ConnectionsManager {

	private final List<Connector> connectors = Collections.unmodifiableList(Arrays.<Connector>asList(
			new IOSConnector(), new MacConnector(), new AndroidConnector(), new Win32Connector()));

	public List<Connector> getConnectors() {
		return connectors;
	}

	/**
	 * Returns the connector with the given id, or null.
	 */
	public Connector getConnector(String id) {
		for (Connector connector : connectors) {
			if (connector.id().equals(id)) {
				return connector;
			}
		}
		return null;
	}
}
