/*
 * Writes SAX events out as NSML markup to a Writer, the reverse of NSMLReader's relaxed syntax.
 * Attribute values are written without quotes. An attribute whose name is in TOKEN_LIST is written
 * as a bare name and its value is dropped, the form NSMLReader reads back with value "true". Each
 * IOException from the Writer is rethrown as SAXException.
 */
package de.calvito.inews.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToNSMLHandler extends DefaultHandler {
	Writer outputWriter = null;
	/**
	 * Attribute names that are written as bare flags without "=value".
	 */
	static String[] TOKEN = {"break", "float", "hold", "vt", "gi", "lleft", "lright", "ltop", "lbottom", "aready", "uec", "error", "mcserror", "delete"};
	static List<String> TOKEN_LIST = Arrays.asList(TOKEN);

	public XMLToNSMLHandler(Writer output) {
		outputWriter = output;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			// Only one-character events are escaped; this matches a parser that reports entities
			// such as &lt; as separate single characters. Longer runs are written as given.
			if (length == 1)
				if (ch[start] == '>' )
					outputWriter.write("&gt;");
				else if (ch[start] == '<')
					outputWriter.write("&lt;");
				else if (ch[start] == '&')
					outputWriter.write("&amp;");
				else
					outputWriter.write(ch[start]);
			else
				outputWriter.write(new String(ch, start, length));
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		try {
			outputWriter.write("</");
			outputWriter.write(localName);
			outputWriter.write(">");
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		try {
			outputWriter.write("<");
			outputWriter.write(localName);
			// Example: attributes id="title" and hold="true" on an f element produce "<f id=title
			// hold>", because hold is in TOKEN_LIST.
			for (int i = 0; i < attributes.getLength(); i++) {
				outputWriter.write(" ");
				String attributeName = attributes.getLocalName(i);
				outputWriter.write(attributeName);
				if (!TOKEN_LIST.contains(attributeName)) {
					outputWriter.write("=");
					// The value is written as given, with no quotes and no escaping.
					outputWriter.write(attributes.getValue(i));
				}
			}
			outputWriter.write(">");
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}


}
