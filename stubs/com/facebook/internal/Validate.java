/*
 * Stand-in for the Facebook SDK's Validate.
 */
package com.facebook.internal;

public final class Validate {
    private Validate() {
    }

    /** notNull. */
    public static void a(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
