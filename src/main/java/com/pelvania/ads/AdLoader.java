package com.pelvania.ads;

/**
 * Loads ads for a slot: args[0] is the slot key and args[1] the number of ads.
 */
public interface AdLoader {
    void load(AdLoadCallback callback, Object... args);
}
