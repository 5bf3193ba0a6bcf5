/*
 * Console debugging helpers switched by the static debug flag. Messages get a fixed prefix, byte
 * arrays print as a hex dump, throwables print as stack traces, and task markers carry the current
 * time. While the flag is false, print, printBuffer and printTrace output nothing.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.Date;

public class Debug implements Serializable
{
    public static boolean debug = false;

    /**
     * Writes the low size hex digits of val, most significant first, by shifting each 4-bit group
     * down and masking it; val=0x1A3 with size 2 prints "A3", and a byte of -1 prints "FF" because
     * the mask drops the sign extension.
     */
    public static void hexPrint(int val, int size) {
        String hexChars = new String("0123456789ABCDEF");
        int i;
        for (i = size - 1; i >= 0; i--)
            System.out.print(hexChars.charAt((val >> (i * 4)) & 0xf));
    }

    public static void print(byte[] array) {
        printBuffer(array, array.length);
    }

    public static void print(Object object) {
        print(object.toString());
    }

    public static void print(String msg) {
        if (debug) {
            if (msg != null)
                System.out.println("[FabricWatch] " + msg);
        }
    }

    public static void print(String msg, byte[] array) {
        print(msg);
        printBuffer(array);
    }

    public static void printBuffer(byte[] array) {
        printBuffer(array, array.length);
    }

    /**
     * Prints size bytes in rows of 16: an eight-digit hex offset, each byte in hex, then the same
     * bytes as text in brackets. The text buffer is reset to spaces at each new row, so a short
     * final row shows blanks past its end.
     */
    public static void printBuffer(byte[] array, int size) {
        if (!debug)
            return;

        Debug.print("[Buffer]");
        StringBuffer buffer = new StringBuffer("                ");

        System.out.print("; 00000000: ");
        for (int i = 0; i < size; i++) {
            if (i % 16 == 0) {
                if (i != 0) {
                    System.out.println("[" + buffer + "]");
                    System.out.print("; ");
                    hexPrint(i, 8);
                    System.out.print(": ");
                    for (int j = 0; j < 16; j++)
                        buffer.setCharAt(j, ' ');
                }
            }
            hexPrint(array[i], 2);
            System.out.print(" ");
            // Bytes below 0x20, including every negative byte, show as '.'.
            if (((array[i]) >= 0x20) && ((array[i]) <= 0x7F))
                buffer.setCharAt(i % 16, (char)array[i]);
            else
                buffer.setCharAt(i % 16, '.');
        }
        // Pads the hex column of a short last row so its bracketed text lines up; for size 20, 20
        // % 16 = 4 leaves 12 gaps of three spaces, and size 0 pads all 16.
        if ((size % 16 != 0) || (size == 0)) {
            for (int i = 0; i < 16 - (size % 16); i++) {
                System.out.print("   ");
            }
        }
        System.out.println("[" + buffer + "]");
    }

    public static void printTrace(Throwable t) {
        if (!debug)
            return;

        Debug.print("[Exception]");
        // Only Exception subclasses get a stack trace; Errors and other throwables print just
        // their toString through the prefixed print.
        if (t instanceof Exception) {
            t.printStackTrace();
        } else {
            Debug.print(t.toString());
        }
    }

    public static void traceTask(Object task) {
        Debug.print("[Task] " + task + " [trace at " + new Date(System.currentTimeMillis()) + "]");
    }

    public static void startTask(Object task) {
        Debug.print("[Start Task] " + task + " [started at " + new Date(System.currentTimeMillis()) + "]");
    }

    public static void endTask(Object task) {
        Debug.print("[End Task] " + task + " [ended at " + new Date(System.currentTimeMillis()) + "]");
    }

    public static void setDebug(boolean val) {
        debug = val;
    }
}
