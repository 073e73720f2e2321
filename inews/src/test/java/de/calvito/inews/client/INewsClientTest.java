/*
 * Tests INewsClient against a throwaway shell script in a temporary folder. The script writes its
 * arguments and its working directory to args.txt, so the test can read back which switches
 * startup passed and where the process ran. It also checks isUnicode against a range of version
 * strings.
 */
package de.calvito.inews.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.calvito.inews.client.INewsClient.CmdSwitch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INewsClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes a client script that records its switches and working directory. */
	static File writeClient(File dir) throws Exception {
		File script = new File(dir, "client.sh");
		// The script writes "$@" on one line and pwd on the next, to a relative path, so args.txt
		// lands in the directory the process was started in.
		Files.write(script.toPath(), "#!/bin/sh\necho \"$@\" > args.txt\npwd >> args.txt\n"
			.getBytes(StandardCharsets.UTF_8));
		// Without the executable bit the script could not be launched directly as a program.
		script.setExecutable(true);
		return script;
	}

	@Test
	public void startupRunsTheClientWithItsSwitchesInOrder() throws Exception {
		File dir = folder.getRoot();
		INewsClient client = new INewsClient(writeClient(dir), "Client", "3.6",
			CmdSwitch.registryprefs, CmdSwitch.nosplash, CmdSwitch.singleinstance);
		// exitValue throws IllegalThreadStateException for a process that has not ended, so this
		// assertion relies on startup waiting for the process when passed true.
		Process p = INewsClient.startup(client, true);
		assertEquals(0, p.exitValue());
		// The three constructor switches appear as "-" plus their names, in constructor order, and
		// the working directory equals the script's folder, compared in canonical form.
		assertEquals("-registryprefs -nosplash -singleinstance\n" + dir.getCanonicalPath() + "\n",
			new String(Files.readAllBytes(new File(dir, "args.txt").toPath()), StandardCharsets.UTF_8));

		// Switches passed to startup replace the constructor's: the first line holds only these
		// two.
		INewsClient.startup(client, true, CmdSwitch.notimeout, CmdSwitch.serverprefs);
		assertTrue(new String(Files.readAllBytes(new File(dir, "args.txt").toPath()), StandardCharsets.UTF_8)
			.startsWith("-notimeout -serverprefs\n"));
	}

	@Test
	public void isUnicodeFromVersion2Point6On() {
		// True only from 2.6 up: "3.0" passes although its minor part is below 6, while null, a
		// bare "2" and a non-numeric minor part all give false.
		assertFalse(new INewsClient(null, "c", null).isUnicode());
		assertFalse(new INewsClient(null, "c", "1.9").isUnicode());
		assertFalse(new INewsClient(null, "c", "2.5").isUnicode());
		assertTrue(new INewsClient(null, "c", "2.6").isUnicode());
		assertTrue(new INewsClient(null, "c", "3.6.1").isUnicode());
		assertTrue(new INewsClient(null, "c", "3.0").isUnicode());
		assertTrue(new INewsClient(null, "c", "4.0").isUnicode());
		assertFalse(new INewsClient(null, "c", "2").isUnicode());
		assertFalse(new INewsClient(null, "c", "2.x").isUnicode());
	}
}
