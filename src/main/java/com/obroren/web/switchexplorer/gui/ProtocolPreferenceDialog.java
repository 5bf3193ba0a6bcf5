package com.obroren.web.switchexplorer.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>
 * A dialog will be displayed if the selected switch doesn't support the
 * current protocol. The dialog will ask the user if they want to use another
 * protocol. The dialog will have an option to save the setting.
 * </p>
 */
public class ProtocolPreferenceDialog extends JDialog
{
	/**
	 * Stores the value if the operation is cancelled
	 */
	private static final int CANCEL = 0;

	/**
	 * Stores the value if the operation is to be continued
	 */
	private static final int CONTINUE = 1;

	/**
	 * Variable to store the current protocol
	 */
	private String currentProtocol;

	/**
	 * Variable to store the protocol in which communication should take place
	 */
	private String protocol;

	/**
	 * Variable to store the the selection made by the user
	 */
	private int selection = CANCEL;

	/**
	 * Variable to store if the setting need to saved for this switch
	 */
	private boolean saveSetting = false;

	/**
	 * This constructor will create a dialog to display a message to the user
	 * asking if they want to use a different protocol when the current protocol
	 * is not supported by the switch.
	 * 
	 * @param owner
	 *            <code>Frame</code>
	 * @param title
	 *            <code>String</code>
	 * @param modal
	 *            <code>boolean</code>
	 * @param currentProtocol
	 *            <code>String</code>
	 * @param protocol
	 *            <code>String</code>
	 */
	public ProtocolPreferenceDialog(Frame owner, String title, boolean modal, String currentProtocol, String protocol)
	{
		// The strings must be set before init() runs, because init() builds the labels from them
		// once and later changes to these fields never reach the dialog.
		super(owner, title, modal);
		this.currentProtocol = currentProtocol;
		this.protocol = protocol;
		init();
	}

	/**
	 * This method will initialize the GUI components and will set the layout for
	 * the dialog.
	 */
	private void init()
	{
		// Every row uses GridBagConstraints.REMAINDER, so each component takes a row of its own;
		// only the insets change between rows.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0, 5, 0, 5);
		mainPanel.add(new JLabel("The selected switch does not support " + currentProtocol + " communication."), c);
		mainPanel.add(new JLabel("Do you want to use " + protocol + " to access the switch?"), c);
		JCheckBox checkSaveSetting = new JCheckBox("Remember setting for this switch and use next time");
		checkSaveSetting.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Tracks the checkbox live, so saveSetting() reflects its last state even if the
				// user later clicks No.
				saveSetting = (e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		c.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(checkSaveSetting, c);

		/**
		 * Add buttons.
		 */
		JPanel buttonPanel = new JPanel();
		// Closing the dialog through the window frame calls neither handler, so selection keeps
		// its initial CANCEL value and operationCancelled() returns true.
		JButton cancelButton = new JButton("No");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelClicked();
			}
		});
		JButton continueButton = new JButton("Yes");
		continueButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				continueClicked();
			}
		});
		// Yes is added before No, so it appears on the left.
		buttonPanel.add(continueButton);
		buttonPanel.add(cancelButton);

		// The fixed 300 by 150 size is not derived from the label text, so long protocol names can
		// be clipped.
		setSize(300, 150);
		c.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(buttonPanel, c);
		getContentPane().setLayout(new BorderLayout());
		// Placing the panel at NORTH keeps the rows at their preferred height instead of
		// stretching them to fill the dialog.
		getContentPane().add(mainPanel, BorderLayout.NORTH);
	}

	/**
	 * This method gets called when the cancel button is pressed
	 */
	private void cancelClicked()
	{
		selection = CANCEL;
		dispose();
	}

	/**
	 * This method gets called when the continue button is pressed
	 */
	private void continueClicked()
	{
		selection = CONTINUE;
		dispose();
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean operationCancelled()
	{
		// Also true when the dialog has not been answered yet, since CANCEL is the default.
		return (selection == CANCEL);
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean operationContinued()
	{
		// True only after Yes was clicked.
		return (selection == CONTINUE);
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean saveSetting()
	{
		return saveSetting;
	}
}
