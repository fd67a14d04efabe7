package org.mivinex.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mivinex.common.ui.dialogs.Dialogs;

/**
 * Android SDK helpers.
 */
public class AndroidUtil {

	private static final Pattern PACKAGE = Pattern.compile("^package: name='([^']*)'"); //$NON-NLS-1$

	private static final Pattern ACTIVITY = Pattern.compile("^launchable-activity: name='([^']*)'"); //$NON-NLS-1$

	/**
	 * Reads {package, launchable activity} from an APK with "aapt dump badging" (aapt on the PATH).
	 * Always two elements; each is null when not found or when aapt fails.
	 */
	public static String[] extractPackageAndActivity(String apkPath) {
		String[] result = new String[2];
		ProcessBuilder builder = new ProcessBuilder("aapt", "dump", "badging", apkPath); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		builder.redirectErrorStream(true);
		try {
			Process process = builder.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					Matcher m = PACKAGE.matcher(line);
					if (m.find() && result[0] == null)
						result[0] = m.group(1);
					m = ACTIVITY.matcher(line);
					if (m.find() && result[1] == null)
						result[1] = m.group(1);
				}
			}
			process.waitFor();
		} catch (IOException e) {
			// aapt missing: nothing found
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result;
	}

	/**
	 * False, after telling the user, when ANDROID_HOME is unset or has no platform-tools/adb.
	 */
	public static boolean checkAndroidSDK() {
		String home = System.getenv("ANDROID_HOME"); //$NON-NLS-1$
		String adb = SystemInfo.isWindows ? "adb.exe" : "adb"; //$NON-NLS-1$ //$NON-NLS-2$
		if (home == null || !new File(new File(home, "platform-tools"), adb).isFile()) { //$NON-NLS-1$
			Dialogs.showMessageDialog("No Android SDK found. Set ANDROID_HOME to an Android SDK with platform-tools/adb."); //$NON-NLS-1$
			return false;
		}
		return true;
	}
}
