/*
 * Stand-in for Facebook Audience Network's placement type.
 */
package com.facebook.ads.internal;

public enum e {
    NATIVE_UNKNOWN
}
