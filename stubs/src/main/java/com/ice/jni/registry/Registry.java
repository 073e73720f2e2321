/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

public final class Registry {

    public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");

    private Registry() {
    }

    /**
     * Opens the key at the backslash-separated path below the top key; null when it is missing.
     */
    public static RegistryKey openSubkey(RegistryKey topKey, String keyName, int access) {
        RegistryKey key = topKey;
        for (String name : keyName.split("\\\\")) {
            if (name.length() > 0 && (key = key.subkeys.get(name)) == null) {
                return null;
            }
        }
        return key;
    }
}
