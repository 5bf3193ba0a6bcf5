package com.obroren.common.util;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.junit.Test;

import com.obroren.dm.datatypes.InetAddressConverter;

public class ConvertersTest {

    @Test
    public void convertsDottedAddressesAndRejectsMalformedOnes() throws Exception {
        // Each octet becomes one byte, high to low: 10 to 0x0A, 32 to 0x20, 1 to 0x01, 255 to
        // 0xFF.
        assertEquals(0x0A2001FF, InetAddressConverter.converToInt("10.32.1.255"));
        assertEquals("192.168.0.7",
                new InetAddressConverter(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 0, 7 })).toString());
        // -1 for an octet above 255, too few or too many fields, an empty field, non-digits or a
        // trailing space.
        for (String bad : new String[] { "10.1.256.1", "1.2.3", "1.2.3.4.5", "1..2.3", "a.b.c.d", "1.2.3.4 " }) {
            assertEquals(bad, -1, InetAddressConverter.converToInt(bad));
        }
    }
}
