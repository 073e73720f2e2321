/*
 * Turns NSML text, which need not be well-formed XML, into SAX events for a ContentHandler.
 * parse(Reader, ...) reads one character at a time through a state machine kept in status. It
 * gathers a tag name into element and attributes into attributes, then calls startElement() or
 * endElement(). startElement() first closes open elements that the containment tables say cannot
 * hold the new one. It also wraps direct children of body other than p in a p. Open element names
 * live in elementStack, and that state sits in fields shared by parse and its helpers, so one
 * instance runs one parse at a time.
 */
package de.calvito.inews.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class NSMLReader implements XMLReader {

	private ContentHandler ch = null;
	private ErrorHandler errorHandler = null;

	/**
	 * The status codes are only compared for equality, so the gaps between their values carry no
	 * meaning.
	 */
	final int START_DOCUMENT = 0;
	final int READ_ELEMENT_NAME = 2;
	final int ELEMENT_NAME_READ = 4;
	final int READ_ATTR_NAME = 5;
	final int START_ATTR_VALUE = 6;
	final int READ_ATTR_VALUE = 7;
	final int READ_ATTR_VALUE_NSML = 8;
	final int READ_ELEMENT_CONTENT = 9;
	final int CONTENT_NODE = 10;
	final int READ_CLOSE_ELEMENT_NAME = 11;
	final int CLOSE_ELEMENT = 12;
	final int CDATA = 13;

	final String F = "f";
	final String FIELDS = "fields";
	final String HEAD = "head";
	final String NSML = "nsml";
	final String LOOK = "look";
	final String FORM = "form";
	final String STORY = "story";
	final String BODY = "body";
	final String P = "p";
	final String PI = "pi";
	final String CC = "cc";
	final String B = "b";
	final String I = "i";
	final String U = "u";
	final String AESET = "aeset";
	final String AE = "ae";
	final String AP = "ap";
	final String MC = "mc";

	final String FIELD_ATTS = "field-atts";
	final String ATTACHMENT = "attachment";
	final String AESET_ATTS = "aeset-atts";
	final String ROW = "row";
	final String CELL = "cell";

	/**
	 * Each *_CONTAINS array lists the child names allowed under one parent;
	 * lastElementCanContainThisElement picks the array by the name on top of the stack.
	 */
	final String[] HEAD_CONTAINS
			= new String[]{"meta", "rgroup", "wgroup", "source", "dist", "wcode", "formname", "storyid"};
	final String[] NSML_CONTAINS = new String[]{HEAD, LOOK, STORY, FIELD_ATTS, AESET_ATTS, FIELDS, BODY, AESET};
	final String[] STORY_CONTAINS = new String[]{FIELDS, BODY, AESET};
	final String[] P_CONTAINS = new String[]{PI, CC, "pb", "tab", "wp", "a", B, I, U};
	final String[] BODY_CONTAINS = new String[]{P, PI, CC, "pb", "tab", "wp", "a", B, I, U};
	final String[] PI_CC_B_I_U_CONTAIN = new String[]{"pb", "tab", "wp", "a", B, I, U};
	final String[] AE_CONTAINS = new String[]{AP, "img", MC};
	final String[] AP_CONTAINS = new String[]{"tab", "wp", B, I, U};
	/**
	 * Names that cannot hold text: text that follows one of these while it is on top of the stack
	 * closes it first.
	 */
	final String[] CONTAINS_NOTHING = new String[]{"meta", "pb", "tab", "wp", "a", "img"};

	/**
	 * Name of the tag being read; emptied after every start or end it produces, and reused as the
	 * CDATA buffer in the CDATA state.
	 */
	StringBuffer element = null;
	/**
	 * Attributes of the pending start tag, handed to the ContentHandler and then replaced with a
	 * new empty set.
	 */
	AttributesImpl attributes = null;
	String[] elementStack = new String[150]; // max deep of tree structure  
	/**
	 * Index of the top of elementStack, -1 when no element is open; only entries
	 * 0..elementStackCounter are live, and more than 150 nested open elements would index past the
	 * array.
	 */
	int elementStackCounter = -1;
	
	public void parse(File input, ContentHandler contentHandler) throws IOException, SAXException {
		// FileReader decodes with the platform default charset; try-with-resources closes the
		// reader after parsing.
		try (Reader reader = new FileReader(input)) {
			parse(reader, contentHandler);
		}
	}

	public void parse(InputStream input, ContentHandler contentHandler) throws IOException, SAXException {
		// Decodes with the platform default charset, and the caller's stream is not closed here.
		parse(new InputStreamReader(input), contentHandler);
	}

	/**
	 * Reads until the end of the stream. Elements still open at the end
	 * are closed in stack order before endDocument.
	 */
	public void parse(Reader reader, ContentHandler contentHandler) throws IOException, SAXException {
		// elementStackCounter is not reset here; a parse that ends normally leaves it at -1
		// through the closing loop below.
		int status = START_DOCUMENT;
		ch = contentHandler;
		ch.startDocument();
		element = new StringBuffer();
		attributes = new AttributesImpl();
		StringBuffer attrName = new StringBuffer();
		StringBuffer attrValue = new StringBuffer();
		StringBuffer charData = new StringBuffer();
		int c;

		// Example trace of "<p>Hi</p>": '<' enters READ_ELEMENT_NAME, 'p' is buffered, '>' starts
		// p, "Hi" collects in charData, the next '<' sends it as characters, '/' enters
		// READ_CLOSE_ELEMENT_NAME, 'p' is buffered, and '>' ends p.
		while ((c = reader.read()) != -1) {
			switch (status) {
				// Any text before the first '<' is discarded.
				case START_DOCUMENT:

					// wait for a start tag
					switch (c) {
						case '<':
							status = READ_ELEMENT_NAME;
							break;
					}

					break;

				case READ_ELEMENT_NAME:
					// The check runs on the character after the name buffer reaches "![CDATA[", so
					// that character and a re-added '<' join the buffer, which then holds the
					// whole section including its markers.
					if (element.toString().equals("![CDATA[")) {
						status = CDATA;
						element.insert(0, '<');
						element.append((char) c);
						break;
					}
					// read an element name
					switch (c) {
						case '>':
							status = READ_ELEMENT_CONTENT;

							startElement();

							break;
						// A space ends the name; attributes or a '/' may follow.
						case ' ':
							status = ELEMENT_NAME_READ;
							break;
						// A '/' inside the start tag marks an element with no content;
						// CLOSE_ELEMENT waits for the closing '>'.
						case '/':
							status = CLOSE_ELEMENT;
							break;
						default:
							element.append((char) c);
					}

					break;

				case ELEMENT_NAME_READ:

					// read attributes; spaces between them are skipped
					switch (c) {
						case ' ':
							break;
						case '/':
							status = CLOSE_ELEMENT;
							break;
						case '>':
							status = READ_ELEMENT_CONTENT;

							// start the element
							startElement();

							break;
						default:
							// Any other character begins an attribute name and is kept as its
							// first character.
							status = READ_ATTR_NAME;
							attrName.append((char) c);
					}

					break;

				case READ_ATTR_NAME:

					// read the attributes name
					switch (c) {
						case '=':
							status = START_ATTR_VALUE;
							break;
						// An attribute with no '=' is stored with value "true"; XMLToNSMLHandler
						// writes names from its TOKEN list back as bare flags.
						case ' ':
							status = ELEMENT_NAME_READ;
							attributes.addAttribute("", attrName.toString(), "", "String", "true");
							attrName = new StringBuffer();
							break;
						case '>':
							status = READ_ELEMENT_CONTENT;
							attributes.addAttribute("", attrName.toString(), "", "String", "true");

							startElement();

							attrName = new StringBuffer();
							break;
						case '/':
							status = CLOSE_ELEMENT;
							attributes.addAttribute("", attrName.toString(), "", "String", "true");
							attrName = new StringBuffer();
							break;
						default:
							attrName.append((char) c);
					}

					break;

				// A quote opens a quoted value; any other character starts an unquoted value and
				// is kept as its first character.
				case START_ATTR_VALUE:
					switch (c) {
						case '"':
							status = READ_ATTR_VALUE;
							break;
						default:
							status = READ_ATTR_VALUE_NSML;
							attrValue.append((char) c);
					}

					break;

				case READ_ATTR_VALUE:

					// read attributes value
					switch (c) {
						// A '>' ends the value and the tag.
						case '>':
							status = READ_ELEMENT_CONTENT;
							attributes.addAttribute("", attrName.toString(), "", "String", attrValue.toString());
							attrName = new StringBuffer();
							attrValue = new StringBuffer();

							startElement();

							break;

						// The closing quote stores the attribute and returns to reading further
						// attributes.
						case '"':
							status = ELEMENT_NAME_READ;
							attributes.addAttribute("", attrName.toString(), "", "String", attrValue.toString());
							attrName = new StringBuffer();
							attrValue = new StringBuffer();
							break;

						default:
							attrValue.append((char) c);
					}

					break;

				case READ_ATTR_VALUE_NSML:

					// An unquoted value ends at a space, a quote or '>'.
					switch (c) {
						case ' ':
						case '"':

							// an unquoted version value keeps spaces and quotes as part of the value
							if (attrName.toString().equals("version")) {
								attrValue.append((char) c);
								break;
							} else {
								status = ELEMENT_NAME_READ;
								attributes.addAttribute("", attrName.toString(), "", "String", attrValue.toString());
								attrName = new StringBuffer();
								attrValue = new StringBuffer();
								break;
							}

						case '>':
							status = READ_ELEMENT_CONTENT;
							attributes.addAttribute("", attrName.toString(), "", "String", attrValue.toString());
							attrName = new StringBuffer();
							attrValue = new StringBuffer();

							startElement();

							break;

						default:
							attrValue.append((char) c);
					}

					break;

				// Text collects in charData until the next '<', where it is flushed as one
				// characters event.
				case READ_ELEMENT_CONTENT:

					switch (c) {
						case '<':
							status = CONTENT_NODE;

							// trimToSize only shrinks the buffer's capacity and removes no
							// whitespace, so text made only of spaces or line breaks is still
							// sent.
							charData.trimToSize();

							// send character data
							if (charData.length() > 0) {
								// close element if it could not contain character data
								if (elementStackCounter >= 0 && !lastElementCanContainText()) {
									ch.endElement("", elementStack[elementStackCounter], "");
									elementStackCounter--;
								}

								if (charData.length() > 0) {
									int bufLength = charData.length();
									char[] chBuf = new char[bufLength];
									charData.getChars(0, bufLength, chBuf, 0);
									ch.characters(chBuf, 0, bufLength);
									charData = new StringBuffer();
								}
							}

							break;

						default:
							charData.append((char) c);
					}

					break;

				// After a '<' in content, '/' starts a close tag; any other character is the first
				// character of a new element name.
				case CONTENT_NODE:

					switch (c) {
							// handle closing element
						case '/':
							status = READ_CLOSE_ELEMENT_NAME;
							break;
						default:
							status = READ_ELEMENT_NAME;
							element.append((char) c);
					}

					break;

				case READ_CLOSE_ELEMENT_NAME:

					// The close tag name is gathered up to '>' and then matched against the open
					// elements by endElement().
					if (c == '>') {
						status = READ_ELEMENT_CONTENT;
						endElement();
					}
					else {
						element.append((char) c);
					}

					break;

				case CLOSE_ELEMENT:
					// Characters between the '/' and the '>' are ignored. This start and end are
					// sent without the containment check in startElement(), so no open element is
					// closed first.
					if (c == '>') {
						status = READ_ELEMENT_CONTENT;

						// start element
						ch.startElement("", element.toString(), "", attributes);

						// end element; it was never pushed, so the open elements stay open
						ch.endElement("", element.toString(), "");
						element = new StringBuffer();
						attributes = new AttributesImpl();
					}

					break;

				// Each character is added until the buffer ends in "]]>". The buffer already holds
				// at least "<![CDATA[" plus one character, so substring(length - 3) always has
				// three characters to compare.
				case CDATA:
					element.append((char) c);
					if (element.substring(element.length() - 3).equals("]]>")) {
						char[] cdata_chars = new char[element.length()];
						element.getChars(0, element.length(), cdata_chars, 0);
						// The section goes out with its "<![CDATA[" and "]]>" markers as plain
						// characters, and it skips the text check that can close the top element.
						ch.characters(cdata_chars, 0, cdata_chars.length);
						element = new StringBuffer();
						status = READ_ELEMENT_CONTENT;
					}
					break;
			}
		}

		// end all unterminated elements according to stackCounter
		while (elementStackCounter != -1) {
			ch.endElement("", elementStack[elementStackCounter], "");
			elementStackCounter--;
		}

		ch.endDocument();
	}

	// start the element
	private void startElement() throws SAXException {
		// Pops until the top accepts the new name; the loop ends because an empty stack accepts
		// anything. Example: stack nsml, story, body, p and a new "fields": p closes, body closes,
		// story accepts it, and fields is pushed.
		while (!lastElementCanContainThisElement()) {
			ch.endElement("", elementStack[elementStackCounter], "");
			elementStackCounter--;
		}

		// an elaborated body structure where every element is contained from <p> </p> must be rebuild  
		if (elementStackCounter > -1
				&& elementStack[elementStackCounter].equals(BODY)
				&& !element.toString().equals(P)) {
			// start p element
			ch.startElement("", P, "", new AttributesImpl());
			// Example: top is body and the new element is b, so p is started and pushed here, then
			// b goes above it, giving body, p, b.
			elementStackCounter++;
			elementStack[elementStackCounter] = P;
		}

		// The same attributes object goes to the handler and is then replaced, so the next tag
		// starts with an empty set.
		ch.startElement("", element.toString(), "", attributes);

		elementStackCounter++;
		elementStack[elementStackCounter] = element.toString();

		element = new StringBuffer();
		attributes = new AttributesImpl();
	}

	// end the element
	private void endElement() throws SAXException {
		// A close tag also closes every element opened above it. One that matches no open element
		// is dropped.
		if (!equals(element.toString(), Arrays.copyOf(elementStack, elementStackCounter + 1))) {
			element = new StringBuffer();
			return;
		}
		// Example: stack body, p, b and a close tag "p": b is ended first, then p, leaving body on
		// top.
		while (!element.toString().equals(elementStack[elementStackCounter])) {
			ch.endElement("", elementStack[elementStackCounter], "");
			elementStackCounter--;
		}

		ch.endElement("", element.toString(), "");
		elementStackCounter--;

		element = new StringBuffer();
	}

	// lastElementCanContainThisElement
	// the element on top of the stack could contain the current element name
	private boolean lastElementCanContainThisElement() {
		// An empty stack accepts any element, which also ends the popping loop in startElement().
		if (elementStackCounter == -1) {
			return true;
		}
		String elementOnStack = elementStack[elementStackCounter];

		// f accepts no child, so any element starting while f is on top closes f first.
		if (elementOnStack.equals(F)) {
			return false;
		}
		else if (elementOnStack.equals(FIELDS)) {
			return (element.toString().equals(F));
		}
		else if (elementOnStack.equals(HEAD)) {
			return equals(element.toString(), HEAD_CONTAINS);
		}
		else if (elementOnStack.equals(NSML)) {
			return equals(element.toString(), NSML_CONTAINS);
		}
		else if (elementOnStack.equals(LOOK)) {
			return (element.toString().equals(FORM));
		}
		else if (elementOnStack.equals(STORY)) {
			return equals(element.toString(), STORY_CONTAINS);
		}
		else if (elementOnStack.equals(BODY)) {
			return equals(element.toString(), BODY_CONTAINS);
		}
		else if (elementOnStack.equals(P)) {
			return equals(element.toString(), P_CONTAINS);
		}
		else if (elementOnStack.equals(PI)
				|| elementOnStack.equals(CC)
				|| elementOnStack.equals(B)
				|| elementOnStack.equals(I)
				|| elementOnStack.equals(U)) {
			return equals(element.toString(), PI_CC_B_I_U_CONTAIN);
		}
		else if (elementOnStack.equals(AESET)) {
			return element.toString().equals(AE);
		}
		else if (elementOnStack.equals(AE)) {
			return equals(element.toString(), AE_CONTAINS);
		}
		else if (elementOnStack.equals(AP)) {
			return equals(element.toString(), AP_CONTAINS);
		}
		else if (elementOnStack.equals(MC)) {
			return element.toString().equals(AP);
		}
		else if (elementOnStack.equals(FIELD_ATTS)) {
			return element.toString().equals(ATTACHMENT);
		}
		else if (elementOnStack.equals(AESET_ATTS)) {
			return element.toString().equals(ATTACHMENT);
		}
		else if (elementOnStack.equals(FORM)) {
			return element.toString().equals(ROW);
		}
		else if (elementOnStack.equals(ROW)) {
			return element.toString().equals(CELL);
		}
		// A top name with no rule here, such as cell or meta, accepts no child element.
		return false;
	}

	// lastElementCanContainText
	// last element could contain character data
	private boolean lastElementCanContainText() {
		// Callers check elementStackCounter >= 0 first, since an empty stack has no top to look
		// up.
		return !equals(elementStack[elementStackCounter], CONTAINS_NOTHING);
	}

	// equals -> elementname should exists in an array
	private boolean equals(String s, String[] list) {
		// Exact, case-sensitive comparison against each entry in turn.
		for (int i = 0; i < list.length; i++) {
			if (s.equals(list[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setContentHandler(ContentHandler handler) {
		// parse(Reader, ...) replaces this with its own handler argument, and so do the File and
		// InputStream overloads that call it.
		ch = handler;
	}

	@Override
	public ContentHandler getContentHandler() {
		return ch;
	}

	@Override
	public void setErrorHandler(ErrorHandler handler) {
		errorHandler = handler;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	@Override
	public void parse(String uri) {
	}

	@Override
	public void parse(InputSource s) {
	}

	@Override
	public boolean getFeature(String s) {
		return false;
	}

	@Override
	public void setFeature(String s, boolean b) {
	}

	@Override
	public Object getProperty(String s) {
		return null;
	}

	@Override
	public void setProperty(String s, Object o) {
	}

	@Override
	public void setEntityResolver(EntityResolver e) {
	}

	@Override
	public EntityResolver getEntityResolver() {
		return null;
	}

	@Override
	public void setDTDHandler(DTDHandler d) {
	}

	@Override
	public DTDHandler getDTDHandler() {
		return null;
	}
}
