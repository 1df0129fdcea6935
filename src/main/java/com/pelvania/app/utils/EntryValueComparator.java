/*
 * Casts both arguments to Map.Entry with Comparable values and negates compareTo, so values 3, 9,
 * 5 sort as 9, 5, 3.
 */
package com.pelvania.app.utils;

import java.util.Comparator;
import java.util.Map;

// Orders map entries by value, largest first; a null entry sorts before everything.
public final class EntryValueComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2) {
        Map.Entry<Object, Comparable> entry1 = (Map.Entry<Object, Comparable>) object1;
        Map.Entry<Object, Comparable> entry2 = (Map.Entry<Object, Comparable>) object2;
        if (entry1 == null) {
            return -1;
        } else if (entry2 == null) {
            return 1;
        }
        // A null value throws NullPointerException, and values must be mutually comparable.
        return -entry1.getValue().compareTo(entry2.getValue());
    }
}
