package com.obroren.web.common;

import java.util.Comparator;

/**
 * Compares two values of the same Comparable class (such as two Integers) in their natural order.
 */
public class DefaultComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // A null value or values of unlike classes throw an exception.
        return ((Comparable) o1).compareTo(o2);
    }
}
