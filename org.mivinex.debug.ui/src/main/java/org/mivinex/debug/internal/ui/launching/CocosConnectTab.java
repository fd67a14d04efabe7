/*
 * Builds the launch configuration tab that picks a runtime connector and edits that connector's
 * arguments. createControl adds a shared project editor and then, for each connector from the
 * connections manager, a radio button followed by a page of field editors. createFieldEditor gives
 * each editor its own PreferenceStore and registers it under the argument name in fieldEditors and
 * argumentsByName. loadConfiguration copies the string values of the configuration's argument_map
 * into those stores, and performApply turns them back into strings; connector_id records the
 * chosen radio button. The update*FieldsEnabled methods enable only the selected connector's page,
 * and within the iOS and Android pages they switch fields by the simulator and adb mode check
 * boxes.
 */
package org.mivinex.debug.internal.ui.launching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.ui.utils.SWTFactory;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.debug.core.jsdi.connect.Connector;
import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.Argument;
import org.mivinex.debug.core.jsdi.connect.Connector.BooleanArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.DefaultProjectArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.HomePageArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.IOSRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.IntegerArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.ProjectArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.RuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.SelectedArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.Win32RuntimePath;
import org.mivinex.debug.internal.core.JavaScriptDebugPlugin;
import org.mivinex.debug.internal.jsbinding.connect.AndroidConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSSimulatorFamilyArgument;
import org.mivinex.debug.internal.jsbinding.connect.LaunchActivityArgument;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.debug.internal.jsbinding.connect.PackageNameArgument;
import org.mivinex.debug.internal.jsbinding.connect.UseAdbModeArgument;
import org.mivinex.debug.internal.jsbinding.connect.UseSimulatorArgument;
import org.mivinex.debug.internal.jsbinding.connect.Win32Connector;
import org.mivinex.debug.internal.ui.JavaScriptDebugImages;
import org.mivinex.debug.internal.ui.JavaScriptDebugUIPlugin;
import org.mivinex.debug.internal.ui.Messages;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * The tab also listens to every editor's property changes, so toggling the simulator or adb mode
 * check box refreshes enablement and asks the dialog to revalidate.
 */
public class CocosConnectTab extends AbstractLaunchConfigurationTab implements IPropertyChangeListener {

	/**
	 * Maps connector id to the composite holding that connector's editors. The update methods pass
	 * that composite as the parent to setEnabled, and they return early when a connector has no
	 * page.
	 */
	HashMap connectorGroups = new HashMap();

	// a list of radio buttons to select the connector
	List connectorButtons;
	
	// a global fieldeditor to select project
	ProjectFieldEditor projectEditor;
	
	// a global map to control fieldeditor
	HashMap fieldEditors = new HashMap();
	
	// a global map to store name-argument
	HashMap argumentsByName = new HashMap();
	
	// selected connector
	Connector selectedConnector = null;

	public CocosConnectTab() {

	}
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = SWTFactory.createComposite(parent, 1, 1, GridData.FILL_HORIZONTAL);
		
		// common group
		createCommonGroup(composite);
		
		Group runTimeGroup = SWTFactory.createGroup(composite, "Select Runtime:", 1, 1, GridData.FILL_HORIZONTAL);
		List connectors = JavaScriptDebugPlugin.getConnectionsManager().getConnectors();

		// The button list follows the order of the manager's connector list, so index 0 is the
		// fallback selection in loadConfiguration.
		connectorButtons = new ArrayList(connectors.size());

		//create option for run-time set up.
		for (int i = 0; i < connectors.size(); i++) {
			Connector connector = (Connector) connectors.get(i);
			// The connector is stored as widget data under its name, and findSelectedConnector
			// reads it back with the button's text, so the button text must equal
			// connector.name().
			connectorButtons.add(i, SWTFactory.createRadioButton(runTimeGroup, connector.name()));
			((Button) connectorButtons.get(i)).setData(connector.name(), connector);
			((Button) connectorButtons.get(i)).addSelectionListener(new ConnectorSelectionListener(this));

			// Each page sits directly after its radio button in the one-column group and is
			// registered by connector id, so the update methods can find it.
			Composite uiArguments = createConnectorPage(runTimeGroup, connector);
			connectorGroups.put(connector.id(), uiArguments);
		}

