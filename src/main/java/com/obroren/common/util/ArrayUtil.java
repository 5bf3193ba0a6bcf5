package com.obroren.common.util;

import java.util.Arrays;

/**
 * Text forms of arrays for messages and logs.
 */
public class ArrayUtil {

    /**
     * @return the elements as "[a, b, c]", or "null"
     */
    public static String toString(Object[] array) {
        return Arrays.toString(array);
    }

    /**
     * @return the elements separated by ", ", with a line break after every perLine elements
     *         instead; "null" for a null array
     */
    public static String toString(Object[] array, int perLine) {
        if (array == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                // The separator goes before every element but the first: perLine 2 and [a, b, c]
                // give "a, b\nc". perLine must be positive, as % by 0 throws.
                sb.append(i % perLine == 0 ? "\n" : ", ");
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
