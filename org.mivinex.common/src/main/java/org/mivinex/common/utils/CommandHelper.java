package org.mivinex.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;

/**
 * Starts external commands.
 */
public class CommandHelper {

	/**
	 * Starts a command line without waiting for it. Off Windows the line goes to "/bin/sh -c", so
	 * shell quoting applies; on Windows it is split at white space like Runtime.exec does.
	 * A null envp inherits the IDE's environment (else "NAME=value" entries replace it), a null dir
	 * is the current folder, and a null log inherits the IDE's stdout and stderr (else both are
	 * appended to that file). Returns the process, or null when it could not be started.
	 */
	public static Process execute(String command, String[] envp, File dir, File log) {
		List<String> args = new ArrayList<String>();
		if (SystemInfo.isWindows) {
			StringTokenizer tokens = new StringTokenizer(command);
			while (tokens.hasMoreTokens())
				args.add(tokens.nextToken());
		} else {
			args.add("/bin/sh"); //$NON-NLS-1$
			args.add("-c"); //$NON-NLS-1$
			args.add(command);
		}
		ProcessBuilder builder = new ProcessBuilder(args);
		if (envp != null) {
			Map<String, String> env = builder.environment();
			env.clear();
			for (String entry : envp) {
				int i = entry.indexOf('=');
				if (i > 0)
					env.put(entry.substring(0, i), entry.substring(i + 1));
			}
		}
		builder.directory(dir);
		if (log == null) {
			builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		} else {
			builder.redirectErrorStream(true);
			builder.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		}
		try {
			return builder.start();
		} catch (IOException e) {
			Platform.getLog(CommandHelper.class).error("Cannot run " + command, e); //$NON-NLS-1$
			return null;
		}
	}
}
