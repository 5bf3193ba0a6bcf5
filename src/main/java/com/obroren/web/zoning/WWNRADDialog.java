/*
 * Shared base for the WWN add, delete and replace dialogs: a modal, resizable window with a list
 * of proposed changes and Select All, Proceed and Cancel buttons. Subclasses fill listView and
 * relabel the Proceed button. Pressing Proceed calls the subclass's proceed, then refreshes both
 * sides of the zoning pane. keyPressed gives the buttons Alt shortcuts and activates the focused
 * button on Enter.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class WWNRADDialog extends ZDialog implements KeyListener 
{
	/**
	 * Sized by BUTTONS and indexed by SELECT_ALL, PROCEED and CANCEL.
	 */
	protected JButton[] buttons = new JButton[BUTTONS];
	protected JList     listView = new JList();
	/**
	 * Set here before the subclass constructors call setListData, which reads it.
	 */
	protected WWN        wwn = null;
	private   ZoningTabbedPane zonePane = null;
	
	protected static final int BUTTONS = 3;
	protected static final int SELECT_ALL = 0;
	protected static final int PROCEED = 1;
	protected static final int CANCEL = 2;
	
	public WWNRADDialog(Frame parentFrame, WWN wwn, ZoningTabbedPane zonePane, String title) 
	{
		super(parentFrame);
		
		//set global member
		this.wwn = wwn;
		this.zonePane = zonePane;

		//set dialog layout
		getContentPane().setLayout(new BorderLayout());
		setSize(650, 380);
		setTitle(title);
		setResizable(true);
		setModal(true);
		// Centres the dialog on the owning frame.
		setLocationRelativeTo(parentFrame);
		
		//construct JList, buttons, and so on
		JPanel south = new JPanel();
		
		//construct select all,proceed,cancel button
		buttons[SELECT_ALL] = new SelectAll();
		// Each button has the dialog as its key listener, so the shortcuts work while any of the
		// buttons has focus.
		buttons[SELECT_ALL].addKeyListener(this);
		
		buttons[PROCEED] = new Proceed(); // Label will changed in the child class
		buttons[PROCEED].addKeyListener(this);
		
		buttons[CANCEL] = new Cancel();
		buttons[CANCEL].addKeyListener(this);
		
		south.add(buttons[SELECT_ALL]);
		south.add(buttons[PROCEED]);
		south.add(buttons[CANCEL]);
		
		//add the new componets into the container
		getContentPane().add(south, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(listView), BorderLayout.CENTER);
	}
	
	
	/**
	 * perform the operation on the selected items
	 */
	public abstract void proceed();
	
	
	/**
	 * handle accelerator for ALT+P, ALT +C, ALT + S button
	 * @param e
	 */
	public void keyPressed(KeyEvent e)
	{
		try
		{
			char c = e.getKeyChar();
			Component comp = getFocusOwner();
			
			// Worked cases: Alt+P clicks Proceed from any of the buttons. Enter clicks a button
			// only when that button owns focus. Escape is handled by the Cancel branch.
			if ((e.isAltDown() && (c == 'P' || c == 'p')) || (c == KeyEvent.VK_ENTER && comp == buttons[PROCEED])) {
				e.consume();
				buttons[PROCEED].doClick();
			} else if (c == KeyEvent.VK_ESCAPE || (e.isAltDown() && (c == 'C' || c == 'c')) || (c == KeyEvent.VK_ENTER && comp == buttons[CANCEL])) {
				e.consume();
				buttons[CANCEL].doClick();
			} else if (c == KeyEvent.VK_ESCAPE || (e.isAltDown() && (c == 'S' || c == 's')) || (c == KeyEvent.VK_ENTER && comp == buttons[SELECT_ALL])) {
				e.consume();
				buttons[SELECT_ALL].doClick();
			}
		} catch (Exception exc) {} 
	}
	
	public void keyReleased(KeyEvent e) 
	{ }

	public void keyTyped(KeyEvent e) 
	{ }
	
	
	/**
	 * select all items
	 */
	class SelectAll extends ActionButton
	{
		public SelectAll() {
			super("SELECT_ALL", null, null, 's');
		}
		public void actionPerformed(ActionEvent e) {
			// Selects every row, the same way the subclasses preselect their lists.
			listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
		}
	}
	
	
	/**
	 * proceed
	 */
	class Proceed extends ActionButton
	{
		public Proceed() {
			super("PROCEED", null, null, 'p');
		}
		public void actionPerformed(ActionEvent e) {
			// The refresh runs after proceed even when the check failed and the dialog stays open.
			proceed();
			zonePane.refreshLeft();
			zonePane.refreshRight();			
		}
	}
	
	
	/**
	 * cancel
	 */
	class Cancel extends ActionButton
	{
		public Cancel() {
			super("CANCEL", null, null, 'c');
		}
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}

}
