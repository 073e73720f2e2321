package de.calvito.inews.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.calvito.inews.queue.SimpleStory;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * iNews markup with unquoted and value-less attributes and unclosed elements, read into XML.
 */
public class LenientNsmlTest {

	static final String MARKUP = "<nsml version=3.0><head><meta float hold rate=180>"
		+ "<formname>STORY</formname></head><fields><f id=title>A &amp; B</f></fields>"
		+ "<body><p>one<tab>two<p>three &#1; &#65; x</body></nsml>";

	@Test
	public void simpleStoryTurnsMarkupIntoXml() throws Exception {
		SimpleStory story = new SimpleStory();
		story.setNSML(MARKUP);
		assertEquals("<nsml version=\"3.0\"><head><meta float=\"1\" hold=\"1\" rate=\"180\"></meta>"
			+ "<formname>STORY</formname></head><fields><f id=\"title\">A &amp; B</f></fields>"
			+ "<body><p>one<tab></tab>two</p><p>three  &#65; x</p></body></nsml>", story.getXML());
		story.setNSML("<nsml><body><p>new</body></nsml>");
		assertEquals("<nsml><body><p>new</p></body></nsml>", story.getXML());
	}

	@Test
	public void nsmlReaderEchoesWellFormedXml() throws Exception {
		StringWriter out = new StringWriter();
		new NSMLReader().parse(new StringReader(MARKUP), new EchoHandler(out));
		assertEquals("<nsml version=\"3.0\"><head><meta float=\"true\" hold=\"true\" rate=\"180\"></meta>"
			+ "<formname>STORY</formname></head><fields><f id=\"title\">A &amp; B</f></fields>"
			+ "<body><p>one<tab></tab>two</p><p>three  &#65; x</p></body></nsml>", out.toString());
	}

	@Test
	public void nsmlReaderWritesNsmlBack() throws Exception {
		StringWriter out = new StringWriter();
		new NSMLReader().parse(new StringReader(MARKUP), new XMLToNSMLHandler(out));
		assertEquals("<nsml version=3.0><head><meta float hold rate=180></meta>"
			+ "<formname>STORY</formname></head><fields><f id=title>A &amp; B</f></fields>"
			+ "<body><p>one<tab></tab>two</p><p>three &#1; &#65; x</p></body></nsml>", out.toString());
	}

	@Test
	public void emptyElementTagsStartAndEndWithoutClosingTheOpenOnes() throws Exception {
		String markup = "<nsml version=\"3.1\"><head><meta float=\"true\"/></head><body><p>a<tab/>b</p></body></nsml>";
		bothReadersGive("<nsml version=\"3.1\"><head><meta float=\"true\"></meta></head>"
			+ "<body><p>a<tab></tab>b</p></body></nsml>", markup);
	}

	/** The markup read into XML by SimpleStory (InewsXmlReader) and echoed through NSMLReader. */
	static void bothReadersGive(String xml, String markup) throws Exception {
		SimpleStory story = new SimpleStory();
		story.setNSML(markup);
		assertEquals(xml, story.getXML());
		StringWriter out = new StringWriter();
		new NSMLReader().parse(new StringReader(markup), new EchoHandler(out));
		assertEquals(xml, out.toString());
	}

	@Test
	public void closeTagsOfNoOpenElementAreDropped() throws Exception {
		// the text closes the <tab>, so its end tag finds no open element
		bothReadersGive("<nsml><body><p>a<tab></tab>xb</p></body></nsml>",
			"<nsml><body><p>a<tab>x</tab>b</p></body></nsml>");
	}

	@Test
	public void spacesBetweenAttributesStartNoAttribute() throws Exception {
		bothReadersGive("<nsml><head><meta words=\"5\" rate=\"180\"></meta></head></nsml>",
			"<nsml><head><meta words=\"5\" rate=\"180\" ></head></nsml>");
	}

	@Test
	public void aTagEndingInsideAnOpenQuoteStillOpensItsElement() throws Exception {
		SimpleStory story = new SimpleStory();
		story.setNSML("<nsml><fields><f id=\"title>News</f><f id=page>1</f></fields></nsml>");
		assertEquals("<nsml><fields><f id=\"title\">News</f><f id=\"page\">1</f></fields></nsml>", story.getXML());
	}

	@Test
	public void readersReadOnWhenNoInputIsBufferedYet() throws Exception {
		StringWriter xml = new StringWriter();
		new InewsXmlReader().parseMarkup(unready(MARKUP), new XmlWriterHandler(xml));
		SimpleStory story = new SimpleStory();
		story.setNSML(MARKUP);
		assertEquals(story.getXML(), xml.toString());
		StringWriter echo = new StringWriter();
		new NSMLReader().parse(unready(MARKUP), new EchoHandler(echo));
		StringWriter expected = new StringWriter();
		new NSMLReader().parse(new StringReader(MARKUP), new EchoHandler(expected));
		assertEquals(expected.toString(), echo.toString());
	}

	/** A reader over a pipe or socket: nothing buffered, so never ready, yet all of it comes. */
	static Reader unready(String text) {
		return new StringReader(text) {
			@Override
			public boolean ready() {
				return false;
			}
		};
	}

	@Test
	public void nsmlReaderKeepsTheAttachmentsInsideTheStory() throws Exception {
		StringWriter out = new StringWriter();
		new NSMLReader().parse(new StringReader("<nsml version=3.0><body><p>text</body>"
			+ "<aeset><ae id=0><ap>SERVER 1</ap></ae></aeset></nsml>"), new EchoHandler(out));
		assertEquals("<nsml version=\"3.0\"><body><p>text</p></body>"
			+ "<aeset><ae id=\"0\"><ap>SERVER 1</ap></ae></aeset></nsml>", out.toString());
	}

	@Test
	public void charRefFilterDropsReferencesThatAreNoXmlCharacters() {
		// control character, surrogate, empty and upper-case hex references go; valid ones stay
		assertEquals("ab&#x41;cdef&#65;&#x10000;",
			CharRefFilter.removeInvalidCharRefs("a&#1;b&#x41;c&#xD800;d&#;e&#X41;f&#65;&#x10000;".toCharArray()));
		assertEquals("plain &amp; text", CharRefFilter.removeInvalidCharRefs("plain &amp; text".toCharArray()));
	}

	@Test
	public void xmlValidationDropsInvalidReferencesAndCharacters() {
		assertEquals("ab&#x41;cd&#9;e",
			XMLValidation.validateXMLCharacters("a&#1;b&#x41;c\u0001d&#9;&#xFFFE;e".toCharArray()));
		assertEquals(65, XMLValidation.parseXMLCharacterEntity("&#x41;"));
		assertEquals(-1, XMLValidation.parseXMLCharacterEntity("&#X41;"));
		assertFalse(XMLValidation.isValidXMLCharacter(0xFFFF));
		assertTrue(XMLValidation.isValidXMLCharacter(0x10FFFF));
		assertTrue(XMLValidation.isNSML3("<nsml version=\"3.21.46\"><body></body></nsml>"));
		assertTrue(XMLValidation.isNSML3("<nsml version=\"3.1.2\">\n<head></head>\n</nsml>"));
		assertFalse(XMLValidation.isNSML3("<nsml version=\"2.01.01\"><body></body></nsml>"));
	}
}
