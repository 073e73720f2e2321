/*
 * Each test gets a fresh temporary folder holding a database tree and a file folder, an FTP server
 * over them, and a shell script as client that logs its arguments. The server's ports and the
 * script path go into system properties before ProfileManager is built, since the manager reads
 * them at construction. The registry is shared across tests and is emptied here, and the server is
 * stopped after each test.
 */
package de.calvito.profilemanager;

import com.ice.jni.registry.Registry;

import de.calvito.inews.IINewsSystem;
import de.calvito.inews.story.Story;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.inews.INewsFtpServer;

/**
 * Starts the iNews stand-in on free ports, points the shipped config.xml at it and at a client
 * script, and empties the in-memory registry.
 */
public abstract class ProfileFixture {

	/**
	 * Registry key of the test user, under the key ProfileManager reads client settings from.
	 */
	static final String USER_KEY = ProfileManager.INEWS_KEY + "\\aliceu";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File database, files, profiles, clientLog;

	INewsFtpServer server;

	ProfileManager manager;

	IINewsSystem system;

	@Before
	public void startStandIn() throws Exception {
		database = folder.newFolder("database");
		files = folder.newFolder("files");
		new File(files, "tmp").mkdir();
		// The server maps d./q. folders with upper-case names to dotted paths, so this is the
		// queue people.a.alice.profiles; stories can only be stored in an existing queue.
		profiles = new File(database, "d.PEOPLE/d.A/d.ALICE/q.PROFILES");
		profiles.mkdirs();
		// The ports it listens on are read back below rather than fixed.
		server = new INewsFtpServer(0, database, "tester", "secret", 0, files);
		File client = folder.newFile("client.sh");
		clientLog = new File(folder.getRoot(), "client.log");
		Files.write(client.toPath(), ("#!/bin/sh\necho \"$@\" >> " + clientLog.getAbsolutePath() + "\n")
			.getBytes(StandardCharsets.UTF_8));
		client.setExecutable(true);
		System.setProperty("inews.port", String.valueOf(server.getINewsPort()));
		System.setProperty("inews.file.port", String.valueOf(server.getFilePort()));
		System.setProperty("inews.client", client.getAbsolutePath());
		manager = new ProfileManager(null);
		system = manager.getServers().get(0);
		// Deleting all of Software keeps registry contents from leaking between tests.
		if (RegistryHelper.keyExists("HKEY_CURRENT_USER\\Software")) {
			RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, "", "Software");
		}
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** A profile story: its title and keyboard fields, and registry text as body. */
	static Story profile(String title, String keyboard, String registryText) {
		Story story = new Story();
		story.setField(ProfileManager.TITLE_STORY_FIELD, title);
		// Without a keyboard the field is left out entirely rather than set empty.
		if (keyboard != null) {
			story.setField(ProfileManager.KEYBOARD_STORY_FIELD, keyboard);
		}
		story.setBodyText(registryText);
		return story;
	}

	static String registryText(String preferencesValue) {
		// registryText("Courier") gives a Preferences section with "Font"="Courier" under the user
		// key, a blank line, then the NRCS key with "Server"="NEWS".
		return "[HKEY_CURRENT_USER\\" + USER_KEY + "\\Preferences]\n\"Font\"=\"" + preferencesValue + "\"\n\n"
			+ "[HKEY_CURRENT_USER\\" + ProfileManager.NRCS_KEY + "]\n\"Server\"=\"NEWS\"\n";
	}
}
