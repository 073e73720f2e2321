/*
 * Stand-in for the Windows registry API (not the real JNI library): an in-memory registry tree
 * with only the members that ProfileManager and RegistryHelper call.
 */
package com.ice.jni.registry;

/** A value that the key does not hold. */
public class NoSuchValueException extends RegistryException {

    private static final long serialVersionUID = 1L;

    public NoSuchValueException(String message) {
        super(message);
    }
}
