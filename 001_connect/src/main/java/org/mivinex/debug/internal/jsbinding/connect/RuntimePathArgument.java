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
public abstract class RuntimePathArgument implements RuntimePath {

	private final String name;

	private String path;

	RuntimePathArgument(String name, String value) {
		this.name = name;
		setValue(value);
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public String label() {
		return "Runtime:";
	}

	@Override
	public String description() {
		return "The built runtime in the project";
	}

	@Override
	public boolean mustSpecify() {
		return true;
	}

	@Override
	public boolean isValid(String value) {
		return value != null && value.length() > 0;
	}

	@Override
	public void setValue(String value) {
		this.path = value;
	}

	@Override
	public String value() {
		return path;
	}

	public static class IOS extends RuntimePathArgument implements IOSRuntimePath {
		public IOS(String value) {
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
