/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

public class RegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistryException(String message) {
        super(message);
    }
}
