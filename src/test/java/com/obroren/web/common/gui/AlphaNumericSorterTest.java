package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlphaNumericSorterTest {

    @Test
    public void sortsEmbeddedNumbersByValue() {
        List<String> names = Arrays.asList(
                "DCC_POL10", "a10", "x4", "DCC_POL2", "a9bc", "x", "10", "2", "A5");
        names.sort(new AlphaNumericSorter());
        // Digits compare by value, letters ignore case, digits sort before letters, and a prefix
        // sorts first: x before x4.
        assertEquals(Arrays.asList(
                "2", "10", "A5", "a9bc", "a10", "DCC_POL2", "DCC_POL10", "x", "x4"), names);
        assertEquals(0, new AlphaNumericSorter().compare("Port1", "port1"));
    }
}
