package de.calvito.inews.queue;

import de.calvito.inews.ErrorLogger;
import de.calvito.inews.xml.InewsXmlReader;
import de.calvito.inews.xml.XmlWriterHandler;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXException;

/**
 * Eine einfache Geschichte, die ihren Inhalt als NSML hält und
 * bei Bedarf in XML umwandelt.
 */
public class SimpleStory implements IStory {
	private String nsml;
	private String xml;

	/**
	 * Setzt die NSML dieser Geschichte.
	 * Nachdem die NSML gesetzt wurde, wird XML
	 * automatisch auf <code>null</code> gesetzt.
	 * @param nsml the nsml to set
	 */
	public void setNSML(String nsml) {
		this.nsml = nsml;
		// Clearing the cached XML forces getXML() to convert the new NSML on its next call.
		this.xml = null;
	}

	/**
	 * Liefert die NSML dieser Geschichte.
	 * @return nsml der Geschichte
	 */
	public String getNSML() {
		return this.nsml;
	}

	/**
	 * Liefert die aus der NSML erzeugte XML; sie wird beim ersten Aufruf
	 * erzeugt und zwischengespeichert.
	 */
	public String getXML() throws StoryIOException {
		try {
			// A cached result is returned as it is; only setNSML() clears it.
			if (xml != null) return xml;
			
			// A null NSML throws NullPointerException here, which is logged and rethrown below.
			StringReader sr = new StringReader(nsml);
	    	StringWriter sw = new StringWriter(nsml.length());
	    	XmlWriterHandler h = new XmlWriterHandler(sw);
	    	
	    	InewsXmlReader reader = new InewsXmlReader();
	    	try {
				reader.parseMarkup(sr, h);
			}
			catch (IOException e) {
				throw new StoryIOException(Messages.getMessage("SimpleStory.xmlParserException"), e);
			}
			catch (SAXException e) {
				throw new StoryIOException(Messages.getMessage("SimpleStory.xmlParserException"), e);
			}
			sr.close();
			try {
				sw.close();
			}
			catch (IOException e) {
				// no action
			}
			// The result is cached only after a successful parse; a failure leaves xml null, so
			// the next call parses again.
			xml = sw.toString();
			return(xml);
		}
		catch (Exception e) {
			// Every failure is logged once here and then passed on to the caller unchanged.
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

}
