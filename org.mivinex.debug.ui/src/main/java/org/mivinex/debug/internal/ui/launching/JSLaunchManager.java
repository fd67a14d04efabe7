/*
 * Connects JavaScript projects to the shared Cocos launch manager. It decides which projects and
 * launch configurations it handles, creates or reuses a launch configuration per project and
 * starts it, and reports a platform number taken from the configuration's connector id. Every
 * configuration keeps its settings as strings in an "argument_map" attribute. That map is built
 * once from the defaults of all registered connectors and later patched by refreshConfigRuntime
 * with the path of a built runtime. runInBrowser stands apart from configurations: it starts the
 * Cocos console script in a terminal to run the project for the web.
 */
package org.mivinex.debug.internal.ui.launching;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mivinex.common.CommonPython;
import org.mivinex.common.config.model.JSConfig;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.manager.CocosLaunchManager.ICocosLauncher;
import org.mivinex.common.manager.ConfigurationManager;
import org.mivinex.common.utils.AndroidUtil;
import org.mivinex.common.utils.CommandHelper;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.debug.core.jsdi.connect.Connector;
import org.mivinex.debug.core.jsdi.connect.Connector.AndroidRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.BooleanArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.DefaultProjectArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.HomePageArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.IOSRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.IntegerArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.MacRuntimePath;
import org.mivinex.debug.core.jsdi.connect.Connector.ProjectArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.StringArgument;
import org.mivinex.debug.core.jsdi.connect.Connector.Win32RuntimePath;
import org.mivinex.debug.internal.core.JavaScriptDebugPlugin;
import org.mivinex.debug.internal.jsbinding.connect.AndroidConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSConnector;
import org.mivinex.debug.internal.jsbinding.connect.IOSSimulatorFamilyArgument;
import org.mivinex.debug.internal.jsbinding.connect.LaunchActivityArgument;
import org.mivinex.debug.internal.jsbinding.connect.MacConnector;
import org.mivinex.debug.internal.jsbinding.connect.PackageNameArgument;
import org.mivinex.debug.internal.jsbinding.connect.Win32Connector;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;

public class JSLaunchManager implements ICocosLauncher {

	public JSLaunchManager() {
		
	}

	public boolean canHandle(IProject project) {
		// Any CoreException, for example from a project that is closed or gone, ends in false.
		try {
			if (project.hasNature("org.mivinex.jsdt.core.jsNature"))
	            return true;
		} catch (CoreException e) {
			
		}
		
		return false;
	}

	/**
	 * A configuration counts as handled exactly when it carries an "argument_map" attribute,
	 * whatever the map holds.
	 */
	public boolean canHandle(ILaunchConfiguration configuration) {
		@SuppressWarnings("rawtypes")
		Map argumentMap = null;
		try {
			argumentMap = configuration.getAttribute("argument_map", (Map) null);
		} catch (CoreException e) {
			return false;
		}
		if (argumentMap == null) 
			return false;
		return true;
	}

