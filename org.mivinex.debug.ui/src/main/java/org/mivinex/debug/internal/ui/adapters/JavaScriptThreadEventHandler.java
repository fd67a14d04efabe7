/*
 * Turns debug events from JavaScript threads into Debug view model deltas. It adjusts the
 * positions that the base ThreadEventHandler computes so they account for the script-group node.
 * When a target shows its group, the group occupies child 0, as in JavaScriptContentProvider. Each
 * thread index and the target's child count therefore grow by one.
 */
package org.mivinex.debug.internal.ui.adapters;

import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.core.model.IJavaScriptThread;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta;
import org.eclipse.debug.internal.ui.viewers.provisional.AbstractModelProxy;
import org.eclipse.debug.internal.ui.viewers.update.ThreadEventHandler;

public class JavaScriptThreadEventHandler extends ThreadEventHandler {

  /**
   * Constructs a new thread event handler on the given model proxy
   * 
   * @param proxy model proxy
   */
  public JavaScriptThreadEventHandler(AbstractModelProxy proxy) {
    super(proxy);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.debug.internal.ui.viewers.update.DebugEventHandler
   * #handlesEvent(org.eclipse.debug.core.DebugEvent)
   */
  @Override
  protected boolean handlesEvent(DebugEvent event) {
    // Events from any other source are left to the proxy's other handlers.
    return (event.getSource() instanceof IJavaScriptThread);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.debug.internal.ui.viewers.update.ThreadEventHandler#indexOf
   * (org.eclipse.debug.core.model.IThread)
   */
  @Override
  protected int indexOf(IThread thread) {
    if (thread.isTerminated()) {
      // Return a bad index
      return -1;
    }

    // The offset is skipped for terminated threads, so their -1 is returned unchanged.
    int offset = getScriptGroupOffset(thread);
    // For example, a base index of 1 with a visible group becomes 2.
    return super.indexOf(thread) + offset;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.debug.internal.ui.viewers.update.ThreadEventHandler#addPathToThread
   * (org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta,
   * org.eclipse.debug.core.model.IThread)
   */
  @Override
  protected ModelDelta addPathToThread(ModelDelta delta, IThread thread) {
    // add the launch parent and its debug target
    ILaunch launch = thread.getLaunch();
    Object[] launches = launch.getChildren();
    // The launch is placed at its position among all launches, with its child count taken from its
    // current children.
    ModelDelta launchDelta = delta.addNode(launch, indexOf(getLaunchManager().getLaunches(), launch),
        IModelDelta.NO_CHANGE, launches.length);
    IDebugTarget target = thread.getDebugTarget();
    int childCount = -1;
    int offset = getScriptGroupOffset(thread);
    try {
      // For example, 2 threads plus a visible group give 3. If getThreads fails, childCount stays
      // -1.
      childCount = target.getThreads().length + offset;
    } catch (DebugException e) {
    }
    return launchDelta.addNode(target, indexOf(launches, target), IModelDelta.NO_CHANGE, childCount);
  }

  /**
   * (non-javadoc)
   * 
   * @return the offset to use to account for the script nodes
   */
  int getScriptGroupOffset(IThread thread) {
    int offset = 0;
    // The cast requires the thread's debug target to be an IJavaScriptDebugTarget. The offset is 1
    // exactly when the content provider puts the group at child 0.
    if (JavaScriptContentProvider.showsScriptGroup((IJavaScriptDebugTarget) thread.getDebugTarget())) {
      offset = 1;
    }
    return offset;
  }

}
