package com.obroren.common.ui.util;

import java.util.Comparator;

/**
 * Orders WWNs and MAC addresses, given as objects or strings, by their colon-separated hex fields
 * compared as numbers from left to right. A field that is not hex is compared as text, ignoring
 * case; when all shared fields are equal, the value with fewer fields comes first.
 */
public class WWNComparator implements Comparator {

    public int compare(Object object1, Object object2) {
        // split drops trailing empty fields, so "10:00:" has two fields.
        String[] fields1 = object1.toString().split(":");
        String[] fields2 = object2.toString().split(":");
        for (int i = 0; i < fields1.length && i < fields2.length; i++) {
            int result;
            try {
                // "0a" and "9" compare as 10 and 9. A field that does not fit in an int, or a
                // non-hex field on either side, falls to the text comparison.
                result = Integer.parseInt(fields1[i], 16) - Integer.parseInt(fields2[i], 16);
            } catch (NumberFormatException e) {
                result = fields1[i].compareToIgnoreCase(fields2[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        // "10:00" sorts before "10:00:01".
        return fields1.length - fields2.length;
    }
}
