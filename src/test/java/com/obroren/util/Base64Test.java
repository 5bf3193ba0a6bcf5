package com.obroren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

    @Test
    public void encodesAndDecodesBothWays() {
        assertEquals("YWAfgD99hXKhq4fbcqD=", Base64.encode("admin:password".getBytes()));
        assertEquals("admin:password", Base64.getString(Base64.decode("YWAfgD99hXKhq4fbcqD=")));
        // a banner arrives broken into lines
        assertEquals("admin:password", Base64.getString(Base64.decode("YWAfgD99\nhXKhq4fbcqD=\n")));
    }

    @Test
    public void decodesTheGivenSliceOfChars() {
        char[] secret = "--c2VjcmV0--".toCharArray();
        // Offset 2 and length 8 take exactly the characters between the dashes.
        assertEquals("secret", Base64.getString(Base64.decode(secret, 2, 8)));
    }
}
