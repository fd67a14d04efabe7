package org.mivinex.debug.internal.ui.adapters;

import org.mivinex.debug.core.breakpoints.IJavaScriptBreakpoint;
import org.mivinex.debug.core.model.IJavaScriptDebugTarget;
import org.mivinex.debug.core.model.IScriptGroup;
import org.mivinex.debug.internal.ui.breakpoints.ToggleBreakpointAdapter;
import org.mivinex.debug.internal.ui.eval.RunToLineAdapter;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory2;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The adapter factory signatures use raw Class types, so unchecked and rawtypes warnings are
 * suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class JavaScriptAdapterFactory implements IAdapterFactory {

  /**
   * The workbench adapter
   */
  static IWorkbenchAdapter workbenchAdapter = null;

  /**
   * Adapter for toggling breakpoints in the break point ruler.
   */
  static ToggleBreakpointAdapter toggleBreakpointAdapter = null;

  /**
   * The content provider for <code>DebugTargets</code>.
   */
  static JavaScriptContentProvider contentProvider = null;

  /**
   * The model proxy factory.
   */
  static JavaScriptModelProxyFactory modelProxyFactory = null;

  /**
   * The Run to Line adapter.
   */
  static RunToLineAdapter runToLineAdapter = null;

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
   * java.lang.Class)
   */
  public Object getAdapter(Object element, Class adapterType) {
    // The toggle-breakpoint and run-to-line adapters are returned for any element; only the
    // workbench adapter and content provider check the element type.
    if (adapterType.equals(IToggleBreakpointsTarget.class)) {
      return getToggleBreakpointAdapter();
    }

    // The breakpoint workbench adapter only labels IJavaScriptBreakpoint elements, so any other
    // element falls through and gets null.
    if (adapterType.equals(IWorkbenchAdapter.class)
        && (element instanceof IJavaScriptBreakpoint)) {
      return getWorkbenchAdapter();
    }

    if (adapterType.equals(IRunToLineTarget.class)) {
      return getRunToLineAdapter();
    }

    // Only debug targets and script groups get this provider here, although the provider also
    // answers for threads.
    if (adapterType.equals(IElementContentProvider.class)
        && (element instanceof IJavaScriptDebugTarget || element instanceof IScriptGroup)) {
      return getContentProvider();
    }

    if (adapterType.equals(IModelProxyFactory2.class)) {
      return getModelProxyFactory();
    }

    // Null tells the adapter manager that this factory has no adapter for this element and type
    // pair.
    return null;
  }

  /**
   * Returns all first and second class supported adapters.
   * 
   * @see IAdapterFactory#getAdapterList()
   */
  public Class[] getAdapterList() {
    // Must list every type getAdapter can return, or the platform will not ask this factory for
    // that type.
    return new Class[] {IToggleBreakpointsTarget.class, IWorkbenchAdapter.class, IRunToLineTarget.class,
        IElementContentProvider.class, IModelProxyFactory2.class};
  }

  /**
   * Returns the singleton run to line adapter.
   */
  synchronized RunToLineAdapter getRunToLineAdapter() {
    // Created on the first request and then shared through the static field by every factory
    // instance.
    if (runToLineAdapter == null) {
      runToLineAdapter = new RunToLineAdapter();
    }
    return runToLineAdapter;
  }

  /**
   * Returns a Model Proxy Factory.
   */
  synchronized JavaScriptModelProxyFactory getModelProxyFactory() {
    if (modelProxyFactory == null) {
      modelProxyFactory = new JavaScriptModelProxyFactory();
    }
    return modelProxyFactory;
  }

  /**
   * Returns a content provider.
   */
  synchronized JavaScriptContentProvider getContentProvider() {
    if (contentProvider == null) {
      contentProvider = new JavaScriptContentProvider();
    }
    return contentProvider;
  }

  /**
   * @return the workbench adapter to use for displaying object in the workbench
   */
  synchronized IWorkbenchAdapter getWorkbenchAdapter() {
    if (workbenchAdapter == null) {
      // The adapter keeps a reference to the factory that first created it.
      workbenchAdapter = new BreakpointWorkbenchAdapter(this);
    }
    return workbenchAdapter;
  }

  /**
   * @return the toggle breakpoint adapter
   */
  public synchronized static ToggleBreakpointAdapter getToggleBreakpointAdapter() {
    // Static and locked on the class, so callers without a factory instance get the same
    // ToggleBreakpointAdapter.
    if (toggleBreakpointAdapter == null) {
      toggleBreakpointAdapter = new ToggleBreakpointAdapter();
    }

    return toggleBreakpointAdapter;
  }

}
