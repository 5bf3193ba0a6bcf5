/*
 * Static logging helpers that tag messages and log them at debug level, plus hex dumps of byte
 * arrays in rows of sixteen with an ASCII column; exceptions are logged at error level with their
 * trace.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

public class Debug implements Serializable {

    public static Logger logger = WTLoggerFactory.getLogger(Debug.class);
    public static boolean debug = false;
    public static boolean simulate = false;

    /**
     * Returns a String representation of a number, in hexadecimal.
     * @param num the number to be converted
     * @param width the number of digits in the output, zero
     * filled if required.
     */
    public static String
    hexPrint( int num, int width )
    {
        String hex = new String("0123456789ABCDEF");
        StringBuffer buf = new StringBuffer();

        // Takes the low width nibbles, most significant first: num 255 with width 4 gives "00FF",
        // and byte -1 with width 2 gives "FF".
        for (int i = width-1; i >= 0; --i) {
            buf.append(hex.charAt((num>>(i*4))&0xf));
        }
        return buf.toString();
    }

    public static void print(byte[] b) {
        printBuffer(b, b.length);
    }

    public static void print(Object o) {
        print(o.toString());
    }

    public static void print(String s) {
        logger.debug("[PerfMont]:{0}", new Object[]{s});
    }

    public static void print(String s, byte[] b)
    {
        print(s);
        printBuffer(b);
    }

    public static void printBuffer(byte[] buf) {
        printBuffer(buf, buf.length);
    }

    public static void printBuffer(byte[] buf, int len)
    {
        StringBuffer tmp = new StringBuffer();
        StringBuffer ascii = new StringBuffer("                ");

        // The first row's offset is written literally; later rows get theirs from hexPrint(i, 8).
        tmp.append("; 00000000: ");
        for (int i = 0; i < len; ++i) {
            // Every sixteenth byte after the first closes the previous row with its ASCII column,
            // starts a new offset, and clears the ASCII buffer.
            if ((i%16 == 0) && (i != 0)) {
                tmp.append("[");
                tmp.append(ascii);
                tmp.append("]\n");
                tmp.append("; ");
                tmp.append(hexPrint(i, 8));
                tmp.append(": ");
                for (int j = 0; j < 16; ++j)
                    ascii.setCharAt(j,' ');
            }

            tmp.append(hexPrint(buf[i], 2));
            tmp.append(" ");
            // Bytes from space to 127 show as themselves; all others, including negative bytes,
            // show as a dot.
            if ((buf[i] >= (byte)' ') && (buf[i] <= 127))
                ascii.setCharAt(i%16, (char)buf[i]);
            else
                ascii.setCharAt(i%16, '.');
        }
        // Pads a short last row with three spaces per missing byte so the ASCII column lines up;
        // for example, len 20 leaves 4 bytes in the row and adds 12 pads, and len 0 pads all 16
        // slots.
        if ((len%16 != 0) || (len == 0))
            for (int i = 0; i < (16 - (len%16)); ++i)
                tmp.append("   ");
        tmp.append("[");
        tmp.append(ascii);
        tmp.append("]");

        logger.debug(tmp.toString(), new Object[0]);
    }

    /**
     * Exceptions are logged at error level with their stack trace; other Throwables are logged
     * only as their string at debug level.
     */
    public static void printTrace(Throwable e) {
        if (e instanceof Exception) {
            logger.error("Error:", e, new Object[0]);
        } else {
            logger.debug(e.toString(), new Object[0]);
        }
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }
}
