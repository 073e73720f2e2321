package de.calvito.profilemanager;

/**
 * A profile could not be read, written or activated, or the client not be started.
 */
public class ProfileException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProfileException(String message) {
		super(message);
	}

	/**
	 * The cause carries the queue, registry or I/O error behind the message.
	 */
	public ProfileException(String message, Throwable cause) {
		super(message, cause);
	}
}
