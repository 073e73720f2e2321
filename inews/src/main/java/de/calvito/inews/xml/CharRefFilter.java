package de.calvito.inews.xml;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Removes numeric character references that are not allowed in XML 1.0.
 */
public final class CharRefFilter {

	/**
	 * A regular expression pattern for identifying &#...; coded XML character references.
	 */
	static Pattern entityPattern = Pattern.compile("\\&#\\w*;");

	/**
	 * Removes any non-characters from the provided XML character data.
	 * A regular expression is used to identify &#...; character references,
	 * these are decoded, and the Unicode specification of the decoded character
	 * is compared to the XML 1.0 spec allowed characters for the short, main range,
	 * and the supplementary range. Only in the event that a character code appears
	 * in at least one of these ranges, the character reference is allowed to appear in the output
	 * that is returned by this method; references that cannot be decoded are removed as well.
	 *
	 * @param text the character data to be filtered
	 * @return the character data without inadmissible character references
	 */
	public static String removeInvalidCharRefs(char[] text) {
		// place the character data into a string buffer
		StringBuilder textBuffer = new StringBuilder(new String(text));

		// find all occurrences of character references
		Matcher matcher = entityPattern.matcher(textBuffer);

		// an array list of int[] instances, where the pair is integer position
		// index that indicate start and end of a character reference
		ArrayList replacements = new ArrayList();

		// parse the candidate &#..; entities, check them in turn for their
		// individual admissibility
		while(matcher.find()) {
			// if admission approved, no action is to be taken
			int entityReference;
			// A reference that cannot be parsed returns -1 and fails the first test, so it is
			// removed along with out-of-range ones. For example, "&#;" and "&#xZZ;" are removed
			// and "&#x41;" is kept.
			if((entityReference = parseCharRef(matcher.group())) != -1 && isValidXmlChar(entityReference)) {
				// admissible character entity found, no action required
			}
			// if admission denied, add a list item that encodes this denial
			// for any follow-up action
			else {
				// inadmissible character entity found, remove it from text later
				replacements.add(new int[] {matcher.start(), matcher.end()});
			}
		}

		// when inadmissible entities found, replace these elements with the
		// empty string
		if(replacements.size() > 0) {
			// this is a corrective offset to compensate for reductions in string length
			int removedCharCount = 0;

			// iterate existing replacement offsets
			for(int i = 0; i < replacements.size(); i++) {

				// capture one replacement item
				int[] replacement = (int[]) replacements.get(i);

				// delete the character reference
				textBuffer.delete(replacement[0] - removedCharCount,
				                  replacement[1] - removedCharCount);

				// add the replaced string length to the offset
				removedCharCount += replacement[1] - replacement[0];
			}
		}

		// return the result
		return textBuffer.toString();
	}

	/**
	 * Tests a given Unicode character number for admissibilty in XML 1.0 documents.
	 * The XML 1.0 specification allows a range of Unicode character numbers
	 * and renders them permissible.
	 *
	 * @param xmlChar the Unicode character number
	 * @return true if the character is allowed in XML 1.0
	 */
	private static boolean isValidXmlChar(int xmlChar) {
		// This range excludes the surrogates D800 to DFFF and FFFE and FFFF; only tab, line feed
		// and carriage return are allowed below 0x20.
		if((xmlChar == 0x9 /* tab */) ||
				(xmlChar == 0xA /* line feed */) ||
				(xmlChar == 0xD /* carriage return */) ||
				(xmlChar >= 0x20 && xmlChar <= 0xD7FF) ||
				(xmlChar >= 0xE000 && xmlChar <= 0xFFFD) ||

				// supplementary planes
				(xmlChar >= 0x010000 && xmlChar <= 0x10FFFF))
			// permissible
			return true;
		// non-permissible
		else
			return false;
	}

	/**
	 * Extracts the decimal or hexadecimal Unicode character number that this
	 * encoded reference represents. Returns -1 if no decimal or hex decimal
	 * representation is recognized; otherwise, the Unicode character number.
	 *
	 * @param entityReference a character reference of the form &#...;
	 * @return the Unicode character number, or -1
	 */
	private static int parseCharRef(String entityReference) {
		// The pattern guarantees at least "&#;", so both substring bounds stay valid. An empty
		// number part makes parseInt throw, which gives -1.
		String numberPart = entityReference.substring(2, entityReference.length() - 1);
		int decimalUnicode = -1;
		try {
			// Only a lowercase "x" selects hex; "&#X41;" is parsed as decimal, fails, and returns
			// -1. Values above Integer.MAX_VALUE also throw and give -1.
			if(numberPart.startsWith("x"))
				decimalUnicode = Integer.parseInt(numberPart.substring(1, numberPart.length()),16);
			else
				decimalUnicode = Integer.parseInt(numberPart,10);
		}
		catch(NumberFormatException nfe) {
			// will return -1 for an invalid entity string
		}
		return decimalUnicode;
	}
}
