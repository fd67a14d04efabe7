/*
 * Supplies the Debug view's tree children for JavaScript debug targets, script groups and threads.
 * A target's children are its threads, preceded at index 0 by its script group when
 * showsScriptGroup allows it. A script group's children are its scripts, and a thread's children
 * are its stack frames. getChildCount and getChildren must agree on this layout.
 * JavaScriptThreadEventHandler reuses showsScriptGroup to shift thread positions by the same
 * single slot. Only the Debug view context is served.
 */
package org.mivinex.debug.internal.ui.adapters;

import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.core.model.IJavaScriptThread;
import org.mivinex.debug.core.model.IScriptGroup;
import org.mivinex.debug.internal.ui.DebugUiPreferences;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.model.elements.ElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.debug.ui.IDebugUIConstants;

public class JavaScriptContentProvider extends ElementContentProvider {

  /**
   * Shared zero-length result for element types this provider does not expand, so callers get an
   * empty array rather than null.
   */
  static final Object[] EMPTY_ELEMENTS = new Object[0];

  /**
   * Whether the target shows a script-group node as child 0: it has a group and the preference
   * shows it.
   */
  static boolean showsScriptGroup(IJavaScriptDebugTarget target) {
    // The preference is read on every call, so changing it alters the layout the next time counts
    // or children are requested. Both a non-null group and the visible preference are required.
    return target.getScriptGroup() != null && DebugUiPreferences.getInstance().isScriptGroupVisible();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.internal.ui.model.elements.
   * ElementContentProvider#getChildCount(java.lang.Object,
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext,
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate)
   */
  protected int getChildCount(Object element, IPresentationContext context, IViewerUpdate monitor)
      throws CoreException {
    if (element instanceof IJavaScriptDebugTarget) {
      IJavaScriptDebugTarget target = (IJavaScriptDebugTarget) element;
      int childCount = target.getThreads().length;
      if (showsScriptGroup(target)) {
        // The extra slot is for the script-group node. For example, 3 threads with a visible group
        // give a count of 4.
        childCount++;
      }
      return childCount;
    }
    else if (element instanceof IScriptGroup) {
      return ((IScriptGroup) element).allScripts().size();
    }
    else if (element instanceof IJavaScriptThread) {
      return ((IJavaScriptThread) element).getFrameCount();
    }

    // Any other element is reported as having no children.
    return 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.internal.ui.model.elements.
   * ElementContentProvider#getChildren(java.lang.Object, int, int,
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext,
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate)
   */
  protected Object[] getChildren(Object element, int index, int length, IPresentationContext context,
      IViewerUpdate update) throws CoreException {
    if (element instanceof IJavaScriptDebugTarget) {
      IJavaScriptDebugTarget target = (IJavaScriptDebugTarget) element;
      IThread[] threads = target.getThreads();
      if (showsScriptGroup(target)) {
        // Builds the full child list, group first and then threads, before slicing. For example,
        // group g and threads t1, t2 become [g, t1, t2]. A request with index 1 and length 2 then
        // yields t1, t2.
        Object[] children = new Object[threads.length + 1];
        children[0] = target.getScriptGroup();
        System.arraycopy(threads, 0, children, 1, threads.length);
        return getElements(children, index, length);
      }
      else
        return getElements(threads, index, length);
    }
    else if (element instanceof IScriptGroup) {
      // Scripts are converted to an array in the collection's iteration order, so the window the
      // viewer requests is taken in that order.
      return getElements(((IScriptGroup) element).allScripts().toArray(), index, length);
    }
    else if (element instanceof IJavaScriptThread) {
      return getElements(((IJavaScriptThread) element).getStackFrames(), index, length);
    }

    return EMPTY_ELEMENTS;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.internal.ui.model.elements.
   * ElementContentProvider
   * #supportsContext(org.eclipse.debug.internal.ui.viewers.model.provisional
   * .IPresentationContext)
   */
  @Override
  protected boolean supportsContext(IPresentationContext context) {
    // The provider answers only for the Debug view, matching the context check in
    // JavaScriptModelProxyFactory.
    return IDebugUIConstants.ID_DEBUG_VIEW.equals(context.getId());
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.internal.ui.model.elements.
   * ElementContentProvider#supportsContextId(java.lang.String)
   */
  @Override
  protected boolean supportsContextId(String id) {
    return IDebugUIConstants.ID_DEBUG_VIEW.equals(id);
  }

}
