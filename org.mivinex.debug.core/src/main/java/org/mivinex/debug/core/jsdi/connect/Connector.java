package org.mivinex.debug.core.jsdi.connect;

import java.util.List;
import java.util.Map;

import org.mivinex.debug.internal.jsbinding.connect.NamedStringArgument;

/**
 * A way to reach a game runtime (a device, a simulator or a desktop runtime). Its arguments are
 * edited on the launch tab and stored in the launch configuration.
 */
public interface Connector {

	String id();

	String name();

	/**
	 * Returns a new map, name to {@link Argument}, on every call: callers add to it.
	 */
	Map<String, Argument> defaultArguments();

	interface Argument {
		String name();

		String label();

		String description();

		boolean mustSpecify();

		boolean isValid(String value);

		void setValue(String value);

		String value();
	}

	interface StringArgument extends Argument {
	}

	interface BooleanArgument extends Argument {
		boolean booleanValue();

		void setValue(boolean value);
	}

	interface IntegerArgument extends Argument {
		int intValue();
	}

	/** One of a list of choices; not a {@link StringArgument}. */
	interface SelectedArgument extends Argument {
		List choices();
	}

	interface ProjectArgument extends StringArgument {
	}

	interface HomePageArgument extends StringArgument {
	}

	/** The project-relative path of a built runtime. */
	interface RuntimePath extends StringArgument {
	}

	interface AndroidRuntimePath extends RuntimePath {
		String NAME = "androidRuntimePath"; //$NON-NLS-1$
	}

	interface IOSRuntimePath extends RuntimePath {
		String NAME = "iosRuntimePath"; //$NON-NLS-1$
	}

	interface MacRuntimePath extends RuntimePath {
		String NAME = "macRuntimePath"; //$NON-NLS-1$
	}

	interface Win32RuntimePath extends RuntimePath {
		String NAME = "win32RuntimePath"; //$NON-NLS-1$
	}

	/** The workspace project to launch, named "project". */
	class DefaultProjectArgument extends NamedStringArgument implements ProjectArgument {

		public static final String NAME = "project"; //$NON-NLS-1$

		public DefaultProjectArgument(String value) {
			super(NAME, "Project:", "The project to launch", value);
		}
	}
}

