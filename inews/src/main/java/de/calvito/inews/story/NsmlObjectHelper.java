package de.calvito.inews.story;

import com.dratetro.nsml.Nsml;
import com.dratetro.nsml.ObjectFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

/** Hilfsklasse um NSML-Objektbäume (JAXB-Objekte) und Strings zu konvertieren.
 */
public class NsmlObjectHelper {
	/**
	 * Every member is created lazily on first use; the class keeps no lock, so two threads may
	 * each build their own instance.
	 */
	ObjectFactory objectFactory;
	JAXBContext jaxbContext = null;
	Logger logger;

	/**
	 * Gibt die Objektfabrik zurück
	 * 
	 * @return die Instanz der {@link ObjectFactory}.
	 */
	ObjectFactory getObjectFactory() {
		if (objectFactory == null) {
			objectFactory = new ObjectFactory();
		}
		return objectFactory;
	}
	
	/** Gibt einen {@link Nsml.Head} innerhalb des {@link Nsml}-Baums zurück.
	 *  Das Head-Element existiert dann auch als Member der {@link Nsml}.
	 * 
	 * @param nsml Der Baum in dem der {@link Nsml.Head} gesucht werden soll
	 * @return	Der Head-Teil der NSML
	 */
	Nsml.Head getHead(Nsml nsml) {
		if (nsml.getHead() == null) {
			nsml.setHead(getObjectFactory().createNsmlHead());
		}
		return nsml.getHead();
	}

	/** Gibt einen {@link Nsml.Head.Meta} innerhalb des {@link Nsml}-Baums zurück.
	 *  Das Meta-Element existiert dann auch als Member im {@link Nsml.Head}-Element der {@link Nsml}.
	 * 
	 * @param nsml Der Baum in dem der {@link Nsml.Head.Meta} gesucht werden soll
	 * @return	Der Head.Meta-Teil der NSML
	 */
	Nsml.Head.Meta getMeta(Nsml nsml) {
		if (getHead(nsml).getMeta() == null) {
			getHead(nsml).setMeta(getObjectFactory().createNsmlHeadMeta());
		}
		return getHead(nsml).getMeta();
	}
	
	
	/** Gibt einen {@link Nsml.Fields} innerhalb des {@link Nsml}-Baums zurück.
	 *  Das Fields-Element existiert dann auch als Member der {@link Nsml}.
	 * 
	 * @param nsml Der Baum in dem der {@link Nsml.Fields} gesucht werden soll
	 * @return	Der Feldteil der NSML
	 */
	Nsml.Fields getFields(Nsml nsml) {
		if (nsml.getFields() == null) {
			nsml.setFields(getObjectFactory().createNsmlFields());
		}
		return nsml.getFields();
	}
	
	/** Gibt einen {@link Nsml.Body} innerhalb des {@link Nsml}-Baums zurück.
	 *  Das Body-Element existiert dann auch als Member der {@link Nsml}.
	 * 
	 * @param nsml Der Baum in dem der {@link Nsml.Body} gesucht werden soll
	 * @return	Der Bodyteil der NSML
	 */
	Nsml.Body getBody(Nsml nsml) {
		if (nsml.getBody() == null) {
			nsml.setBody(getObjectFactory().createNsmlBody());
		}
		return nsml.getBody();
	}

	/** Gibt einen {@link Nsml.Aeset} innerhalb des {@link Nsml}-Baums zurück.
	 *  Der {@link Nsml.Aeset}} existiert dann auch als Member der {@link Nsml}.
	 * 
	 * @param nsml Der Baum in dem der {@link Nsml.Aeset} gesucht werden soll
	 * @return	Der Aeset-Teil der NSML
	 */
	Nsml.Aeset getAeset(Nsml nsml) {
		if (nsml.getAeset() == null)
			nsml.setAeset(getObjectFactory().createNsmlAeset());
		return nsml.getAeset();
	}
		
