/*
 * Tests RegistryHelper on the HKEY_CURRENT_USER tree, emptied before each test. Registry text
 * imported and exported recursively reproduces itself, including escaped quotes and backslashes.
 * Deleting a key removes everything below it, and paths not under the root name or naming missing
 * keys raise RegistryException.
 */
package de.calvito.profilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;

import org.junit.Before;
import org.junit.Test;

public class RegistryHelperTest {

	static final String ROOT = "HKEY_CURRENT_USER\\Software\\Test";

	@Before
	public void emptyRegistry() throws Exception {
		if (RegistryHelper.keyExists("HKEY_CURRENT_USER\\Software")) {
			RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, "", "Software");
		}
	}

	@Test
	public void exportAndImportKeepKeysAndValues() throws Exception {
		// Mixes a \r\n line end, escaped backslash and quotes, an empty value and a line that is
		// neither header nor value.
		String text = "[" + ROOT + "]\r\n\"Path\"=\"C:\\\\data \\\"quoted\\\"\"\n\n"
			+ "[" + ROOT + "\\Child]\n\"A\"=\"1\"\n\n[" + ROOT + "\\Child\\Leaf]\n\"B\"=\"\"\nnot a value line\n";
		RegistryHelper.importRegistry(text);
		// Without recursion only the key's own section is exported, with no trailing blank line.
		assertEquals("[" + ROOT + "]\n\"Path\"=\"C:\\\\data \\\"quoted\\\"\"\n",
			RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, "Software\\Test", false));
		String all = RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, "Software\\Test", true);
		// Recursive export separates sections with a blank line and matches the input less the \r
		// and the junk line, so import dropped both.
		assertEquals(text.replace("\r", "").replace("not a value line\n", ""), all);

		RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, "Software", "Test");
		RegistryHelper.importRegistry(all);
		assertEquals(all, RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, "Software\\Test", true));
	}

	@Test
	public void deleteKeyRemovesAllBelow() throws Exception {
		RegistryHelper.createKey(ROOT + "\\A\\B\\C");
		RegistryHelper.createKey(ROOT + "\\D");
		assertTrue(RegistryHelper.keyExists(ROOT + "\\A\\B\\C"));
		// deleteSubKey refuses keys that have subkeys, so removing A with B and C means deleting
		// from the bottom up; sibling D stays.
		RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, "Software\\Test", "A");
		assertFalse(RegistryHelper.keyExists(ROOT + "\\A"));
		assertTrue(RegistryHelper.keyExists(ROOT + "\\D"));
		try {
			RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, "Software\\Test", "A");
			fail();
		} catch (RegistryException e) {
			// gone already
		}
	}

	@Test
	public void pathsMustStartWithTheRootName() throws Exception {
		// A path under another root reports absent instead of throwing.
		assertFalse(RegistryHelper.keyExists("HKEY_LOCAL_MACHINE\\Software"));
		try {
			RegistryHelper.createKey("Software\\Test");
			fail();
		} catch (RegistryException e) {
			assertEquals("Not a key under HKEY_CURRENT_USER: Software\\Test", e.getMessage());
		}
		try {
			RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, "Software\\Missing", false);
			fail();
		} catch (RegistryException e) {
			assertEquals("No such registry key: HKEY_CURRENT_USER\\Software\\Missing", e.getMessage());
		}
	}
}
