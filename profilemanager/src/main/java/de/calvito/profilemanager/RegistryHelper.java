package de.calvito.profilemanager;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Copies registry keys to and from text in the form of a .reg file: a line
 * "[HKEY_CURRENT_USER\path]" for each key, followed by one line "name"="value" for each of its
 * string values. Full paths start with the name of the root key; only HKEY_CURRENT_USER is used.
 */
public final class RegistryHelper {

	private static final String NEW_LINE = "\n"; //$NON-NLS-1$

	private static final String SEPARATOR = "\\"; //$NON-NLS-1$

	/** "name"="value", each in quotes, with \" and \\ escaped. */
	private static final Pattern VALUE_LINE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"=\"((?:[^\"\\\\]|\\\\.)*)\""); //$NON-NLS-1$

	private RegistryHelper() {
	}

	/**
	 * Returns the key's text: its header and values, then, if recursive, the text of each subkey
	 * after a blank line.
	 */
	public static String exportKey(RegistryKey root, String key, boolean recursive) throws RegistryException {
		RegistryKey registryKey = Registry.openSubkey(root, key, RegistryKey.ACCESS_READ);
		if (registryKey == null) {
			throw new RegistryException(Messages.get("RegistryHelper.noSuchKey") + root.getName() + SEPARATOR + key); //$NON-NLS-1$
		}
		StringBuilder text = new StringBuilder("[" + root.getName() + SEPARATOR + key + "]" + NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$
		Enumeration<String> names = registryKey.valueElements();
		while (names.hasMoreElements()) {
			RegistryValue value = registryKey.getValue(names.nextElement());
			// Only string values are written. Values of other types are left out and so are lost
			// on import.
			if (value instanceof RegStringValue) {
				text.append(quote(value.getName())).append('=').append(quote(((RegStringValue) value).getData()))
					.append(NEW_LINE);
			}
		}
		// Subkey names are read before the key is closed; the recursion opens each subkey anew.
		List<String> subKeys = Collections.list(registryKey.keyElements());
		registryKey.closeKey();
		if (recursive) {
			for (String subKey : subKeys) {
				text.append(NEW_LINE).append(exportKey(root, key + SEPARATOR + subKey, true));
			}
		}
		return text.toString();
	}

	/**
	 * Reads text as exportKey writes it, creating each key and setting its values. Lines of
	 * another form are skipped.
	 */
	public static void importRegistry(String text) throws RegistryException {
		RegistryKey key = null;
		// Accepts \n or \r\n line ends. Value lines before the first header are skipped.
		for (String line : text.split("\r?\n")) { //$NON-NLS-1$
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
				// A header makes its key, with any missing parents, the target of the lines that
				// follow. A root other than HKEY_CURRENT_USER throws.
				key = createKey(line.substring(1, line.length() - 1));
			} else {
				// Group 1 is the name and group 2 the value, both still escaped; a backslash
				// escapes any one character.
				Matcher value = VALUE_LINE.matcher(line);
				if (key != null && value.matches()) {
					RegStringValue stringValue = new RegStringValue(key, unquote(value.group(1)));
					stringValue.setData(unquote(value.group(2)));
					key.setValue(stringValue);
				}
			}
		}
	}

	/**
	 * Tells whether the key at the full path exists.
	 */
	public static boolean keyExists(String path) {
		String relative = relativePath(path);
		return relative != null
			&& Registry.openSubkey(Registry.HKEY_CURRENT_USER, relative, RegistryKey.ACCESS_READ) != null;
	}

	/**
	 * Creates the key at the full path, with every key above it that is missing.
	 */
	public static RegistryKey createKey(String path) throws RegistryException {
		String relative = relativePath(path);
		if (relative == null) {
			throw new RegistryException(Messages.get("RegistryHelper.unknownRoot") + path); //$NON-NLS-1$
		}
		return Registry.HKEY_CURRENT_USER.createSubKey(relative, ""); //$NON-NLS-1$
	}

	/**
	 * Deletes the subkey of parentKey with all keys below it.
	 */
	public static void deleteKey(RegistryKey root, String parentKey, String subKey) throws RegistryException {
		String path = parentKey + SEPARATOR + subKey;
		RegistryKey key = Registry.openSubkey(root, path, RegistryKey.ACCESS_READ);
		if (key != null) {
			// Children are deleted first, depth first, because the registry refuses to delete a
			// key that still has subkeys.
			List<String> children = Collections.list(key.keyElements());
			key.closeKey();
			for (String child : children) {
				deleteKey(root, path, child);
			}
		}
		RegistryKey parent = Registry.openSubkey(root, parentKey, RegistryKey.ACCESS_WRITE);
		if (parent == null) {
			throw new RegistryException(Messages.get("RegistryHelper.noSuchKey") + root.getName() + SEPARATOR + parentKey); //$NON-NLS-1$
		}
		parent.deleteSubKey(subKey);
		parent.closeKey();
	}

	/** The path below HKEY_CURRENT_USER, or null for a path under another root. */
	private static String relativePath(String path) {
		String root = Registry.HKEY_CURRENT_USER.getName() + SEPARATOR;
		// E.g. HKEY_CURRENT_USER\Software gives Software.
		return path.startsWith(root) ? path.substring(root.length()) : null;
	}

	private static String quote(String s) {
		// Null is written as an empty string. E.g. a"b\c becomes "a\"b\\c".
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private static String unquote(String s) {
		// Reverses quote: each backslash pair yields its second character.
		return s.replaceAll("\\\\(.)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