	/** Findet das Feld mit einer bestimmten ID innerhalb von wahlweise
	 *  {@link Nsml.Fields.String}, {@link Nsml.Fields.Date} oder {@link Nsml.Fields.Boolean}
	 *  
	 *  Es wird erwartet, dass die Felder eine Methode <code>getId()</code> besitzen.
	 *  
	 *  Im Moment wird nur über die Liste iteriert und {@link Object#equals(Object)} benutzt.
	 *  
	 *  @param fields	Liste mit Feldern
	 *  @param fieldID	ID des gesuchten Feldes
	 *  @return 		Feld-Objekt
	 */
	Object findField(List<?> fields, String fieldID) {
		// A null ID never matches, even a field whose ID is null.
		if (fieldID != null) {
			for (Object f :fields) {
			    if (fieldID.equals(getFieldId(f))){
			    	return f;
			    }
			}
		}
		return null;
	}

	
	/** Initialisiert den JAXB-Contest
	 *  
	 * @return Der JABXBContext zum Verwenden
	 * @throws JAXBException
	 */
	JAXBContext getJAXBContext() throws JAXBException {
		if (jaxbContext == null) {
			// Building a JAXBContext for a whole package is expensive, so one context is cached
			// per helper and reused for every marshal and unmarshal.
			jaxbContext = JAXBContext.newInstance("com.dratetro.nsml");
		}
		return jaxbContext;
	}

	/** Wandelt einen String, der NSML enthält in einen AVID-{@link Nsml} - Objektbaum.
	 * 
	 * @param nsml	Zu konvertierender String
	 * @return 		Objektbaum
	 * @throws JAXBException
	 */
	Nsml unmarshall(String nsml) throws JAXBException {
		// A null string yields a null tree rather than an exception; Story.getNsml then creates an
		// empty tree on demand.
		if (nsml == null)
			return null;
		StringReader sr = null; 
		try {
			Unmarshaller unmarshaller = getJAXBContext().createUnmarshaller();
			
			// Das nsml-Element wird auf den Namespace der generierten Klassen gesetzt
			nsml = nsml.replaceAll("<nsml[^>]*>", "<ns2:nsml xmlns:ns2=\"http:\\/\\/dratetro.com\\/nsml\">");
			// The regex rewrites every nsml start and end tag, whatever attributes they carry, so
			// the unmarshaller sees the namespace of the generated classes; without it the root
			// element would not match the Nsml class.
			nsml = nsml.replaceAll("<\\/nsml>", "<\\/ns2:nsml>");
			sr = new StringReader(nsml);
			// externe Entitäten und DTDs werden nicht verarbeitet
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			// Switching off external entities and DTDs keeps parsing limited to the string itself,
			// so no DOCTYPE can pull in files or URLs.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			return (Nsml)unmarshaller.unmarshal(inputFactory.createXMLStreamReader(sr));
		} catch (XMLStreamException e) {
			// XMLStreamException is wrapped so callers only have to handle JAXBException.
			throw new JAXBException(e);
		} finally {
			if (sr != null)
				sr.close();
		}
	}
	  
