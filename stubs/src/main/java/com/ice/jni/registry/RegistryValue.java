/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

/** A named value of a key. */
public abstract class RegistryValue {

    private final String name;

    protected RegistryValue(RegistryKey key, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
