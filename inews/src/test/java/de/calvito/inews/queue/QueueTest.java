package de.calvito.inews.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.calvito.inews.INewsSystem;
import de.calvito.inews.StandIn;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.FieldType;
import de.calvito.inews.story.IStory;
import de.calvito.inews.story.SimpleStory;
import de.calvito.inews.story.Story;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class QueueTest {

	@Rule
	public StandIn standIn = new StandIn();

	INewsSystem system;

	File rundown;

	@Before
	public void setUp() throws Exception {
		system = standIn.system("NEWS");
		rundown = standIn.queue("shows.rundown");
		// Identifiers are eight-digit and zero-padded; the true flag makes the second story
		// floated, as the listing below checks.
		StandIn.writeStory(rundown, "00000001", StandIn.nsml("Opener", false, "first"));
		StandIn.writeStory(rundown, "00000002", StandIn.nsml("Weather: storm warning", true, "second"));
	}

	@Test
	public void readsAQueue() throws Exception {
		IQueue queue = system.getQueue("shows.rundown");
		StoryFile[] files = queue.getStoryFiles();
		assertEquals(2, files.length);
		assertEquals("00000001", files[0].getStoryIdentifier());
		assertEquals("Opener", files[0].getName());
		assertFalse(files[0].isFloated());
		assertEquals("Weather: storm warning", files[1].getName());
		assertTrue(files[1].isFloated());

		// getStory accepts a StoryFile or an identifier string.
		assertEquals("first", new Story(queue.getStory(files[0])).getBodyText());
		assertEquals("second", new Story(queue.getStory("00000002")).getBodyText());
		IStory[] stories = queue.getStories();
		assertEquals(2, stories.length);
		assertEquals("Weather: storm warning", new Story(stories[1]).getFieldValue("title"));
		// An empty identifier gives null rather than an exception.
		assertNull(queue.getStory(""));
	}

	@Test
	public void cachedQueueServesAStoryUntilItsLocatorChanges() throws Exception {
		IQueue queue = system.getQueue("shows.rundown");
		StoryFile first = queue.getStoryFiles()[0];
		IStory cached = queue.getStory(first);

		// The file is rewritten after caching, but the old StoryFile still carries the old
		// locator, so the cached object comes back unchanged.
		StandIn.writeStory(rundown, "00000001", StandIn.nsml("Opener", false, "rewritten"));
		assertSame(cached, queue.getStory(first));

		// A fresh listing carries a new locator, which fetches the new text; afterwards even the
		// old StoryFile gets the rewritten text, so the cached entry was replaced.
		StoryFile changed = queue.getStoryFiles()[0];
		assertFalse(changed.getStoryLocator().equals(first.getStoryLocator()));
		assertEquals("rewritten", new Story(queue.getStory(changed)).getBodyText());
		assertEquals("rewritten", new Story(queue.getStory(first)).getBodyText());
	}

	@Test
	public void addsStoriesThatListAndReadBack() throws Exception {
		IQueue queue = system.getQueue("shows.rundown");
		// A Story with a title and a date-typed field goes in through addStory, a raw NSML
		// SimpleStory through addStories.
		Story story = new Story();
		story.setField("title", "Sports");
		story.setField("air-date", FieldType.DATE, "2026-12-12");
		story.setBodyText("third");
		queue.addStory(story);
		SimpleStory plain = new SimpleStory();
		plain.setNSML(StandIn.nsml("News at 10:30", false, "fourth"));
		queue.addStories(new IStory[] { plain });

		StoryFile[] files = queue.getStoryFiles();
		assertEquals(4, files.length);
		// New stories are appended after the two existing ones and numbered on from 00000002; the
		// title serves as the listed name.
		assertEquals("00000003", files[2].getStoryIdentifier());
		assertEquals("Sports", files[2].getName());
		assertEquals("News at 10:30", files[3].getName());
		assertEquals("third", new Story(queue.getStory("00000003")).getBodyText());
		// The DATE field type survives writing and reading back.
		assertEquals(FieldType.DATE, new Story(queue.getStory("00000003")).getFieldType("air-date"));
	}
}
