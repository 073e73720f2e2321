/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

/** A key: subkeys and values by name, the names case-insensitive as in the registry. */
public class RegistryKey {

    public static final int ACCESS_READ = 0x20019, ACCESS_WRITE = 0x20006;

    private final String name;

    final Map<String, RegistryKey> subkeys = new TreeMap<String, RegistryKey>(String.CASE_INSENSITIVE_ORDER);

    private final Map<String, RegistryValue> values = new TreeMap<String, RegistryValue>(String.CASE_INSENSITIVE_ORDER);

    RegistryKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized RegistryValue getValue(String valueName) throws NoSuchValueException {
        RegistryValue value = values.get(valueName);
        if (value == null) {
            throw new NoSuchValueException(name + "\\" + valueName);
        }
        return value;
    }

    public synchronized void setValue(RegistryValue value) {
        values.put(value.getName(), value);
    }

    /** The names of the values. */
    public synchronized Enumeration<String> valueElements() {
        return Collections.enumeration(new ArrayList<String>(values.keySet()));
    }

    /** The names of the direct subkeys. */
    public synchronized Enumeration<String> keyElements() {
        return Collections.enumeration(new ArrayList<String>(subkeys.keySet()));
    }

    /**
     * Opens the subkey at the backslash-separated path, creating every key of it that is missing.
     */
    public synchronized RegistryKey createSubKey(String subKey, String className) {
        RegistryKey key = this;
        for (String part : subKey.split("\\\\")) {
            if (part.length() > 0) {
                RegistryKey child = key.subkeys.get(part);
                if (child == null) {
                    key.subkeys.put(part, child = new RegistryKey(part));
                }
                key = child;
            }
        }
        return key;
    }

    /** Deletes a direct subkey, which must have no subkeys of its own. */
    public synchronized void deleteSubKey(String subKey) throws RegistryException {
        RegistryKey child = subkeys.get(subKey);
        if (child == null) {
            throw new RegistryException("No such key: " + name + "\\" + subKey);
        }
        if (!child.subkeys.isEmpty()) {
            throw new RegistryException("The key has subkeys: " + name + "\\" + subKey);
        }
        subkeys.remove(subKey);
    }

    /**
     * Does nothing in this stub, unlike the library, where it closes the key's native handle.
     */
    public void closeKey() {
    }
}
