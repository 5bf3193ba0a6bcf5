package com.obroren.util;

/**
 * Converts bytes to Base64 text and Base64 text back to bytes, the form in which the switch
 * takes and sends secrets, passwords, names and the security banner.
 */
public class Base64
{
	public static String encode(byte[] data)
	{
		// Uses the standard alphabet with padding and puts no line breaks in the output.
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Line breaks and other characters outside the Base64 alphabet are skipped.
	 */
	public static byte[] decode(String data)
	{
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static byte[] decode(char[] data, int offset, int length)
	{
		// Only the length characters starting at offset are decoded; the rest of the array is
		// ignored.
		return decode(new String(data, offset, length));
	}

	/**
	 * Decoded bytes as text, in the platform's default charset that encode's callers use.
	 */
	public static String getString(byte[] data)
	{
		return new String(data);
	}
}
