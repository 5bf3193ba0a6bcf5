/*
 * First wizard step, shown after a transaction is aborted: a read-only explanation followed by
 * three dash-bulleted recovery instructions. The constructor builds the whole panel through init,
 * so the text stays fixed for the life of the step.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneTxnInformationStep extends AbstractWizardStep {
    private ZoningTransactionWizard wizard;

    private static final String INITIAL_INFO = "Please note that the zone database on the switch might have changed." +
            "You need to follow extra steps to make sure that you do not lose any changes made in this session or the " +
            "changes that might have been committed on the switch";

    private static final String STEP_1 =
            "Re-acquire the transaction lock.";

    private static final String STEP_2 = "If the zone database on the switch has changed since you had loaded the Zone Administration module, " +
            "\"compare\" facility is provided. Use this to note the differences between the latest zone database on the switch, " +
            "your base database and your current local database.";

    private static final String STEP_3 = "You can merge the zone database on the switch into your local zone buffer or you can chose " +
            "to keep your local zone buffer and make the changes committed on the switch OR you can sync your local zone buffer with the latest switch zone database and make your changes again.";


    
    public ZoneTxnInformationStep(ZoningTransactionWizard wizard) {
        super(wizard,"Your transaction has been aborted.","Information");
        this.wizard = wizard;
		init();
    }

	private void init() {
		JTextArea info = getTextArea(INITIAL_INFO);
		JTextArea step1 = getTextArea(STEP_1);
		JTextArea step2 = getTextArea(STEP_2);
		JTextArea step3 = getTextArea(STEP_3);

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Horizontal fill with weightx 1 lets the text areas take the full panel width, and that
		// width is what their word wrapping uses.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;

		gbc.gridy=1;
		// The intro spans every column, and gridwidth is then reset to 1 so each bullet row has
		// two cells, a dash label and its text.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5,0,5,0);

		add(info,gbc);
        gbc.gridwidth = 1;

		gbc.gridy++;
		gbc.insets = new Insets(5,0,5,5);
        // The dash is anchored top-left so it stays beside the first line when the step text wraps
        // onto several lines.
        gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"),gbc);
		// Insets switch so the 5-pixel gap sits between the dash and the text instead of on the
		// outer edge.
		gbc.insets = new Insets(5,5,5,0);
        gbc.anchor = GridBagConstraints.WEST;
		add(step1,gbc);

        gbc.gridy++;
		gbc.insets = new Insets(5,0,5,5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"),gbc);
		gbc.insets = new Insets(5,5,5,0);
        gbc.anchor = GridBagConstraints.WEST;
		add(step2,gbc);

        gbc.gridy++;
		gbc.insets = new Insets(5,0,5,5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"),gbc);
		gbc.insets = new Insets(5,5,5,0);
        gbc.anchor = GridBagConstraints.WEST;
		add(step3,gbc);
	}

	/**
	 * Builds a text area that looks like a wrapping label: not editable, not focusable,
	 * word-wrapped, with the label background colour and a 13-point serif font.
	 */
	private JTextArea getTextArea(String text) {
		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setFocusable(false);
		area.setText(text);
		area.setBackground(UIManager.getColor("Label.background"));
		area.setFont(new Font("Serif", Font.PLAIN, 13));

		return area;
	}
}
