package com.obroren.web.newperf;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field of a given width that holds at most a given number of characters; an edit that
 * would make the text longer is refused with a beep.
 */
public class FixedTextField extends JTextField {

    public FixedTextField(int columns, int maxLength) {
        // A null initial text leaves the document empty, so the limit holds from the start.
        super(new FixedLengthDocument(maxLength), null, columns);
    }

    /**
     * Document that takes an insertion only while the text stays within its length.
     */
    private static class FixedLengthDocument extends PlainDocument {
        private int maxLength;

        FixedLengthDocument(int maxLength) {
            this.maxLength = maxLength;
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                // A null insertion is ignored without a beep.
                return;
            }
            // The whole insertion is refused, not cut short: with a limit of 5 and 3 characters
            // present, pasting "abc" beeps and adds nothing.
            if (getLength() + str.length() > maxLength) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offs, str, a);
        }
    }
}
