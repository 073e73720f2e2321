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

import de.calvito.inews.ErrorLogger;

/**
 * <p>A lenient reader for NSML-like markup that may not be well-formed XML, e.g. markup whose
 * attribute values are not delimited in double quotes, such as
 * <code>&lt;tag attr1=value attr2=value&gt;</code>, attributes without a value, or elements
 * that are never closed.</p>
 *
 * <p>The markup is read character by character by a finite state machine and reported as SAX
 * events to a content handler. Unquoted values become regular attribute values, attributes
 * without a value receive the value "1", and open elements are closed when a following tag is
 * not a known child of the current element.</p>
 */
public final class InewsXmlReader implements XMLReader {

	// a reference to the hosted document handler
	private ContentHandler contentHandler = null;
	// a reference to the hosted error handler
	private ErrorHandler errorHandler = null;

	// spare place holders for indeces and flags
	int spareIntA;
	int spareIntB;
	int spareIntC;
	int spareIntD;
	int spareIntE;
	int spareIntF;
	int spareIntG;
	int spareIntH;
	int spareIntI;
	int spareIntJ;
	int spareIntK;
	int spareIntL;

	// more place holders
	String spareStringM;
	String spareStringN;
	String spareStringO;
	String spareStringP;
	String spareStringQ;
	String spareStringR;
	String spareStringS;
	String spareStringT;
	String spareStringU;
	String spareStringV;
	String spareStringW;
	String spareStringX;
	String spareStringY;
	String spareStringZ;

	String spareStringCapA;
	String spareStringCapB;
	String spareStringCapC;
	String spareStringCapD;
	String spareStringCapE;
	String spareStringCapF;
	String spareStringCapG;
	String spareStringCapH;
	String spareStringCapI;

	/**
	 * List of tags that may appear as children of &lt;head&gt; elements.
	 */
	final String[] headChildTags = new String[] {
		"meta", "rgroup", "wgroup", "source", "dist", "wcode", "formname", "storyid" };

	/**
	 * List of tags that may appear as children of &lt;nsml&gt; elements.
	 */
	final String[] nsmlChildTags = new String[] {
		"head", "look", "story", "field-atts", "aeset-atts", "fields", "body", "aeset" };

	/**
	 * List of tags that may appear as children of &lt;story&gt; elements.
	 */
	final String[] storyChildTags = new String[] {
		"fields", "body", "aeset" };

	/**
	 * List of tags that may appear as children of &lt;p&gt; elements.
	 */
	final String[] pChildTags = new String[] {
		"pi", "cc", "pb", "tab", "wp", "a", "b", "i", "u" };

	/**
	 * List of tags that may appear as children of the inline elements
	 * &lt;pi&gt;, &lt;cc&gt;, &lt;b&gt;, &lt;i&gt; and &lt;u&gt;.
	 */
	final String[] pInlineTags = new String[] {
		"pb", "tab", "wp", "a", "b", "i", "u" };

	/**
	 * List of tags that may appear as children of &lt;ae&gt; elements.
	 */
	final String[] aeChildTags = new String[] {
		"ap", "img", "mc" };

	/**
	 * List of tags that may appear as children of &lt;ap&gt; elements.
	 */
	final String[] apChildTags = new String[] {
		"tab", "wp", "b", "i", "u" };

	/**
	 * List of tags whose elements do not hold character data; an open element of this
	 * kind is closed when character data follows it.
	 */
	final String[] leafTags = new String[] {
		"meta", "pb", "tab", "wp", "a", "img" };

	// the buffer used to store current XML tag names
	StringBuffer tagBuffer = null;

	// the buffer used to store currently relevant attributes
	AttributesImpl currentAttributes = null;

	// SAX event support

	// a stack of the names of the currently open elements
	String[] elementStack = new String[150];
	/**
	 * Holds at most 150 open elements; a deeper nesting makes the push in openElement throw
	 * ArrayIndexOutOfBoundsException. stackTop is -1 when no element is open.
	 */
	int stackTop = -1;

