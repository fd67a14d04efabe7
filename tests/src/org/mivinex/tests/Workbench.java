/*
 * Fixtures shared by the UI tests: creating JavaScript projects, files, folder chains and a test
 * APK, pumping the SWT event loop until a condition holds, answering the next dialog that opens,
 * turning off launch prompts and clearing launches. waitUntil and answerNextShell rely on
 * Display.getCurrent, so they must be called on the UI thread. answerNextShell must be called
 * before the action that opens the dialog, because it snapshots the shells open at that moment and
 * then polls for a new one.
 */
package org.mivinex.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.IInternalDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Fixtures of the tests: projects, files, the event loop and dialogs.
 */
@SuppressWarnings("restriction")
public final class Workbench {

	/**
	 * Nature id that jsProject writes onto projects. Projects created without it act as plain
	 * projects in the tests.
	 */
	public static final String JS_NATURE = "org.mivinex.jsdt.core.jsNature";

	/** A new open project with the JavaScript nature. */
	public static IProject jsProject(String name) throws CoreException {
		// Deletes a leftover project of the same name together with its contents, so each call
		// starts from an empty project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// Replaces any existing natures with the JavaScript nature alone.
		description.setNatureIds(new String[] { JS_NATURE });
		project.setDescription(description, null);
		return project;
	}

	public static IFile file(IProject project, String path, String contents) throws CoreException {
		IFile file = project.getFile(path);
		// Creates missing parent folders first, because IFile.create fails when the parent does
		// not exist.
		folders(file.getParent());
		file.create(new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	public static void folders(IContainer container) throws CoreException {
		// Recurses up to the topmost missing folder and then creates folders downward. Recursion
		// stops at a project or the workspace root, since neither is an IFolder.
		if (container instanceof IFolder && !container.exists()) {
			folders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/** Builds an APK of package org.example.game whose launchable activity is org.example.game.MainActivity. */
	public static void apk(Path apk) throws Exception {
		// Writes the manifest in a fresh temporary directory on each call. aapt then packages it,
		// against the framework resources at a fixed system path, into the given file, and a
		// nonzero exit fails the test.
		Path manifest = Files.createTempDirectory("apk").resolve("AndroidManifest.xml");
		Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"org.example.game\">"
				+ "<application><activity android:name=\"org.example.game.MainActivity\"><intent-filter>"
				+ "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
				+ "</intent-filter></activity></application></manifest>");
		Files.createDirectories(apk.getParent());
		Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.toString(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
	}

	/** Runs the event loop until the condition holds; fails after 20 s. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getCurrent();
		// Each pass checks the condition, then dispatches one pending event, or sleeps 10 ms when
		// none is queued. This lets results posted to the UI thread arrive.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * Runs the action on the next shell that opens, e.g. a modal dialog, and gives the texts of its
	 * labels into the returned list.
	 */
	public static List<String> answerNextShell(Consumer<Shell> action) {
		Display display = Display.getCurrent();
		List<Shell> before = Arrays.asList(display.getShells());
		List<String> texts = new ArrayList<>();
		// Polls every 100 ms, up to 200 times (about 20 s), for a visible shell missing from the
		// snapshot. For the first such shell it collects the labels and then runs the action. The
		// list is filled later from the event loop, so callers should read it only after the
		// dialog has come and gone.
		display.timerExec(100, new Runnable() {
			int tries = 200;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (!before.contains(shell) && shell.isVisible()) {
						labels(shell, texts);
						action.accept(shell);
						return;
					}
				}
				if (--tries > 0) {
					display.timerExec(100, this);
				}
			}
		});
		return texts;
	}

	/**
	 * Collects label texts depth-first, in child order.
	 */
	static void labels(Control control, List<String> texts) {
		if (control instanceof Label) {
			texts.add(((Label) control).getText());
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				labels(child, texts);
			}
		}
	}

	/** Launches neither ask to switch perspective nor to save editors. */
	public static void noPrompts() {
		// Launches never switch perspective, either on launch or on suspend, and dirty editors are
		// always saved without asking.
		DebugUIPlugin.getDefault().getPreferenceStore().setValue(IInternalDebugUIConstants.PREF_SWITCH_TO_PERSPECTIVE, MessageDialogWithToggle.NEVER);
		DebugUIPlugin.getDefault().getPreferenceStore().setValue(IInternalDebugUIConstants.PREF_SWITCH_PERSPECTIVE_ON_SUSPEND, MessageDialogWithToggle.NEVER);
		DebugUIPlugin.getDefault().getPreferenceStore().setValue(IInternalDebugUIConstants.PREF_SAVE_DIRTY_EDITORS_BEFORE_LAUNCH, MessageDialogWithToggle.ALWAYS);
	}

	/** Terminates and removes every launch. */
	public static void removeLaunches() throws Exception {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		for (ILaunch launch : manager.getLaunches()) {
			// Terminates each launch that can be terminated, then removes every launch from the
			// manager.
			if (launch.canTerminate()) {
				launch.terminate();
			}
			manager.removeLaunch(launch);
		}
	}
}
