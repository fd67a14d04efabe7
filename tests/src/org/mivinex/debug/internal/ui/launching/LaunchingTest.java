/*
 * Integration tests of launching from the workbench: the launch shortcut, running a project in a
 * browser, the launch manager's queries on projects and configurations, and the tabs of the launch
 * configuration dialog. noPrompts runs once so that launches ask nothing. After each test, clean
 * terminates and removes launches, closes editors, and then deletes every launch configuration and
 * every project, in that order. Launches finish asynchronously, so the tests wait for them by
 * pumping the event loop through Workbench.waitUntil.
 */
package org.mivinex.debug.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.actions.ILaunchable;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mivinex.common.config.model.JSConfig;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.internal.core.JavaScriptDebugPlugin;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.tests.Workbench;

@SuppressWarnings("restriction")
class LaunchingTest {

	@BeforeAll
	static void noPrompts() {
		Workbench.noPrompts();
	}

	@AfterEach
	void clean() throws Exception {
		Workbench.removeLaunches();
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			config.delete();
		}
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, null);
		}
	}

	/**
	 * Takes a fresh snapshot of the launches on each call, so a condition polled by waitUntil sees
	 * new ones.
	 */
	static List<ILaunch> launches() {
		return Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunches());
	}

	@Test
	void runAsCreatesTheProjectsConfigurationOnceAndLaunchesIt() throws Exception {
		IProject project = Workbench.jsProject("shortcutGame");
		IFile script = Workbench.file(project, "main.js", "var game;\n");
		assertTrue(Platform.getAdapterManager().hasAdapter(script, ILaunchable.class.getName()));
		new JSLaunchShortcut().launch(new StructuredSelection(script), "debug");
		// Waits for both the launch and its debug target, because the target can appear after the
		// launch is registered.
		Workbench.waitUntil(() -> launches().size() == 1 && launches().get(0).getDebugTarget() != null);
		assertInstanceOf(IJavaScriptDebugTarget.class, launches().get(0).getDebugTarget());
		// The configuration found by project name is expected to use the Mac connector and default
		// arguments, including an empty Mac runtime path.
		ILaunchConfiguration config = CocosLaunchManager.getLaunchConfig("shortcutGame");
		assertEquals(MacConnector.ID, config.getAttribute("connector_id", ""));
		Map<String, String> arguments = config.getAttribute("argument_map", Map.of());
		assertEquals("shortcutGame", arguments.get("project"));
		assertEquals("true", arguments.get("useSimulator"));
		assertEquals("1", arguments.get("iosSimulatorFamily"));
		assertEquals("org.cocos2dx.javascript", arguments.get("packageName"));
		assertEquals("", arguments.get(MacRuntimePath.NAME));

		// Launching the project itself in run mode reuses the existing configuration, giving two
		// launches but still one configuration.
		new JSLaunchShortcut().launch(new StructuredSelection(project), "run");
		Workbench.waitUntil(() -> launches().size() == 2);
		assertEquals(1, DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations().length);

		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("plainProject");
		plain.create(null);
		plain.open(null);
		// A project without the JavaScript nature is not launched. A plain string selection makes
		// the shortcut show a warning, which the handler armed just before catches.
		assertFalse(CocosLaunchManager.launchProject(plain, "run"));
		List<String> warning = Workbench.answerNextShell(Shell::close);
		new JSLaunchShortcut().launch(new StructuredSelection("text"), "run");
		assertTrue(warning.contains("Not support yet!"), warning.toString());
	}

	/**
	 * Fetches the URL as UTF-8 text with half-second timeouts. It returns null on any I/O error,
	 * so waitUntil keeps polling while the server is not yet up.
	 */
	static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(500);
			connection.setReadTimeout(500);
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Test
	void runInBrowserServesTheProjectThroughTheEngineConsole() throws Exception {
		// Points the engine path preference at a stub engine under the directory named by the
		// mivinex.root system property.
		InstanceScope.INSTANCE.getNode(JSConfig.QUALIFIER).put(JSConfig.JS_ENGINE_PATH, System.getProperty("mivinex.root") + "/stubs/engine-home");
		IProject project = Workbench.jsProject("web game");
		// The page's body is the project name, so the served page can be matched by its text.
		Workbench.file(project, "index.html", "web game");
		new RunInBrowserShortcut().launch(new StructuredSelection(project), "run");
		try {
			Workbench.waitUntil(() -> "web game".equals(get("http://127.0.0.1:8000/index.html")));
		} finally {
			// Kills the server the launch started by matching "run -s" and the project location on
			// its command line. This runs in finally, so it happens even when the wait times out.
			new ProcessBuilder("pkill", "-f", "run -s " + project.getLocation()).start().waitFor();
		}
	}

	@Test
	void launcherAnswersForProjectsAndConfigurations() throws Exception {
		JSLaunchManager launcher = new JSLaunchManager();
		IProject project = Workbench.jsProject("launcherGame");
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("plainGame");
		plain.create(null);
		// canHandle accepts only projects with the JavaScript nature, and it refuses a bare
		// configuration of the same type that has no arguments.
		assertTrue(launcher.canHandle(project));
		assertFalse(launcher.canHandle(plain));

		ILaunchConfiguration config = launcher.createLaunchConfig(project);
		ILaunchConfigurationWorkingCopy bare = config.getType().newInstance(null, "bare");
		assertTrue(launcher.canHandle(config));
		assertFalse(launcher.canHandle(bare));
		assertEquals("launcherGame", launcher.getProjectNameByLaunchConfig(config));
		assertNull(launcher.getProjectNameByLaunchConfig(bare));
		// A configuration with no connector id gives platform 0. Setting the id of the connector
		// at index i in the connections manager's list gives i + 1, checked for the first four.
		assertEquals(0, launcher.getPlatformByLaunchConfig(bare));
		for (int i = 0; i < 4; i++) {
			bare.setAttribute("connector_id", JavaScriptDebugPlugin.getConnectionsManager().getConnectors().get(i).id());
			assertEquals(i + 1, launcher.getPlatformByLaunchConfig(bare));
		}
		// Every value must be a String, because launch configurations store the map as a string
		// map.
		for (Object value : JSLaunchManager.buildArgumentMap(project).values()) {
			assertInstanceOf(String.class, value);
		}

		// Refreshing with 2 leaves the Mac runtime path empty. Once an APK exists under
		// runtime/android, refreshing with 3 fills the Android path plus the package and activity
		// read from the APK.
		launcher.refreshConfigRuntime(config, project, 2);
		assertEquals("", config.getAttribute("argument_map", Map.of()).get(MacRuntimePath.NAME));
		Workbench.apk(project.getLocation().append("runtime/android/launcherGame-debug.apk").toFile().toPath());
		launcher.refreshConfigRuntime(config, project, 3);
		Map<String, String> arguments = config.getAttribute("argument_map", Map.of());
		assertEquals("runtime/android/launcherGame-debug.apk", arguments.get(AndroidRuntimePath.NAME));
		assertEquals("org.example.game", arguments.get("packageName"));
		assertEquals("org.example.game.MainActivity", arguments.get("launchActivity"));
	}

	@Test
	void tabGroupShowsFourTabsAndOpensOnTheProjectsLastLaunch() throws Exception {
		IProject project = Workbench.jsProject("historyGame");
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), Workbench.file(project, "main.js", ""));
		ILaunchConfiguration last = new JSLaunchManager().createLaunchConfig(project);
		// "last" is recorded in the run group's launch history, and "other" is a saved copy of it.
		ILaunchConfiguration other = last.copy("historyGame other").doSave();
		String group = "org.eclipse.debug.ui.launchGroup.run";
		DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(group).launchAdded(new Launch(last, "run", null));

		LaunchConfigurationsDialog dialog = new LaunchConfigurationsDialog(new Shell(),
				DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchGroup(group));
		// With open-on-selection mode and "other" as the initial selection, the tab viewer is
		// still expected to show "last", the project's latest launch.
		dialog.setOpenMode(LaunchConfigurationsDialog.LAUNCH_CONFIGURATION_DIALOG_OPEN_ON_SELECTION);
		dialog.setInitialSelection(new StructuredSelection(other));
		// Without blocking, open returns at once so the tabs can be inspected. close sits in
		// finally so the dialog is disposed even when an assertion fails.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			assertEquals(List.of("Main", "Source", "Environment", "Common"),
					Arrays.stream(dialog.getTabs()).map(ILaunchConfigurationTab::getName).toList());
			assertEquals(last, dialog.getTabViewer().getInput());
		} finally {
			dialog.close();
		}
	}
}