	/** Wandelt einen AVID-{@link Nsml} - Objektbaum in einen String, der NSML enthält.
	 * 
	 * @param nsml	Zu konvertierender Objektbaum
	 * @return 		NSML als String
	 * @throws JAXBException
	 */
	String marshall(Nsml nsml) throws JAXBException {
		StringWriter sw = new StringWriter();
		try {
			Marshaller m = getJAXBContext().createMarshaller();
			// No formatted output: its indentation would land inside the mixed content of the
			// paragraphs, e.g. between a text run and a following tab element.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
			// JAXB_FRAGMENT suppresses the XML declaration, so the result starts directly with the
			// nsml element.
			m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			m.marshal(nsml, sw);
			String xml = sw.toString(); 
			// Das nsml-Element wird ohne Namespace-Präfix ausgegeben
			xml  = xml.replaceFirst("<[^\\/^:]*:nsml[^>]*>", "<nsml version=\"3.1\">");
			xml  = xml.replaceFirst("<\\/[^<^:]*:nsml>", "</nsml>");
			return xml;
		} finally {
			try {
				sw.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Gibt innerhalb der Klasse ein Logger-Pointer zurück.
	 * 
	 * @return Logger-Pointer
	 */
	Logger getLogger(){
		if (logger == null){
			logger = Logger.getLogger(NsmlObjectHelper.class.getName());
		}
		return logger;
	}
	
	/**
	 * Das Feld kann einen beliebigen Feldtyp haben, daher wird hier mit der JAVA-Reflection gearbeitet.
	 * Get-Methode dient dazu auf die ID eines Feldes zuzugreifen.
	 * 
	 * @param field JAXB-Feldobjekt
	 * @return ID des Feldes
	 */
	String getFieldId(Object field){
		try {
			// Reflection is used because the field subtypes share no common interface for getId; a
			// type without the method logs a warning and gives null.
			Method getId = field.getClass().getMethod("getId");
			return (String)getId.invoke(field);
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			getLogger().warn(e.getMessage(), e);
		} 
		return null;		
	}

	/**
	 * Das Feld kann einen beliebigen Feldtyp haben, daher wird hier mit der JAVA-Reflection gearbeitet.
	 * Get-Methode dient dazu auf den Inhalt eines Feldes zuzugreifen.
	 * 
	 * @param field JAXB-Feldobjekt
	 * @return Inhalt des Feldes
	 */
	Object getFieldValue(Object field){
		// Nsml.Fields.Boolean has isValue() instead of getValue()
		if (field instanceof Nsml.Fields.Boolean)
			return String.valueOf(((Nsml.Fields.Boolean) field).isValue());
		try {
			Method getValue = field.getClass().getMethod("getValue");
			// The result is cast to String, so a field whose getValue returns another type fails
			// the cast with a ClassCastException, which the catch block does not handle.
			return (String)getValue.invoke(field);
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			getLogger().warn(e.getMessage(), e);
		} 
		return null;	
	}
	
	/**
	 * Das Feld kann einen beliebigen Feldtyp haben, daher wird hier mit der JAVA-Reflection gearbeitet.
	 * Set-Methode dient dazu, dass ein Feld mit einer neuen ID versehen werden kann. 
	 * 
	 * @param field JAXB-Feldobjekt
	 * @param id Identifizierung des Feldes
	 * @return <code>null</code>, wenn die set-Methode nicht gefunden wurde.
	 */
	String setFieldId(Object field, String id) {
		try {
			Method setId = field.getClass().getMethod("setId", String.class);
			// A void setter returns null from invoke, so this method returns null both on success
			// and on failure.
			return (String) setId.invoke(field, id);
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			getLogger().warn(e.getMessage(), e);
		}
		return null;		
	}

	/**
	 * Das Feld kann einen beliebigen Feldtyp haben, daher wird hier mit der JAVA-Reflection gearbeitet.
	 * Set-Methode dient dazu, dass einem Feld ein neuer Inhalt gegeben werden kann.
	 * 
	 * @param field JAXB-Feldobjekt
	 * @param value Inhalt für das Feld
	 * @return <code>null</code>, wenn die set-Methode nicht gefunden wurde.
	 */
	Object setFieldValue(Object field, String value) {
		// Nsml.Fields.Boolean has setValue(boolean); the string is read as an xs:boolean
		if (field instanceof Nsml.Fields.Boolean) {
			((Nsml.Fields.Boolean) field).setValue(DatatypeConverter.parseBoolean(value));
			return null;
		}
		try {
			Method setValue = field.getClass().getMethod("setValue", String.class);
			// Like setFieldId, null is returned whether or not the setter ran.
			return (String) setValue.invoke(field, value);
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			getLogger().warn(e.getMessage(), e);
		}
		return null;		
	}	
	
}
