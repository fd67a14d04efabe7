/*
 * Builds the tab set of the launch configuration dialog for this launch type and, when a
 * configuration is loaded, moves the dialog's tree selection to the newest launch-history entry of
 * the current project. createTabs must run first, because it stores the dialog and mode that
 * initializeFrom reads. A counter shared through CommonConstants limits this reselection to the
 * first loads of a dialog. A listener on the dialog shell resets the counter when the dialog
 * closes.
 */
package org.mivinex.debug.internal.ui.launching;

import java.util.HashMap;
import java.util.Map;

import org.mivinex.common.CommonConstants;
import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.manager.ProjectManager.LaunchConfigAttributesCallBack;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

@SuppressWarnings("restriction")
public class CocosTabGroup extends AbstractLaunchConfigurationTabGroup{
	/**
	 * Kept from createTabs and cast to LaunchConfigurationsDialog later, so the code assumes the
	 * dialog is that class.
	 */
	ILaunchConfigurationDialog dialog = null;
	String launchMode = null;
	
	public CocosTabGroup() {
		super();
	}

	@Override
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		this.dialog = dialog; 
		launchMode = mode;
		
	    SourceLookupTab sourcePath = new SourceLookupTab();
	    EnvironmentTab envTab = new EnvironmentTab();
	    CommonTab commonTab = new CommonTab();
	    setTabs(new ILaunchConfigurationTab[] {
	    		new CocosConnectTab(), 
	    		sourcePath,
	    		envTab,
	    		commonTab
	    });
	    
	    // The static flag means only one dispose listener is added per open dialog, even when
	    // several tab groups are created for it.
	    if ( !disposeListenerAdded ) {
	    	((LaunchConfigurationsDialog)dialog).getShell().addDisposeListener(new DisposeListener() {

				@Override
				public void widgetDisposed(DisposeEvent e) {
					// Resetting here lets the next dialog count from zero and add its own listener
					// again.
					CommonConstants.InitialSelectionCount.reset();
					disposeListenerAdded = false;
				}
	    		
	    	});
	    	disposeListenerAdded = true;
	    }
    }
	
	static boolean disposeListenerAdded = false;
	
	@Override
	public void initializeFrom(final ILaunchConfiguration configuration) {
		super.initializeFrom(configuration);

		// Example: the first load sees 0 and the second sees 1, so both reselect. Once two or more
		// loads have been counted, the method returns without touching the selection.
		if (CommonConstants.InitialSelectionCount.count() >= 2)
			return;
		LaunchConfigAttributesCallBack callBack = new LaunchConfigAttributesCallBack() {
			@Override
			public String getAttribute(ILaunchConfigurationWorkingCopy workingCopy) {
				String projectName = null;
				try {
					projectName = workingCopy.getAttribute("project", "");
					if ("".equals(projectName)) {
						@SuppressWarnings("unchecked")
						Map<String, String> argumentsMap = workingCopy.getAttribute("argument_map", new HashMap());
						projectName = argumentsMap.get("project");
					}
				} catch (CoreException e) {
				}
				return projectName;
			}
		};
		// always switch to the top of the history for the current project's launch history
		IProject project = ProjectManager.getCurrentProject(); 
		if (project != null && project.exists() && project.isOpen()) {
			// Get the complete launch history for the current project's launch mode.
			ILaunchConfiguration[] validConfig = null;
			// For a mode other than "debug" or "run" no history is read, but the counter below is
			// still increased.
			if ("debug".equals(launchMode))
				validConfig = ProjectManager.getCompleteLaunchHistory(project, callBack, "org.eclipse.debug.ui.launchGroup.debug");
			else if ("run".equals(launchMode))
				validConfig = ProjectManager.getCompleteLaunchHistory(project, callBack, "org.eclipse.debug.ui.launchGroup.run");
			// if we have any, make the top of the list our initial selection
			if (validConfig != null && validConfig.length > 0) {
				// the top entry is the configuration being initialized: count it once more
				if (validConfig[0].getName().equals(configuration.getName()))
					CommonConstants.InitialSelectionCount.increaseOne();
				StructuredSelection initialSelection = new StructuredSelection(validConfig[0]);
				((LaunchConfigurationsDialog)dialog).setInitialSelection(initialSelection);
				((LaunchConfigurationsDialog)dialog).doInitialTreeSelection();
			}
		}
		
		// Counts every load that got past the early return, whether or not a selection was made.
		CommonConstants.InitialSelectionCount.increaseOne();
	}

}
