/*
 * Password field that only accepts text passing an ASCII filter and a length cap. The outer class
 * holds the limit and the character rules. The inner PrtAsciiPlainDocument is installed as the
 * model, so typing, pasting and setText all go through its insertString. That method rejects a
 * whole insertion on any bad character or on overflow, and reports the problem through
 * handleException.
 */
package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JPrtAsciiPwdField extends JPasswordField implements ResKeys
{
    public static final String MSG_ERR_PWD_INVALID_CHAR = ResManager.getString("JPrtAsciiPwdField.msg.err.PwdInvalidChar");
    public static final String MSG_ERR_PWD_INVALID_LENGTH = ResManager.getString("JPrtAsciiPwdField.msg.err.PwdInvalidLength");
 
	public static final byte NON_PRINTABLE_MARK = -1;
	public static final byte[] PRINTABLE_CHAR_SET = new byte[128];
	public static final int DEFAULT_MAX_LENGTH = 32;
	private int maxLen = DEFAULT_MAX_LENGTH;
	private String origStr = null;

	/**
	 * Marks codes 0 to 126 as not printable, then restores 32 to 126 plus tab and line feed;
	 * isValidChar compares entries against NON_PRINTABLE_MARK.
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

	
	public JPrtAsciiPwdField()
	{
		this("", DEFAULT_MAX_LENGTH);
	}
	
	public JPrtAsciiPwdField(final int maxLen)
	{
		this("", maxLen);
	}
	
	public JPrtAsciiPwdField(final String str)
	{
		this(str, DEFAULT_MAX_LENGTH);
	}
	
	public JPrtAsciiPwdField(final String str, final int maxLen)
	{
		// maxLen is also passed to the superclass as the column count, and the argument checks
		// only run after that call.
		super(str, maxLen);
		if(str == null)
			throw new IllegalArgumentException("String cannot be null");
		
		if(maxLen < 0)
			throw new IllegalArgumentException("Maximum length cannot be negative number");
		
		// maxLen must be set before the document is built, because the document's constructor
		// inserts str and checks it against maxLen. Initial text that fails the checks leaves the
		// field empty.
		this.maxLen = maxLen;
		origStr = str;
		setScrollOffset(0);
		setDocument(new PrtAsciiPlainDocument(origStr));
	}

	
	/**
	 * A new limit applies only to later insertions; text already present stays, even if it is
	 * longer.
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
		// Besides the table lookup, this also refuses space, '?' and ':'. Pasting "ab:c" therefore
		// shows one error dialog and inserts nothing.
		if(c > 127 || PRINTABLE_CHAR_SET[c] == NON_PRINTABLE_MARK 
		|| c == ' ' || c == '?' || c == ':')
		{
			handleException(MSG_ERR_PWD_INVALID_CHAR);
			return false;
		}
		else
			return true;
	}
	
	class PrtAsciiPlainDocument extends PlainDocument
	{
		private PrtAsciiPlainDocument(final String str)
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
				// The old content is removed before the insert, so if the new text is rejected the
				// document ends up empty. BadLocationException is swallowed, so this never throws.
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
			// The check is all or nothing: with maxLen 10 and 8 characters present, pasting 3 more
			// gives 11, and nothing is inserted rather than a truncated 2.
			if(this.getLength() + str.length() > maxLen)
			{
				handleException(MSG_ERR_PWD_INVALID_LENGTH);
				return;				
			}

			for(int i = 0; i < str.length(); i++)
			{
				if(!isValidChar(str.charAt(i)))
					return;
			}

			super.insertString(offs, str, attrs);
		}
	}
	
	public static void main(final String[] args)
	{
		JFrame f = new JFrame();
		JPrtAsciiPwdField txt= new JPrtAsciiPwdField("text", 10);
		f.getContentPane().add(txt);
		f.pack();
		f.setVisible(true);

		txt.setText("lsdjflsf");
	}
}
