/*
 * Tests change notification: a listener registered on a queue pushes each QueueChangedEvent into a
 * blocking queue that the test thread reads. The tests add, rewrite and delete story files and
 * expect matching events, check that no event follows once the listener is removed, that adding a
 * listener right after removing the last one leaves one polling thread, and that watching an
 * unknown queue fails.
 */
package de.calvito.inews.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.calvito.inews.INewsSystem;
import de.calvito.inews.StandIn;
import de.calvito.inews.action.EventActionServer;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.SimpleStory;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

public class MailboxTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Filled by the polling thread and read by the test thread; the blocking queue makes the
	 * handover thread-safe and lets next wait.
	 */
	final BlockingQueue<QueueChangedEvent> events = new LinkedBlockingQueue<QueueChangedEvent>();

	final EventActionServer listener = new EventActionServer() {
		public void queueChanged(QueueChangedEvent e) {
			events.add(e);
		}

		// Errors are ignored here, so a failure shows up as a missing event when next times out.
		public void exceptionChanged(QueueIOException e) {
		}
	};

	QueueChangedEvent next() throws InterruptedException {
		// Waits up to 10 seconds; null means no event came in that time.
		QueueChangedEvent e = events.poll(10, TimeUnit.SECONDS);
		if (e == null) {
			fail("no queue change reported");
		}
		return e;
	}

	/**
	 * Asserts that exactly one story changed and returns its identifier.
	 */
	static String only(List<StoryFile> stories) {
		assertEquals(1, stories.size());
		return stories.get(0).getStoryIdentifier();
	}

	@Test
	public void reportsAddedUpdatedAndDeletedStories() throws Exception {
		File inbox = standIn.queue("wires.inbox");
		INewsSystem system = standIn.system("NEWS");
		system.addActionServer(listener, "wires.inbox", 200);

		SimpleStory story = new SimpleStory();
		story.setNSML(StandIn.nsml("Flash", false, "added"));
		// The first story added to the empty queue gets identifier 00000001.
		system.getQueue("wires.inbox").addStory(story);
		QueueChangedEvent added = next();
		assertEquals("00000001", only(added.getAddedStories()));
		StoryFile[] stories = new StoryFile[1];
		int[] states = new int[1];
		// getStories fills the caller's two parallel arrays, one slot per changed story, with the
		// file and its change state.
		added.getStories(stories, states);
		assertEquals("00000001", stories[0].getStoryIdentifier());
		assertEquals(QueueChangedEvent.STORY_ADDED, states[0]);

		// Rewriting the file of a known story is reported as an update, with nothing added.
		StandIn.writeStory(inbox, "00000001", StandIn.nsml("Flash", false, "updated"));
		QueueChangedEvent updated = next();
		assertEquals("00000001", only(updated.getUpdatedStories()));
		assertEquals(0, updated.getAddedStories().size());

		new File(inbox, "00000001").delete();
		assertEquals("00000001", only(next().getDeletedStories()));

		// Once the listener is removed, a story written within the next second must produce no
		// event.
		system.removeActionServer(listener);
		StandIn.writeStory(inbox, "00000002", StandIn.nsml("Late", false, "unseen"));
		assertNull(events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void aListenerAddedRightAfterTheLastRemovedKeepsOnePollingThread() throws Exception {
		standIn.queue("wires.desk");
		MailboxedQueue mailbox = new MailboxedQueue("NEWS", "wires.desk", standIn.ftpServer(5));
		mailbox.setInterval(200);
		// Add, remove and add again in quick succession; the one-second sleep gives a second
		// polling thread time to show up.
		mailbox.addEventActionServer(listener);
		mailbox.removeEventActionServer(listener);
		mailbox.addEventActionServer(listener);
		Thread.sleep(1000);
		int polling = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("MailboxedQueueThread " + mailbox.getQueueName())) {
				polling++;
			}
		}
		assertEquals(1, polling);
		// Removing the listener stops the polling for the tests that follow.
		mailbox.removeEventActionServer(listener);
	}

	@Test(expected = QueueIOException.class)
	public void watchingAnUnknownQueueFails() throws Exception {
		standIn.system("NEWS").addActionServer(listener, "wires.nothing", 200);
	}
}
