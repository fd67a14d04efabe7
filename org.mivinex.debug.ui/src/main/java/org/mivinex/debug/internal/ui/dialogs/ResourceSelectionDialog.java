package org.mivinex.debug.internal.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.mivinex.debug.internal.ui.JavaScriptDebugUIPlugin;

/**
 * A tree of a container's resources that offers those named *.extension. A Mac or iOS .app is a
 * folder, so folders with the extension can be chosen too.
 */
public class ResourceSelectionDialog extends ElementTreeSelectionDialog {

	final String extension;

	public ResourceSelectionDialog(Shell parent, boolean multi, IContainer container, String extension, String message) {
		super(parent, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		this.extension = extension;
		setAllowMultiple(multi);
		setMessage(message);
		setInput(container);
		addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IResource && leadsToMatch((IResource) element);
			}
		});
		setValidator(selection -> {
			for (Object element : selection) {
				if (!(element instanceof IResource) || !matches((IResource) element)) {
					return new Status(IStatus.ERROR, JavaScriptDebugUIPlugin.PLUGIN_ID, "Select a ." + extension + " resource");
				}
			}
			return new Status(IStatus.OK, JavaScriptDebugUIPlugin.PLUGIN_ID, ""); //$NON-NLS-1$
		});
	}

	boolean matches(IResource resource) {
		return extension.equalsIgnoreCase(resource.getFileExtension());
	}

	/**
	 * A resource is shown when it matches or when a folder holds a match somewhere below.
	 */
	boolean leadsToMatch(IResource resource) {
		if (matches(resource)) {
			return true;
		}
		if (resource instanceof IContainer) {
			try {
				for (IResource member : ((IContainer) resource).members()) {
					if (leadsToMatch(member)) {
						return true;
					}
				}
			} catch (CoreException e) {
				JavaScriptDebugUIPlugin.log(e);
			}
		}
		return false;
	}
}
