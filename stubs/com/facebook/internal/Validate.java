package com.facebook.internal;

/**
 * Stand-in for the sign-in library's argument checks.
 */
public class Validate {
    public static void notNull(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
