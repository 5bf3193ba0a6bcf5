package com.obroren.common.util;

/**
 * Conversions of IPv4 addresses between bytes, 32 bit integers and dotted strings, first octet
 * in the high byte.
 */
public class Converters {

    /**
     * @param bytes the four octets of an IPv4 address
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Only the first four bytes are read; fewer throw ArrayIndexOutOfBoundsException.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // & 0xFF stops sign extension, so byte -64 adds 0xC0. {192, 168, 0, 1} gives
            // 0xC0A80001, a negative int.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * @return the address as "a.b.c.d"
     */
    public static String intToDotString(int value) {
        // >>> keeps the high octet right for negative values from a first octet of 128 or more.
        return ((value >>> 24) & 0xFF) + "." + ((value >>> 16) & 0xFF) + "."
                + ((value >>> 8) & 0xFF) + "." + (value & 0xFF);
    }

    /**
     * Parses "a.b.c.d", each octet 1 to 3 decimal digits from 0 to 255.
     * @throws NumberFormatException if the string is not of that form
     */
    public static int DotStringToInt(String address) {
        // Limit -1 keeps trailing empty fields, so "1.2.3.4." has five fields and is rejected.
        String[] octets = address.split("\\.", -1);
        if (octets.length != 4) {
            throw new NumberFormatException("Invalid IP address: " + address);
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Rules out signs, spaces and empty octets. Leading zeros pass and are read as
            // decimal, so "010" is 10.
            if (!octets[i].matches("[0-9]{1,3}")) {
                throw new NumberFormatException("Invalid IP address: " + address);
            }
            int octet = Integer.parseInt(octets[i]);
            if (octet > 255) {
                throw new NumberFormatException("Invalid IP address: " + address);
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
