package com.obroren.pm.ezmgr.devices;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of an alias name field: it takes only text that can begin a valid alias and is no
 * longer than the limit. A valid alias is a letter followed by letters, digits and underscores,
 * at most 64 characters long.
 */
public class AliasNameDocument extends PlainDocument {

    private static final int MAX_ALIAS_LENGTH = 64;

    /**
     * setLimit can raise this above 64, but isValidAlias still refuses anything longer than 64.
     */
    private int m_limit = MAX_ALIAS_LENGTH;

    public static boolean isValidAlias(String alias) {
        return alias != null && alias.length() <= MAX_ALIAS_LENGTH
            && Pattern.matches("[A-Za-z][A-Za-z0-9_]*", alias);
    }

    public void setLimit(int limit) {
        m_limit = limit;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The whole text after insertion is checked, so a paste is taken or refused as a whole:
        // "1" at offset 0 into "bc" gives "1bc" and beeps, "a1" gives "a1bc" and is taken.
        String text = getText(0, getLength());
        String result = text.substring(0, offs) + str + text.substring(offs);
        // The first character must be a letter, so a leading digit or underscore is refused even
        // in an empty field.
        if (result.length() <= m_limit && isValidAlias(result)) {
            super.insertString(offs, str, a);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
