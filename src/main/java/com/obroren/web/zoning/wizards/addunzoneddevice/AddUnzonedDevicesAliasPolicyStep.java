/*
 * Offers three mutually exclusive ways to group the selected devices: a new alias named in a text
 * field, existing aliases chosen later, or no alias at all. Each radio button sends its action
 * command to actionPerformed, which sets alias_policy to 0, 1 or 2 and enables or empties the name
 * field to match. When the wizard advances, preNextStep checks a new alias name against the
 * fabric, tells the dialog which steps follow, then writes the policy and name into the shared
 * request. setPreviousStepInfo must run before preNextStep, because it supplies that request and
 * replays the saved choice through doClick.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddUnzonedDevicesAliasPolicyStep extends AbstractWizardStep implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	JTextField newAliasField = new JTextField();
	/**
	 * Holds 0 for a new alias, 1 for existing aliases, 2 for no alias; the value -1 lasts only
	 * until the constructor sets 0.
	 */
	int alias_policy = -1;

	JRadioButton btnNewAlias = new JRadioButton("Create a new alias: ");
	JRadioButton btnOldAlias = new JRadioButton("Add to exising alias(es).");
	JRadioButton btnNoAlias= new JRadioButton("Do not use alias.");

	public AddUnzonedDevicesAliasPolicyStep(WizardDlg wd) {
		super(wd, "Step 3 - Choose Aliases", "Step 3 - Choose Aliases");

		setLayout(new BorderLayout());

		JPanel descPane = new JPanel();
		JTextArea descText = new JTextArea("You could use alias to group all selected devices to add to zones. " +
				"Please select one of the following approaches. You could create a new alias to include " +
				"all selected devices and then add this alias into some zone(s). Or you could add selected " +
				"devices to existing alias(es), which should have been zoned already. Or you could skip alias completely " +
				"and add devices to zone directly.\n");
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setEditable(false);
		descText.setBackground(new JLabel().getBackground());
		descPane.setLayout(new BorderLayout());
		descPane.add(descText, BorderLayout.CENTER);


		JPanel devPane = new JPanel();
		devPane.setLayout(new GridLayout(3,1));
		

		JPanel newAliasPane =  new JPanel();
		JPanel oldAliasPane =  new JPanel();
		JPanel noAliasPane = new JPanel();
		
		btnNewAlias.addActionListener(this);
		btnNewAlias.setActionCommand("NEW");

		btnOldAlias.addActionListener(this);
		btnOldAlias.setActionCommand("OLD");

		btnNoAlias.addActionListener(this);
		btnNoAlias.setActionCommand("NO");

		// All three buttons take the preferred size of the existing-alias button, so they have
		// equal widths and the controls beside them line up across the grid rows.
		btnNewAlias.setPreferredSize(btnOldAlias.getPreferredSize());
		btnNoAlias.setPreferredSize(btnOldAlias.getPreferredSize());
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(btnNewAlias);
		btnGroup.add(btnOldAlias);
		btnGroup.add(btnNoAlias);
		// New alias is the default choice, which matches alias_policy 0 and the name field
		// starting enabled.
		btnNewAlias.setSelected(true);
		alias_policy = 0;


		JLabel space = new JLabel();

		newAliasField.setPreferredSize(new Dimension(220, 28));
		// This blank label has the text field's size, so the no-alias row keeps the same layout as
		// the row holding the field.
		space.setPreferredSize(newAliasField.getPreferredSize());

		JLabel spaceForOld = new JLabel("<html>(Aliases to be identified<br>in the next step.)</html>");
		spaceForOld.setPreferredSize(newAliasField.getPreferredSize());

		newAliasPane.add(btnNewAlias);
		newAliasPane.add(newAliasField);

		oldAliasPane.add(btnOldAlias);
		oldAliasPane.add(spaceForOld);

		noAliasPane.add(btnNoAlias);
		noAliasPane.add(space);



		devPane.add(newAliasPane);
		devPane.add(oldAliasPane);
		devPane.add(noAliasPane);


		add(descPane, BorderLayout.NORTH);
		add(devPane, BorderLayout.CENTER);


	}

	/*
	 * this is called when a choice is made to show which is
	 * selected
	 */
	public void actionPerformed(ActionEvent e) {
		// Commands match those set in the constructor, and an unknown command changes nothing. OLD
		// and NO empty the field because preNextStep stores the field text whatever the policy is.
		String ac = e.getActionCommand();
		if (ac.equals("NEW")) {
			alias_policy = 0;
			btnNewAlias.setSelected(true);
			newAliasField.setEnabled(true);
			newAliasField.setBackground(Color.WHITE);
		} else if (ac.equals("OLD")) {
			alias_policy = 1;
			btnOldAlias.setSelected(true);
			newAliasField.setText("");
			newAliasField.setEnabled(false);
			newAliasField.setBackground(Color.LIGHT_GRAY);
		} else if (ac.equals("NO")) {
			alias_policy = 2;
			btnNoAlias.setSelected(true);
			newAliasField.setText("");
			newAliasField.setEnabled(false);
			newAliasField.setBackground(Color.LIGHT_GRAY);
		}
	}


	/*
	 * call whenever the wizard is advancing
	 */
	public void preNextStep()  throws ValidationError {
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		ResourceBundle resource = ZoneAdministration.getInstance().getResource();
		// The text is read before the branch, so policies 1 and 2 also store it through
		// setNewAlias; it is empty there because actionPerformed cleared the field.
		String newAlias = newAliasField.getText().trim();
		// Policy 1 skips the name checks. The dialog's adjustSteps gets 4 when existing aliases
		// will be chosen and 6 otherwise, so the steps that follow depend on this choice.
		if(alias_policy == 1) {
			//adjust the rest of the steps to show alias selection page
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(4);
		} else {
			//adjust the rest of the steps to show add to zone page
			if(alias_policy == 0) {
				// A negative code from validateName marks a malformed name. It is turned into a
				// resource key for the message, and the error points back at the name field.
				int retCode = ZoningElement.validateName(newAlias);
				if (retCode < 0) {
					String errorMsg = resource.getString(ZoningElement.getNameErrorMessage(retCode));
					throw new ValidationError(errorMsg,this,newAliasField);
				} else {
					// Any result other than "VALID" is rejected. The returned kind picks the
					// message, and a kind not listed below still throws, only with an empty
					// message.
					String ret = fabric.validateAllFabricElements(newAlias);
					if(!"VALID".equals(ret)) {
						String errorMsg = "";
						if("ALIAS".equals(ret)) {
							errorMsg = resource.getString("ALIAS_ALREADY_EXSITS");
						} else if("ZONE".equals(ret)) {
							errorMsg = resource.getString("ZONE_ALREADY_EXSITS");
						} else if("QUICKLOOP".equals(ret)) {
							errorMsg = resource.getString("QL_ALREADY_EXSITS");
						} else if("FA".equals(ret)) {
							errorMsg = resource.getString("FA_ALREADY_EXSITS");
						} else if("CONFIG".equals(ret)) {
							errorMsg = resource.getString("CFG_ALREADY_EXSITS");
						}
						throw new ValidationError(errorMsg,this,newAliasField);
					}
				}
			}
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(6);
		}

		// These lines run only after validation passes, so a thrown ValidationError leaves the
		// request unchanged.
		theRequest.setAliasPolicy(alias_policy);
		theRequest.setNewAlias(newAlias);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object data) {
		theRequest = (AddUnzonedDevicesRequest) data;
		// doClick fires actionPerformed, so alias_policy and the field state are restored with the
		// button. In case 0 the saved name is set after the click, because the NEW branch does not
		// touch the text. Any other stored value falls back to a new alias with an empty name.
		switch (theRequest.getAliasPolicy()) {
		case 0:
			btnNewAlias.doClick();
			newAliasField.setText(theRequest.getNewAliasName());
			break;
		case 1:
			btnOldAlias.doClick();
			break;
		case 2:
			btnNoAlias.doClick();
			break;
		default:
			btnNewAlias.doClick();
			newAliasField.setText("");
			break;
		}
	}

}
