/*
 * Drives the connect tab of the launch configuration on a bare shell, as a user would. The tests
 * reach straight into the tab's fields: connectorButtons, connectorGroups, fieldEditors,
 * projectEditor and selectedConnector. Helpers pick a runtime radio, find a connector's page,
 * toggle check boxes by label and fill text fields. The tests then check which fields are enabled,
 * what performApply writes, what initializeFrom reads back, the messages isValid gives, and the
 * runtime field's browse action. open builds a fresh tab before each test, and close disposes the
 * shell and deletes every project.
 */
package org.mivinex.debug.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.IOSRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.internal.jsbinding.connect.AndroidConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSConnector;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.tests.Workbench;

class LaunchTabTest {

	Shell shell;
	CocosConnectTab tab;

	@BeforeEach
	void open() {
		shell = new Shell();
		tab = new CocosConnectTab();
		tab.createControl(shell);
	}

	@AfterEach
	void close() throws Exception {
		shell.dispose();
		for (IProject project : org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, null);
		}
	}

	/**
	 * Checks only the radio with the given label. setSelection fires no selection event, so
	 * onConnectorChanged is called by hand.
	 */
	void select(String runtime) {
		for (Object button : tab.connectorButtons) {
			((Button) button).setSelection(runtime.equals(((Button) button).getText()));
		}
		tab.onConnectorChanged();
	}

	Composite page(String connectorId) {
		return (Composite) tab.connectorGroups.get(connectorId);
	}

	/**
	 * Reads whether the text box of the named argument's field editor is enabled, passing the
	 * connector's page as the parent.
	 */
	boolean enabled(String argument, String connectorId) {
		return ((StringFieldEditor) tab.fieldEditors.get(argument)).getTextControl(page(connectorId)).isEnabled();
	}

	/** Clicks the check box of the given label, as a person would. */
	static void click(Control control, String label) {
		// The selection is flipped and a Selection event is sent by hand, because setSelection
		// alone reaches no listener. The walk is depth-first, and every button with a matching
		// label is clicked.
		if (control instanceof Button && label.equals(((Button) control).getText())) {
			((Button) control).setSelection(!((Button) control).getSelection());
			control.notifyListeners(SWT.Selection, new Event());
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				click(child, label);
			}
		}
	}

	void text(String argument, String value) {
		((StringFieldEditor) tab.fieldEditors.get(argument)).setStringValue(value);
	}

	@Test
	void oneRadioPerRuntimeAndTogglesEnableTheirFields() {
		// The tab has four radios in this order, one per runtime.
		assertEquals(List.of("iOS", "Mac", "Android", "Win32"),
				tab.connectorButtons.stream().map(button -> ((Button) button).getText()).toList());
		select("iOS");
		// With iOS selected, the iOS host field starts off and the runtime path starts on, and
		// clicking "Use simulator" swaps them. The Mac page's runtime path stays disabled.
		assertFalse(enabled("iosHost", IOSConnector.ID));
		assertTrue(enabled(IOSRuntimePath.NAME, IOSConnector.ID));
		assertFalse(enabled(MacRuntimePath.NAME, MacConnector.ID));
		click(page(IOSConnector.ID), "Use simulator");
		assertTrue(enabled("iosHost", IOSConnector.ID));
		assertFalse(enabled(IOSRuntimePath.NAME, IOSConnector.ID));

		// Switching runtime disables the fields of the runtime left behind, even fields the user
		// had turned on.
		select("Android");
		assertFalse(enabled("iosHost", IOSConnector.ID));
		assertTrue(enabled("packageName", AndroidConnector.ID));
		click(page(AndroidConnector.ID), "Use adb mode");
		assertTrue(enabled("androidHost", AndroidConnector.ID));
		assertFalse(enabled(AndroidRuntimePath.NAME, AndroidConnector.ID));
		// turning adb mode on checks the Android SDK, which is not set up here
		List<String> message = Workbench.answerNextShell(Shell::close);
		click(page(AndroidConnector.ID), "Use adb mode");
		assertTrue(message.stream().anyMatch(text -> text.contains("Android SDK")), message.toString());
	}

	@Test
	void applyWritesConnectorAndArgumentsThatLoadBack() throws Exception {
		Workbench.jsProject("tabGame");
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("org.mivinex.debug.core.cocosLaunchConfigType").newInstance(null, "tabGame");
		// setDefaults selects the Mac connector.
		tab.setDefaults(config);
		assertEquals(MacConnector.ID, config.getAttribute("connector_id", ""));
		tab.projectEditor.setStringValue("tabGame");
		select("Android");
		click(page(AndroidConnector.ID), "Use adb mode");
		text("packageName", "org.example.game");
		// performApply writes the connector id and a string map of arguments. The map also holds
		// keys of other runtimes, such as iosSimulatorFamily.
		tab.performApply(config);
		assertEquals(AndroidConnector.ID, config.getAttribute("connector_id", ""));
		Map<String, String> arguments = config.getAttribute("argument_map", Map.of());
		assertEquals("tabGame", arguments.get("project"));
		assertEquals("false", arguments.get("useAdbMode"));
		assertEquals("org.example.game", arguments.get("packageName"));
		assertEquals("1", arguments.get("iosSimulatorFamily"));

		// The new tab sits on a child shell of the test's shell, so close disposes it as well. It
		// checks that initializeFrom restores the connector, project and fields from the applied
		// configuration.
		tab = new CocosConnectTab();
		tab.createControl(new Shell(shell));
		tab.initializeFrom(config);
		assertEquals(AndroidConnector.ID, tab.selectedConnector.id());
		assertEquals("tabGame", tab.projectEditor.getStringValue());
		assertEquals("org.example.game", ((StringFieldEditor) tab.fieldEditors.get("packageName")).getStringValue());
		assertFalse(((BooleanFieldEditor) tab.fieldEditors.get("useAdbMode")).getBooleanValue());

		// an id no connector has selects the first runtime on a tab with none selected
		config.setAttribute("connector_id", "gone");
		tab = new CocosConnectTab();
		tab.createControl(new Shell(shell));
		tab.initializeFrom(config);
		// iOS is the first radio, following the order checked in the first test.
		assertEquals(IOSConnector.ID, tab.selectedConnector.id());
	}

	/**
	 * Asserts that the tab is invalid, with null as the configuration, and returns the error
	 * message it left.
	 */
	String error() {
		assertFalse(tab.isValid(null));
		return tab.getErrorMessage();
	}

	@Test
	void validationReportsProjectRuntimeAndArgumentErrors() throws Exception {
		IProject project = Workbench.jsProject("checkGame");
		// Each step fixes the previous error to reach the next one, in order: empty project name,
		// a name with a slash, a project that does not exist, a runtime file missing from the
		// project, and an empty runtime path.
		select("Mac");
		tab.projectEditor.setStringValue("");
		assertEquals("project must be setted", error());
		tab.projectEditor.setStringValue("bad/name");
		assertEquals("project and homepage must be setted", error());
		tab.projectEditor.setStringValue("missingGame");
		text(MacRuntimePath.NAME, "runtime/mac/checkGame.app");
		assertEquals("project missingGame not exists or opened", error());
		tab.projectEditor.setStringValue("checkGame");
		assertEquals("the runtime file is not exists in project", error());
		text(MacRuntimePath.NAME, "");
		assertEquals("must specify the runtime file", error());
		// Creating the folder chain makes the runtime path exist, so the tab turns valid and
		// clears its message.
		Workbench.folders(project.getFolder("runtime/mac/checkGame.app"));
		text(MacRuntimePath.NAME, "runtime/mac/checkGame.app");
		assertTrue(tab.isValid(null));
		assertNull(tab.getErrorMessage());

		select("Android");
		text("packageName", "a.b");
		assertEquals("The argument packageName is not valid", error());
	}

	@Test
	void runtimeBrowseNeedsAProjectAndAnApkFillsPackageAndActivity() throws Exception {
		// changePressed is the browse action and returns the chosen path. With an empty project
		// name it shows a message and returns null.
		RuntimeFieldEditor editor = (RuntimeFieldEditor) tab.fieldEditors.get(AndroidRuntimePath.NAME);
		tab.projectEditor.setStringValue("");
		List<String> message = Workbench.answerNextShell(Shell::close);
		assertNull(editor.changePressed());
		assertTrue(message.contains("Please select a valid project first."), message.toString());

		IProject project = Workbench.jsProject("apkGame");
		Workbench.apk(project.getLocation().append("runtime/apkGame-debug.apk").toFile().toPath());
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		tab.projectEditor.setStringValue("apkGame");
		// The handler selects the first tree item, fires Selection so the dialog registers the
		// choice, then presses the default button.
		Workbench.answerNextShell(dialog -> {
			Tree tree = find(dialog);
			tree.setSelection(tree.getItem(0));
			tree.notifyListeners(SWT.Selection, new Event());
			dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		// Choosing the APK also fills packageName and launchActivity with the values Workbench.apk
		// put in its manifest.
		assertEquals("runtime/apkGame-debug.apk", editor.changePressed());
		assertEquals("org.example.game", ((StringFieldEditor) tab.fieldEditors.get("packageName")).getStringValue());
		assertEquals("org.example.game.MainActivity", ((StringFieldEditor) tab.fieldEditors.get("launchActivity")).getStringValue());
	}

	/**
	 * Searches depth-first for the first Tree under the control and returns null if there is none.
	 */
	static Tree find(Control control) {
		if (control instanceof Tree) {
			return (Tree) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Tree tree = find(child);
				if (tree != null) {
					return tree;
				}
			}
		}
		return null;
	}
}
