package de.calvito.inews.ftp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message ressource bundle access
 */
public final class Messages {

	private static final String bundleName = "de.calvito.inews.ftp.messages";

	/**
	 * Loaded once when the class loads; a missing bundle makes class initialization fail.
	 */
	private static final ResourceBundle bundle = ResourceBundle
			.getBundle(bundleName);

	private Messages() {
	}

	/**
	 * Gets a resource string.
	 * 
	 * @param key
	 *            the ressource key id
	 * @return the translated message.
	 */
	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// Missing keys show up marked as "!key!" instead of throwing.
			return '!' + key + '!';
		}
	}

	/**
	 * Same as {@link #getMessage(String)}.
	 */
	public static String getString(String key) {
		return getMessage(key);
	}
}
