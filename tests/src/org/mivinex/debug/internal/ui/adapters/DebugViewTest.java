/*
 * Each test gets a fresh JavaScript project, debugGame, holding a three-line src/app.js, an empty
 * lib/b.js and an index.html. Teardown removes the preference, launches, editors, JavaScript
 * breakpoints, launch configurations and the project, so nothing carries over into the next test.
 * One test drives the Debug view's content provider, model proxy and thread event handler with the
 * script group shown and hidden, partly on proxy-built model elements. The other two act through
 * an editor's toggle-breakpoint and run-to-line adapters on the second line of app.js.
 */
package org.mivinex.debug.internal.ui.adapters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory2;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mivinex.debug.core.breakpoints.JavaScriptLineBreakpoint;
import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.core.model.IJavaScriptThread;
import org.mivinex.debug.core.model.IScriptGroup;
import org.mivinex.debug.internal.ui.DebugUiPreferences;
import org.mivinex.debug.internal.ui.JavaScriptDebugUIPlugin;
import org.mivinex.debug.internal.ui.launching.JSLaunchManager;
import org.mivinex.tests.Workbench;

@SuppressWarnings("restriction")
class DebugViewTest {

	final IBreakpointManager breakpoints = DebugPlugin.getDefault().getBreakpointManager();
	/**
	 * This is read when each test instance is built, so the tests need a workbench with an active
	 * window.
	 */
	final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	IProject project;
	IFile script;

	@BeforeEach
	void create() throws Exception {
		Workbench.noPrompts();
		project = Workbench.jsProject("debugGame");
		script = Workbench.file(project, "src/app.js", "function a() {\n  b();\n}\n");
		Workbench.file(project, "lib/b.js", "");
		Workbench.file(project, "index.html", "");
	}