		setControl(composite);
	}
	
	/**
	 * projectEditor is the source for getProject, and the runtime and home page editors, as well
	 * as the validators, resolve their paths against that project.
	 */
	void createCommonGroup(Composite parent){
		Group commonGroup = SWTFactory.createGroup(parent, "Common Setting:", 1, 1, GridData.FILL_HORIZONTAL);
		
		// project select
		projectEditor = (ProjectFieldEditor)createFieldEditor(commonGroup, new DefaultProjectArgument(""));
		
	}

	// different runtime compose
	Composite createConnectorPage(Composite parent, Connector connector){
		// The argument layout is chosen by connector type; a connector of any other type gets an
		// empty page.
		Composite arguments  = SWTFactory.createComposite(parent, 1, 1, GridData.FILL_HORIZONTAL);

		if (connector instanceof IOSConnector) {
			createIOSArguments(arguments, connector.defaultArguments());
		} else if (connector instanceof AndroidConnector) {
			createAndroidArguments(arguments, connector.defaultArguments());
		} else if (connector instanceof Win32Connector) {
			createWin32Arguments(arguments, connector.defaultArguments());
		} else if (connector instanceof MacConnector) {
			createMacArguments(arguments, connector.defaultArguments());
		}

		return arguments;
	}

	/**
	 * Editors appear in creation order. The returned editor is not kept, as createFieldEditor
	 * registers it by argument name. A key missing from argumentMap passes null, which creates no
	 * editor but still re-lays out the page.
	 */
	void createIOSArguments( Composite arguments, Map argumentMap ) {
		Argument argument;
		
		//ios simulation
		argument = (Argument)argumentMap.get(UseSimulatorArgument.NAME);
		createFieldEditor(arguments, argument);
		
		// ios simulation family
		argument = (Argument)argumentMap.get(IOSSimulatorFamilyArgument.NAME);
		createFieldEditor(arguments, argument);
		
		// ios simulation address
		argument = (Argument)argumentMap.get("iosHost");
		// The literal key "iosHost" must match the key that updateIOSFieldsEnabled looks up.
		createFieldEditor(arguments, argument);
		
		//ios runime
		argument = (Argument)argumentMap.get(IOSRuntimePath.NAME);
		createFieldEditor(arguments, argument);
	}
	
	// update ios fields
	void updateIOSFieldsEnabled(){
		// No iOS field is enabled unless iOS is the selected connector. When iOS is selected, the
		// simulator box is enabled, the host field only without the simulator, and the runtime and
		// simulator family fields only with it.
		Composite uiArguments = (Composite) connectorGroups.get(IOSConnector.ID);
		if (uiArguments == null) return;

		FieldEditor fieldEditor;
		// selectedConnector must be non-null here; onConnectorChanged assigns it.
		boolean isActive = selectedConnector.id().equals(IOSConnector.ID);
		// The value comes from the check box control, not from its store, so a toggle that has not
		// been stored yet already counts.
		boolean isSimulator = ((BooleanFieldEditor)fieldEditors.get(UseSimulatorArgument.NAME)).getBooleanValue();
		
		// ios simulator
		fieldEditor = (FieldEditor) fieldEditors.get(UseSimulatorArgument.NAME);
		fieldEditor.setEnabled(isActive, uiArguments);

		// ios host
		fieldEditor = (FieldEditor) fieldEditors.get("iosHost");
		fieldEditor.setEnabled(!isSimulator && isActive, uiArguments);
		
		// ios runtime
		fieldEditor = (FieldEditor) fieldEditors.get(IOSRuntimePath.NAME);
		fieldEditor.setEnabled(isSimulator && isActive, uiArguments);

		// ios simulation type
		fieldEditor = (FieldEditor) fieldEditors.get(IOSSimulatorFamilyArgument.NAME);
		fieldEditor.setEnabled(isSimulator && isActive, uiArguments);
	}
	
	// android args
	void createAndroidArguments( Composite arguments, Map argumentMap ) {
		Argument argument;
		
		//use adb mode
		argument = (Argument)argumentMap.get(UseAdbModeArgument.NAME);
		// The adb mode check box comes first, and createFieldEditor puts its hint text row right
		// after it.
		createFieldEditor(arguments, argument);
		
		//active android host
		argument = (Argument)argumentMap.get("androidHost");
		createFieldEditor(arguments, argument);
		
		//active package
		argument = (Argument)argumentMap.get(PackageNameArgument.NAME);
		createFieldEditor(arguments, argument);
		
		//active activity
		argument = (Argument)argumentMap.get(LaunchActivityArgument.NAME);
		createFieldEditor(arguments, argument);
		
		//android runtime
		argument = (Argument)argumentMap.get(AndroidRuntimePath.NAME);
		createFieldEditor(arguments, argument);
	}
	
	void updateAndroidFieldsEnabled(){
		// With adb mode on, package, activity and runtime apk are enabled and host is disabled;
		// with it off, only host is enabled.
		Composite uiArguments = (Composite) connectorGroups.get(AndroidConnector.ID);
		if (uiArguments == null) return;

		FieldEditor fieldEditor;
		// This has the same precondition as the iOS update: selectedConnector must already be set.
		boolean isActive = selectedConnector.id().equals(AndroidConnector.ID);
		boolean isAdbMode = ((BooleanFieldEditor)fieldEditors.get(UseAdbModeArgument.NAME)).getBooleanValue();
		
		// adb mode
		fieldEditor = (FieldEditor) fieldEditors.get(UseAdbModeArgument.NAME);
		fieldEditor.setEnabled(isActive, uiArguments);

		// android host
		fieldEditor = (FieldEditor) fieldEditors.get("androidHost");
		// When any connector other than Android is selected, all five Android fields end up
		// disabled, whatever the adb mode box shows.
		fieldEditor.setEnabled(!isAdbMode && isActive, uiArguments);
		
		// package name
		fieldEditor = (FieldEditor) fieldEditors.get(PackageNameArgument.NAME);
		fieldEditor.setEnabled(isAdbMode && isActive, uiArguments);

		// launch activity
		fieldEditor = (FieldEditor) fieldEditors.get(LaunchActivityArgument.NAME);
		fieldEditor.setEnabled(isAdbMode && isActive, uiArguments);
		
		// android runtime
		fieldEditor = (FieldEditor) fieldEditors.get(AndroidRuntimePath.NAME);
		fieldEditor.setEnabled(isAdbMode && isActive, uiArguments);
	}
	
	// mac runtime args
	void createMacArguments( Composite arguments, Map argumentMap ) {
		Argument argument;

		//mac runtime
		argument = (Argument)argumentMap.get(MacRuntimePath.NAME);
		createFieldEditor(arguments, argument);
	}
	
	// update mac fields
	void updateMacFieldsEnabled(){
		// The Mac page holds only the runtime path, so that field is enabled exactly when Mac is
		// the selected connector.
		Composite uiArguments = (Composite) connectorGroups.get(MacConnector.ID);
		if (uiArguments == null) return;

		FieldEditor fieldEditor;
		boolean isActive = selectedConnector.id().equals(MacConnector.ID);
		
		// mac runtime
		fieldEditor = (FieldEditor) fieldEditors.get(MacRuntimePath.NAME);
		fieldEditor.setEnabled(isActive, uiArguments);
	}

	// win32 runtime args
	void createWin32Arguments( Composite arguments, Map argumentMap ) {
		Argument argument;

		//win32 runtime
		argument = (Argument)argumentMap.get(Win32RuntimePath.NAME);
		createFieldEditor(arguments, argument);
		
	}
	
	// update win32 fields
	void updateWin32FieldsEnabled(){
		Composite uiArguments = (Composite) connectorGroups.get(Win32Connector.ID);
		if (uiArguments == null) return;

		FieldEditor fieldEditor;
		// As on the Mac page, the single runtime field follows whether Win32 is the selected
		// connector.
		boolean isActive = selectedConnector.id().equals(Win32Connector.ID);
		
		// win32 runtime
		fieldEditor = (FieldEditor) fieldEditors.get(Win32RuntimePath.NAME);
		fieldEditor.setEnabled(isActive, uiArguments);
	}

	/**
	 * Each per-connector update disables the pages of unselected connectors, so afterwards only
	 * the selected connector's runtime page can be edited; the project editor is not touched.
	 */
	void updateAllFieldsEnabled(){
		updateIOSFieldsEnabled();
		updateAndroidFieldsEnabled();
		updateMacFieldsEnabled();
		updateWin32FieldsEnabled();
	}

	
	// create field editor and set the layout
	FieldEditor createFieldEditor(Composite composite, Argument argument) {
		// A new in-memory store for each editor holds the argument's default and later the loaded
		// or applied value; it has no file and serves only as the editor's value holder.
		PreferenceStore prefStore = new PreferenceStore();

		FieldEditor fe = null;
		// The first matching instanceof branch wins, so the order decides which editor a subtype
		// gets. A null argument, or one that matches no branch, leaves fe null.
		if (argument instanceof ProjectArgument) {
			String projectName = null;
			// The project defaults to the project of the current workbench selection or active
			// editor when it exists; otherwise it takes the argument's own value.
			IResource context = getContext();
			if(context != null){
				IProject prj = context.getProject();
				if(prj != null && prj.exists()){
					projectName = prj.getName();
				}
			}
			
			if( projectName == null){
				projectName = ((ProjectArgument) argument).value();
			}
			
			prefStore.setDefault(argument.name(), projectName);
			fe = new ProjectFieldEditor(this, argument.name(), argument.label(), getWorkspaceRoot(), composite);
		} else if (argument instanceof HomePageArgument) {
			prefStore.setDefault(argument.name(), ((HomePageArgument) argument).value());
			fe = new HomePageFieldEditor(this, argument.name(), argument.label(), getWorkspaceRoot(), composite);
		} else if (argument instanceof Win32RuntimePath) {
			prefStore.setDefault(argument.name(), ((RuntimePath) argument).value());
			fe = new Win32RuntimeFieldEditor(this, argument.name(), argument.label(), composite);
		} else if (argument instanceof AndroidRuntimePath) {
			prefStore.setDefault(argument.name(), ((RuntimePath) argument).value());
			fe = new AndroidRuntimeFieldEditor(this, argument.name(), argument.label(), composite);
		} else if (argument instanceof IOSRuntimePath) {
			prefStore.setDefault(argument.name(), ((RuntimePath) argument).value());
			fe = new IOSRuntimeFieldEditor(this, argument.name(), argument.label(), composite);
		} else if (argument instanceof MacRuntimePath) {
			prefStore.setDefault(argument.name(), ((RuntimePath) argument).value());
			fe = new MacRuntimeFieldEditor(this, argument.name(), argument.label(), composite);
		} else if (argument instanceof IntegerArgument) {
			prefStore.setDefault(argument.name(), ((IntegerArgument) argument).intValue());
			fe = new IntegerFieldEditor(argument.name(), argument.label(), composite);
		} else if (argument instanceof BooleanArgument) {
			prefStore.setDefault(argument.name(), ((BooleanArgument) argument).booleanValue());
			// Only the adb mode argument gets the check box that checks the SDK, plus a hint text
			// row; any other boolean gets a plain check box.
			if(argument instanceof UseAdbModeArgument){
				fe = new AdbModeFieldEditor(this, argument.name(), argument.label(), composite);
				createHintText(composite, Messages.adb_mode_tips);
			
			}
			else{
				fe = new BooleanFieldEditor(argument.name(), argument.label(), composite);
			}
			
		} else if (argument instanceof StringArgument) {
			prefStore.setDefault(argument.name(), argument.value());
			fe = new TabStringFieldEditor(this, argument.name(), argument.label(), composite);
		} else if (argument instanceof SelectedArgument) {
			List valueChoices = ((SelectedArgument) argument).choices();

			// Each choice string serves as both label and value. For example, choices [debug,
			// release] become {{debug, debug}, {release, release}}, so the store holds exactly the
			// chosen text.
			String[][] choices = new String[valueChoices.size()][2];
			int i = 0;
			Iterator iter = valueChoices.iterator();
			while (iter.hasNext()) {
				String value = (String) iter.next();

				choices[i][0] = value;
				choices[i][1] = value;
				i++;
			}

			prefStore.setDefault(argument.name(), argument.value());
			fe = new TabComboFieldEditor(this, argument.name(), argument.label(), choices, composite);
		}

		if (fe != null) {
			// The editor is laid out for the three-column grid configured below.
			fe.fillIntoGrid(composite, 3);

			// loadDefault does nothing without a preference store, so the store is set first; the
			// control then shows the default set above.
			fe.setPreferenceStore(prefStore);
			fe.loadDefault();

			// The tab is the listener so that propertyChange can react to the simulator and adb
			// mode check boxes.
			fe.setPropertyChangeListener(this);
			// Editors and arguments share the argument name as key, so a second argument with the
			// same name replaces the first in both maps.
			fieldEditors.put(argument.name(), fe);
			argumentsByName.put(argument.name(), argument);
		}

		// The composite must use a GridLayout; any other layout fails this cast.
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.numColumns = 3;

		composite.getParent().layout(true);

		// The parent's preferred size becomes the minimum size of an enclosing ScrolledComposite,
		// so the dialog scrolls to every field instead of clipping them.
		Point point = composite.getParent().computeSize(SWT.DEFAULT, SWT.DEFAULT);

		Object o = composite.getParent().getParent();
		if (o instanceof ScrolledComposite){
			((ScrolledComposite) o).setMinSize(point);
		}
		composite.setVisible(true);
		composite.layout(true);

		return fe;
	}
	
	// synchronize connector parameters as data changed
	void onConnectorChanged() {
		// Enablement and revalidation happen only on a real change. No selection, or clicking the
		// already selected button, does nothing.
		Connector connector = findSelectedConnector();
		if (connector != null && !connector.equals(selectedConnector)) {
			selectedConnector = connector;
			updateAllFieldsEnabled();
			updateLaunchConfigurationDialog();
		}
	}

	Connector findSelectedConnector() {
		// Returns the connector of the first selected button, or null when no button is selected
		// or there are no buttons.
		if (connectorButtons.size() > 0) {
			for (int i = 0; i < connectorButtons.size(); i++) {
				Button button = (Button) connectorButtons.get(i);
				if (button.getSelection()) {
					return (Connector) button.getData(button.getText());
				}
			}

			return null;
		}
		return null;
	}

	/**
	 * The default connector is the one at index 1 of the manager's list, not index 0; with fewer
	 * connectors no default is set.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		List connectors = JavaScriptDebugPlugin.getConnectionsManager().getConnectors();
		if (connectors.size() > 1)
			configuration.setAttribute("connector_id", ((Connector) connectors.get(1)).id());
	}

	@Override
	public void initializeFrom( ILaunchConfiguration configuration ) {
		loadConfiguration(configuration);
	}

	void loadConfiguration( ILaunchConfiguration configuration ) {
		try {
			// argument_map stores every value as a string keyed by argument name. Keys with no
			// registered argument or editor are skipped.
			Map attributes = configuration.getAttribute("argument_map", (Map) null);
			if (attributes != null) {
				Iterator iter = attributes.entrySet().iterator();
				String key = null;
				Argument argument = null;
				FieldEditor fieldEditor = null;
				while (iter.hasNext()) {
					Entry entry = (Entry) iter.next();
					key = (String) entry.getKey();
					argument = (Argument) argumentsByName.get(key);
					fieldEditor = (FieldEditor) fieldEditors.get(key);
					if (argument == null || fieldEditor == null)
						continue;

					String argValue = (String) attributes.get(key);
					if (argument instanceof StringArgument || argument instanceof SelectedArgument) {
						fieldEditor.getPreferenceStore().setValue(key, argValue);
					} else if (argument instanceof BooleanArgument) {
						// Boolean.valueOf treats any text other than "true", ignoring case, as
						// false.
						fieldEditor.getPreferenceStore().setValue(key, Boolean.valueOf(argValue).booleanValue());
					} else if (argument instanceof IntegerArgument) {
						// A value that is not a decimal integer throws NumberFormatException,
						// which the CoreException handler below does not catch.
						fieldEditor.getPreferenceStore().setValue(key, new Integer(argValue).intValue());
					}

					// load copies the store value into the control; setValue alone would not
					// change what the user sees.
					fieldEditor.load();
				}
			}

			// With no stored id, the first button is selected. A stored id is matched to a button
			// by name, ignoring case. An id the manager does not know leaves the selection
			// unchanged, or selects the first button when none is selected.
			String connectorId = configuration.getAttribute("connector_id", (String) null);
			if (connectorId != null) {
				Connector connector = JavaScriptDebugPlugin.getConnectionsManager().getConnector(connectorId);
				if (connector != null) {
					String name = connector.name();
					for (int i = 0; i < connectorButtons.size(); i++) {
						Button button = (Button) connectorButtons.get(i);
						if (name.equalsIgnoreCase(button.getText())) {
							button.setSelection(true);
						} else {
							button.setSelection(false);
						}
					}
				} else if (findSelectedConnector() == null && connectorButtons.size() > 0) {
					((Button) connectorButtons.get(0)).setSelection(true);
				}
			} else {
				if(connectorButtons.size() > 0){
					((Button) connectorButtons.get(0)).setSelection(true);
				}
			}
		} catch (CoreException ce) {
			// A failed attribute read skips the rest of loading, but the connector and enablement
			// updates below still run.
			;
		}
		
		// onConnectorChanged updates only when the connector changed. The two explicit calls
		// refresh the iOS and Android rules anyway, because a reload can change the check boxes
		// while the connector stays the same.
		onConnectorChanged();
		updateIOSFieldsEnabled();
		updateAndroidFieldsEnabled();
	}

	@Override
	public void performApply( ILaunchConfigurationWorkingCopy configuration ) {
		// connector_id is written only when a button is selected; otherwise the earlier id stays
		// in the configuration.
		Connector connector = findSelectedConnector();
		if (connector != null) {
			configuration.setAttribute("connector_id", connector.id());
		}

		Iterator iter = fieldEditors.entrySet().iterator();
		HashMap arguments = new HashMap();
		String key = null;
		Argument argument = null;
		FieldEditor fieldEditor = null;
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			fieldEditor = (FieldEditor) entry.getValue();
			// An invalid editor stops apply before argument_map is written, although connector_id
			// may already be set.
			if(!fieldEditor.isValid()){
				return;
			}
			key = (String) entry.getKey();
			argument = (Argument) argumentsByName.get(key);
			if (argument == null)
				continue;

			// store moves the control's value into the editor's store, so the getters below read
			// what the user entered.
			fieldEditor.store();

			if (argument instanceof StringArgument || argument instanceof SelectedArgument) {
				String value = fieldEditor.getPreferenceStore().getString(key);
				arguments.put(key, value);
			} else if (argument instanceof BooleanArgument) {
				// A checked box becomes "true", the form loadConfiguration parses back with
				// Boolean.valueOf.
				String value = Boolean.valueOf(fieldEditor.getPreferenceStore().getBoolean(key)).toString();
				arguments.put(key, value);
			} else if (argument instanceof IntegerArgument) {
				String value = new Integer(fieldEditor.getPreferenceStore().getInt(key)).toString();
				arguments.put(key, value);
			}
		}

		// The whole attribute is replaced and covers the editors of every connector, not only the
		// selected one.
		configuration.setAttribute("argument_map", arguments);
	}

	@Override
	public String getName() {
		return "Main";
	}

	@Override
	public Image getImage() {
		return JavaScriptDebugImages.getImage(JavaScriptDebugImages.IMG_CONNECT);
	}

	@Override
	public boolean isValid( ILaunchConfiguration launchConfig ) {
		// Messages are cleared first, so the message of an earlier failure disappears once the
		// arguments pass.
		setErrorMessage(null);
		setMessage(null);

		if (!validateArguments())
			return false;

		return true;
	}
	
	/**
	 * Requires selectedConnector. "project" comes first, before the arguments of defaultArguments(),
	 * as the home page and runtime checks look into the project. The first failure returns false
	 * with its message set. The three StringButtonFieldEditor subclasses must be tested before
	 * StringFieldEditor, which they extend.
	 */
	boolean validateArguments() {
		Map defaultArgs = new LinkedHashMap();
		defaultArgs.put( "project", new DefaultProjectArgument("") );
		// Only the selected connector's arguments are checked, so invalid fields on other pages
		// never block the launch.
		defaultArgs.putAll( selectedConnector.defaultArguments() );
		
		Iterator iter = defaultArgs.entrySet().iterator();
		String key = null;
		Argument argument = null;
		FieldEditor fieldEditor = null;
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			key = (String) entry.getKey();
			argument = (Argument) argumentsByName.get(key);
			// A key with no registered editor yields null, which matches no branch below and is
			// skipped.
			fieldEditor = (FieldEditor) fieldEditors.get(key);
			
			// project valid
			if ( fieldEditor instanceof ProjectFieldEditor ) {
				if(!validateProject( ((ProjectFieldEditor) fieldEditor).getStringValue())){
					return false;
				}
			}
			// html page valid
			else if ( fieldEditor instanceof HomePageFieldEditor ) {
				if(!validateHomePage( ((HomePageFieldEditor) fieldEditor).getStringValue())){
					return false;
				}
			} 
			// runtime fields
			else if ( fieldEditor instanceof RuntimeFieldEditor ) {
				if(!validateRuntime( ((RuntimeFieldEditor) fieldEditor).getStringValue())){
					return false;
				}
			} 
			// other string argument
			else if (fieldEditor instanceof StringFieldEditor){
				// The error message names the argument by its name, not by its label.
				if (!argument.isValid( ((StringFieldEditor) fieldEditor).getStringValue() ) ){
					setErrorMessage(NLS.bind(Messages.the_argument_0_is_not_valid, new String[] {argument.name()}));
					return false;
				}
			}
			// boolean argument
			else if (fieldEditor instanceof BooleanFieldEditor){
				if (!argument.isValid( String.valueOf( ((BooleanFieldEditor) fieldEditor).getBooleanValue() ) ) ){
					setErrorMessage(NLS.bind(Messages.the_argument_0_is_not_valid, new String[] {argument.name()}));
					return false;
				}
			}
			// integer argument
			else if (fieldEditor instanceof IntegerFieldEditor){
				if (!argument.isValid( String.valueOf( ((IntegerFieldEditor) fieldEditor).getIntValue() ) ) ){
					setErrorMessage(NLS.bind(Messages.the_argument_0_is_not_valid, new String[] {argument.name()}));
					return false;
				}
			}
			// selected argument
			else if (fieldEditor instanceof ComboFieldEditor){
				// The combo's choice is stored first because its value is read from the preference
				// store, not from the control.
				fieldEditor.store();
				if (!argument.isValid(fieldEditor.getPreferenceStore().getString(key))){
					setErrorMessage(NLS.bind(Messages.the_argument_0_is_not_valid, new String[] {argument.name()}));
					return false;
				}
			}
		}
		return true;
	}
	
	boolean validateProject(String projectName){
		// An empty name, a name the workspace rejects, and a valid name that ProjectManager cannot
		// find each fail with their own message. For example, a name containing "/" fails
		// validateName.
		if(projectName.length() > 0){
			IStatus status = ResourcesPlugin.getWorkspace().validateName(projectName, IResource.PROJECT);
			if(status.isOK()){
				if(ProjectManager.getProjectByName(projectName) == null){
					setErrorMessage("project " + projectName + " not exists or opened");
					return false;
				}
			}
			else{
				setErrorMessage("project and homepage must be setted");
				return false;
			}
		}else{
			setErrorMessage("project must be setted");
			return false;
		}
		
		return true;
	}
	
	boolean validateHomePage(String homePagePath){
		if(homePagePath.length() > 0){
			// The path is resolved inside the project from getProject, the project-relative form
			// that HomePageFieldEditor writes. An empty path fails.
			if(!getProject().getFile(homePagePath).exists()){
				setErrorMessage("the home page file is not exists in project");
				return false;
			}
		}else{
			setErrorMessage("must specify the file of home page");
			return false;
		}
		
		return true;
	}
	
	boolean validateRuntime(String runtimePath){
		if(runtimePath.length() > 0){
			// Either a file or a folder passes, since browseRuntime can return any resource. For
			// example, runtime/ios/x.app is accepted whether it is stored as a file or as a
			// folder.
			if(!getProject().getFile(runtimePath).exists() && !getProject().getFolder(runtimePath).exists() ){
				setErrorMessage("the runtime file is not exists in project");
				return false;
			}
		}else{
			setErrorMessage("must specify the runtime file");
			return false;
		}
		
		return true;
	}
	
	
	protected IProject getProject() {
		// This follows the project editor's current text, so it can be null or change before
		// apply.
		return projectEditor.getProject();
	}
	
	protected IWorkspaceRoot getWorkspaceRoot(){
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	protected IResource getContext() {
		IResource context = null;
		// The first element of a structured selection is used when it is a resource; otherwise the
		// active editor's input is adapted to IResource. The result is null when neither applies
		// or there is no active page.
		IWorkbenchPage page = JavaScriptDebugUIPlugin.getActivePage();
		if (page != null) {
			ISelection selection = page.getSelection();
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection structSelection = (IStructuredSelection) selection;
				if (!structSelection.isEmpty()) {
					Object element = structSelection.getFirstElement();
					if (element instanceof IResource) {
						context = (IResource) element;
					}	
				}
			}
			if (context == null) {
				IEditorPart part = page.getActiveEditor();
				if (part != null) {
					IEditorInput input = part.getEditorInput();
					context = (IResource)input.getAdapter(IResource.class);
				}
			}
		} 
		return context;
	}

	@Override
	public void propertyChange( PropertyChangeEvent event ) {
		// Both checks can match for one event, and any editor change also asks the dialog to
		// revalidate.
		FieldEditor fieldEditor = (FieldEditor)event.getSource();
		if (fieldEditor.equals(fieldEditors.get(UseSimulatorArgument.NAME))) {
			updateIOSFieldsEnabled();
		}
		if (fieldEditor.equals(fieldEditors.get(UseAdbModeArgument.NAME))) {
			updateAndroidFieldsEnabled();
		}
		updateLaunchConfigurationDialog();
	}
	
	private void createHintText(Composite parent, String hintText) {
		Font font = getItalicFont();

		// add a disabled description text spanning the whole row
		Text descriptionText = new Text(parent, SWT.WRAP);
		// The hint spans all three grid columns, is indented 10 pixels, and is disabled so it
		// reads as a hint rather than as input.
		GridDataFactory.fillDefaults().grab(true, false).span(3, 1).indent(10, 0).applyTo(descriptionText);
		descriptionText.setText(hintText);
		descriptionText.setFont(font);
		descriptionText.setEnabled(false);
	}
	
	void updateLabelColor(Label label, boolean enable){
		// Only macOS gets an explicit colour: dark grey when disabled and the parent's foreground
		// when enabled. Elsewhere the label keeps what setEnabled gives it.
		if (SystemInfo.isMac) {
			if(enable)
				label.setForeground(label.getParent().getForeground());
			else{
				label.setForeground(label.getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
		}
	}
	
	private Font getItalicFont() {
		// The italic variant is fetched from the registry using the first font data of the text
		// font. The default font is returned when there is no text font, and the plain text font
		// when no italic variant is found.
		Font currentFont = JFaceResources.getTextFont();
		if (currentFont == null) {
			return JFaceResources.getDefaultFont();
		}
		if (currentFont.getFontData().length > 0) {
			Font italic = JFaceResources.getFontRegistry().getItalic(currentFont.getFontData()[0].getName());
			if (italic != null) {
				currentFont = italic;
			}
		}
		return currentFont;
	}
	
}
