/*
 * Tests Story as a view over NSML. It reads fields, head metadata and body text from the NSML
 * constant, writes changes back and reads them again, handles boolean fields, builds a story from
 * nothing, survives Java serialization, and rejects input that is not well-formed XML.
 */
package de.calvito.inews.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class StoryTest {

	/**
	 * Body text joins its paragraphs with the platform line separator, so the expected strings use
	 * it rather than "\n".
	 */
	static final String NL = System.getProperty("line.separator");

	/**
	 * Covers the head flags and counts, two string fields, and a body with an inline <b>, a <tab/>
	 * and an empty paragraph.
	 */
	static final String NSML = "<nsml version=\"-//AVID//DTD NSML 1.0//EN\">\n"
		+ "<head>\n<meta words=\"12\" rate=\"180\" float=\"true\" hold=\"true\"/>\n"
		+ "<formname>STORY</formname>\n<storyid>1a2b3c</storyid>\n</head>\n"
		+ "<fields>\n<string id=\"title\">Morning news</string>\n<string id=\"page-number\">12</string>\n</fields>\n"
		+ "<body>\n<p>First <b>bold</b> line</p>\n<p>a<tab/>b</p>\n<p></p>\n<p>last</p>\n</body>\n"
		+ "</nsml>\n";

	/**
	 * Goes through SimpleStory.setNSML, so malformed input surfaces here as StoryFormatException.
	 */
	private Story read(String nsml) throws StoryFormatException {
		SimpleStory simple = new SimpleStory();
		simple.setNSML(nsml);
		return new Story(simple);
	}

	@Test
	public void readsTheStoryFromNsml() throws Exception {
		Story story = read(NSML);
		assertEquals("Morning news", story.getFieldValue("title"));
		assertEquals("12", story.getFieldValue("page-number"));
		assertEquals(FieldType.STRING, story.getFieldType("title"));
		assertNull(story.getFieldValue("missing"));
		// Field identifiers come back in document order.
		assertEquals("[title, page-number]", story.getFieldIdentifier().toString());
		assertEquals("STORY", story.getFormName());
		assertEquals("1a2b3c", story.getStoryID());
		assertEquals(12, story.getWordCount());
		assertEquals(180, story.getReadRate());
		assertTrue(story.isFloat());
		assertTrue(story.isHold());
		// The meta element has no break attribute, so isBreak is false.
		assertFalse(story.isBreak());
		// Each <p> becomes one line: <b> adds only its text, <tab/> a tab, and the empty <p> an
		// empty line.
		assertEquals("First bold line" + NL + "a\tb" + NL + NL + "last", story.getBodyText());
	}

	@Test
	public void writesChangedFieldsAndBodyBack() throws Exception {
		Story story = read(NSML);
		story.setField("title", "Evening news");
		// A new field with an explicit type, which the reread must keep.
		story.setField("audio-time", FieldType.DURATION, "0:30");
		// "\n" in the set text splits it into paragraphs that come back joined by the platform
		// separator.
		story.setBodyText("one\ttwo\nthree");
		story.setBreak(true);

		String nsml = story.getNSML();
		// The written NSML declares version 3.1, whatever version the input had.
		assertTrue(nsml, nsml.startsWith("<nsml version=\"3.1\">"));
		Story again = read(nsml);
		assertEquals("Evening news", again.getFieldValue("title"));
		assertEquals(FieldType.DURATION, again.getFieldType("audio-time"));
		assertEquals("0:30", again.getFieldValue("audio-time"));
		assertEquals("one\ttwo" + NL + "three", again.getBodyText());
		assertTrue(again.isBreak());
		assertEquals("STORY", again.getFormName());
	}

	@Test
	public void readsAndWritesBooleanFields() throws Exception {
		// Adds a boolean field to the constant's fields section.
		Story story = read(NSML.replace("</fields>", "<boolean id=\"approved\">true</boolean>\n</fields>"));
		assertEquals("true", story.getFieldValue("approved"));
		story.setField("approved", "false");
		assertEquals("false", read(story.getNSML()).getFieldValue("approved"));
		// "1" is written back as "true", so boolean values come out in the form true or false.
		story.setField("approved", "1");
		assertEquals("true", read(story.getNSML()).getFieldValue("approved"));
	}

	@Test
	public void writesANewStoryFromScratch() throws Exception {
		Story story = new Story();
		story.setField("title", "Fresh");
		story.setFormName("STORY");
		story.setBodyText("hello");

		Story again = read(story.getNSML());
		assertEquals("Fresh", again.getFieldValue("title"));
		assertEquals("STORY", again.getFormName());
		assertEquals("hello", again.getBodyText());
	}

	@Test
	public void serializesTheStoryWithItsChangedFields() throws Exception {
		Story story = read(NSML);
		story.setField("title", "Evening news");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The changed title and the unchanged body both survive a round trip through Java
		// serialization.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(story);
		}
		Story again = (Story) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Evening news", again.getFieldValue("title"));
		assertEquals("First bold line" + NL + "a\tb" + NL + NL + "last", again.getBodyText());
	}

	@Test(expected = StoryFormatException.class)
	public void rejectsNsmlThatIsNoXml() throws Exception {
		// The head element is never closed, so this is not well-formed XML.
		read("<nsml><head></nsml>");
	}
}
