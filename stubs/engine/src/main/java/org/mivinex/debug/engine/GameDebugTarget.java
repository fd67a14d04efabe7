// Stand-in for the JavaScript debugger engine: the debug target of a game runtime (no wire protocol),
// its one thread (no frames, no stepping) and its scripts (the project's .js files).
package org.mivinex.debug.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.*;
import org.eclipse.debug.core.model.*;
import org.mivinex.debug.core.breakpoints.*;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;
import org.mivinex.debug.core.model.*;

public class GameDebugTarget extends DebugElement implements IJavaScriptDebugTarget {

	private final ILaunch launch;
	private final IProject project;
	private final MainThread thread = new MainThread(this);
	private final Scripts scripts = new Scripts(this);
	private final List<IBreakpoint> installed = new CopyOnWriteArrayList<>();
	private volatile boolean terminated;

	public GameDebugTarget(ILaunch launch, IProject project) {
		super(null);
		this.launch = launch;
		this.project = project;
		for (IBreakpoint bp : DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(getModelIdentifier()))
			breakpointAdded(bp);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
		fireCreationEvent();
		thread.fireCreationEvent();
	}

	public String getModelIdentifier() { return JavaScriptLineBreakpoint.MODEL_ID; }
	public IDebugTarget getDebugTarget() { return this; }
	public ILaunch getLaunch() { return launch; }
	public String getName() { return "Game runtime stand-in [" + project.getName() + "]"; }
	public IScriptGroup getScriptGroup() { return scripts; }
	public IProcess getProcess() { return null; }
	public IThread[] getThreads() { return terminated ? new IThread[0] : new IThread[] { thread }; }
	public boolean hasThreads() { return !terminated; }
	public boolean supportsBreakpoint(IBreakpoint bp) { return bp instanceof IJavaScriptBreakpoint; }

	@Override
	public void breakpointAdded(IBreakpoint bp) {
		if (supportsBreakpoint(bp) && !installed.contains(bp))
			installed.add(bp);
	}

	public void breakpointRemoved(IBreakpoint bp, IMarkerDelta delta) { installed.remove(bp); }
	// enablement is read when the runtime runs
	public void breakpointChanged(IBreakpoint bp, IMarkerDelta delta) { }
	public boolean canTerminate() { return !terminated; }
	public boolean isTerminated() { return terminated; }

	@Override
	public void terminate() {
		synchronized (this) {
			if (terminated)
				return;
			terminated = true;
		}
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
		installed.clear();
		thread.fireTerminateEvent();
		fireTerminateEvent();
	}

	public boolean canResume() { return thread.canResume(); }
	public boolean canSuspend() { return thread.canSuspend(); }
	public boolean isSuspended() { return thread.isSuspended(); }
	public void resume() { thread.resume(); }
	public void suspend() { thread.suspend(); }
	public boolean canDisconnect() { return false; }
	public void disconnect() throws DebugException { notSupported("No disconnect", null); }
	public boolean isDisconnected() { return false; }
	public boolean supportsStorageRetrieval() { return false; }

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		notSupported("No memory blocks", null);
		return null;
	}

	/** The runtime's one thread. */
	public static class MainThread extends DebugElement implements IJavaScriptThread {

		private final GameDebugTarget target;
		private boolean suspended;
		private IBreakpoint[] breakpoints = {};

		MainThread(GameDebugTarget target) {
			super(target);
			this.target = target;
		}

		public String getModelIdentifier() { return JavaScriptLineBreakpoint.MODEL_ID; }
		public String getName() { return "Main thread"; }
		public int getFrameCount() { return 0; }
		/**
		 * A suspended thread here has no frames, so nothing shows under it and source lookup gets
		 * no frame; a runtime paused in a script reports at least the frame it paused in.
		 */
		public IStackFrame[] getStackFrames() { return new IStackFrame[0]; }
		public boolean hasStackFrames() { return false; }
		public IStackFrame getTopStackFrame() { return null; }
		public int getPriority() { return 0; }
		public synchronized IBreakpoint[] getBreakpoints() { return breakpoints; }
		public synchronized boolean canResume() { return suspended && !isTerminated(); }
		public synchronized boolean canSuspend() { return !suspended && !isTerminated(); }
		public synchronized boolean isSuspended() { return suspended && !isTerminated(); }

		@Override
		public void resume() {
			synchronized (this) {
				if (!canResume())
					return;
				suspended = false;
				breakpoints = new IBreakpoint[0];
			}
			fireResumeEvent(DebugEvent.CLIENT_REQUEST);
			// later, so that the RESUME event comes first
			Job run = Job.create("Game runtime stand-in", monitor -> { reachBreakpoint(); });
			run.setSystem(true);
			run.schedule(50);
		}

		/** The runtime reaches the first installed, enabled breakpoint, unless all are skipped. */
		private void reachBreakpoint() {
			if (!DebugPlugin.getDefault().getBreakpointManager().isEnabled())
				return;
			// The thread stops on the first enabled breakpoint in installed order, about 50 ms
			// after resume, whatever that breakpoint's line and without running any script; a real
			// runtime stops only when execution reaches a breakpoint's line.
			for (IBreakpoint bp : target.installed) {
				try {
					if (!bp.isEnabled())
						continue;
				} catch (CoreException e) {
					continue;
				}
				synchronized (this) {
					if (suspended || isTerminated())
						return;
					suspended = true;
					breakpoints = new IBreakpoint[] { bp };
				}
				fireSuspendEvent(DebugEvent.BREAKPOINT);
				return;
			}
		}

		@Override
		public void suspend() {
			synchronized (this) {
				if (!canSuspend())
					return;
				suspended = true;
			}
			fireSuspendEvent(DebugEvent.CLIENT_REQUEST);
		}

		public boolean canStepInto() { return false; }
		public boolean canStepOver() { return false; }
		public boolean canStepReturn() { return false; }
		public boolean isStepping() { return false; }
		/**
		 * Stepping always throws a DebugException with the not-supported status, whereas a runtime
		 * that stops at lines can also step.
		 */
		public void stepInto() throws DebugException { notSupported("No stepping", null); }
		public void stepOver() throws DebugException { notSupported("No stepping", null); }
		public void stepReturn() throws DebugException { notSupported("No stepping", null); }
		public boolean canTerminate() { return target.canTerminate(); }
		public boolean isTerminated() { return target.isTerminated(); }
		public void terminate() { target.terminate(); }
	}

	/** The scripts the runtime loaded: the project's .js files, walked on every call. */
	public static class Scripts extends PlatformObject implements IScriptGroup {

		private final GameDebugTarget target;

		Scripts(GameDebugTarget target) {
			this.target = target;
		}

		/** The Debug view labels the group through its workbench adapter. */
		@Override
		public <T> T getAdapter(Class<T> type) {
			if (type == IWorkbenchAdapter.class)
				return type.cast(new WorkbenchAdapter() {
					@Override
					public String getLabel(Object o) { return "Scripts"; }
				});
			return super.getAdapter(type);
		}

		@Override
		public List allScripts() {
			List<IResource> scripts = new ArrayList<>();
			try {
				target.project.accept(r -> {
					if (r.getType() == IResource.FILE && "js".equals(r.getFileExtension()))
						scripts.add(r);
					return true;
				});
			} catch (CoreException e) {
				// closed or deleted project: no scripts
			}
			return scripts;
		}
	}
}
