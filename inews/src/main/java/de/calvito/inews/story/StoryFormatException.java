/*
 * Checked exception that Story throws when an NSML string cannot be unmarshalled; there the
 * JAXBException is passed as cause through the message-and-cause constructor.
 */
package de.calvito.inews.story;

public class StoryFormatException extends Exception {

	private static final long serialVersionUID = 6406703019034168136L;

	public StoryFormatException() {
		super();
	}

	public StoryFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public StoryFormatException(String message) {
		super(message);
	}

	public StoryFormatException(Throwable cause) {
		super(cause);
	}

}
