/*
 * Wizard step where the user picks how to reconcile the local zone database with the switch copy:
 * merge the two, take the switch copy or keep the local one. Three radio buttons in one
 * ButtonGroup, each beside a wrapped explanation, start with merge selected. When the wizard moves
 * on, preNextStep turns the selection into a ZoningTransactionWizard.Outcome and passes it to the
 * wizard's perfomReconciliation. Any failure there becomes a ValidationError bound to this step.
 * The button listener and activated both call setSelection.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneChooseStep extends AbstractWizardStep {
	private static final String MSG = "To continue making zoning database changes, you can choose to:";

	private static final String CHOICE_MERGE = "Merge the latest switch database to the local zone database";

	private static final String CHOICE_DISCARD_LOCAL = "Replace your local zone database with the latest switch database. If you choose this option, the changes made "
			+ "in the current session will be lost and you will have to redo the changes made in the session again to avoid losing your changes";

	private static final String CHOICE_KEEP_LOCAL = "Keep the local database that has your changes. If you choose this option, to avoid losing the zoning changes committed "
			+ "on the switch you will have to reconcile the changes committed on the switch into your local database manually";

	private JRadioButton mergeBtn;
	private JRadioButton discardBtn;
	private JRadioButton keepBtn;
	private ZoningTransactionWizard wizard;

	public ZoneChooseStep(ZoningTransactionWizard wizard) {
		super(wizard, "Choose the database.", "Choose");
		this.wizard = wizard;
		init();
	}

	/**
	 * Places the prompt label on row 1 and the option panel on row 2; both span the full width.
	 */
	private void init() {
		JLabel msgLabel = new JLabel(MSG);
		JPanel btnPanel = getButtonPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.gridy = 1;
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 0, 5, 0);

		add(msgLabel, constraints);

		constraints.gridy++;
		// Only the option panel gets vertical weight, so extra height goes to it. With the
		// NORTHWEST anchor, the options stay directly under the prompt.
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;

		add(btnPanel, constraints);

	}

	private JPanel getButtonPanel() {

		mergeBtn = new JRadioButton();
		discardBtn = new JRadioButton();
		keepBtn = new JRadioButton();

		JTextArea mergeArea = getTextArea(CHOICE_MERGE);
		JTextArea discardArea = getTextArea(CHOICE_DISCARD_LOCAL);
		JTextArea keepArea = getTextArea(CHOICE_KEEP_LOCAL);

		// Grouping makes the three buttons mutually exclusive. Preselecting merge means an option
		// is already chosen when the step opens.
		ButtonGroup bGrp = new ButtonGroup();
		bGrp.add(mergeBtn);
		bGrp.add(discardBtn);
		bGrp.add(keepBtn);

		bGrp.setSelected(mergeBtn.getModel(), true);

		JPanel radioPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 0, 5, 5);

		// Each row pairs a button column with zero horizontal weight and a text column with weight
		// 1.0. The text takes all the spare width and wraps there, while the buttons keep their
		// natural size.
		gbc.weightx = 0.0;
		radioPanel.add(mergeBtn, gbc);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		radioPanel.add(mergeArea, gbc);

		// Rows 2 and 3 repeat the pattern for the discard and keep options. The anchor is set
		// again for each cell because the text cell changed it to WEST.
		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		radioPanel.add(discardBtn, gbc);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		radioPanel.add(discardArea, gbc);

		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		radioPanel.add(keepBtn, gbc);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		radioPanel.add(keepArea, gbc);

		// One listener serves all three buttons because it doesn't look at which button fired.
		ActionListener btnListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelection();
			}
		};

		mergeBtn.addActionListener(btnListener);
		discardBtn.addActionListener(btnListener);
		keepBtn.addActionListener(btnListener);

		return radioPanel;
	}

	public void activated() {
		setSelection();
	}

	/**
	 * Same read-only, word-wrapping text area on the label background as the other wizard panels
	 * use.
	 */
	private JTextArea getTextArea(String text) {
		JTextArea mergeArea = new JTextArea();
		mergeArea.setEditable(false);
		mergeArea.setLineWrap(true);
		mergeArea.setWrapStyleWord(true);
		mergeArea.setFocusable(false);
		mergeArea.setText(text);
		mergeArea.setBackground(UIManager.getColor("Label.background"));
		mergeArea.setFont(new Font("Serif", Font.PLAIN, 13));
		return mergeArea;
	}

	private void setSelection() {
	}

	public void preNextStep() throws ValidationError {
		// CANCELLED stays only if no button is selected. Otherwise the first selected button,
		// checked in merge, discard, keep order, decides; for example, discard gives USE_SWITCH.
		ZoningTransactionWizard.Outcome oc = ZoningTransactionWizard.Outcome.CANCELLED;
		if (mergeBtn.isSelected()) {
			oc = ZoningTransactionWizard.Outcome.MERGED;
		} else if (discardBtn.isSelected()) {
			oc = ZoningTransactionWizard.Outcome.USE_SWITCH;
		} else if (keepBtn.isSelected()) {
			oc = ZoningTransactionWizard.Outcome.USE_LOCAL;
		}
		try {
			wizard.perfomReconciliation(oc);
		} catch (ValidationError v) {
			throw new ValidationError(v.getErrMsg(), this, this);
		} catch (Exception e) {
			throw new ValidationError(e.getMessage(), this, this);
		}
	}

}