	// initializes a buffer reader for the specified file, then reads its content
	private void parseFile(File sourceFile, ContentHandler consumer)
		throws IOException, SAXException {
		// The catch below rethrows the same exception after logging it. Precise rethrow lets
		// "throw e" compile against the declared IOException and SAXException, because only those
		// checked types can reach it.
		try {

			// The reader decodes with the platform default charset.
			try(Reader fileReader = new FileReader(sourceFile)) {
				parseMarkup(fileReader, consumer);
			}

		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	// initializes a buffer reader for the specified input stream, then reads its content
	private void parseStream(InputStream sourceStream, ContentHandler consumer)
		throws IOException, SAXException {
		try {

			// Bytes are decoded with the platform default charset, so input in another encoding
			// must be wrapped by the caller instead.
			Reader streamReader = new InputStreamReader(sourceStream);
			parseMarkup(streamReader, consumer);

		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/**
	 * Main parse method: reads the possibly malformed markup and reports it as SAX events
	 * to the given consumer.
	 *
	 * @param charData the incorrectly formed character data to be parsed against
	 * @param consumer the consumer that receives corrected, thus valid XML
	 *
	 */
	public final void parseMarkup(java.io.Reader charData,
																ContentHandler consumer)
		throws java.io.IOException, org.xml.sax.SAXException {

		// Any exception is logged once here and rethrown unchanged, so callers still see the
		// original IOException or SAXException.
		try {

			// a reference to the proxied xml handler
			contentHandler = consumer;

			// SAX event support: start document
			contentHandler.startDocument();

			// used to store tag names
			tagBuffer = new StringBuffer();

			// currently being-defined or current attributes
			currentAttributes = new AttributesImpl();

			// a string buffer used for assembling attribute names
			StringBuffer attrBuffer = new StringBuffer();

			// a string buffer used for assembling attribute values
			StringBuffer valueBuffer = new StringBuffer();

			// a char buffer to cumulate character data for a text() method
			StringBuffer charBuffer = new StringBuffer();

			// the character most recently read from the stream
			int currentChar = -1;

			// the current state of the finite state machine
			int currentState = 0;

			// read from the stream until it is exhausted
			while((currentChar = charData.read()) != -1) {

				// States: 0 start, 2 tag name, 4 dispatch between attributes, 5 attribute name, 6
				// after '=', 7 quoted value, 8 unquoted value, 9 text, 10 after '<', 11 close-tag
				// name, 12 empty-element end, 13 CDATA. Numbers 1 and 3 are not used.
				switch(currentState) {

					// finite state machine:
					// state "start"
				case 0:
					// find initial opening angle bracket
					if(currentChar == '<') {
						// change to new state and read next character
						currentState = 2;
						// Characters before the first '<' are dropped; no character data is
						// reported outside a tag in state 0.
						continue;
					}
					// otherwise remain in the start state
					else {
						currentState = 0;
					}

					break;

					// state lookahead
				case 2:
					// potential cdata section found:
					if(tagBuffer.toString().equals("![CDATA["))  {
						// switch to subordinate parser
						currentState = 13;
						// place opening angle bracket and current character in tag buffer
						tagBuffer.insert(0, '<');
						// CDATA is recognised only once the buffer already holds the eight
						// characters "![CDATA[" and the next character arrives. That character
						// stays part of the section, so for "<![CDATA[x]]>" the buffer is
						// "<![CDATA[x" when state 13 takes over.
						tagBuffer.append((char) currentChar);
						continue;
					}
					// a space ends the tag name; attributes may follow
					switch(currentChar) {
					// Only a single space separates a tag name from attributes; tabs and line
					// breaks become part of the name.
					case ' ' :
						currentState = 4;
						continue;
					case '/' :
						//  empty element tag found <tag/>
						currentState = 12;
						continue;
						// closing angle found, character data may follow
					case '>' :
						// The element is opened before any text is collected, so the text that
						// follows is reported inside it.
						currentState = 9;
						// open this element, register it with parent
						openElement();
						continue;
					default: // append character to buffer and read next character
						tagBuffer.append((char) currentChar);
						continue;
					}

					// state "dispatch"
				case 4:
					// Spaces between attributes, and before the closing bracket, are skipped.
					switch(currentChar) {
					case ' ' :
						continue;
					case '/' :
						// found empty element tag <a href="myvalue"/>
						currentState = 12;
						continue;
					case '>' :
						// store tag state and open tag, the resulting character data will
						// be appended as text
						currentState = 9;
						// open this element, register it with parent
						openElement();
						continue;
					default: // start storing a new attribute name
						currentState = 5;
						// The first character of the name is kept here, because state 5 only sees
						// the characters after it.
						attrBuffer.append((char) currentChar);
						continue;
					}

					// state "name"
				case 5:
					switch(currentChar) {
					case '=' :
						// data delimiter found: now in data section
						currentState = 6;
						continue;
					case '>' :
						// end of attribute name section found, value-less attribute found.
						// The value "1" is substituted for the value.
						// store tag state and open element
						currentState = 9;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               "1");
						// addAttribute copies the name into the attribute list, so a fresh buffer
						// is needed for the next name. Reusing the old one would prefix the next
						// name with this one.
						attrBuffer = new StringBuffer();
						// open this element, register it with parent
						openElement();
						continue;
					case ' ' :
						// end of attribute name section found, value-less attribute found.
						// The value "1" is substituted for the value.
						currentState = 4;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               "1");
						// A bare name followed by a space is kept with the value "1", e.g. "<tag
						// nobr x=2>" gives nobr="1" and x="2".
						attrBuffer = new StringBuffer();
						continue;
					case '/' :
						// end of attribute name section found, value-less attribute found.
						currentState = 12;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               "1");
						attrBuffer = new StringBuffer();
						continue;
					default:	// continue on by continuing the attribute name storage process
						attrBuffer.append((char) currentChar);
						continue;
					}

					// state "equals"
				case 6:
					switch(currentChar) {
					case '"' :
						// quoted value follows: enter a new state and read the next character
						currentState = 7;
						continue;
					default:
						// unquoted value: enter a new state and read the next character
						currentState = 8;
						// An unquoted value begins with this character; "a=b c=d" yields a="b" and
						// c="d".
						valueBuffer.append((char) currentChar);
						continue;
					} // end switch

					// state "quoted"
				case 7:
					switch(currentChar) {
					case '"' :
						// end of the quoted value
						currentState = 4;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               valueBuffer.toString());
						attrBuffer = new StringBuffer();
						valueBuffer = new StringBuffer();
						continue;
					case '>' :
						// closing angle bracket inside the quoted value: end the attribute
						// and the tag, and continue with character data
						currentState = 9;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               valueBuffer.toString());
						attrBuffer = new StringBuffer();
						valueBuffer = new StringBuffer();
						// open this element, register it with parent
						openElement();
						continue;
					default:
						// remain in this state and read the next character
						valueBuffer.append((char) currentChar);
						continue;
					} // end switch

					// state "value"
				case 8:
					switch(currentChar) {
					case '"' :
						// Some corrupted XML contains entries
						// such as this: description="verbose "shoot"" ...
						// A pragmatic solution is to allow the tag to be continued,
						// however, only up to the next appearing attribute value bracket
						currentState = 4;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               valueBuffer.toString());
						// An inner quote ends the value early: for description="verbose "shoot""
						// the value is "verbose ", and the rest is read as further attribute
						// names.
						attrBuffer = new StringBuffer();
						valueBuffer = new StringBuffer();
						continue;
					case '>' :
						// end of the unquoted value and of the tag:
						// store tag state and open element
						currentState = 9;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               valueBuffer.toString());
						attrBuffer = new StringBuffer();
						valueBuffer = new StringBuffer();
						// open this element, register it with parent
						openElement();
						continue;
					case ' ' :
						// end of the unquoted value
						currentState = 4;
						// add the current attribute, allocate a new buffer
						currentAttributes.addAttribute("",
						                               attrBuffer.toString(),
						                               "",
						                               "String",
						                               valueBuffer.toString());
						attrBuffer = new StringBuffer();
						valueBuffer = new StringBuffer();
						continue;
					default:
						// remain in this state and read the next character
						valueBuffer.append((char) currentChar);
						continue;
					} // end switch

					// state "text"
				case 9:
					switch(currentChar) {
					case '<' :
						currentState = 10;
						// store existing character data if meaningful
						// release unused buffer capacity
						charBuffer.trimToSize();
						if(charBuffer.length() > 0) {
							// end current element if it cannot hold character data
							if(stackTop >= 0 && isContainerElement() == false) {
								contentHandler.endElement("", elementStack[stackTop], "");
								stackTop--;
							}
							// write content to writer if meaningful
							if(charBuffer.length() > 0) {
								// The buffer is copied into a whole array starting at 0, so the
								// handler receives offset 0 and the full length.
								char[] charBufferContent = new char[charBuffer.length()];
								charBuffer.getChars(0, charBuffer.length(), charBufferContent, 0);
								contentHandler.characters(charBufferContent, 0, charBufferContent.length);
								// A fresh buffer drops the flushed text; otherwise the same
								// characters would be reported again at the next '<'.
								charBuffer = new StringBuffer();
							}
						}
						// Text that is only a line break or spaces is still reported; there is no
						// whitespace trimming.
						continue;
					default:
						// remain in this state and read the next character
						charBuffer.append((char) currentChar);
						continue;
					}

					// state "tag"
				case 10:
					switch(currentChar) {
					case '/' :
						// slash signifying a close tag
						currentState = 11;
						continue;
					default:
						// Any character other than '/' starts an opening tag name, including '!'
						// and '?', so declarations and processing instructions are read as tag
						// names.
						currentState = 2;
						// add the current character to the tag buffer and
						// use a sub-parser for its interpretation
						tagBuffer.append((char) currentChar);
						continue;
					} // end switch;

					// state "tag_close_name"
				case 11:
					if(currentChar == '>') {
						currentState = 9;
						closeElement();
					}
					else {
						// add the current character to the tag buffer and
						// use a sub-parser for its further interpretation
						tagBuffer.append((char) currentChar);
						// break and continue have the same effect here, since nothing follows the
						// switch inside the loop.
						break;
					}
					break;

					// state "tag_open_name"
				case 12:
					if(currentChar == '>') {

						currentState = 9;

						// SAX event support
						contentHandler.startElement("", tagBuffer.toString(), "", currentAttributes);

						// end the empty element; it was never pushed, so the open elements stay open
						contentHandler.endElement("", tagBuffer.toString(), "");
						tagBuffer = new StringBuffer();
						currentAttributes = new AttributesImpl();
					}
					break;

					// if contained cdata section is found, switch to another parser
				case 13:
					// The first check is reached only when the buffer holds at least "<![CDATA["
					// plus one character, so substring(length - 3) never gets a negative index.
					tagBuffer.append((char) currentChar);
					// finish when the last three characters describe a cdata section end tag (]]>)
					if(tagBuffer.substring(tagBuffer.length() - 3).equals("]]>")) {
						// send the character data to the SAX consumer
						char[] cdata = new char[tagBuffer.length()];
						tagBuffer.getChars(0, tagBuffer.length(), cdata, 0);
						// The emitted characters include the "<![CDATA[" and "]]>" markers, so a
						// writing handler reproduces the section verbatim, e.g. 13 characters for
						// "<![CDATA[x]]>".
						contentHandler.characters(cdata, 0, cdata.length);
						// reset the tag buffer
						tagBuffer = new StringBuffer();
						// Returning to state 9 keeps any text after the section in the element
						// that was open before it.
						currentState = 9;
					}
					break;
				}
			}

			// finally close any open data elements
			while(stackTop != -1) {
				// end current element, if required
				contentHandler.endElement("", elementStack[stackTop], "");
				// Elements left open at end of input are closed innermost first, so the handler
				// always receives balanced end events.
				stackTop--;
			}

			// SAX event support: end document
			contentHandler.endDocument();
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	// open the element currently defined by the tag buffer
	private void openElement() throws SAXException {
		// test for valid child of currently open element: if not, close current element
		while(isValidChild() == false) {
			// finish data element
			contentHandler.endElement("", elementStack[stackTop], "");
			// Each pass closes the innermost element. When stackTop reaches -1, isValidChild
			// returns true, so the loop always ends, at the latest at the document root.
			stackTop--;
		}
		// SAX event support
		contentHandler.startElement("", tagBuffer.toString(), "", currentAttributes);
		// push this element onto the element stack
		stackTop++;
		// The name is stored as a separate String, so resetting tagBuffer below does not change
		// the stack entry.
		elementStack[stackTop] = tagBuffer.toString();
		// reset tag buffer, as an element has been written
		tagBuffer = new StringBuffer();
		// A new attribute list is needed because the handler may keep the reference it was given
		// in startElement.
		currentAttributes = new AttributesImpl();
	}

	// closes the element currently defined by the tag buffer
	private void closeElement() throws SAXException {
		// a close tag that matches no open element is dropped
		if(containsName(tagBuffer.toString(), Arrays.copyOf(elementStack, stackTop + 1)) == false) {
			tagBuffer = new StringBuffer();
			return;
		}
		// finish any children elements that may still be open
		// <p> - <b> - </p> requires a close that begins at the topmost element
		while(tagBuffer.toString().equals(elementStack[stackTop]) ==	false) {
			// end current element
			contentHandler.endElement("", elementStack[stackTop], "");
			stackTop--;
		}

		// SAX event support
		contentHandler.endElement("", tagBuffer.toString(), "");

		// remove current element from stack
		stackTop--;
		// reset buffer
		tagBuffer = new StringBuffer();
	}

	// returns true if the current element is a valid parent of the tag currently defined
	// by the tag buffer; the decision is based on comparing the tag buffer content to a
	// fixed list of valid children names
	private boolean isValidChild() {
		// with no open element, any tag is accepted as a new child
		if(stackTop == -1)
			return true;
		// now, check the parent name of the currently evaluated tag
		String parentName = elementStack[stackTop];
		// an "f" element never contains child elements
		if(parentName.equals("f")) {
			// Any tag after an "f" element closes that "f" first, so the "f" elements inside
			// "fields" become siblings.
			return false;
		}
		// if the parent is "fields", the new element must be a "f"
		else if(parentName.equals("fields")) {
			return tagBuffer.toString().equals("f");
		}
		else if(parentName.equals("head")) {
			return containsName(tagBuffer.toString(), headChildTags);
		}
		else if(parentName.equals("nsml")) {
			return containsName(tagBuffer.toString(), nsmlChildTags);
		}
		else if(parentName.equals("look")) {
			return tagBuffer.toString().equals("form");
		}
		else if(parentName.equals("story")) {
			return containsName(tagBuffer.toString(), storyChildTags);
		}
		else if(parentName.equals("body")) {
			return tagBuffer.toString().equals("p");
		}
		else if(parentName.equals("p")) {
			return containsName(tagBuffer.toString(), pChildTags);
		}
		else if(parentName.equals("pi") || parentName.equals("cc")
			|| parentName.equals("b") || parentName.equals("i")
			|| parentName.equals("u")) {
			return containsName(tagBuffer.toString(), pInlineTags);
		}
		else if(parentName.equals("aeset")) {
			return tagBuffer.toString().equals("ae");
		}
		else if(parentName.equals("ae")) {
			return containsName(tagBuffer.toString(), aeChildTags);
		}
		else if(parentName.equals("ap")) {
			return containsName(tagBuffer.toString(), apChildTags);
		}
		else if(parentName.equals("mc")) {
			return tagBuffer.toString().equals("ap");
		}
		else if(parentName.equals("field-atts")) {
			return tagBuffer.toString().equals("attachment");
		}
		else if(parentName.equals("aeset-atts")) {
			return tagBuffer.toString().equals("attachment");
		}
		else if(parentName.equals("form")) {
			return tagBuffer.toString().equals("row");
		}
		else if(parentName.equals("row")) {
			return tagBuffer.toString().equals("cell");
		}
		else {
			// A parent that has no rule accepts no children, so an unknown element is closed by
			// the next opening tag.
			return false;
		}
	}

	/**
	 * Returns true if the element on top of the element stack may hold character data,
	 * false if it is one of the leaf tags.
	 *
	 * @return false for leaf tags, elsewhere true
	 */
	private boolean isContainerElement() {
		// Precondition: stackTop >= 0. The only caller checks this first.
		if(containsName(elementStack[stackTop], leafTags))
			return false;
		else
			return true;
	}

	// returns true if the provided search name is contained in the provided list of names
	private static boolean containsName(String name, String[] nameList) {
		// Comparison is exact and case sensitive; "P" does not match "p".
		for(int i = 0; i < nameList.length; i++) {
			if(name.equals(nameList[i]))
				return true;
		}
		return false;
	}

	//
	// XMLReader implementation

	/**
	 * Sets the reader's target content handler.
	 */
	public final void setContentHandler(ContentHandler contentConsumer) {
		// parseMarkup overwrites this with its consumer argument, so the value set here is
		// replaced on every parseMarkup call.
		contentHandler = contentConsumer;
	}

	/**
	 * Gets the content handler registered with this reader instance.
	 */
	public final ContentHandler getContentHandler() {
		return contentHandler;
	}

	/**
	 * Stores the error handler; it is not used by this reader.
	 */
	public final void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Returns the stored error handler.
	 */
	public final ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void parse(String systemId) {
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void parse(InputSource input) {
	}

	/**
	 * Not supported; always returns false.
	 */
	public final boolean getFeature(String name) {
		return false;
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void setFeature(String name, boolean value) {
	}

	/**
	 * Not supported; always returns null.
	 */
	public final Object getProperty(String name) {
		return null;
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void setProperty(String name, Object value) {
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void setEntityResolver(EntityResolver resolver) {
	}

	/**
	 * Not supported; always returns null.
	 */
	public final EntityResolver getEntityResolver() {
		return null;
	}

	/**
	 * Not supported; does nothing.
	 */
	public final void setDTDHandler(DTDHandler handler) {
	}

	/**
	 * Not supported; always returns null.
	 */
	public final DTDHandler getDTDHandler() {
		return null;
	}
}
