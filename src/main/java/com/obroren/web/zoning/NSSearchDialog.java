/*
 * Shows a non-modal, single-instance dialog that searches the name server table held by
 * NameServerMainPanel and selects each hit in turn. Pressing Enter in the text field and pressing
 * the NEXT button both run doSearch. doSearch queries the panel again only when the text or the
 * case and whole-word options change; otherwise it steps through the cached row indices. Closing
 * the window or pressing EXIT disposes the dialog and clears the shared instance, so the next
 * getInstance call builds a fresh one.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NSSearchDialog extends ZoningDialog implements KeyListener
{
	protected JButton[] buttons = new JButton[BUTTONS];
	private NameServerMainPanel nsTablePage = null;

	/**
	 * Row indices last returned by the panel's search. current indexes into this array, and
	 * toSearch, toMatchCase and toMatchWholeWord record the criteria that produced it.
	 */
	private int result[] = null;
	private String toSearch = null;
	private boolean toMatchCase = false;
	private boolean toMatchWholeWord = false;
	private int current = 0;

	private JTextField textField = new JTextField();
	private JCheckBox jcbMatchCase = new JCheckBox("Match Case");
	private JCheckBox jcbWholeWord = new JCheckBox("Match Whole Word");
	private JCheckBox jcbWrapAround = new JCheckBox("Wrap Around");
	private static NSSearchDialog inst = null;

	/**
	 * Returns the open dialog if there is one, so the mainPanel argument has no effect until the
	 * dialog is closed and inst is reset to null.
	 */
	public static NSSearchDialog getInstance(NameServerMainPanel mainPanel)
	{
		if(inst != null)
		{
			return inst;
		}
		else
		{
			inst = new NSSearchDialog(mainPanel);
			return inst;
		}
	}

	private NSSearchDialog(NameServerMainPanel mainPanel)
	{
		// Calling parent class with title
		super(mainPanel.getTopMostFrame(), "Name Server Search");
		nsTablePage = mainPanel;
		// Setting button instances
		buttons[NEXT] = new Next();
		buttons[EXIT] = new Exit();

		buttons[NEXT].addKeyListener(this);
		buttons[EXIT].addKeyListener(this);

		// Creating the dialog
		addComponent(new ZLabel("NS search prompt"), 10, 11, 4, 40, 4);

		this.textField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doSearch();
			}
		});

		textField.setBackground(Color.white);
		addComponent(textField		, 14, 11,  6, 40, 4);
		addComponent(buttons[NEXT]	, 14, 56, 6, 20, 4);
		addComponent(buttons[EXIT]	, 22, 56, 6, 20, 4);

		addComponent(jcbMatchCase	, 22, 11, 6, 40, 4);
		addComponent(jcbWholeWord	, 27, 11, 6, 40, 4);
		addComponent(jcbWrapAround  , 32, 11, 6, 40, 4);

		setModal(false);
	}

	// Do the search action when user presses on "Next" button
	private void doSearch()
	{
		String toSearch = textField.getText();
		if (toSearch == null || toSearch.equals(""))
			return;

		// With the same text and options as the last query, the code advances through the cached
		// hits instead of searching again. Wrap Around is read on every call, so toggling it does
		// not start a new query.
		if (toSearch.equals(this.toSearch)
				&& this.jcbMatchCase.isSelected() == this.toMatchCase
				&& this.jcbWholeWord.isSelected() == this.toMatchWholeWord)
		{
			try
			{
				// With three hits and current at 2, wrap on gives (2+1)%3 = 0. With wrap off,
				// current stays at 2, so the last hit stays selected and "Search to end" is shown
				// again. When result is null the length access throws, the catch leaves current
				// unchanged, and the empty-result branch below reports "item not found".
				if (this.jcbWrapAround.isSelected() || this.current < this.result.length - 1)
					this.current = (this.current + 1) % this.result.length;
			}
			catch (Exception exp)
			{
			}
		}
		else
		{
			this.result =
				nsTablePage.search(toSearch, this.jcbMatchCase.isSelected(), this.jcbWholeWord
						.isSelected());

			this.toSearch = toSearch;
			this.toMatchCase = this.jcbMatchCase.isSelected();
			this.toMatchWholeWord = this.jcbWholeWord.isSelected();
			this.current = 0;
		}

		if (this.result == null || this.result.length == 0)
		{
			JOptionPane.showMessageDialog(this, "item not found");
		}
		else
		{
			setSelection();
			if(!jcbWrapAround.isSelected() && this.current == this.result.length - 1)
			{
				JOptionPane.showMessageDialog(this, "Search to end");
			}
		}
	}

	private void setSelection()
	{
		try
		{
			nsTablePage.setSelection(this.result[this.current]);
		}
		catch (Exception exp)
		{

		}

	}

	public void keyPressed(KeyEvent event)
	{
		try
		{
			char ch = event.getKeyChar();
			Component focusTraverse = this.getFocusOwner();
			event.getSource();
			// Alt+N, or Enter while NEXT has focus, clicks the button, so keyboard and mouse both
			// reach doSearch through the same path.
			if (event.isAltDown() && (ch == 'n' || ch == 'N')
					|| (ch == '\n' && focusTraverse == buttons[NEXT]))
			{
				event.consume();
				buttons[NEXT].doClick();
			}
			else if (ch == KeyEvent.VK_ESCAPE || (event.isAltDown() && (ch == 'E' || ch == 'e'))
					|| (ch == '\n' && focusTraverse == buttons[EXIT]))
			{
				event.consume();
				buttons[EXIT].doClick();
			}
		}
		catch (Exception ex)
		{
		}
	}

	public void keyReleased(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Does the same as Exit: clearing inst lets getInstance create a new dialog after the window
	 * is closed.
	 */
	void dialogClosing(WindowEvent event)
	{
		inst.setVisible(false);
		inst.dispose();
		inst = null;
	}

	protected static final int BUTTONS = 2;
	protected static final int NEXT = 0;
	protected static final int EXIT = 1;

	class Next extends ActionButton
	{
		public Next()
		{
			super("NEXT", null, null, 'n');
		}

		public void actionPerformed(ActionEvent event)
		{
			doSearch();
		}

	}

	class Exit extends ActionButton
	{
		public Exit()
		{
			super("EXIT", null, null, 'e');
		}

		public void actionPerformed(ActionEvent event)
		{
			inst.setVisible(false);
			inst.dispose();
			inst = null;
		}
	}
}
