/*
 * Text field that only accepts text passing an ASCII filter and a length cap. The inner
 * PrtAsciiPlainDocument replaces the default model, so typing, pasting, setText and even the
 * constructor's initial text all go through its insertString. That method checks the combined
 * length against maxLen, then checks each character with isValidChar, and inserts only when both
 * pass. A rejection beeps and shows a localized error dialog.
 */
package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JPrtAsciiTextField extends JTextField implements ResKeys
{
    public static final String MSG_ERR_TEXT_INVALID_CHAR = ResManager.getString("JPrtAsciiTextField.msg.err.TextInvalidChar");
    public static final String MSG_ERR_TEXT_INVALID_LENGTH = ResManager.getString("JPrtAsciiTextField.msg.err.TextInvalidLength");

    public static final byte NON_PRINTABLE_MARK = -1;
    public static final byte[] PRINTABLE_CHAR_SET = new byte[128];
    public static final int DEFAULT_MAX_LENGTH = 32;
    private int maxLen = DEFAULT_MAX_LENGTH;
    private String origStr = null;

    /**
     * Marks codes 0 to 126 as not printable, then restores 32 to 126 plus tab and line feed. Space
     * is allowed here, unlike in the password field.
     */
    static
    {
        for(byte i = 0; i < 127; i++)
            PRINTABLE_CHAR_SET[i] = NON_PRINTABLE_MARK;

        /* 32-126 is printable character set in Ascii chart */
        for(byte i = 32; i < 127; i++)
            PRINTABLE_CHAR_SET[i] = i;
        /* add TAB */
        PRINTABLE_CHAR_SET[0x09] = 0x09;
        /* add LF */
        PRINTABLE_CHAR_SET[0x0A] = 0x0A;
    }


    public JPrtAsciiTextField()
    {
        this("", DEFAULT_MAX_LENGTH);
    }

    public JPrtAsciiTextField(final int maxLen)
    {
        this("", maxLen);
    }

    public JPrtAsciiTextField(final String str)
    {
        this(str, DEFAULT_MAX_LENGTH);
    }

    public JPrtAsciiTextField(final String str, final int maxLen)
    {
        // maxLen is also passed to the superclass as the column count, and the null and negative
        // checks only run after that call.
        super(str, maxLen);

        if(str == null)
            throw new IllegalArgumentException("String cannot be null");

        if(maxLen < 0)
            throw new IllegalArgumentException("Maximum length cannot be negative number");

        // Must be set before the document is constructed below, because that constructor inserts
        // str and measures it against maxLen. A string that is too long or has a bad character
        // leaves the field empty.
        this.maxLen = maxLen;
        origStr = str;
        super.setScrollOffset(0);
        super.setDocument(new PrtAsciiPlainDocument(origStr));
    }


    /**
     * Only later insertions see the new limit; existing longer text is not cut.
     */
    public void setMaxLen(final int maxLen)
    {
        this.maxLen = maxLen;
        validate();
    }


    @Override
    public void setText(final String str)
    {
        origStr = str;

        if(getDocument() instanceof PrtAsciiPlainDocument)
            ((PrtAsciiPlainDocument)getDocument()).setText(str);
        else
            super.setText(str);
    }


    public void handleException(final String msg)
    {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this, msg, ResManager.getString("win.Error.title"), JOptionPane.ERROR_MESSAGE);
    }

    public void handleException()
    {
        Toolkit.getDefaultToolkit().beep();
    }


    /**
	 * True if the printable characters have been inputed.
	 */
    public boolean isValidChar(final char c)
    {
        // Accepts any code whose table entry is not NON_PRINTABLE_MARK. For example, 'A' (65)
        // passes, while a control character such as 7 fails and triggers the error dialog.
        if(c > 127 || (PRINTABLE_CHAR_SET[c] == NON_PRINTABLE_MARK))
        {
            handleException(MSG_ERR_TEXT_INVALID_CHAR);
            return false;
        }
        else
            return true;
    }

    class PrtAsciiPlainDocument extends PlainDocument
    {
        public PrtAsciiPlainDocument(final String str)
        {
            setText(str);
        }

        /**
		 * Replaces the whole content; the new text is validated like any insertion.
		 */
        public void setText(final String str)
        {
            try
            {
                // The old text is cleared first, so a rejected replacement leaves the document
                // empty. BadLocationException is ignored, so this never throws.
                super.remove(0, this.getLength());
                insertString(0, str, null);
            }
            catch(BadLocationException e)
            {
            }
        }

        @Override
        public void insertString(final int offs, final String str, final AttributeSet attrs)
                throws BadLocationException
                {
            if(str == null)
                return;

            // Rejects the whole string instead of truncating it: with maxLen 10 and 8 characters
            // present, a 3-character paste makes 11 and is dropped.
            if(this.getLength() + str.length() > maxLen)
            {
                handleException(MSG_ERR_TEXT_INVALID_LENGTH);
                return;
            }

            // Stops at the first invalid character, so nothing from this string is inserted and
            // only one dialog appears.
            for(int i = 0; i < str.length(); i++)
            {
                if(!isValidChar(str.charAt(i)))
                    return;
            }

            super.insertString(offs, str, attrs);
                }
    }

    /**
     * Demo: a field limited to 10 characters above a plain field; the 8-character replacement text
     * fits.
     */
    public static void main(final String[] args)
    {
        JFrame f = new JFrame();
        JPrtAsciiTextField txt= new JPrtAsciiTextField("text", 10);
        JTextField t1= new JTextField(30);
        f.getContentPane().add(txt, BorderLayout.NORTH);
        f.getContentPane().add(t1, BorderLayout.CENTER);
        f.pack();
        f.setVisible(true);

        txt.setText("lsdjflsf");
    }
}
