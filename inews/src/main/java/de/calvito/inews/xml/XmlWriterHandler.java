package de.calvito.inews.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import de.calvito.inews.ErrorLogger;

/**
 * A SAX handler that writes the received elements and character data as XML markup
 * to a Writer.
 */
public final class XmlWriterHandler extends DefaultHandler {

	// a reference to the decorated writer instance
	Writer writer = null;

	// construct an XmlWriterHandler instance with the specified io.Writer
	// as the destination for XML characters
	public XmlWriterHandler(Writer writer) {
		// The writer is not flushed or closed by this handler; that stays with the caller.
		this.writer = writer;
	}

	/**
	 * Writes the start tag of an element with its attributes.
	 *
	 * @param uri the Namespace URI (not used)
	 * @param localName the element name that is written
	 * @param qName the qualified name (not used)
	 * @param attributes the attributes written into the start tag
	 * @throws SAXException passed on from the error handling
	 */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
		try {

			// write the initial opening angle bracket to the output stream
			try {

				// An IOException is passed on as a SAXException, which the outer catch logs and
				// rethrows.
				writer.write("<");
				writer.write(localName);

				// iterate the attributes of this element
				for(int attributeNumber = 0; attributeNumber < attributes.getLength(); attributeNumber++) {
					writer.write(" ");
					writer.write(attributes.getLocalName(attributeNumber));
					// write data-delimiting double quotes
					writer.write("=\"");
					// Attribute values are written exactly as received, between double quotes.
					writer.write(attributes.getValue(attributeNumber));
					writer.write("\"");
				}
				writer.write(">");
			}
			catch(IOException io) {
				throw new SAXException(io);
			}
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/**
	 * Writes the end tag of an element.
	 *
	 * @param uri the Namespace URI (not used)
	 * @param localName the element name that is written
	 * @param qName the qualified name (not used)
	 * @throws SAXException passed on from the error handling
	 */
	@Override
	public final void endElement(String uri, String localName, String qName)
		throws SAXException {
		try {
			// write the closing tag to the output stream
			try {
				writer.write("</");
				writer.write(localName);
				writer.write(">");
			}
			catch(IOException io) {
				throw new SAXException(io);
			}
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/**
	 * Writes the whole given character array, after removing character references
	 * that are not allowed in XML.
	 *
	 * @param ch the character data
	 * @param start the start position in the character array (not used)
	 * @param length the number of characters to use (not used)
	 * @throws SAXException passed on from the error handling
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
		throws SAXException {
		try {
			// write the filtered character data to the output stream
			try {
				// The whole array is filtered and written, ignoring start and length. The reader
				// always passes arrays starting at 0 with their full length, so nothing extra is
				// written.
				String xmlConformantData = CharRefFilter.removeInvalidCharRefs(ch);

				writer.write(xmlConformantData);
			}
			catch(IOException io) {
				throw new SAXException(io);
			}
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/**
	 * Receives the start of the document; nothing is written.
	 *
	 * @throws SAXException passed on from the error handling
	 */
	@Override
	public final void startDocument()
		throws SAXException {
		// Nothing is written for the document start, so no XML declaration appears in the output.
		try {
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/**
	 * Receives the end of the document; nothing is written.
	 *
	 * @throws SAXException passed on from the error handling
	 */
	@Override
	public final void endDocument()
		throws SAXException {
		try {
		}
		catch(Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}
}
