package com.obroren.web.eventview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class Debug implements Serializable { 
	public static Logger logger = WTLoggerFactory.getLogger(Debug.class);
    public static boolean debug = false;

    /** Represents a number in hexadecimal with leading zeros up to length. */
    public static String hexPrint(int n, int len) {
        String numbers = new String("0123456789ABCDEF");
        StringBuffer sb = new StringBuffer();
        for (int i = len - 1; i >= 0; i--)
            sb.append(numbers.charAt((n >> (i * 4)) & 0x0F));
        return sb.toString();
    }

    /** Prints the given byte array in hexadecimal form */
    public static void print(byte data[]) {
        printBuffer(data, data.length);
    }


    public static void print(Object obj) {
        print(obj.toString());
    }


    public static void print(String data) {
        logger.debug("[Common]:{0}", new Object[]{data});
    }

    /** Prints the note followed by the given byte array in hexadecimal form */
    public static void print(String note, byte data[]) {
        print(note);
        printBuffer(data);
    }


    /** Prints all bytes of given buffer in hex & ascii format. */
    public static void printBuffer(byte buffer[]) {
        printBuffer(buffer, buffer.length);
    }

    /** Prints "length" bytes of given buffer in hex & ascii format. */
    public static void printBuffer(byte buffer[], int length) {
        StringBuffer line = new StringBuffer();
        // Sixteen spaces, one per byte of a dump line, filled with the printable form of each
        // byte.
        StringBuffer chars = new StringBuffer("                ");
        line.append("; 00000000: ");
        for (int i = 0; i < length; i++) {
            // At each 16-byte boundary after the first, flush the ASCII column and start a new
            // line prefixed by the 8-digit offset.
            if ((i % 16) == 0 && (i != 0)) {
                line.append("[" + chars + "]\n");
                line.append("; ");
                line.append(hexPrint(i, 8));
                line.append(": ");
                for (int j = 0; j < 16; j++)
                    // clear chars.
                    chars.setCharAt(j, ' ');
            }
            // A negative byte keeps its sign bits, but only the low two nibbles are printed, so -1
            // shows as "FF".
            line.append(hexPrint(buffer[i], 2)).append(" ");
            // Bytes are signed, so values 128 and above are negative and shown as '.'; 127 is
            // printed as-is.
            if (buffer[i] >= 32 && buffer[i] <= 127)
                chars.setCharAt((i % 16), (char) buffer[i]);
            else
                chars.setCharAt((i % 16), '.');

        }

        // Pads the last partial line with three spaces per missing byte so the ASCII column lines
        // up; an empty buffer gets a full line of padding.
        if ((length % 16) != 0 || (length == 0)) {
            for (int i = 0; i < 16 - (length % 16); i++)
                line.append("   ");
        }
        line.append("[" + chars + "]");
        logger.debug(line.toString());
    }

    /** Logs the exception with its stack trace, other throwables as text */
    public static void printTrace(Throwable t) {
        // Exceptions are logged as errors with a stack trace; Errors and other Throwables only as
        // text at debug level.
        if (t instanceof Exception) {
        	logger.error("Error:", t);
        } else {
        	logger.debug(t.toString());
        }
    }

    /** Prints the event log with task information. */
    public static void traceTask(Object s) {
        print("[Task] " + s + 
        		" [trace at " + new Date(System.currentTimeMillis()) + "]");
    }

    /** Prints the event log with task start information. */
    public static void startTask(Object s) {
        print("[Start Task] " + s + 
        		" [started at " + new Date(System.currentTimeMillis()) + "]");
    }

    /** Prints the event log with task end information. */
    public static void endTask(Object s) {
        print("[End Task] " + s + 
        		" [ended at " + new Date(System.currentTimeMillis()) + "]");
    }

    public static void setDebug(boolean debugValue) {
        debug = debugValue;
    }

}
