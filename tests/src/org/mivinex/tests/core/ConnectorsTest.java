/*
 * Tests the JavaScript debug core's connector registry and argument types. It checks that
 * ConnectionsManager lists the iOS, Mac, Android and Win32 connectors in that order and finds them
 * by id. It checks that each connector's defaultArguments holds the expected argument classes and
 * is a new map on each call. A line breakpoint should register itself and report its workspace
 * script path. The package name, launch activity, boolean and simulator-family arguments are
 * checked for how they default, validate and reject input.
 */
package org.mivinex.tests.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.junit.jupiter.api.Test;
import org.mivinex.common.CommonConstants;
import org.mivinex.debug.core.breakpoints.JavaScriptLineBreakpoint;
import org.mivinex.debug.core.jsdi.connect.Connector;
import org.mivinex.debug.core.jsdi.connect.Connector.Argument;
import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.IOSRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.Win32RuntimePath;
import org.mivinex.debug.internal.core.ConnectionsManager;
import org.mivinex.debug.internal.core.JavaScriptDebugPlugin;
import org.mivinex.debug.internal.jsbinding.AppDefaults;
import org.mivinex.debug.internal.jsbinding.connect.AndroidConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSSimulatorFamilyArgument;
import org.mivinex.debug.internal.jsbinding.connect.LaunchActivityArgument;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.debug.internal.jsbinding.connect.PackageNameArgument;
import org.mivinex.debug.internal.jsbinding.connect.UseAdbModeArgument;
import org.mivinex.debug.internal.jsbinding.connect.UseSimulatorArgument;
import org.mivinex.debug.internal.jsbinding.connect.Win32Connector;
import org.mivinex.tests.Workbench;

class ConnectorsTest {

	/**
	 * Each test instance fetches the plugin's connections manager once, and every test reads
	 * connectors through it.
	 */
	final ConnectionsManager manager = JavaScriptDebugPlugin.getConnectionsManager();

	@Test
	void managerGivesTheConnectorsInPlatformOrder() {
		List<String> ids = manager.getConnectors().stream().map(Connector::id).toList();
		assertEquals(List.of(IOSConnector.ID, MacConnector.ID, AndroidConnector.ID, Win32Connector.ID), ids);
		// Index 2 is the Android connector in the expected order, and the lookup by id must return
		// that very instance, not a copy.
		assertSame(manager.getConnectors().get(2), manager.getConnector(AndroidConnector.ID));
		assertNull(manager.getConnector("unknown"));
	}

	@Test
	void eachConnectorGivesTheArgumentsOfItsPageInANewMap() {
		Map<String, Argument> ios = manager.getConnector(IOSConnector.ID).defaultArguments();
		assertInstanceOf(UseSimulatorArgument.class, ios.get("useSimulator"));
		assertInstanceOf(IOSSimulatorFamilyArgument.class, ios.get("iosSimulatorFamily"));
		assertInstanceOf(StringArgument.class, ios.get("iosHost"));
		assertInstanceOf(IOSRuntimePath.class, ios.get(IOSRuntimePath.NAME));
		Map<String, Argument> android = manager.getConnector(AndroidConnector.ID).defaultArguments();
		assertInstanceOf(UseAdbModeArgument.class, android.get("useAdbMode"));
		assertInstanceOf(StringArgument.class, android.get("androidHost"));
		assertInstanceOf(PackageNameArgument.class, android.get("packageName"));
		assertInstanceOf(LaunchActivityArgument.class, android.get("launchActivity"));
		assertInstanceOf(AndroidRuntimePath.class, android.get(AndroidRuntimePath.NAME));
		assertInstanceOf(MacRuntimePath.class, manager.getConnector(MacConnector.ID).defaultArguments().get(MacRuntimePath.NAME));
		assertInstanceOf(Win32RuntimePath.class, manager.getConnector(Win32Connector.ID).defaultArguments().get(Win32RuntimePath.NAME));

		// Adding a key to the returned map with a null value shows whether the map is shared. If
		// defaultArguments handed out the same map each time, the next call would contain
		// "project".
		android.put("project", null);
		assertNotSame(android, manager.getConnector(AndroidConnector.ID).defaultArguments());
		assertFalse(manager.getConnector(AndroidConnector.ID).defaultArguments().containsKey("project"));
	}

