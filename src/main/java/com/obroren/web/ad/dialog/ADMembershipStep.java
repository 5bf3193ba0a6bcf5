/*
 * Wizard step that lets the user pick an admin domain's members in a FabricTreePanel supplied by
 * the caller. The constructor clears the panel's member tree, enables adding switches, sets the
 * dialog as the panel's owner and embeds it. When the previous step's info arrives, AD ID 0
 * switches the panel to its make-fixed button and alternate member text. On Next, the AD's members
 * are replaced by the panel's current list.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.view.FabricTreePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

public class ADMembershipStep extends AdminDomainWizardStep {
	private static final String TITLE = ResourceManager
			.getString("ADMembershipStep.Membership_Text");
	private FabricTreePanel fabricPanel;
	
	private static Logger logger = WTLoggerFactory
			.getLogger(ADMembershipStep.class);

	/**
	 * Instantiates a new AD membership step.
	 * 
	 * @param dlg
	 *            the owning wizard dialog
	 * @param fabricPanel
	 *            the fabric panel
	 */
	public ADMembershipStep(WizardDlg dlg, FabricTreePanel fabricPanel) {
		super(dlg, TITLE);
		setLayout(new BorderLayout());
		this.fabricPanel = fabricPanel;
		this.fabricPanel.clearMemberTree();
		this.fabricPanel.setAddSwitch(true);
		this.fabricPanel.setOwner(dlg);
		add(BorderLayout.CENTER, this.fabricPanel);		
	}

	@Override
	public void setPreviousStepInfo (Object preStepInfo) {
		super.setPreviousStepInfo(preStepInfo);
		// adminDomain is checked for null before its ID is read. ID 0 gets the make-fixed
		// controls, and any other ID, or a null AD, hides them.
		if (adminDomain != null && adminDomain.getId() == 0) {
			fabricPanel.showMakeFixedButton(true);
			fabricPanel.changeMemberPanelText(true);
		} else {
			fabricPanel.showMakeFixedButton(false);
			fabricPanel.changeMemberPanelText(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.ad.dialog.AdminDomainWizardStep#preNextStep()
	 */
	@Override
	public void preNextStep() throws ValidationError {
		super.preNextStep();
		validateInput();
		// get the membership list and modify the data
		try {
			// Members are cleared first, so the panel's list replaces the AD's membership instead
			// of adding to it. Any exception inside is logged and not rethrown, so Next still
			// proceeds.
			adminDomain.clearMembers();
			BaseADMember member;
			for (Iterator itor = fabricPanel.getMemberList().iterator(); itor
					.hasNext();) {
				member = (BaseADMember) itor.next();
				// members of AD 0 are stored as non-implicit
				if (adminDomain.getId() == 0) {
					member.setImplicit(false);
				}
				adminDomain.addMember(member);
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.web.ad.dialog.AdminDomainWizardStep#validateInput
	 * ()
	 */
	@Override
	public void validateInput() throws ValidationError {
		super.validateInput();
		List members = fabricPanel.getMemberList();
		// Only AD 0 may have an empty member list; for any other ID a null or empty list blocks
		// Next.
		if (adminDomain.getId() != 0
				&& (members == null || members.isEmpty()))
			throw new ValidationError(
					"Admin Domain member list cannot be empty.",
					this, null);
	}
}
