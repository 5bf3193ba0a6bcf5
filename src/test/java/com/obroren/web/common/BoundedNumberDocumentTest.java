package com.obroren.web.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundedNumberDocumentTest {

    @Test
    public void onlyEditsThatKeepTheNumberWithinItsBoundsAreTaken() throws Exception {
        BoundedNumberDocument doc = new BoundedNumberDocument(Integer.valueOf(1), Integer.valueOf(128));
        doc.insertString(0, "12", null);
        doc.insertString(2, "9", null);     // 129 is above the bound
        assertEquals("12", doc.getText(0, doc.getLength()));
        doc.insertString(2, "8", null);     // 128 is the bound itself
        assertEquals(Integer.valueOf(128), doc.getValue());
        doc.remove(0, 1);                   // 28 stays within bounds
        doc.insertString(0, "0", null);     // 028 and 0 are below or malformed
        assertEquals("28", doc.getText(0, doc.getLength()));
    }

    @Test
    public void aValueIsTypedDigitByDigitPastTextBelowTheMinimum() throws Exception {
        BoundedNumberDocument doc = new BoundedNumberDocument(Integer.valueOf(10), Integer.valueOf(100));
        doc.insertString(0, "1", null);
        doc.insertString(doc.getLength(), "5", null);
        assertEquals("15", doc.getText(0, doc.getLength()));
    }
}
