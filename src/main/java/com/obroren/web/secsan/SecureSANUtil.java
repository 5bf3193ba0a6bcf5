package com.obroren.web.secsan;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads the key/value blocks of the switch's answers, such as
 * <pre>
 * --BEGIN SESSION
 *     valid=yes
 * --END SESSION
 * </pre>
 */
public class SecureSANUtil {

    /**
     * Returns the pairs of the first block: the lines after the first line that starts with
     * begin, up to the next line that starts with end. Each line is split at its first delimiter
     * into key and value, both trimmed; a line without a key is skipped. With no such block in
     * the data the map is empty.
     */
    public static Map parseData(String data, String begin, String end, String delim) {
        Map map = new HashMap();
        if (data == null) {
            return map;
        }
        boolean inBlock = false;
        // "\r" and "\n" both act as delimiters, so CRLF and LF data read alike and empty lines are
        // skipped.
        StringTokenizer lines = new StringTokenizer(data, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            if (!inBlock) {
                // The begin line itself is never parsed as a pair.
                inBlock = line.startsWith(begin);
            } else if (line.startsWith(end)) {
                break;
            } else {
                int index = line.indexOf(delim);
                // A line starting with the delimiter has no key and is skipped, and a later
                // duplicate key overwrites an earlier one. For example, "  valid = yes" gives
                // valid -> yes.
                if (index > 0) {
                    map.put(line.substring(0, index).trim(), line.substring(index + delim.length()).trim());
                }
            }
        }
        return map;
    }
}
