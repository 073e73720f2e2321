package de.calvito.inews.story;

/** Eine Geschichte im NSML-Format.
 *  
 */
public interface IStory {
	/** Gibt den NSML-Inhalt der Gesicht als String zurück.
	 * 
	 *  Es muß einen NSML-Baum repräsentieren.
	 *  
	 * @return einen NSML-Baum
	 */
	String getNSML();

		/** Setzt den NSML-Inhalt der Gesicht als String.
	 * 
	 * 
	 * @param xml ein String der NSML erhält.
	 */
	void setNSML(String xml) throws StoryFormatException;

	/** Gibt den NSML-Inhalt der Gesicht als String zurück.
	 * 
	 *  Es muß einen NSML-Baum repräsentieren. 
	 *  
	 * @return einen NSML-Baum
	 */
	String getXML();

		/** Setzt den NSML-Inhalt der Gesicht als String.
	 * 
	 * 
	 * @param xml ein String der NSML erhält.
	 */
	void setXML(String xml) throws StoryFormatException;

}
