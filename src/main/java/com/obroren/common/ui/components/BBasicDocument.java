package com.obroren.common.ui.components;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a BTextField that takes an edit only if the whole text it would leave is no longer
 * than the limit and passes isValid. A refused edit changes nothing, beeps and shows the field's
 * help text. Subclasses put their own rule in isValid.
 */
public class BBasicDocument extends PlainDocument {

    private BTextField textField;

    private int limit = Integer.MAX_VALUE;

    /** Length of the text that replace takes out together with the insertion it runs. */
    private int replacedLength;

    public BBasicDocument(BTextField textField) {
        this.textField = textField;
    }

    /**
     * Sets the greatest number of characters the document holds.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Takes any text; subclasses put their own rule here.
     */
    public boolean isValid(String text) {
        return true;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // An empty insertion is no edit, so it is neither checked nor refused with a beep.
        if (str == null || str.length() == 0) {
            return;
        }
        String text = getText(0, getLength());
        // The text the edit would leave. From replace, replacedLength characters at offs go too,
        // e.g. "1234" with 2 replaced at 1 by "9" gives "194".
        String result = text.substring(0, offs) + str + text.substring(offs + replacedLength);
        if (accept(result.length() <= limit && isValid(result))) {
            // The removal goes to super.remove, so it is not checked alone. Running it first keeps
            // offs right for the insertion.
            if (replacedLength > 0) {
                super.remove(offs, replacedLength);
            }
            super.insertString(offs, str, a);
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        String text = getText(0, getLength());
        // The limit is not checked here, since a removal only shortens the text.
        if (accept(isValid(text.substring(0, offs) + text.substring(offs + len)))) {
            super.remove(offs, len);
        }
    }

    /**
     * Typing over a selection and setText replace text. The removal and the insertion are checked
     * as one edit, so a field whose rule refuses the empty text can still have its value replaced.
     * The insertion goes through insertString, so subclasses that change the inserted text there
     * change it here too.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // A pure insertion or pure removal goes through super.replace, which runs this class's own
        // checked insertString or remove.
        if (length == 0 || text == null || text.length() == 0) {
            super.replace(offset, length, text, attrs);
            return;
        }
        replacedLength = length;
        try {
            insertString(offset, text, attrs);
        } finally {
            // Reset even when the insertion throws, so a later plain insertion drops no text.
            replacedLength = 0;
        }
    }

    private boolean accept(boolean valid) {
        // A taken edit hides help left up by an earlier refusal.
        if (valid) {
            textField.showHelp(false);
        } else {
            Toolkit.getDefaultToolkit().beep();
            textField.showHelp(true);
        }
        return valid;
    }
}
