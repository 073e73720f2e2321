/*
 * Holds the settings for launching a client executable: its file, display name, version string and
 * command-line switches. isUnicode reads the version, and startup builds a command line from the
 * file path plus one flag per switch, runs it, and can wait for it to finish.
 */
package de.calvito.inews.client;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class INewsClient {
	public enum CmdSwitch {nosplash, notimeout, singleinstance, serverprefs, registryprefs};

	CmdSwitch[] switches = null;

	private File target;
	private String displayName;
	private String version;

	public INewsClient(File target, String displayName, String version) {
		this(target, displayName, version, new CmdSwitch[] {});
	}

	public INewsClient(File target, String displayName, String version,
			CmdSwitch... switches) {
		this.target = target;
		this.displayName = displayName;
		this.version = version;
		// A null varargs array becomes an empty one, so getSwitches and startup never loop over
		// null.
		this.switches = (switches != null) ? switches : new CmdSwitch[] {};
	}

	public File getTarget() {
		return this.target;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getVersion() {
		return this.version;
	}

	public CmdSwitch[] getSwitches() {
		return this.switches;
	}

	/**
	 * Unicode clients are version 2.6 and later: "2.6", "3.0" and "3.6.1" give true, "2.5" and
	 * "1.9" give false, and "2" alone gives false because a major version 2 needs a minor part.
	 */
	public boolean isUnicode() {
		// unicode requires a major version above 2,
		// or major version 2 and a minor version of at least 6
		if (this.version == null)
			return false;

		StringTokenizer st = new StringTokenizer(this.version, ".");
		int i = 0;
		while (st.hasMoreTokens()) {
			String v = st.nextToken();
			int v_int = -1;
			try {
				v_int = Integer.parseInt(v);				
			}
			catch (NumberFormatException e) {
				// Any part that is not a plain integer gives false; for example, "2.6a" fails on
				// "6a".
				return false;
			}
			// Only the first two parts are checked, so "3.x" returns true before "x" is parsed.
			switch (i++) {
				case 0:
					if (v_int < 2)
						return false;
					if (v_int > 2)
						return true;
					break;
					
				case 1:
					if (v_int < 6)
						return false;
					
					return true;
			}

		}
		return false;
	}

	public static Process startup(INewsClient client, boolean waitFor) throws IOException, InterruptedException {
		// Uses the switches stored on the client; the other overload lets a caller pass its own.
		return startup(client, waitFor, client.getSwitches());
	}

	public static Process startup(INewsClient client, boolean waitFor, CmdSwitch... switches) throws IOException, InterruptedException {
		File target = client.getTarget();
		String command = target.toString();
		for (CmdSwitch s: switches) 
			switch (s) {
				case nosplash: 
					command = command + " -nosplash";
					break;
					
				case notimeout:
					command = command + " -notimeout";
					break;
					
				case  singleinstance:
					command = command + " -singleinstance";
					break;
					
				case serverprefs:
					command = command + " -serverprefs";
					break;
					
				case registryprefs:
					command = command + " -registryprefs";
					break;
			}

		// A null environment makes the child inherit this process's environment, and it runs in
		// the folder that holds the target.
		Process p = Runtime.getRuntime().exec(command, null, target.getParentFile());
		// If waitFor is set, this blocks until the process exits, so the returned Process has
		// already finished.
		if (waitFor)
			p.waitFor();

		return p;
	}

}
