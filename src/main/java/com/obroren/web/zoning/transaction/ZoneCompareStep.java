/*
 * Wizard step that explains the switch database has changed and lets the user view differences
 * between two of three zone database copies: the base copy, the local working copy and the latest
 * switch copy. The selected radio button sets the lhs and rhs fields through actionPerformed. The
 * View Changes button reads both fields in launchCompare, fetches each copy from the wizard as an
 * XML string and passes the pair, with their labels, to the wizard's launchCompare. A failure
 * while fetching or comparing becomes a retry message to the user.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneCompareStep extends AbstractWizardStep implements ActionListener {
	private static final String MSG_1 = "The Zone database on the switch has changed since you had opened the Zone Admnisitration "
			+ "Module. So, you will have to reconcile your changes with the changes committed on the switch to "
			+ "make sure none of the changes are lost.";

	private static final String MSG_2 = "You can use the compare facility to compare the different databases.";

	/**
	 * The button labels also serve as identifiers. actionPerformed matches the event's action
	 * command against these texts, which works because a JRadioButton with no explicit action
	 * command reports its text.
	 */
	private JRadioButton                localChanges  = new JRadioButton("Review the changes you made in the current session.");
	private JRadioButton                switchChanges = new JRadioButton("Review the changes committed on the switch.");
	private JRadioButton                mergeChanges  = new JRadioButton(
	                                                          "Review differences between your local changes and changes on the switch.");
	/**
	 * Package-private group that makes the three review options mutually exclusive.
	 */
	ButtonGroup                         bGrp          = new ButtonGroup();
	/**
	 * Left and right sides of the next comparison, kept from the last radio button event.
	 */
	private BUFFER                      lhs;
	private BUFFER                      rhs;
	private JButton                     compareBtn;
	private ZoningTransactionWizard	          wizard;

	public ZoneCompareStep(ZoningTransactionWizard wizard) {
		super(wizard, "Compare the databases.", "Compare");
		this.wizard = wizard;
		init();
	}

	private void init() {

		JTextArea msgOne = getTextArea(MSG_1);
		JTextArea msgTwo = getTextArea(MSG_2); 	
		localChanges.addActionListener(this);
		switchChanges.addActionListener(this);
		mergeChanges.addActionListener(this);
		bGrp.add(localChanges);
		bGrp.add(switchChanges);
		bGrp.add(mergeChanges);
		localChanges.setSelected(true);

		// Set directly to base versus local to match localChanges, because setSelected on a button
		// doesn't send an ActionEvent to this listener.
		lhs = BUFFER.BASE_BUFFER;
		rhs = BUFFER.LOCAL_BUFFER;

		compareBtn = new JButton("View Changes");
		compareBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				launchCompare();
			}
		});

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 0, 5, 0);

		add(msgOne, constraints);

		constraints.gridy++;
		add(msgTwo, constraints);
		
		constraints.gridy++;
		
		constraints.weightx=1.0;
		constraints.gridwidth = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 0, 5, 0);
		add(localChanges,constraints);
		
		constraints.gridy++;		
		constraints.weightx=1.0;
		constraints.gridwidth = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 0, 5, 0);
		add(switchChanges,constraints);
		
		constraints.gridy++;		
		constraints.weightx=1.0;
		constraints.gridwidth = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 0, 5, 0);
		add(mergeChanges,constraints);
		
				
		// Last row: glue with full weight pushes the button to the right. The button has no
		// weight, no fill and an EAST anchor, so it keeps its natural size at the right edge.
		constraints.gridy++;
		constraints.weightx =1.0;
		constraints.gridwidth=1;
		add(Box.createHorizontalGlue(),constraints); 
		
		constraints.weightx =0.0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		add(compareBtn,constraints);
		
	}

	
	private JTextArea getTextArea(String text) {
		JTextArea msgOne = new JTextArea();
		msgOne.setEditable(false);
		msgOne.setLineWrap(true);
		msgOne.setWrapStyleWord(true);
		msgOne.setFocusable(false);
		msgOne.setText(text);
		msgOne.setBackground(UIManager.getColor("Label.background"));
		
		msgOne.setFont(new Font("Serif",Font.PLAIN, 13));
		return msgOne;
	}


	
	/**
	 * Local changes gives base vs local, switch changes gives base vs switch, and differences
	 * gives switch vs local. Matching ignores case, and any other command sets local vs local.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase(localChanges.getText())) {
			lhs = BUFFER.BASE_BUFFER;
			rhs = BUFFER.LOCAL_BUFFER;
		} else if (e.getActionCommand().equalsIgnoreCase(switchChanges.getText())) {
			lhs = BUFFER.BASE_BUFFER;
			rhs = BUFFER.SWITCH_BUFFER;

		} else if (e.getActionCommand().equalsIgnoreCase(mergeChanges.getText())) {
			lhs = BUFFER.SWITCH_BUFFER;
			rhs = BUFFER.LOCAL_BUFFER;
		} else {
			lhs = BUFFER.LOCAL_BUFFER;
			rhs = BUFFER.LOCAL_BUFFER;
		}
	}

	public void activated() {
	}

	/**
	 * Maps each buffer to the wizard getter that supplies its XML: LOCAL from getCurrentZoneInfo,
	 * BASE from getBackedupZoneInfo and SWITCH from getLatestZoneInfo. The trailing null is
	 * reached only for a constant not listed in the switch; all three constants are listed.
	 */
	private String getSelectedZoneDB(BUFFER buffer) throws AuthenticationFailedException, WebLicenseMissingException {
		switch (buffer) {
		case LOCAL_BUFFER:
			return wizard.getCurrentZoneInfo();
		case BASE_BUFFER:
			return wizard.getBackedupZoneInfo();
		case SWITCH_BUFFER:
			return wizard.getLatestZoneInfo();
		}
		return null;
	}

	/**
	 * Both sides are fetched before the wizard is called, so if either fetch fails nothing is
	 * shown. Any exception, including authentication or license errors, ends in the same retry
	 * message.
	 */
	private void launchCompare() {
		try {
			String leftXML;
			String rightXML;
			leftXML = getSelectedZoneDB(lhs);
			rightXML = getSelectedZoneDB(rhs);			
			wizard.launchCompare(leftXML, rightXML, lhs.desc, rhs.desc);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(wizard.getOwner(),"Could not retrieve the zone information from the switch.\n"
								+ "Please try again.");
		}
	}

	/**
	 * desc supplies the label for each side; for example, base versus switch is labelled "Base
	 * Zone DB" and "Switch Zone DB".
	 */
	private enum BUFFER {
		LOCAL_BUFFER("Local Buffer"), BASE_BUFFER("Base Zone DB"), SWITCH_BUFFER("Switch Zone DB");

		public final String	desc;

		BUFFER(String desc) {
			this.desc = desc;
		}
	}

}
