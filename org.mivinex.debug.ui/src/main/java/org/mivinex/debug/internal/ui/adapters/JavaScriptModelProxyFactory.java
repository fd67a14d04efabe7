/*
 * Creates model proxies that keep the Debug view in step with JavaScript debug targets. It returns
 * null for any other view, and when the tree path does not end at an IJavaScriptDebugTarget, so
 * this factory gives no proxy for those elements.
 */
package org.mivinex.debug.internal.ui.adapters;

import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory2;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.viewers.TreePath;

public class JavaScriptModelProxyFactory implements IModelProxyFactory2 {
  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory2
   * #createTreeModelProxy(java.lang.Object, org.eclipse.jface.viewers.TreePath,
   * org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext )
   */
  public IModelProxy createTreeModelProxy(Object element, TreePath path, IPresentationContext context) {
    IModelProxy proxy = null;
    if (IDebugUIConstants.ID_DEBUG_VIEW.equals(context.getId())) {
      // The target is taken from the tree path's last segment rather than from the element
      // argument.
      Object lastSegment = path.getLastSegment();
      if (lastSegment instanceof IJavaScriptDebugTarget) {
        // This proxy installs both a debug-target handler and JavaScriptThreadEventHandler for
        // thread events.
        proxy = new JavaScriptModelProxy((IDebugTarget) lastSegment);
      }
    }
    return proxy;
  }
}
