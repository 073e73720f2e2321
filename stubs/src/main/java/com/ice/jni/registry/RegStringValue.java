/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

/** A string value. */
public class RegStringValue extends RegistryValue {

    private String data;

    public RegStringValue(RegistryKey key, String name) {
        super(key, name);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
