/*
 * Checked exception that only passes an optional message and cause up to Exception, so callers
 * must catch or declare it.
 */
package de.calvito.inews.queue;

public class MailboxActivationException extends Exception {

	/**
	 * Fixed serial version for Java serialization.
	 */
	private static final long serialVersionUID = -2870969643477710970L;

	public MailboxActivationException() {
		super();
	}

	public MailboxActivationException(String message) {
		super(message);
	}

	public MailboxActivationException(String message, Throwable cause) {
		super(message, cause);
	}

	public MailboxActivationException(Throwable cause) {
		super(cause);
	}

}
