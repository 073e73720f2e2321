package de.calvito.inews.story;

import java.util.List;

/**
 * Schnittstelle für NSML-Geschichten.
 */
public interface INewsStory extends IStory {
	/** Gibt den NSML-Body zurück.
	 *  
	 *  Im Moment nicht implementiert, es wird immer <code>null</code> zurückgegeben.
	 *  Den Text des Body liefert {@link #getBodyText()}.
	 *   
	 * @return <code>null</code>
	 */
	String getBody();
	
	/** Gibt den Text des Body-Elements zurück.
	 *  
	 *  Wenn es zum Beispiel zwei Textpassagen im Body gibt <code>A</code> und <code>B</code>
	 *  dann sieht die Rückgabe wahrscheinlich so aus:<br>
	 *  <code>
	 *   A <br>
	 *   B <br>
	 *  </code>
	 *  @return Der Text des Body-Elements
	 *  
	 */
	String getBodyText();
	
	/** Setzt den NSML-Body.
	 *  
	 *  TODO Noch nicht implementiert!
	 * 
	 * @param body der NSML-String
	 */
	void setBody(String body);
	
	/** Setzt den Text des Body-Elements.
	 * 
	 *  Falls vorher Inhalte im Body waren so werden sie durch den neuen Text ersetzt.
	 *  Dabei gehen alle andren Elemente verloren, z.B. ein Bild.
	 *  
	 * @param text Der Text des Body-Elements
	 */
	void setBodyText(String text);
	
	/**
	 * Gibt die Wortzahl des Beitrags aus.
	 * 
	 * @return Die Wortzahl des Beitrags als int.
	 */
	int getWordCount();
	
	/**
	 * Setzt die Wortzahl für einen Beitrag.
	 * 
	 * @param wordCount Wortzahl des Beitrags.
	 */
	void setWordCount(int wordCount);
	
	/**
	 * Gibt die Lesegeschwindigkeit aus.
	 * 
	 * @return Wert für Lesegeschwindigkeit
	 */
	int getReadRate();
	
	/**
	 * Setzt die Lesegeschwindigkeit.
	 * 
	 * @param readRate Wert für die Lesegeschwindigkeit
	 */
	void setReadRate(int readRate);
	
	/**
	 * Gibt den Formularnamen aus.
	 * 
	 * @return Formularnamen
	 */
	String getFormName();
	
	/**
	 * Setzt den Formular-Namen.
	 * 
	 * Der Formular-Name kann beliebig gesetzt werden. 
	 * 
	 * @param formName	Der Formular-Name
	 */
	void setFormName(String formName);
	
	/**
	 * Gibt die Beitrag-ID aus.
	 * 
	 * @return Beitrag-ID
	 */
	String getStoryID();
	
	/**
	 * Beitrag-ID setzen.
	 * 
	 * @param storyID Beitrag-ID
	 */
	void setStoryID(String storyID);
	
	/**
	 * Gibt alle Feldnamen aus.
	 * 
	 * @return Liste mit Strings, die Feldnamen.
	 */
	List<String> getFieldIdentifier();
	
	/**
	 * Gibt den Inhalt des Feldes aus.
	 * 
	 * @param fieldID Identifizierung des Feldes.
	 * @return Inhalt des Feldes.
	 */
	String getFieldValue(String fieldID);
	
	/**
	 * Gibt den Feldtyp aus.
	 * 
	 * @param fieldID Identifizierung des Feldes.
	 * @return Feldtyp.
	 */
	FieldType getFieldType(String fieldID);
	
	/**
	 * Setzt den Inhalt für ein bestimmtes Feld als String. 
	 * Wenn Feld mit fieldID noch nicht existiert, wird ein neues Feld vom Typ 
	 * {@link Nsml.Fields.String String} angelegt.
	 * 
	 * @param fieldID Identifizierung des Feldes.
	 * @param value Inhalt des Feldes.
	 */
	void setField(String fieldID, String value);
	
	/**
	 * Setzt den Inhalt für ein bestimmtes Feld als String. 
	 * Wenn Feld mit fieldID noch nicht existiert, wird ein neues Feld vom Typ fieldType angelegt. 
	 * 
	 * @param fieldID Identifizierung des Feldes.
	 * @param fieldType Typ des Feldes.
	 * @param value Inhalt des Feldes.
	 */
	void setField(String fieldID, FieldType fieldType, String value);

	/**
	 * Gibt den Hold-Flag des Artikles aus.
	 *
	 * @return <code>true</code> wenn der Artikel auf <i>Hold</i> steht, sonst <code>false</code>.
	 */
	boolean isHold();

	/**
	 * Setzt den Hold-Flag des Artikels
	 *
	 * @param value Hold-Flag
	 */
	void setHold(boolean value);

	/**
	 * Gibt den Float-Flag des Artikles aus.
	 *
	 * @return <code>true</code> wenn der Artikel auf <i>Float</i> steht, sonst <code>false</code>.
	 */
	boolean isFloat();

	/**
	 * Setzt den Float-Flag des Artikels
	 *
	 * @param value Float-Flag
	 */
	void setFloat(boolean value);

	/**
	 * Gibt den Break-Flag des Artikles aus.
	 *
	 * @return <code>true</code> wenn der Artikel auf <i>Break</i> steht, sonst <code>false</code>.
	 */
	boolean isBreak();

	/**
	 * Setzt den Break-Flag des Artikels
	 *
	 * @param value Break-Flag
	 */
	void setBreak(boolean value);
}
