/*
 * Defines one runtime-path argument per platform, all with the same label and description. Each
 * subclass passes its own interface's NAME, such as "androidRuntimePath", and a connector's
 * default map is keyed by that same value.
 */
package org.mivinex.debug.internal.jsbinding.connect;

import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.IOSRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.RuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.Win32RuntimePath;

/**
 * The project-relative path of a built runtime, e.g. "runtime/mac/Game.app". The nested classes
 * tell the platforms apart.
 */
public abstract class RuntimePathArgument extends NamedStringArgument implements RuntimePath {

	/**
	 * Package-private, so only classes in this package can subclass it. The "" that connectors
	 * pass fails the inherited isValid, which rejects blank values.
	 */
	RuntimePathArgument(String name, String value) {
		super(name, "Runtime:", "The built runtime in the project", value);
	}

	public static class IOS extends RuntimePathArgument implements IOSRuntimePath {
		public IOS(String value) {
			// NAME resolves to IOSRuntimePath.NAME, since neither superclass nor RuntimePath
			// declares a NAME. The same holds for the other three classes.
			super(NAME, value);
		}
	}

	public static class Mac extends RuntimePathArgument implements MacRuntimePath {
		public Mac(String value) {
			super(NAME, value);
		}
	}

	public static class Android extends RuntimePathArgument implements AndroidRuntimePath {
		public Android(String value) {
			super(NAME, value);
		}
	}

	public static class Win32 extends RuntimePathArgument implements Win32RuntimePath {
		public Win32(String value) {
			super(NAME, value);
		}
	}
}