	@Test
	void lineBreakpointReportsScriptPathAndLine() throws Exception {
		IProject project = Workbench.jsProject("breakpointGame");
		IFile script = Workbench.file(project, "src/app.js", "var a = 1;\nvar b = 2;\n");
		// The constructor is expected to add the breakpoint to the breakpoint manager by itself,
		// because the test never adds it there and the last assertion looks it up under the model
		// id.
		JavaScriptLineBreakpoint breakpoint = new JavaScriptLineBreakpoint(script, 2, true);
		try {
			// The script path is the workspace-relative full path, starting with the project name.
			assertEquals("/breakpointGame/src/app.js", breakpoint.getScriptPath());
			assertEquals(2, breakpoint.getLineNumber());
			assertTrue(List.of(DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID)).contains(breakpoint));
		} finally {
			// The breakpoint is deleted before its project so nothing is left in the breakpoint
			// manager when the test ends.
			breakpoint.delete();
			project.delete(true, null);
		}
	}

	@Test
	void packageNameNeedsThreePartsAndDefaultsForNull() {
		// A null initial value falls back to the package-name default.
		PackageNameArgument argument = new PackageNameArgument(null);
		assertEquals(AppDefaults.DEFAULT_PACKAGE_NAME, argument.value());
		assertTrue(argument.isValid(AppDefaults.DEFAULT_PACKAGE_NAME));
		// Two segments are rejected with an exception, and the stored value stays at the default,
		// as the next assertions check.
		assertThrows(IllegalArgumentException.class, () -> argument.setValue("a.b"));
		// Three dots are not enough when the last segment is empty, so a trailing dot makes the
		// name invalid.
		assertFalse(argument.isValid("a.b.c."));
		assertEquals(AppDefaults.DEFAULT_PACKAGE_NAME, argument.value());
		argument.setValue("org.example.game");
		assertEquals("org.example.game", argument.value());
	}

	@Test
	void launchActivityNeedsFourPartsAndDefaultsForNull() {
		// As with the package name, null falls back to a default, here the cocos2dx AppActivity
		// class name.
		LaunchActivityArgument argument = new LaunchActivityArgument(null);
		assertEquals("org.cocos2dx.javascript.AppActivity", argument.value());
		// A three-part class name is one segment short and is rejected with an exception.
		assertThrows(IllegalArgumentException.class, () -> argument.setValue("a.b.C"));
		// A leading dot leaves an empty first segment, which makes the name invalid even though
		// there are enough dots.
		assertFalse(argument.isValid(".a.b.c.D"));
		argument.setValue("a.b.c.D");
		assertEquals("a.b.c.D", argument.value());
	}

	@Test
	void booleanArgumentsTakeTrueInAnyCaseAndAnythingElseAsFalse() {
		UseSimulatorArgument simulator = new UseSimulatorArgument(false);
		// "true" is matched regardless of case.
		simulator.setValue("TRUE");
		assertTrue(simulator.booleanValue());
		// Any text other than "true" is stored as "false", not rejected.
		simulator.setValue("no");
		assertEquals("false", simulator.value());
		UseAdbModeArgument adb = new UseAdbModeArgument(false);
		adb.setValue("True");
		assertTrue(adb.booleanValue());
		// The cast selects the String overload of setValue, and a null string is accepted and read
		// as false.
		adb.setValue((String) null);
		assertFalse(adb.booleanValue());
		// isValid rejects null even though setValue takes it without an exception.
		assertFalse(adb.isValid(null));
	}

	@Test
	void simulatorFamilyOffersWholeNumberChoices() {
		List<?> choices = new IOSSimulatorFamilyArgument(null).choices();
		// The choices are the shared constant list itself, not a copy of it.
		assertSame(CommonConstants.IOS_SIMULATOR_FAIMILY, choices);
		for (Object choice : choices) {
			// A choice that is not a String or is not a whole number throws, and that failure
			// fails the test.
			Integer.parseInt((String) choice);
		}
	}
}
