/*
 * Stand-in for Facebook Audience Network's placement type.
 */
package com.facebook.ads.internal;

public enum e_2 {
    NATIVE_UNKNOWN
}
