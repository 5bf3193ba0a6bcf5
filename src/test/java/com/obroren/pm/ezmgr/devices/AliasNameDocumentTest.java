package com.obroren.pm.ezmgr.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AliasNameDocumentTest {

    @Test
    public void aliasIsALetterThenLettersDigitsAndUnderscoresUpToTheLimit() throws Exception {
        assertTrue(AliasNameDocument.isValidAlias("host_1"));
        assertFalse(AliasNameDocument.isValidAlias("1host"));
        assertFalse(AliasNameDocument.isValidAlias("host-1"));
        assertFalse(AliasNameDocument.isValidAlias(""));

        AliasNameDocument doc = new AliasNameDocument();
        // Limit 6. "-" is rejected. "_12345" would make 8 characters, so it is dropped whole. "_1"
        // makes 4 and fits.
        doc.setLimit(6);
        doc.insertString(0, "ab", null);
        doc.insertString(2, "-", null);
        doc.insertString(2, "_12345", null);
        doc.insertString(2, "_1", null);
        assertEquals("ab_1", doc.getText(0, doc.getLength()));
    }
}
