/*
 * Checked exception for failed reads or writes of a story, with the four standard exception
 * constructors.
 */
package de.calvito.inews.queue;

/**
 * Für Fehler bei der Lese/Schreib-Verbindung zu einer Geschichte. 
 */
public class StoryIOException extends Exception {
	private static final long serialVersionUID = 6406703019034168136L;

	public StoryIOException() {
		super();
	}

	/**
	 * SimpleStory.getXML uses this form to wrap an IOException or SAXException from a failed
	 * parse.
	 */
	public StoryIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public StoryIOException(String message) {
		super(message);
	}

	public StoryIOException(Throwable cause) {
		super(cause);
	}
}
