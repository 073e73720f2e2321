package de.calvito.inews.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.calvito.inews.INewsSystem;
import de.calvito.inews.StandIn;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class DirectoryTest {

	@Rule
	public StandIn standIn = new StandIn();

	INewsSystem system;

	@Before
	public void setUp() {
		system = standIn.system("NEWS");
		standIn.queue("people.a.alice.profiles");
		standIn.queue("people.inbox");
	}

	/**
	 * Collects the path names in order, so whole listings can be compared as arrays.
	 */
	static String[] paths(IDirectoryElement[] elements) {
		String[] paths = new String[elements.length];
		for (int i = 0; i < elements.length; i++) {
			paths[i] = elements[i].getPathName();
		}
		return paths;
	}

	@Test
	public void listsAndCreatesDirectoriesAndQueues() throws Exception {
		IDirectory people = system.getDirectory("people");
		// The parent part keeps the case it was asked with ("people"), while the child name comes
		// back in upper case: "people.A".
		assertArrayEquals(new String[] { "people.A" }, paths(people.listDirectories()));
		assertArrayEquals(new String[] { "people.INBOX" }, paths(people.listQueues()));
		IDirectoryElement[] elements = people.listDirectoryElements();
		// With one directory and one queue, the directory is listed first.
		assertTrue(elements[0] instanceof IDirectory);
		assertTrue(elements[1] instanceof IQueue);
		// containsQueue takes a full path or one relative to this directory starting with ".";
		// people.a is a directory, so it is no queue.
		assertTrue(people.containsQueue("people.inbox"));
		assertTrue(people.containsQueue(".inbox"));
		assertFalse(people.containsQueue("people.a"));
		// Only direct children count: people.a.alice lies one level deeper and other.a lies
		// outside.
		assertTrue(people.containsDirectory("people.a"));
		assertFalse(people.containsDirectory("people.a.alice"));
		assertFalse(people.containsDirectory("other.a"));

		// The root is the empty path, so the names of its children start with a dot: ".PEOPLE".
		IDirectory root = system.getDirectory("");
		assertArrayEquals(new String[] { ".PEOPLE" }, paths(root.listDirectories()));
		assertArrayEquals(new String[] { ".PEOPLE.INBOX" }, paths(root.listDirectories()[0].listQueues()));

		// A name without a leading dot ("b") and one with it (".notes") both end up as a direct
		// child of the parent path.
		IDirectory bob = people.createDirectory("b");
		assertEquals("people.b", bob.getPathName());
		assertTrue(bob.exists());
		IQueue notes = bob.createQueue(".notes");
		assertEquals("people.b.notes", notes.getPathName());
		assertTrue(new File(standIn.database, "d.PEOPLE/d.B/q.NOTES").isDirectory());
		assertEquals(0, system.getQueue("people.b.notes").getStoryFiles().length);
	}

	@Test
	public void createFailsWhereTheEntryExists() throws Exception {
		try {
			// people.inbox already exists, so the server refuses with FTP reply 550, which the
			// message carries.
			system.getDirectory("people").createQueue("inbox");
			fail();
		} catch (QueueIOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("550"));
		}
	}

	@Test
	public void getQueueRefusesDirectoriesAndUnknownNames() throws Exception {
		try {
			system.getQueue("people.a");
			fail();
		} catch (QueueIOException e) {
			assertEquals("[NEWS]people.a is a directory, not a queue.", e.getMessage());
		}
		try {
			system.getQueue("people.nobody");
			fail();
		} catch (QueueIOException e) {
			assertEquals("No such queue or directory: [NEWS]people.nobody", e.getMessage());
		}
		try {
			system.getDirectory("nowhere.at.all");
			fail();
		} catch (QueueIOException e) {
			assertEquals("No such queue or directory: [NEWS]nowhere.at.all", e.getMessage());
		}
		// Writing a story makes people.inbox hold a file, so a path running below it stops at a
		// non-directory, and the message names the path up to the dot where the descent stopped.
		StandIn.writeStory(standIn.queue("people.inbox"), "00000001", StandIn.nsml("Note", false, "text"));
		try {
			system.getQueue("people.inbox.old");
			fail();
		} catch (QueueIOException e) {
			assertEquals("Not a directory: [NEWS]people.inbox.", e.getMessage());
		}
		try {
			system.getDirectory("people.inbox.old");
			fail();
		} catch (QueueIOException e) {
			assertEquals("Not a directory: [NEWS]people.inbox.", e.getMessage());
		}
	}
}
