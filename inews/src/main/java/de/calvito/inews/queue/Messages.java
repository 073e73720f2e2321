package de.calvito.inews.queue;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up texts in the bundle de.calvito.inews.queue.messages.
 */
public final class Messages {
	private static final String BUNDLE_NAME = "de.calvito.inews.queue.messages"; //$NON-NLS-1$

	private static final ResourceBundle bundle =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
		// no action
	}

	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			// A missing key comes back as "!key!" and throws nothing, so the gap shows up in the
			// text.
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
