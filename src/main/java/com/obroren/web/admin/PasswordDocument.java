package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * PasswordDocument limits the text to a maximum length
 * and beeps when an insertion would exceed it.
 */
class PasswordDocument extends PlainDocument
{
	private int maxLength;

	public PasswordDocument(int max, String editable)
	{
		maxLength = max;
		try {
		    // Calling super here skips the length check, so the initial text is kept even if it is
		    // longer than max.
		    super.insertString(0,editable,null);
		} catch (BadLocationException ble) {}
	}

	/**
	 * Rejects the whole insertion and beeps if it would push the text past maxLength; it never
	 * keeps part of the inserted text.
	 */
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		if (this.getLength() + str.length() > maxLength)
			Toolkit.getDefaultToolkit().beep();
		else
			super.insertString(offset, str, attr);
	}
}
