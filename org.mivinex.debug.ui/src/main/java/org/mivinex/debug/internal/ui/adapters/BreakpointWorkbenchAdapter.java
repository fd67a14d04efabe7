/*
 * Supplies workbench labels for JavaScript breakpoints: the label is the breakpoint's script path.
 * Children, image and parent are always null.
 */
package org.mivinex.debug.internal.ui.adapters;

import org.mivinex.debug.core.breakpoints.IJavaScriptBreakpoint;
import org.mivinex.debug.internal.ui.JavaScriptDebugUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

class BreakpointWorkbenchAdapter implements IWorkbenchAdapter {

  final JavaScriptAdapterFactory factory;

  BreakpointWorkbenchAdapter(JavaScriptAdapterFactory factory) {
    super();
    this.factory = factory;
  }

  public Object[] getChildren(Object o) {
    return null;
  }

  public ImageDescriptor getImageDescriptor(Object o) {
    return null;
  }

  public String getLabel(Object o) {
    if (o instanceof IJavaScriptBreakpoint) {
      try {
        return ((IJavaScriptBreakpoint) o).getScriptPath();
      } catch (CoreException e) {
        // If reading the script path fails, the error is logged and the label falls back to null,
        // the same result as for an object that is not a JavaScript breakpoint.
        JavaScriptDebugUIPlugin.log(e);
      }
    }
    return null;
  }

  public Object getParent(Object o) {
    return null;
  }

}
