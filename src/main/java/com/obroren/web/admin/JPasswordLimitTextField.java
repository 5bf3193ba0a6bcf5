/*
 * Provides a password field that limits its length through a PasswordDocument and checks the
 * entered password through SwitchAdminUtil when focus moves away for good. The field is its own
 * focus listener and is registered in commonConstructor, together with a document built from
 * maxLength and passwordString, so those two fields must be set before that call; saci may be set
 * afterwards.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class JPasswordLimitTextField extends JPasswordField implements FocusListener
{

	// Maximum number of allowed characters
	private int maxLength = 40;

	private SwitchContextIf saci = null;

	private String quickHelpText = null;

	private Color defaultColor = getBackground();

	public JPasswordLimitTextField()
	{
		super();
		commonConstructor();
	}

	public JPasswordLimitTextField(int maxLength)
	{
		super(10); // Just use the default setting
		this.maxLength = maxLength;
		commonConstructor();
	}

	public JPasswordLimitTextField(SwitchContextIf saci, int maxLength)
	{
		super(10);
		this.maxLength = maxLength;
		commonConstructor();
		this.saci = saci;
	}

	public JPasswordLimitTextField(SwitchContextIf saci)
	{
		super();
		commonConstructor();
		this.saci = saci;
	}

	/**
	 * Starting text handed to the document by commonConstructor; it stays empty unless a
	 * constructor supplies one.
	 */
	private String passwordString = "";

	public JPasswordLimitTextField(SwitchContextIf saci, String passwordString)
	{
		super();
		this.passwordString = passwordString;
		commonConstructor();
		this.saci = saci;
	}

	public JPasswordLimitTextField(int maxLength, String passwordString)
	{
		super(10); // Just use the default setting
		this.passwordString = passwordString;

		this.maxLength = maxLength;

		commonConstructor();
	}
	
	public JPasswordLimitTextField(SwitchContextIf saci, int maxLength, String passwordString)
	{
		super(10); // Just use the default setting
		this.passwordString = passwordString;

		this.maxLength = maxLength;

		commonConstructor();
		this.saci = saci;
	}

	public void commonConstructor()
	{
		// Passing the maximum number of character allowed and the document type
		setDocument(new PasswordDocument(maxLength, passwordString));
		addFocusListener(this);
	}

	public void setQuickHelpText(String helpText)
	{
		this.quickHelpText = helpText;
	}

	// Focus listener functionality
	public void focusGained(FocusEvent fe)
	{
		// Gaining focus restores the default background and selects the whole password, so typing
		// replaces it instead of appending to it.
		this.setBackground(defaultColor);

		setSelectionStart(0);

		setSelectionEnd(String.valueOf(this.getPassword()).length());
		select(getSelectionStart(), getSelectionEnd());
		if (saci != null && quickHelpText != null)
		{
			saci.setQuickHelp(quickHelpText);
		}

	}

	private void showDialogBox(String message)
	{
		// Without a context a dialog is shown. With one, the message goes only to quick help with
		// a beep, and no dialog appears.
		if (saci == null)
		{
			JOptionPane.showMessageDialog(null, message, "Password verification", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			saci.setQuickHelp(message);
			Toolkit.getDefaultToolkit().beep();
		}
		this.requestFocus();
	}

	public void focusLost(FocusEvent e)
	{
		// Temporary focus loss is skipped, so validation runs only on a permanent focus change.
		if (!(e.isTemporary()))
		{
			if (!SwitchAdminUtil.isValidPassword(String.valueOf(this.getPassword())))
			{
				Toolkit.getDefaultToolkit().beep();
				showDialogBox("Invalid Password, must be atleast 8chars.");
				return;
			}
		}
	}
}
