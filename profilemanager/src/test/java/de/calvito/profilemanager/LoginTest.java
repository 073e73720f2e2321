/*
 * Checks ProfileManager.login against the FTP server, client script and registry set up by
 * ProfileFixture. A stored profile's keyboard is sent to the file server and its registry text
 * imported under the user key. The user name is recorded, the client started and the profile read
 * back into a second story. Further cases cover login with no profile, refused arguments and
 * stopping ProcessCounter.
 */
package de.calvito.profilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;

import de.calvito.inews.client.INewsClient;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.Story;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class LoginTest extends ProfileFixture {

	INewsClient client() {
		// The shipped config yields exactly one client, so index 0 is the one the fixture's script
		// runs as.
		return manager.getINewsClients().get(0);
	}

	String clientLog() throws Exception {
		// The script appends its arguments as one line per start, so the log shows both whether
		// the client ran and with what arguments.
		return new String(Files.readAllBytes(clientLog.toPath()), StandardCharsets.UTF_8);
	}

	static String registryValue(String key, String name) throws Exception {
		RegistryKey k = Registry.openSubkey(Registry.HKEY_CURRENT_USER, key, RegistryKey.ACCESS_READ);
		// getValue throws NoSuchValueException for a missing value; the cast assumes a string
		// value.
		return ((RegStringValue) k.getValue(name)).getData();
	}

	@Test
	public void loginActivatesTheProfileStartsTheClientAndSavesTheProfileBack() throws Exception {
		manager.writeProfile(profile("default", "kb1", registryText("Courier")), null, "alice", system);
		StoryFile profile = manager.getProfiles("alice", system).get(0);

		manager.login(profile, "alice", system, client());

		// The file server keeps a sent keyboard as tmp/<user>.<keyboard>; here tmp/alice.kb1
		// holding "kb1".
		assertEquals("kb1", new String(Files.readAllBytes(new File(files, "tmp/alice.kb1").toPath()),
			StandardCharsets.US_ASCII));
		assertEquals("Courier", registryValue(USER_KEY + "\\Preferences", "Font"));
		assertEquals("alice", ProfileManager.getLastUserNameFromRegistry());
		// Exactly one start, with the single argument -registryprefs.
		assertEquals("-registryprefs\n", clientLog());
		List<StoryFile> saved = manager.getProfiles("alice", system);
		// The saved profile is a new story, so the queue holds the original plus it; it lists
		// second because each stored story takes the next identifier and listing follows
		// identifier order.
		assertEquals(2, saved.size());
		assertEquals("default", saved.get(1).getName());
		String text = new Story(system.getQueue("people.a.alice.profiles").getStory(saved.get(1))).getBodyText();
		assertTrue(text, text.contains("\"Font\"=\"Courier\""));
	}

	@Test
	public void theProcessCounterEndsWhenStoppedAfterASecondClientWasSeen() throws Exception {
		// A preset count of 2 lets run end once stop is called; the 5-second join bounds the wait.
		ProfileManager.ProcessCounter counter = manager.new ProcessCounter();
		counter.processCount = 2;
		Thread t = new Thread(counter);
		t.start();
		counter.stop();
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals(2, counter.getProcessCount());
	}

	@Test
	public void loginWithoutProfileOnlyStartsTheClient() throws Exception {
		manager.login(null, "alice", system, client());
		assertEquals("-registryprefs\n", clientLog());
		assertEquals(0, manager.getProfiles("alice", system).size());
		// With no profile nothing is imported, so the user key is never created.
		assertFalse(RegistryHelper.keyExists("HKEY_CURRENT_USER\\" + USER_KEY));
	}

	@Test
	public void loginRefusesWhatItCannotUse() throws Exception {
		manager.writeProfile(profile("broken", null, "[HKEY_CURRENT_USER\\" + ProfileManager.NRCS_KEY + "]\n"),
			null, "alice", system);
		StoryFile profile = manager.getProfiles("alice", system).get(0);
		// The broken profile has only the NRCS section and nothing under the user key. Passes 0 to
		// 2 each null one argument (client, user, system); pass 3 passes all three and fails on
		// the profile itself.
		String[] expected = { "No client is given.", "No user name is given.", "No system is given.",
			"The profile holds no preferences for this user." };
		for (int i = 0; i < expected.length; i++) {
			try {
				manager.login(profile, i == 1 ? null : "alice", i == 2 ? null : system, i == 0 ? null : client());
				fail();
			} catch (ProfileException e) {
				assertEquals(expected[i], e.getMessage());
			}
		}
		// No refused login reached the point of starting the client.
		assertFalse(clientLog.exists());
	}
}