	public void launchProject(IProject project, String mode) {
		ILaunchConfiguration launchConfig = null;
		try {
			// Asks CocosLaunchManager for a configuration by project name first; a new one is
			// created and saved only when that returns null.
			launchConfig = CocosLaunchManager.getLaunchConfig(project.getName());
			if (launchConfig == null) {
				launchConfig = createLaunchConfig(project);
			}
		
			DebugUITools.launch(launchConfig, mode);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "project" entry that buildArgumentMap fills. Returns null when the map is absent,
	 * lacks the key or cannot be read.
	 */
	public String getProjectNameByLaunchConfig(ILaunchConfiguration launchConfig) {
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> argumentMap = launchConfig.getAttribute("argument_map", (Map<String, String>) null);
			if (argumentMap == null) 
				return null;
			return argumentMap.get("project"); 
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getPlatformByLaunchConfig(ILaunchConfiguration configuration) {
		String connectorId = null;
		try {
			connectorId = configuration.getAttribute("connector_id", (String)null);
		} catch (CoreException e) {
			
		}
		// platforms: 0 default, 1 iOS, 2 Mac, 3 Android, 4 Win32
		if (connectorId == null) return 0;
		if (connectorId.equals(IOSConnector.ID)) {
			return 1;
		} else if (connectorId.equals(MacConnector.ID)) {
			return 2;
		} else if (connectorId.equals(AndroidConnector.ID)) {
			return 3;
		} else if (connectorId.equals(Win32Connector.ID)) {
			return 4;
		}else
			return 0;
	}

	@Override
	public void refreshConfigRuntime(ILaunchConfiguration configuration,
			IProject project, int platform) {
		String key = null;
		String runPath = null;
		// Example: project "Foo" on platform 3 gives key AndroidRuntimePath.NAME and
		// "runtime/android/Foo-debug.apk", while platform 1 gives "runtime/ios/Foo.app".
		switch (platform) {
	    case 1:
	    	key = IOSRuntimePath.NAME;
	        runPath = String.format("runtime/ios/%s.app", project.getName());
	        break;
	    case 2:
	    	key = MacRuntimePath.NAME;
	        runPath = String.format("runtime/mac/%s.app", project.getName());
	        break;
	    case 3:
	    	key = AndroidRuntimePath.NAME;
	        runPath = String.format("runtime/android/%s.apk", project.getName() + "-debug");
	        break;
	    case 4:
	    	key = Win32RuntimePath.NAME;
	        runPath = String.format("runtime/win32/%s.exe", project.getName());
	        break;
	    default:
	        break;
	    }
		
		String location = project.getLocation().toString();
		String rtPath = location + File.separator + runPath;
		File f = new File(rtPath);
		// Nothing changes unless the built runtime exists under the project folder, though the map
		// stores the path relative to the project rather than rtPath.
		if (!f.exists()) return;
		Map argumentMap;
		try {
			argumentMap = configuration.getAttribute("argument_map", (Map) null);
		} catch (CoreException e) {
			e.printStackTrace();
			return;
		}
		if (argumentMap == null) return;
		argumentMap.put(key, runPath);
		
		// For Android, the package name and launch activity are read from the APK itself: element
		// 0 of the result is stored as the package and element 1 as the activity.
		if (platform == 3) {
			String[] result = AndroidUtil.extractPackageAndActivity(rtPath);
			argumentMap.put(PackageNameArgument.NAME, result[0]);
			argumentMap.put(LaunchActivityArgument.NAME, result[1]);
		}
		
		ILaunchConfigurationWorkingCopy config;
		try {
			// The configuration is changed through a working copy and then saved, so the new
			// runtime path persists.
			config = configuration.getWorkingCopy();
			config.setAttribute("argument_map", argumentMap);
			config.doSave();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean runInBrowser(IProject project) {
		JSConfig config = (JSConfig) ConfigurationManager.COMMON.getConfig(JSConfig.class); 
		String installPath = config.getJsEnginePath();
		
		String scriptPath = installPath + File.separator +
				"tools" + File.separator + 
				"cocos2d-console" + File.separator + 
				"bin" + File.separator + 
				"cocos.py";
		
		String projectPath = project.getLocation().toString();
		
		// Resulting shape: python "<engine>/tools/cocos2d-console/bin/cocos.py" run -s "<project>"
		// -p web, where the engine folder comes from the JS configuration.
		String cmd = String.format("%s \"%s\" run -s \"%s\" -p web", CommonPython.getPython(), scriptPath, projectPath);
		
		String shellCmd = null;
		// On Mac the command sits inside an AppleScript string, so its double quotes are escaped
		// with backslashes. Every other system passes it to cmd.exe start, which opens a new
		// window.
		if (SystemInfo.isMac) {
			shellCmd = String.format("osascript -e 'tell app \"Terminal\" to do script \"%s\"'", cmd.replace("\"", "\\\""));
		} else {
			shellCmd = String.format("cmd.exe /k start %s", cmd);
		}
		
		// The command is started without checking its outcome, and the method reports true
		// regardless.
		CommandHelper.execute(shellCmd, null, null, null);
		
		return true;
	}
	
	public ILaunchConfiguration createLaunchConfig(IProject project) throws CoreException {
		String launchName = project.getName();

        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        // A null container in newInstance keeps the configuration in workspace metadata rather
        // than in a project file. doSave returns the stored configuration, which is the one that
        // gets launched.
        ILaunchConfigurationType configType = manager.getLaunchConfigurationType("org.mivinex.debug.core.cocosLaunchConfigType");
        ILaunchConfigurationWorkingCopy wc;
        wc = configType.newInstance(null, launchName);
       
        // The connector depends only on the host system, while the argument map holds defaults
        // from every connector, not just this one.
        wc.setAttribute("connector_id", getDefaultConnectorId());
        wc.setAttribute("argument_map", buildArgumentMap(project));
  
        return wc.doSave();
	}

	/**
	 * Merges every registered connector's default arguments and turns the argument objects into
	 * plain strings: project name, home page path, strings, booleans and integers,
	 * as a launch configuration stores a map of strings. A later
	 * connector overwrites an earlier one's value for the same key.
	 */
	static Map buildArgumentMap(IProject project) throws CoreException {
		
		Map<String, Object> argumentMap = new HashMap<String, Object>();
		argumentMap.put("project", new DefaultProjectArgument(""));

		// Collect the default arguments of every registered connector and
		// resolve them into plain values for the initial launch configuration.
		List connectors = JavaScriptDebugPlugin.getConnectionsManager().getConnectors();
		Connector connector = null;
		for ( int i = 0; i < connectors.size(); ++i ) {
			connector = (Connector) connectors.get(i);
			Map defaultArguments = connector.defaultArguments();
			argumentMap.putAll(defaultArguments);
			Set<Map.Entry<String,Object>> entries = argumentMap.entrySet();
			for (Map.Entry<String,Object> entry : entries ) {
				String key = entry.getKey();
				Object value = argumentMap.get(key);
				if ( value instanceof ProjectArgument)
					argumentMap.put(key, project.getName());
				else if ( value instanceof HomePageArgument )
					argumentMap.put(key, getHomePagePath(project));
				else if ( value instanceof StringArgument )
					argumentMap.put(key, ((StringArgument)value).value());
				else if ( value instanceof BooleanArgument )
					argumentMap.put(key, new Boolean(((BooleanArgument)value).value()).toString());
				else if ( value instanceof IntegerArgument )
					argumentMap.put(key, new Integer(((IntegerArgument)value).value()).toString());
				else if ( value instanceof IOSSimulatorFamilyArgument )
					argumentMap.put(key, new Integer(((IOSSimulatorFamilyArgument)value).value()).toString());
			}
		}
		return argumentMap;
	}
	
	static String getHomePagePath(IProject project) throws CoreException {
		// Example: "/Foo/index.html" becomes "Foo/index.html" and then "index.html". Without the
		// file, the home page is the empty string.
		IFile homePage = project.getFile("index.html");
		if ( !homePage.exists() ) 
			return "";
		IPath path = homePage.getFullPath();
		// remove project segment.
		return path.makeRelative().removeFirstSegments(1).toOSString();
	}
	
	static String getDefaultConnectorId() {
		// Windows gets the Win32 connector; any other system gets the Mac connector.
		if (SystemInfo.isWindows) {
			return Win32Connector.ID;
		} else {
			return MacConnector.ID;
		}
	}
}
