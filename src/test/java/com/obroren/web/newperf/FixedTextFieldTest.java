package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A FixedTextField takes text up to its length and refuses an edit that would go past it.
 */
public class FixedTextFieldTest {

    @Test
    public void editsPastTheLengthAreRefused() {
        // "abc" is dropped whole, leaving the field empty rather than cut.
        FixedTextField field = new FixedTextField(3, 2);
        field.setText("abc");
        assertEquals("", field.getText());
        field.setText("ab");
        // This would make the text three characters, so the replacement is refused.
        field.replaceSelection("c");
        assertEquals("ab", field.getText());
    }
}
