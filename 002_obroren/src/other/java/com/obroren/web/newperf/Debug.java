/*
 * Static debug output helpers that write to standard output only while the shared debug flag, set
 * by setDebug, is true. Text gets a "[PerfMont]" prefix, and byte arrays are dumped as hex rows of
 * sixteen bytes, each with an offset and a column of printable characters.
 */
package com.obroren.web.newperf;

import java.io.Serializable;

public class Debug implements Serializable {
	public static boolean debug = false;
	public static boolean simulate = false;

	public static void hexPrint(int i, int numDigs) {
		// i is the integer
		// we want numDigs hex digits, no prefix 0x
		String ch = new String("0123456789ABCDEF");
		int mask = 0x000F;
		// Starts at (numDigs-1)*4 so the most significant digit prints first; for i=0x2A and
		// numDigs=2, shift 4 gives '2', then shift 0 gives 'A'.
		int shiftbits = numDigs * 4;
		shiftbits -= 4;
		while (shiftbits >= 0) {
			System.out.print(ch.charAt((i >> shiftbits) & mask));
			shiftbits -= 4;
		}
	}

	public static void print(byte[] buf) {
		printBuffer(buf, buf.length);
	}

	public static void print(Object obj) {
		print(obj.toString());
	}

	public static void print(String string) {
		if (debug && (string != null))
			System.out.println("[PerfMont] " + string);
	}

	public static void print(String string, byte[] buf) {
		print(string);
		printBuffer(buf);
	}

	public static void printBuffer(byte[] buf) {
		printBuffer(buf, buf.length);
	}

	public static void printBuffer(byte[] buf, int len) {
		if (!debug)
			return;
		// Holds the sixteen-character text column for the current row and is blanked at each row
		// start.
		StringBuffer tmp = new StringBuffer("                ");

		System.out.print("; 00000000: ");
		for (int i = 0; i < len; i++) {
			// Each new row begins with its byte offset in eight hex digits.
			if ((i % 16) == 0 && i != 0) { // i = 16, 32, ...
				System.out.println("[" + tmp + "]");
				System.out.print("; ");
				hexPrint(i, 8);
				System.out.print(": ");
				for (int j = 0; j < 16; j++)
					tmp.setCharAt(j, ' ');
			}
			// A negative byte sign-extends, but the nibble mask keeps only the low digits, so -1
			// prints "FF".
			hexPrint(buf[i], 2); // prints the last byte
			System.out.print(" ");
			if (buf[i] < 32 || buf[i] > 127)
				tmp.setCharAt(i % 16, '.');
			else
				tmp.setCharAt(i % 16, (char) buf[i]);
		}
		// add spaces to line up if it doesn't make a complete line
		if ((len % 16) != 0 || len == 0)
			for (int i = 0; i < (16 - (len % 16)); i++)
				System.out.print("   ");
		System.out.println("[" + tmp + "]");
	}

	public static void printTrace(Throwable throwable) {
		if (!debug)
			return;
		// Exceptions print their stack trace, while other throwables print only their toString
		// text.
		if (throwable instanceof Exception) {
			((Exception) throwable).printStackTrace();
		} else
			print(throwable.toString());
	}

	public static void setDebug(boolean value) {
		debug = value;
	}
}
