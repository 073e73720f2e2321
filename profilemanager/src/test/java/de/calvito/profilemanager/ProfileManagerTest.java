/*
 * Tests ProfileManager against the fixture's server and registry. It reads systems and clients
 * from the shipped config and writes profiles that list back in order. Load failures give fixed
 * messages, first on a server that refuses connections, then once the system is marked down.
 * Export keeps only this user's registry keys, sending a keyboard falls through file servers until
 * one accepts it, and the last user name is stored.
 */
package de.calvito.profilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import de.calvito.inews.INewsSystem;
import de.calvito.inews.ftp.FTPServer;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.StoryFile;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProfileManagerTest extends ProfileFixture {

	static FTPServer ftpServer(int port) {
		FTPServer s = new FTPServer("localhost", "tester", "secret", FTPServer.ALWAYS, 2);
		s.setPort(port);
		return s;
	}

	static int closedPort() throws IOException {
		// The socket is closed on return, so nothing listens on the port and connecting to it
		// fails.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void readsSystemsAndClientsFromTheShippedConfig() {
		assertEquals(1, manager.getServers().size());
		assertEquals("NEWS", system.getName());
		assertEquals(1, manager.getINewsClients().size());
		assertEquals("iNews client", manager.getINewsClients().get(0).getDisplayName());
	}

	@Test
	public void writesProfilesThatListBack() throws Exception {
		// A given name wins over the title; with null the second profile is named from its title
		// "evening".
		manager.writeProfile(profile("old title", null, "text one"), "morning", "alice", system);
		manager.writeProfile(profile("evening", null, "text two"), null, "alice", system);
		List<StoryFile> list = manager.getProfiles("alice", system);
		assertEquals(2, list.size());
		assertEquals("morning", list.get(0).getName());
		assertEquals("evening", list.get(1).getName());
	}

	@Test
	public void aSystemThatIsDownGivesProfileException() throws Exception {
		System.setProperty("inews.port", String.valueOf(closedPort()));
		// Built after the property change, so this manager alone points at the closed port; the
		// shared manager still uses the running server.
		ProfileManager down = new ProfileManager(null);
		try {
			down.getProfiles("alice", down.getServers().get(0));
			fail();
		} catch (ProfileException e) {
			assertEquals("The profiles could not be loaded.", e.getMessage());
		}
		// The first failure marks the system down, so the next call fails at once with the
		// system-down message.
		assertEquals(INewsSystem.SYSTEM_DOWN, down.getServers().get(0).getSystemState());
		try {
			down.getProfiles("alice", down.getServers().get(0));
			fail();
		} catch (ProfileException e) {
			assertEquals("The profile could not be loaded - the system is down: NEWS", e.getMessage());
		}
		try {
			// A user with no profile queue fails with the generic load message even though the
			// system is up.
			manager.getProfiles("bob", system);
			fail();
		} catch (ProfileException e) {
			assertEquals("The profiles could not be loaded.", e.getMessage());
		}
	}

	@Test
	public void exportsTheUsersRegistryKeysLessPluginAndTheNrcsKeys() throws Exception {
		// Adds what the export must drop (a Plugin subkey, another user's NRCS subkey) beside what
		// it must keep (a nested user key, this user's and a shared NRCS subkey).
		RegistryHelper.importRegistry(registryText("Courier")
			+ "[HKEY_CURRENT_USER\\" + USER_KEY + "\\Plugin]\n\"Skip\"=\"me\"\n"
			+ "[HKEY_CURRENT_USER\\" + USER_KEY + "\\Queues\\Recent]\n\"Last\"=\"people.a\"\n"
			+ "[HKEY_CURRENT_USER\\" + ProfileManager.NRCS_KEY + "\\aliceu-NEWS]\n\"Mine\"=\"1\"\n"
			+ "[HKEY_CURRENT_USER\\" + ProfileManager.NRCS_KEY + "\\bob-NEWS]\n\"Other\"=\"1\"\n"
			+ "[HKEY_CURRENT_USER\\" + ProfileManager.NRCS_KEY + "\\Common]\n\"Shared\"=\"1\"\n");
		String text = manager.getProfileFromClient("aliceu").getBodyText();
		assertTrue(text, text.contains("\\aliceu\\Preferences]"));
		assertTrue(text, text.contains("\"Font\"=\"Courier\""));
		assertTrue(text, text.contains("\\aliceu\\Queues\\Recent]"));
		assertTrue(text, text.contains("\"Server\"=\"NEWS\""));
		assertTrue(text, text.contains("\"Mine\"=\"1\""));
		assertTrue(text, text.contains("\"Shared\"=\"1\""));
		assertFalse(text, text.contains("Plugin"));
		// bob-NEWS is left out while aliceu-NEWS and Common are kept, so NRCS subkeys are filtered
		// by user.
		assertFalse(text, text.contains("bob-NEWS"));
	}

	@Test
	public void sendsTheKeyboardToTheFirstFileServerThatTakesIt() throws Exception {
		Map<String, IFTPServer> servers = new LinkedHashMap<String, IFTPServer>();
		// The map keeps insertion order, so each send tries down, refusing, then files.
		servers.put("down", ftpServer(closedPort()));
		// the iNews server refuses a plain file in its root
		servers.put("refusing", ftpServer(server.getINewsPort()));
		servers.put("files", ftpServer(server.getFilePort()));
		((INewsSystem) system).setFileFTPServer(servers);
		// each attempt hands its connection back, so more sends than the two connections work
		for (String keyboard : new String[] { "kb1", "kb2", "kb3" }) {
			manager.sendKeyboard(system, keyboard, "alice");
		}
		// Each keyboard lands in its own file named by user and keyboard; the last send is
		// checked.
		assertEquals("kb3", new String(Files.readAllBytes(new File(files, "tmp/alice.kb3").toPath()),
			StandardCharsets.US_ASCII));

		servers.remove("files");
		try {
			manager.sendKeyboard(system, "kb4", "alice");
			fail();
		} catch (IOException e) {
			// With the accepting server gone, the error reported is the refusing server's 550
			// reply.
			assertTrue(e.getMessage(), e.getMessage().startsWith("550"));
		}
	}

	@Test
	public void keepsTheLastUserName() throws Exception {
		RegistryHelper.createKey("HKEY_CURRENT_USER\\" + ProfileManager.STARTUP_INFO_KEY);
		// The key exists but holds no name yet, which reads as null rather than an error.
		assertNull(ProfileManager.getLastUserNameFromRegistry());
		manager.setLastUserName("alice");
		assertEquals("alice", ProfileManager.getLastUserNameFromRegistry());
	}
}
