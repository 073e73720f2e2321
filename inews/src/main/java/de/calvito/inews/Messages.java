package de.calvito.inews;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used for retrieving translatable messages
 * from a properties file located in classpath.
 * 
 * Simply call #getMessage(String key) with a given key to 
 * retrieve text content
 * 
 * If you cannot find a key requested via #getMessage(String key),
 * the returned String will start with an exclamation mark, followed
 * by the name of the missing key and closed again by a trailing '!'
 * character
 */
public final class Messages {
	
	private static final String BUNDLE_NAME = "de.calvito.inews.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class is initialized. If it is missing, every use of Messages
	 * fails with an initialization error.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    	// not instantiable
    }

    /**
     * A missing key never throws. It comes back wrapped in '!' marks, for example "!foo!", so gaps
     * in the bundle show up in the text.
     */
    public static String getMessage(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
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
