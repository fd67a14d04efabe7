/*
 * Tests the common bundle's helpers against a live Eclipse workspace: looking up open projects by
 * name, reading the package and launch activity from an APK that Workbench writes, running a shell
 * command line, and picking a project's launch configurations out of the run-mode launch history.
 * Each test that creates projects or launch configurations deletes them in a finally block, so the
 * names can be reused by later runs.
 */
package org.mivinex.tests.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchHistory;
import org.junit.jupiter.api.Test;
import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.utils.AndroidUtil;
import org.mivinex.common.utils.CommandHelper;
import org.mivinex.tests.Workbench;

/**
 * Tests of the common bundle's helpers.
 */
class CommonTest {

	@Test
	void getProjectByNameFindsOnlyOpenProjects() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject open = root.getProject("commonOpen");
		IProject closed = root.getProject("commonClosed");
		// Creating a project does not open it, so the open project needs the explicit open call
		// before the lookup can find it.
		open.create(null);
		open.open(null);
		closed.create(null); // a new project stays closed
		try {
			assertEquals(open, ProjectManager.getProjectByName("commonOpen"));
			// A project that exists but is closed gives null, just as a name with no project does.
			assertNull(ProjectManager.getProjectByName("commonClosed"));
			assertNull(ProjectManager.getProjectByName("commonMissing"));
		} finally {
			// Force is true so the delete goes ahead even when resources are out of sync with the
			// file system.
			open.delete(true, null);
			closed.delete(true, null);
		}
	}

	@Test
	void extractPackageAndActivityReadsApk() throws Exception {
		Path dir = Files.createTempDirectory("apk");
		Path apk = dir.resolve("x.apk");
		Workbench.apk(apk);

		assertArrayEquals(new String[] { "org.example.game", "org.example.game.MainActivity" },
				AndroidUtil.extractPackageAndActivity(apk.toString()));
		// A path with no file behind it gives a two-element array of nulls instead of an
		// exception.
		assertArrayEquals(new String[2], AndroidUtil.extractPackageAndActivity(dir.resolve("missing.apk").toString()));
	}

	@Test
	void executeKeepsQuotedArgumentWhole() throws Exception {
		Path out = Files.createTempFile("cmd", ".txt");
		// A shell has to interpret this line for the redirect to work, and the quoted 'a b' must
		// reach printf as one argument, or the file would not hold "a b". The temp path is quoted
		// in case it holds spaces.
		Process p = CommandHelper.execute("printf '%s' 'a b' > '" + out + "'", null, null, null);
		// Waiting for the exit is needed before the output file can be read, and it also checks
		// that the exit status is 0.
		assertEquals(0, p.waitFor());
		assertEquals("a b", Files.readString(out));
	}

	@Test
	@SuppressWarnings("restriction")
	void completeLaunchHistoryKeepsProjectConfigs() throws Exception {
		ILaunchConfiguration mine = newConfig("commonMine", "commonGameA");
		ILaunchConfiguration other = newConfig("commonOther", "commonGameB");
		String group = "org.eclipse.debug.ui.launchGroup.run";
		// The run group's LaunchHistory is internal debug UI API, hence the restriction warning
		// suppression on this method.
		LaunchHistory history = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(group);
		try {
			// what a launch in run mode records, without running anything
			history.launchAdded(new Launch(mine, "run", null));
			history.launchAdded(new Launch(other, "run", null));
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("commonGameA");
			// The resolver reads each configuration's project name from argument_map. The
			// empty-map default turns a missing attribute into null instead of an exception.
			ILaunchConfiguration[] found = ProjectManager.getCompleteLaunchHistory(project, wc -> {
				try {
					return wc.getAttribute("argument_map", Map.<String, String>of()).get("project");
				} catch (CoreException e) {
					return null;
				}
			}, group);
			// The project handle for commonGameA never has to exist. Only the configuration whose
			// stored project name matches is expected back, and the other one is left out.
			assertArrayEquals(new ILaunchConfiguration[] { mine }, found);
		} finally {
			mine.delete();
			other.delete();
		}
	}

	private static ILaunchConfiguration newConfig(String name, String project) throws CoreException {
		// A null container makes newInstance keep the configuration in workspace metadata rather
		// than in a file in a project.
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("org.mivinex.debug.core.cocosLaunchConfigType").newInstance(null, name);
		wc.setAttribute("argument_map", Map.of("project", project));
		return wc.doSave();
	}
}
