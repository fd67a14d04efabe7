package org.mivinex.debug.internal.ui.adapters;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.viewers.update.DebugEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetProxy;

/**
 * A debug-target proxy whose thread events go through JavaScriptThreadEventHandler, which shifts
 * thread indices past the script-group node.
 */
public class JavaScriptModelProxy extends DebugTargetProxy {

  /**
   * Constructs a new model proxy for the given target
   * 
   * @param target debug target element
   */
  public JavaScriptModelProxy(IDebugTarget target) {
    super(target);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.debug.internal.ui.viewers.update.EventHandlerModelProxy#createEventHandlers
   * ()
   */
  @Override
  protected DebugEventHandler[] createEventHandlers() {
    return new DebugEventHandler[] {new DebugTargetEventHandler(this),
        new JavaScriptThreadEventHandler(this)};
  }

}
