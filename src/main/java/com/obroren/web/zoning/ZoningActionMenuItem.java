/*
 * Menu item that drives itself through a Swing Action whose actionPerformed forwards to the
 * subclass's own actionPerformed. The constructors treat the label and description as keys, look
 * them up in the ProgramResource bundle, and pass the results to createAndSetAction. That method
 * sets the action once, and only then is a mnemonic applied on top.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class ZoningActionMenuItem extends JMenuItem implements
			ActionListener
	{
	
	/**
	 * Builds the action only when none is set yet. Each null argument leaves its Action property
	 * unset, so for example a null icon gives a text-only item.
	 */
	private void createAndSetAction(String name, Icon icon, String description,
			KeyStroke acceleratorKey)
		{
			
		if (this.getAction() == null)
			{	
				
			Action action = new AbstractAction()
				{
				
				public void actionPerformed(ActionEvent e)
					{
					// Clicking the item and pressing the accelerator both end up in the subclass's
					// actionPerformed.
					ZoningActionMenuItem.this.actionPerformed(e);
						
					}
					
				};
				
			if (acceleratorKey != null)
				{
				action.putValue(Action.ACCELERATOR_KEY, acceleratorKey);
					
				}
				
			if (name != null)
				{
				action.putValue(Action.NAME, name);
					
				}
				
			if (description != null)
				{
				action.putValue(Action.SHORT_DESCRIPTION, description);
					
				}
				
			if (icon != null)
				{
				action.putValue(Action.SMALL_ICON, icon);	
				}
				
			// setAction copies the name, tooltip, icon and accelerator from the action onto this
			// item.
			this.setAction(action);
				
			}	
		} 
			
		public ZoningActionMenuItem(String label, Icon icon, String description,
				KeyStroke keyStroke)
			{
			createAndSetAction(ProgramResource.getBundle().getString(label), icon, 
					ProgramResource.getBundle().getString(description), keyStroke);
			}
			
		/**
		 * This constructor takes all strings and mnemonic key for menu item 
		 * @param label
		 * @param mnemonicKey
		 * @param description
		 * @param keyStroke
		 */  
		
		public ZoningActionMenuItem(String label, int mnemonicKey, String description,
				KeyStroke keyStroke)
			{
			createAndSetAction(ProgramResource.getBundle().getString(label), null, 
					ProgramResource.getBundle().getString(description), keyStroke);
			// Set after createAndSetAction because configuring the item from an action with no
			// MNEMONIC_KEY resets its mnemonic.
			setMnemonic(mnemonicKey);
			}
		
		/**
		 * Constructor which bypass the accel_key and takes a mnemonic 
		 * @param label
		 * @param mnemmonic
		 * @param description
		 */
		public ZoningActionMenuItem(String label, int mnemmonic, String description)
		{
		// A null keystroke means the item has no accelerator.
		this (label, mnemmonic, description, null);	
		}
	}
