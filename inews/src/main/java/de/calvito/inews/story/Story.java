package de.calvito.inews.story;

import com.dratetro.nsml.Nsml;
import com.dratetro.nsml.ObjectFactory;
import com.dratetro.nsml.TextContent;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/** 
 * Implementiert NSML-Beiträge mithilfe der JAXB-NSML-Klassen von AVID. 
 * 
 * <code>Story</code> stellt Methoden zur Verfügung,
 * um auf die Containerelemente einer NSML-Seite lesend oder schreibend zuzugreifen.
 * Der eigentliche Inhalt wird in einer anderen {@link IStory} gehalten.
 * 
 * Über {@link #getXML()} besteht Zugriff auf das NSML-Dokument, 
 * über {@link #setXML(String)} kann das Dokument verändert werden.
 * 
 * ACHTUNG: Durch {@link #setXML(String)} wird der gesamte Objektbaum neu eingelesen.
 * {@link #setBodyText(String)} ersetzt den gesamten Body.
 * 
 * Über {@link #getBodyText()} erhält man den Text des Body.
 */
public class Story implements INewsStory, Serializable {
	/**
	 * The delegate story and the parsed tree are both kept; fieldChanged marks the tree as newer
	 * than the delegate's string.
	 */
	private static final long serialVersionUID = 4927240553432936090L;
	IStory story;
	/**
	 * The tree is not serialized: writeObject puts it into the delegate's string first, and
	 * readObject parses that string again.
	 */
	transient Nsml nsml;
	/**
	 * nsmlHelper is not serialized; it holds a JAXB context and logger and is recreated lazily
	 * when null.
	 */
	transient volatile NsmlObjectHelper nsmlHelper;
	boolean fieldChanged = false;

