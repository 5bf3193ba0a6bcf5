package com.obroren.common.ui.components;

import java.util.regex.Pattern;

/**
 * Document of a BTextField that holds a whole number: only digits can be typed, and the empty
 * text is allowed so the field can be cleared.
 */
public class BIntegerDocument extends BBasicDocument {

    public BIntegerDocument(BTextField textField) {
        super(textField);
    }

    public boolean isValid(String text) {
        // The whole text must be digits; the empty text matches, and a sign never does.
        return Pattern.matches("[0-9]*", text);
    }
}
