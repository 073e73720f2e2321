/*
 * Turns SAX events back into markup written to outputWriter: start tags with every attribute value
 * in double quotes, end tags, and character data passed through
 * XMLValidation.validateXMLCharacters. Element and attribute names are written as local names, not
 * qualified names. Each IOException from the Writer is rethrown as SAXException, which stops the
 * parse.
 */
package de.calvito.inews.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * echoes the handled XML in the given Writer.
 */
public class EchoHandler extends DefaultHandler {
	Writer outputWriter = null;

	public EchoHandler(Writer output) {
		outputWriter = output;
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		try {
			// Only the reported slice of ch is copied, because SAX lets the array be larger than
			// the event. Characters not allowed in XML, and character entities naming such code
			// points, are removed before writing.
			outputWriter.write(XMLValidation.validateXMLCharacters(Arrays.copyOfRange(ch, start, start + length)));
		} catch (IOException e) {
			// A write failure ends the parse.
			throw new SAXException(e);
		}
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		try {
			outputWriter.write("</");
			outputWriter.write(sName);
			outputWriter.write(">");
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
		try {
			outputWriter.write("<");
			outputWriter.write(sName);
			for (int i = 0; i < attrs.getLength(); i++) {
				outputWriter.write(" ");
				outputWriter.write(attrs.getLocalName(i));
				outputWriter.write("=\"");
				outputWriter.write(attrs.getValue(i));
				outputWriter.write("\"");
			}
			outputWriter.write(">");
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}
}
