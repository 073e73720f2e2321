package de.calvito.inews.xml;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLValidation {
	
	/**
	 * Matches "&#" plus word characters plus ";", covering both decimal "&#65;" and hex "&#x41;".
	 */
	static Pattern charEntityPattern = Pattern.compile("\\&#\\w*;");

	public static String validateXMLCharacters(char[] characters) {
		// remove unvalid xml-character entities
		StringBuilder sb = new StringBuilder(new String(characters));
		Matcher charEntityMatcher = charEntityPattern.matcher(sb);
		// Start/end offsets of entities to drop, collected first so the matcher is not disturbed
		// by deleting.
		ArrayList<int[]> unvalidSubstrings = new ArrayList<>();
		while (charEntityMatcher.find()) {
			int c = parseXMLCharacterEntity(charEntityMatcher.group());
			if (c == -1 || !isValidXMLCharacter(c)) {
				unvalidSubstrings.add(new int[]{charEntityMatcher.start(), charEntityMatcher.end()});
			}
		}
		if (unvalidSubstrings.size() > 0) {
			int removedCharCount = 0;
			for (int i = 0; i < unvalidSubstrings.size(); i++) {
				int[] range = unvalidSubstrings.get(i);
				// Each earlier deletion shifts later offsets left by its length. Example: with
				// ranges [2,6) and [10,15), the second is deleted at [6,11).
				sb.delete(range[0] - removedCharCount, range[1] - removedCharCount);
				removedCharCount = removedCharCount + range[1] - range[0];
			}
		}

		// remove unvalid xml-characters
		String in = sb.toString();
		StringBuffer out = new StringBuffer(in.length()); // Used to hold the output.
		char current; // Used to reference the current character.

		for (int i = 0; i < in.length(); i++) {
			current = in.charAt(i);
			// Same ranges as isValidXMLCharacter, applied to each char; surrogate halves fall
			// outside them and are dropped.
			if ((current == 0x9)
					|| (current == 0xA)
					|| (current == 0xD)
					|| (current >= 0x20 && current <= 0xD7FF)
					|| (current >= 0xE000 && current <= 0xFFFD)
					|| (current >= 0x10000 && current <= 0x10FFFF)
					)
				out.append(current);
		}
		return out.toString();
	}

	/**
	 * Checks whether the given code point is allowed as an XML character.
	 */
	public static boolean isValidXMLCharacter(int c) {
		return (c == 0x9)
				|| (c == 0xA)
				|| (c == 0xD)
				|| (c >= 0x20 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF);
	}

	/**
	 *
	 * Return -1 if the string dont contains a parsable decimal or hexadecimal character entity.
	 */
	public static int parseXMLCharacterEntity(String charEntity) {
		// Strips the leading "&#" and the trailing ";", e.g. "&#x41;" becomes "x41" and parses to
		// 65. The input must be at least three characters long.
		charEntity = charEntity.substring(2, charEntity.length() - 1);
		int c = -1;
		try {
			// Only a lowercase 'x' selects hex; "&#X41;" fails the decimal parse and returns -1.
			if (charEntity.startsWith("x")) {
				c = Integer.parseInt(charEntity.substring(1, charEntity.length()), 16);
			} else {
				c = Integer.parseInt(charEntity, 10);
			}
		} catch (NumberFormatException ex) {
			c = -1;
		}
		return c;
	}

	public static boolean isNSML3(String nsmlString) {
		// get version
		// <nsml ... version="2.01.01"> => NSML2
		// <nsml ... version="3.21.46"> => NSML3
		String regExNsml3 = "(?s).*<nsml[^>]*version=\"3[.0123456789]*\">.*";
		if (nsmlString.matches(regExNsml3)) {
			return true;
		}
		return false;
	}


}