	private void writeObject(ObjectOutputStream out) throws IOException {
		getXML();
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (story.getXML() != null) {
			try {
				nsml = getNsmlHelper().unmarshall(story.getXML());
			} catch (JAXBException e) {
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}

	/** Erstellt einen neuen {@link Story}
	 * 
	 * Dieser delegiert den eigentlichen Wert an einen anderen {@link IStory}
	 * in der XML-Variante.
	 * 
	 * @param story Die Instanz des Speichercontainers
	 * @throws StoryFormatException 
	 */
	public Story(IStory story) throws StoryFormatException {
		this.story = story;
		try {
			// The delegate's string is parsed right away, so a malformed story fails in the
			// constructor instead of on first access.
			nsml = getNsmlHelper().unmarshall(story.getXML());
		} catch (JAXBException e) {
			throw new StoryFormatException(Messages.getString("Story.xmlNotReadableExc"), e);
		}
	}

	/** Erstellt einen {@link Story},
	 * wobei dessen Inhalt mit Null initialisiert wird.
	 */
	public Story() {
		// nsml stays null here; getNsml creates an empty tree on the first field access.
		this.story = new SimpleStory();
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.IStory#getNSML()
	 */
	@Override
	public String getNSML() {
		// The tree is written back when a setter changed it, or when the delegate is still empty
		// but a tree exists, as after the no-argument constructor. On a marshalling error the
		// stale delegate string is returned.
		if (fieldChanged || (story.getNSML() == null && nsml != null)) {
			try {
				String xml = getNsmlHelper().marshall(nsml);
				story.setXML(xml);
				fieldChanged = false;
			} catch (JAXBException e) {
				// TODO discuss stack
				e.printStackTrace();
			} catch (StoryFormatException e) {
				// TODO discuss stack
				e.printStackTrace();
			}
			
		}
		return story.getNSML();
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.IStory#getXML()
	 */
	@Override
	public String getXML() {
		if (fieldChanged || (story.getXML() == null && nsml != null)) {
			try {
				String xml = getNsmlHelper().marshall(nsml);
				story.setXML(xml);
				// The flag is reset only after the delegate accepted the new string, so a failed
				// write is retried on the next read.
				fieldChanged = false;
			} catch (JAXBException e) {
				// TODO discuss stack
				e.printStackTrace();
			} catch (StoryFormatException e) {
				// TODO discuss stack
				e.printStackTrace();
			}
			
		}
		return story.getXML();
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.IStory#setNSML(java.lang.String)
	 */
	@Override
	public void setNSML(String content) throws StoryFormatException {
		story.setNSML(content);
		try {
			// The delegate is updated before parsing; if parsing fails it keeps the new string
			// while nsml still holds the old tree.
			nsml = getNsmlHelper().unmarshall(story.getXML());
		} catch (JAXBException e) {
			throw new StoryFormatException(Messages.getString("Story.xmlNotReadableExc"), e);
		}
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.IStory#setXML(java.lang.String)
	 */
	@Override
	public void setXML(String content) throws StoryFormatException {
		story.setXML(content);
		try {
			nsml = getNsmlHelper().unmarshall(story.getXML());
		} catch (JAXBException e) {
			throw new StoryFormatException(Messages.getString("Story.xmlNotReadableExc"), e);
		}
		
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getBody()
	 */
	@Override
	public String getBody() {
		// NICE implement
		return null;
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getBodyText()
	 */
	@Override
	public String getBodyText() {
		return getText(getNsmlHelper().getBody(getNsml()));
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getFieldIdentifier()
	 */
	@Override
	public List<String> getFieldIdentifier() {
		List<Object> fieldList = getNsmlHelper().getFields(getNsml()).getStringOrBooleanOrDate();
		List<String> fieldIdentifier = new ArrayList<>(fieldList.size());
		for (Object field : fieldList) {
			fieldIdentifier.add(getNsmlHelper().getFieldId(field));
		}
		
		return fieldIdentifier;
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getFieldValue(java.lang.String)
	 */
	@Override
	public String getFieldValue(String fieldID) {
		// A missing field and a field whose value is null both give null.
		Object field = getNsmlHelper().findField(getNsmlHelper().getFields(getNsml()).getStringOrBooleanOrDate(), fieldID);
		return (String) (field != null ? getNsmlHelper().getFieldValue(field) : null);
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getFieldType(java.lang.String)
	 */
	@Override
	public FieldType getFieldType(String fieldID) {
		Object field = getNsmlHelper().findField(getNsmlHelper().getFields(getNsml()).getStringOrBooleanOrDate(), fieldID);
		return (field != null ? getFieldType(field) : null);
	}
	
	/**
	 * Gibt den Typ eines Feldobjekts aus der {@link Nsml.Fields}-Liste zurück.
	 * 
	 * @param field
	 * @return Feldtyp
	 */
	FieldType getFieldType(Object field){		
		if(field instanceof Nsml.Fields.String) return FieldType.STRING;
		if(field instanceof Nsml.Fields.Date) return FieldType.DATE;
		if(field instanceof Nsml.Fields.Duration) return FieldType.DURATION;
		if(field instanceof Nsml.Fields.Boolean) return FieldType.BOOLEAN;
		return null;		
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getFormName()
	 */
	@Override
	public String getFormName() {
		return getNsmlHelper().getHead(getNsml()).getFormname();
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getReadRate()
	 */
	@Override
	public int getReadRate() {
		return (getNsmlHelper().getMeta(getNsml()).getRate()); 
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getStoryID()
	 */
	@Override
	public String getStoryID() {
		return getNsmlHelper().getHead(getNsml()).getStoryid();
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#getWordCount()
	 */
	@Override
	public int getWordCount() {
        long count = getNsmlHelper().getMeta(getNsml()).getWords();
        // Meta stores the word count as long; values outside the int range are rejected instead of
        // truncated.
        if (count < Integer.MIN_VALUE || count > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                (count + " cannot be cast to int without changing its value.");
        }
        return (int)count;
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setBody(java.lang.String)
	 */
	@Override
	public void setBody(String xml) {
		// TODO Implement NSML->JAXB Body ?!
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setBodyText(java.lang.String)
	 */
	@Override
	public void setBodyText(String text) {
		ObjectFactory of = new ObjectFactory();
		Nsml.Body body = of.createNsmlBody();
		
		// Null or empty text still replaces the body with an empty one.
		if (text != null && text.length() != 0) {
			StringReader sr = new StringReader(text);
			LineNumberReader lnr = new LineNumberReader(sr);

			final char tab = '\t';
			try {
				// Schleife über die Zeilen im Text
				for (String textLine; (textLine = lnr.readLine()) != null;) {

					// innerhalb der Zeilen wird nach tabs gesucht
					int start = 0;

					// JAXB-P (Paragraph) hinzufügen
					Nsml.Body.P paragraph = of.createNsmlBodyP();
					// Each tab ends a text run and adds an empty tab element; e.g. "a\tb" becomes
					// "a", tab, "b", and "a\t" becomes "a", tab.
					for (int pos = -1; (pos = textLine.indexOf(tab, start)) != -1; start = pos + 1) {
						paragraph.getContent().add(textLine.substring(start, pos));

						// Tab-Element ohne Wert
						paragraph.getContent().add(of.createNsmlBodyPTab(null));
					}
					// Text after the last tab is only added when nonempty, so an empty line gives
					// an empty paragraph.
					if (start < textLine.length())
						paragraph.getContent().add(textLine.substring(start, textLine.length()));

					body.getP().add(paragraph);
				}
			} catch (IOException e) {
				// TODO Fehlerbehandlung
				e.printStackTrace();
			} finally {
				try {
					lnr.close();
				} catch (IOException e) {}
				sr.close();
			}
		}
		// The new body replaces the old one entirely, so images or other elements in the old body
		// are lost.
		getNsml().setBody(body);
		
		fieldChanged = true;
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setField(java.lang.String, java.lang.String)
	 */
	@Override
	public void setField(String fieldID, String value) {
		setField(fieldID, FieldType.STRING, value);				
	}
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setField(java.lang.String, de.calvito.inews.story.FieldType, java.lang.String)
	 */
	@Override
	public void setField(String fieldID, FieldType fieldType, String value) {
		// A field whose value is unchanged leaves the tree and the flag untouched; with a null
		// value this check always passes.
		if (getFieldValue(fieldID) == null || !getFieldValue(fieldID).equals(value)) {
			List<Object> fields = getNsmlHelper().getFields(getNsml()).getStringOrBooleanOrDate(); 
			Object field = getNsmlHelper().findField(fields, fieldID);
			if(field == null){
				// fieldType is only used when the field does not exist yet; an existing field
				// keeps its type.
				field = fieldType.createField(getNsmlHelper().getObjectFactory());
				
				getNsmlHelper().setFieldId(field, fieldID);
				fields.add(field);
			}
			getNsmlHelper().setFieldValue(field, value);
			fieldChanged = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setFormName(java.lang.String)
	 */
	@Override
	public void setFormName(String formName) {
		// Strings are compared by reference, so an equal but distinct string still counts as a
		// change; this only causes an extra write.
		if (getFormName() == null || getFormName() != formName) {
			getNsmlHelper().getHead(getNsml()).setFormname(formName);
			fieldChanged = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setReadRate(int)
	 */
	@Override
	public void setReadRate(int readRate) {
		if (getReadRate() != readRate) {
			getNsmlHelper().getMeta(getNsml()).setRate(readRate);
			fieldChanged = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setStoryID(java.lang.String)
	 */
	@Override
	public void setStoryID(String storyID) {
		if (getStoryID() == null || getStoryID() != storyID) {
			getNsmlHelper().getHead(getNsml()).setStoryid(storyID);
			fieldChanged = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setWordCount(int)
	 */
	@Override
	public void setWordCount(int wordCount) {
		// Reading the current count first can throw IllegalArgumentException when the stored long
		// is outside the int range.
		if (getWordCount() != wordCount) {
			getNsmlHelper().getMeta(getNsml()).setWords((long)wordCount);
			fieldChanged = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#isBreak()
	 */
	@Override
	public boolean isBreak() {
		Boolean value = getNsmlHelper().getMeta(getNsml()).isBreak();
		// A flag missing from meta counts as false.
		return value != null ? value : false;
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#isFloat()
	 */
	@Override
	public boolean isFloat() {
		Boolean value = getNsmlHelper().getMeta(getNsml()).isFloat();
		return value != null ? value : false;
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#isHold()
	 */
	@Override
	public boolean isHold() {
		Boolean value = getNsmlHelper().getMeta(getNsml()).isHold();
		return value != null ? value : false;
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setBreak(boolean)
	 */
	@Override
	public void setBreak(boolean value) {
		// Comparing with the read value means setting false on a missing flag writes nothing, so
		// the flag stays absent.
		if (value != isBreak()) {
			getNsmlHelper().getMeta(getNsml()).setBreak(value);
			fieldChanged = true;
		}
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setFloat(boolean)
	 */
	@Override
	public void setFloat(boolean value) {
		if (value != isFloat()) {
			getNsmlHelper().getMeta(getNsml()).setFloat(value);
			fieldChanged = true;
		}
	}

	/* (non-Javadoc)
	 * @see de.calvito.inews.story.INewsStory#setHold(boolean)
	 */
	@Override
	public void setHold(boolean value) {
		if (value != isHold()) {
			getNsmlHelper().getMeta(getNsml()).setHold(value);
			fieldChanged = true;
		}
	}

	
	/** Extrahiert den Text aus dem Body des JAXB-Baums.
	 *  Es werden nur die Texte gelistet; Tab-Elemente werden als Tabulator,
	 *  Paragraphen als Zeilen ausgegeben.
	 *  
	 *  Ausgangspunkt der Methode ist {@link #getBodyText()}, 
	 *  die den {@link Nsml.Body} innerhalb der {@link Nsml} übergibt.
	 *  Die Methode wandert dann rekursiv durch den Objektbaum. Elemente,
	 *  die nicht behandelt werden, werden beim Auslesen nicht beachtet.
	 *  
	 *  @param o {@link Nsml.Body}
	 *  @return Text-Rückgabe
	 */	
	String getText(Object o) {
		StringBuffer s = new StringBuffer();
		// System.getProperty("line.separator") windows 13:10
		// linux 10
		String lineSeparator = System.getProperty("line.separator");
		
		if (o instanceof JAXBElement<?>) {
			JAXBElement<?> e = (JAXBElement<?>) o;
			// Tab elements are recognised by local name only, whatever their namespace, and become
			// a tab character.
			if (e.getName().getLocalPart().equals("tab")) {
				return "\t";
			} else
				return getText(e.getValue());
		} else if (o instanceof String) {
			return o.toString();
		} else if (o instanceof TextContent) {
			for (Serializable content : ((TextContent) o).getContent()) {
				s.append(getText(content));
			}
		} else if (o instanceof Nsml.Body) {
			for (Object c : ((Nsml.Body) o).getP()) {
				s.append(getText(c));
			}
			// Entferne das letzte Zeilenumbruch
            int length = s.length();
            // Each paragraph ends with the line separator; the last one is cut so "A" and "B" give
            // "A", separator, "B". A body holding only one empty paragraph keeps its separator,
            // since the length must exceed the separator's.
            if(length > lineSeparator.length() && s.substring(length - lineSeparator.length(), length).equals(lineSeparator)){
            	s.delete(length - lineSeparator.length(), length);
            }
		} else if (o instanceof Nsml.Body.P) {
			List<Serializable> content = ((Nsml.Body.P) o).getContent();
			for (Object c : content) {
				s.append(getText(c));
			}
			// The platform line separator is used, so the text differs between Windows and Linux
			// and setBodyText splits it into lines again.
			s.append(lineSeparator);
		}
		
		return s.toString();
	}
	
	/** Erzeugt ein JAXB-{@link Nsml}-Element, falls noch keines besteht, oder gibt es zurück
	 * 
	 * @return JAXB-Element {@link Nsml}
	 */
	Nsml getNsml(){
		if (nsml == null ) {
			nsml = getNsmlHelper().getObjectFactory().createNsml();
		}
		return nsml;
	}
	
	/** Gibt den Handler für JAXB-Schnittstellenaufrufe zurück
	 * 
	 * @return Intsanz von {@link NsmlObjectHelper}
	 */
	NsmlObjectHelper getNsmlHelper() {
		if (nsmlHelper == null) {
			nsmlHelper = new NsmlObjectHelper();
		}
		return nsmlHelper;
	}
}
