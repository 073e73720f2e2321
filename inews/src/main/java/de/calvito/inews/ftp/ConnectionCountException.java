package de.calvito.inews.ftp;

/**
 * if maximal connection count is reached.
 * 
 *
 */
public class ConnectionCountException extends Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = -2369780701086591715L;

	/** 
	 * @see Exception#Exception()
	 */
	public ConnectionCountException() {
		// Thrown when no further connection may be opened because the maximum connection count has
		// been reached.
		super();
	}

	/**
	 * @see Exception#Exception(String, Throwable)
	 * @param message
	 * @param cause
	 */
	public ConnectionCountException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see Exception#Exception(String)
	 * @param message
	 */
	public ConnectionCountException(String message) {
		super(message);
	}

	/**
	 * @see Exception#Exception(Throwable)
	 * @param cause
	 */
	public ConnectionCountException(Throwable cause) {
		super(cause);
	}
}