	@AfterEach
	void clean() throws Exception {
		// The first test sets this preference to false; removing it restores the default for the
		// next test.
		InstanceScope.INSTANCE.getNode(JavaScriptDebugUIPlugin.PLUGIN_ID).remove(DebugUiPreferences.SCRIPT_GROUP_VISIBLE);
		Workbench.removeLaunches();
		page.closeAllEditors(false);
		breakpoints.removeBreakpoints(breakpoints.getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID), true);
		for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			config.delete();
		}
		project.delete(true, null);
	}

	IJavaScriptDebugTarget debug() throws Exception {
		return (IJavaScriptDebugTarget) new JSLaunchManager().createLaunchConfig(project).launch("debug", null).getDebugTarget();
	}

	static TextSelection line(ITextEditor editor, int line) throws Exception {
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// The selection has zero length and starts at the line's first offset: index 1 starts at
		// offset 15, just past 'function a() {' and its newline, so getStartLine gives 1.
		return new TextSelection(document, document.getLineOffset(line), 0);
	}

	/** A model element that answers the named methods from the map, and null to the others. */
	static <T> T fake(Class<T> type, Map<String, Object> answers) {
		// A method without an answer gets null, which a primitive return type cannot unbox, so it
		// throws; such methods need an entry. equals compares by identity, so array assertions and
		// index lookups find the same fake.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, method, args) -> method.getName().equals("equals") ? self == args[0] : answers.get(method.getName())));
	}

	@Test
	void contentAndThreadIndicesFollowTheScriptGroupPreference() throws Exception {
		IJavaScriptDebugTarget target = debug();
		JavaScriptContentProvider provider = (JavaScriptContentProvider) Platform.getAdapterManager().getAdapter(target, IElementContentProvider.class);
		IPresentationContext context = new PresentationContext(IDebugUIConstants.ID_DEBUG_VIEW);
		IThread thread = target.getThreads()[0];
		IScriptGroup group = target.getScriptGroup();
		JavaScriptModelProxy proxy = (JavaScriptModelProxy) Platform.getAdapterManager().getAdapter(target, IModelProxyFactory2.class)
				.createTreeModelProxy(target, new TreePath(new Object[] { target.getLaunch(), target }), context);
		JavaScriptThreadEventHandler handler = new JavaScriptThreadEventHandler(proxy);
		assertEquals(2, provider.getChildCount(target, context, null));
		assertArrayEquals(new Object[] { group, thread }, provider.getChildren(target, 0, 2, context, null));
		assertNotNull(Platform.getAdapterManager().getAdapter(group, IElementLabelProvider.class));
		assertEquals(2, provider.getChildCount(group, context, null));
		// The files are compared as sets because the walk order is not fixed; index.html is left
		// out, and a file listed twice would make Set.of throw.
		assertEquals(Set.of(script, project.getFile("lib/b.js")), Set.of(provider.getChildren(group, 0, 2, context, null)));
		// The script group takes index 0, so the thread sits at index 1.
		assertEquals(1, handler.indexOf(thread));

		// a target without a script group shows just its threads; a thread shows the frames asked for
		IStackFrame[] frames = { fake(IStackFrame.class, Map.of()), fake(IStackFrame.class, Map.of()) };
		// The array is filled after the target is made, so the thread and the target can refer to
		// each other; the map holds the array itself.
		IThread[] threads = new IThread[1];
		IJavaScriptDebugTarget bare = fake(IJavaScriptDebugTarget.class, Map.of("getThreads", threads));
		// isTerminated needs an answer because a boolean cannot be null.
		threads[0] = fake(IJavaScriptThread.class, Map.of("getDebugTarget", bare, "getStackFrames", frames, "isTerminated", false));
		// The fake target answers null to getScriptGroup, so only its thread is listed.
		assertArrayEquals(threads, provider.getChildren(bare, 0, 1, context, null));
		assertEquals(0, handler.indexOf(threads[0]));
		// Offset 1 with length 1 picks just the second frame.
		assertArrayEquals(new Object[] { frames[1] }, provider.getChildren(threads[0], 1, 1, context, null));

		// The preference is written to the instance scope the provider reads, and the very next
		// calls already see it.
		InstanceScope.INSTANCE.getNode(JavaScriptDebugUIPlugin.PLUGIN_ID).putBoolean(DebugUiPreferences.SCRIPT_GROUP_VISIBLE, false);
		assertEquals(1, provider.getChildCount(target, context, null));
		assertArrayEquals(new Object[] { thread }, provider.getChildren(target, 0, 1, context, null));
		assertEquals(0, handler.indexOf(thread));
		target.terminate();
		// Once the target is terminated, the handler no longer finds the thread.
		assertEquals(-1, handler.indexOf(thread));
	}

	@Test
	void toggleBreakpointAddsThenRemovesALineBreakpointLabelledWithItsScript() throws Exception {
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, script);
		IToggleBreakpointsTarget toggle = editor.getAdapter(IToggleBreakpointsTarget.class);
		TextSelection secondLine = line(editor, 1);
		assertTrue(toggle.canToggleLineBreakpoints(editor, secondLine));
		toggle.toggleLineBreakpoints(editor, secondLine);
		IBreakpoint[] added = breakpoints.getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID);
		assertEquals(1, added.length);
		assertEquals(2, ((ILineBreakpoint) added[0]).getLineNumber());
		// The breakpoint's workbench label is its script's full workspace path.
		assertEquals("/debugGame/src/app.js", Platform.getAdapterManager().getAdapter(added[0], IWorkbenchAdapter.class).getLabel(added[0]));
		// This selection names the same resource and line, so the call deletes the breakpoint
		// instead of adding a second one.
		toggle.toggleLineBreakpoints(editor, secondLine);
		assertEquals(0, breakpoints.getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID).length);
	}

	@Test
	void runToLineResumesTheThreadUntilAnUnregisteredBreakpointOnThatLine() throws Exception {
		IJavaScriptDebugTarget target = debug();
		IThread thread = target.getThreads()[0];
		// canRunToLine requires a thread that can resume, so the thread is suspended first and the
		// test waits until that shows.
		thread.suspend();
		Workbench.waitUntil(thread::isSuspended);
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, script);
		// Debug events arrive on a thread other than the test's, hence the synchronized list.
		List<Integer> stops = Collections.synchronizedList(new ArrayList<>());
		IDebugEventSetListener listener = events -> {
			for (DebugEvent event : events) {
				if (event.getSource() == thread && event.getDetail() == DebugEvent.BREAKPOINT) {
					for (IBreakpoint breakpoint : thread.getBreakpoints()) {
						try {
							stops.add(((ILineBreakpoint) breakpoint).getLineNumber());
						} catch (CoreException e) {
							stops.add(-1);
						}
					}
				}
			}
		};
		DebugPlugin.getDefault().addDebugEventListener(listener);
		try {
			editor.getAdapter(IRunToLineTarget.class).runToLine(editor, line(editor, 1), thread);
			Workbench.waitUntil(() -> !stops.isEmpty());
		} finally {
			// The listener is removed in finally, so a failed wait leaves no listener behind for
			// later tests.
			DebugPlugin.getDefault().removeDebugEventListener(listener);
		}
		assertEquals(List.of(2), stops);
		// The run-to-line breakpoint never entered the manager and left no marker on app.js.
		assertEquals(0, breakpoints.getBreakpoints(JavaScriptLineBreakpoint.MODEL_ID).length);
		assertEquals(0, script.findMarkers(JavaScriptLineBreakpoint.MARKER_TYPE, true, 0).length);
	}
}
