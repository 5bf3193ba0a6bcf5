package com.obroren.web.zoning;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that can have text and an image
 */
public abstract class ActionButton extends JButton 
	implements ActionListener
{
	/**
	 * Constructor
	 */
	public ActionButton (String buttonKey, Icon buttonIcon,
		String buttonToolTipKey)
	{
		// '0' serves as the marker for no mnemonic, so the digit 0 itself can never be a mnemonic.
		this (buttonKey, buttonIcon, buttonToolTipKey, '0');
	}

	/**
	 * Constructor
	 */
	public ActionButton (String buttonKey, Icon buttonIcon,
		String buttonToolTipKey, char mnemonicKey)
	{
		// Both keys are resource bundle keys; a key absent from the bundle throws
		// MissingResourceException.
		super ((ProgramResource.getBundle()).getString (buttonKey), buttonIcon);

		// Setup tooltip
		if (buttonToolTipKey != null)
		{
			setToolTipText (ProgramResource.getBundle().getString (buttonToolTipKey));
		}

		// Set this button to be its own listener
		addActionListener (this);

		// If set, use a mnemonic
		if (mnemonicKey != '0')
		{
			setMnemonic (mnemonicKey);
		}
		setMargin(new Insets(2,2,2,2));
	}
}
