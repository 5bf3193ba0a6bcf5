/*
 * Abstract modal input dialog with OK and Cancel buttons. A subclass supplies its form through
 * addMainPanel and checks and collects the input in getInputs. showDialog blocks in setVisible
 * until OK succeeds or Cancel is pressed, and returns the ok flag those handlers set. keyPressed
 * maps Enter, Escape, Alt+O and Alt+C onto the two buttons.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public abstract class ZoningInputDialog extends ZoningDialog implements KeyListener 
	{
	/**
	 * Indexed by OK and CANCEL. BUTTONS is a compile-time constant, so using it before its
	 * declaration still gives a size of 2.
	 */
	protected JButton[]			buttons			= new JButton[BUTTONS];
	/**
	 * Becomes true only in the Ok handler, after getInputs returns true.
	 */
	private boolean ok			= false;
	
	//index values
	protected final static int BUTTONS		= 2;
	
	protected final static int OK			= 0;
	protected final static int CANCEL		= 1;
	

	public ZoningInputDialog(Frame parent, String title)
		{
		super(parent, title);
		// This dialog listens for keys on the two buttons only. Text fields reach keyPressed only
		// if a subclass registers this listener on them.
		buttons[OK]			= new Ok();
		buttons[OK].addKeyListener(this);
		buttons[CANCEL]		= new Cancel();
		buttons[CANCEL].addKeyListener(this);
		
		// Enable default-button support
		buttons[OK].setDefaultCapable(true);
		// With OK as the root pane's default button, Enter anywhere in the dialog can trigger it.
		getRootPane().setDefaultButton(buttons[OK]);
		}
	
	public void addMainPanel(JPanel p)
		{
		GridBagConstraints c = new GridBagConstraints();
		
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		// The main panel gets weighty 1. The same constraints are then reused with weighty 0, so
		// the separator and button row keep their natural height.
		c.weighty = 1.0;
		BPanel tempP = new BPanel();
		tempP.add(p, c);
			
		c.weighty = 0;
		tempP.add(new JSeparator(SwingConstants.HORIZONTAL), c);
		tempP.add(createButtonPanel(), c);
		
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
			
		// Replaces the FixedGridLayout installed by ZoningDialog's constructor.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(tempP, c);
		}

	public JPanel createButtonPanel()
		{
		JPanel buttonP = new BPanel(new EqualsLayout(5));
		buttonP.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));	
		
		buttonP.add(buttons[OK]);
		buttonP.add(buttons[CANCEL]);
		return buttonP;
		}
	
	public boolean showDialog()
		{
		
		// Reset before showing, so an OK from an earlier showing is not returned again.
		ok	= false;
		// For this modal dialog the call returns only once a handler hides the dialog.
		setVisible(true);
		return ok;
		}
	
	// Call back method for ok button
	protected abstract boolean getInputs();
	
	class Ok extends ActionButton
		{
		public Ok()
			{
			super("OK", null, null, 'o');
			}

		public void actionPerformed(ActionEvent e)
			{
			// When getInputs returns false the dialog stays open, so the user can correct the
			// input.
			if(ZoningInputDialog.this.getInputs())
				{
				ZoningInputDialog.this.ok = true;
				ZoningInputDialog.this.setVisible(false);	
				}			
			}	
		}

	class Cancel extends ActionButton
		{
		public Cancel()
			{
			super("CANCEL", null, null, 'c');
			}

		public void actionPerformed(ActionEvent e)
			{
			
			ZoningInputDialog.this.ok	= false;
			ZoningInputDialog.this.setVisible(false);		
			}	
		}
	
	/**
	 * The checks run in order: Enter in a text field or text area always clicks OK, even if Cancel
	 * would otherwise apply. Alt+O and Enter on the OK button also click OK. Escape, Alt+C and
	 * Enter on the Cancel button click Cancel. Any exception is ignored.
	 */
	public void keyPressed(KeyEvent e)
		{
		try
			{
			char kbdChar		= e.getKeyChar();
			// The focus owner, which may be null, decides where Enter goes when it was not typed
			// in a text component.
			Component source	= this.getFocusOwner();
			Object obj			= e.getSource();
			if ((obj instanceof JTextField || obj instanceof JTextArea) && (kbdChar == KeyEvent.VK_ENTER))
				{
				// Consumed so that nothing else handles this Enter after OK has been clicked.
				e.consume();
				buttons[OK].doClick();
				return;
				}
			
			if ((e.isAltDown() && (kbdChar == 'O' || kbdChar == 'o')) ||
					((kbdChar == KeyEvent.VK_ENTER) && (source == buttons[OK])))
				{
				e.consume();
				buttons[OK].doClick();
				}
			else if ((kbdChar == KeyEvent.VK_ESCAPE) || (e.isAltDown() && (kbdChar == 'C' || kbdChar == 'c')) ||
					((kbdChar == KeyEvent.VK_ENTER) && (source == buttons[CANCEL])))
				{
				e.consume();
				buttons[CANCEL].doClick();
				}
			}
		catch(Exception excp)
			{
			}
		}
	/**
	 * Key releases and typed characters are ignored.
	 */
	public void keyReleased(KeyEvent e){}
	public void keyTyped(KeyEvent e){}
	}
