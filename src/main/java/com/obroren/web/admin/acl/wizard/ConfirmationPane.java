/*
 * Builds a read-only HTML summary of the pending ACL policy changes held in the shared
 * ACLWizardModel and shows it above a fixed instruction label. loadData refreshes the model's
 * modified DCC policies, then joins the SCC, DCC and FCS sections between the HTML begin and end
 * tags, in that order. Each section returns an empty string when its policy kind is not checked.
 * The SCC and FCS sections choose their layout from the model's modified-status code, while the
 * DCC section lists added, updated and removed policies sorted by name. loadData depends on the
 * editor pane that the constructor creates.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.Switch;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfirmationPane extends JPanel {

	private JLabel textLbll = null;
	private JScrollPane textScrollPane = null;
	private JEditorPane editorPane = null;

	public ConfirmationPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		textLbll = new JLabel();
		textLbll.setText("Click Finish to Save the policy(s). Policy should be activated from the main ACL tab");
		this.setLayout(new BorderLayout());
		this.setSize(485, 229);
		this.add(textLbll, BorderLayout.SOUTH);
		// getTextScrollPane also creates the editor pane, so after construction editorPane is
		// non-null, which loadData needs.
		this.add(getTextScrollPane(), BorderLayout.CENTER);

	}

	private JScrollPane getTextScrollPane() {
		if (textScrollPane == null) {
			textScrollPane = new JScrollPane();
			textScrollPane.setViewportView(getJTextArea());
		}
		return textScrollPane;
	}

	private JEditorPane getJTextArea() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setEditable(false);
			editorPane.setContentType("text/html");
		}
		return editorPane;
	}

	/**
	 * Gets the HTMLBEGIN
	 */
	private String getHTMLBEGIN() {
		return "<HTML><BODY>";
	}

	private String getHTMLEND() {
		return "</BODY></HTML>";
	}

	public void loadData() {
		// Runs before the reports are built, because getDCCReport reads the model's added, updated
		// and removed lists after this call.
		ACLWizardModel.getInstance().findModifiedDCCPolicies();
		editorPane.setText(getHTMLBEGIN() + getSCCReport() + getDCCReport()+getFCSReport() + getHTMLEND());
	}

	private String getBOLD(String text) {
		return "<b>" + text + "</b>";
	}

	private String getSCCReport() {
		StringBuffer sb = new StringBuffer();
		ACLWizardModel aclmodel = ACLWizardModel.getInstance();
		if(!aclmodel.isSccChecked()){
			return "";
		}
		// A locked-down policy yields only a one-line summary with no member list; the
		// isSccChecked test repeats the guard above and is always true here.
		if (aclmodel.isSccLockedDown() && aclmodel.isSccChecked()) {
			sb.append(getBOLD("SCC POLICY : "));
			sb.append("Create SCC Policy having all Switches in Fabric.");
			sb.append("<br>");
			return sb.toString();
		}
		SCCPolicy policy = aclmodel.getWorkingSCCPolicy();
		// 1 = created, 2 = deleted, 3 = modified
		switch (aclmodel.getSCCModifiedStatus()) {
		case 1:
			sb.append(getBOLD("SCC POLICY : CREATED"));
	
			sb.append("<blockquote>");
			sb.append(getBOLD("Selected Switches"));
			sb.append("<br>");
			// Each member is printed through its toString, one per line.
			Vector members = policy.getMembers();
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Object object : members) {			
				sb.append(object.toString());
				sb.append("<br>");
			}
			sb.append("</div>");
			sb.append("</blockquote>");
			
			break;
		case 2:
			sb.append(getBOLD("SCC POLICY : DELETED"));
			sb.append("<br>");
			break;
			
		case 3:
			SCCPolicy oldmodel = aclmodel.getSCCPolicy();			
			// The working policy is compared against the saved policy's members, and the added and
			// removed lists are read only after this call.
			policy.computeModifiedMembers(oldmodel.getMembers());			
			ArrayList added = policy.getAddedMembers();
			ArrayList removed = policy.getRemovedMembers();
			// Membership is identical, so position i of the old members (WWN strings) is compared
			// with the WWN of the new ACLSwitch at i. For example, old [A, B] and new [B, A]
			// differ at index 0, which reports an order change.
			if(added.size()==0&&removed.size()==0){
				//check for the order
				Vector oldMember = oldmodel.getMembers();
				Vector newMember = policy.getMembers();
				boolean isOrderChanged=false;
				for(int i=0;i<oldMember.size();i++){
					String oldwwn = (String) oldMember.get(i);
					ACLSwitch newswitch = (ACLSwitch) newMember.get(i);
					if(!oldwwn.equals(newswitch.getWwn())){
						isOrderChanged=true;
						break;
					}
				}
				if (isOrderChanged) {
					// The line break sits inside the bold tag, so it still ends the line.
					sb.append(getBOLD("SCC POLICY  : Order is changed in configuration<br>"));
				} else {
					sb.append(getBOLD("SCC POLICY  : No change in configuration<br>"));
				}
				return sb.toString();
			}
			
			sb.append(getBOLD("SCC POLICY  : MODIFIED"));
			appendAddedAndRemovedMembers(sb, added, removed);
			break;
		// Any other status code produces an empty section.
		default:
			break;
		}

		return sb.toString();
	}
	
	private String getFCSReport() {
		StringBuffer sb = new StringBuffer();
		ACLWizardModel aclmodel = ACLWizardModel.getInstance();
		if(!aclmodel.isFcsChecked()){
			return "";
		}
		// Same layout as the SCC section, except that case 3 has no order check: identical
		// membership is reported as no change.
		if (aclmodel.isFcsLockedDown() && aclmodel.isFcsChecked()) {
			sb.append(getBOLD("FCS POLICY : "));
			sb.append("Create FCS Policy having all Switches in Fabric.");
			sb.append("<br>");
			return sb.toString();
		}
		FCSPolicy policy = aclmodel.getWorkingFCSPolicy();
		// 1 = created, 2 = deleted, 3 = modified
		switch (aclmodel.getFCSModifiedStatus()) {
		case 1:
			sb.append(getBOLD("FCS POLICY : CREATED"));
	
			sb.append("<blockquote>");
			sb.append(getBOLD("Selected Switches"));
			sb.append("<br>");
			ArrayList members = policy.getMembers();
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Object object : members) {			
				sb.append(object.toString());
				sb.append("<br>");
			}
			sb.append("</div>");
			sb.append("</blockquote>");
			
			break;
		case 2:
			sb.append(getBOLD("FCS POLICY : DELETED"));
			sb.append("<br>");
			break;
			
		case 3:	
			FCSPolicy oldmodel = aclmodel.getFCSPolicy();			
			policy.computeModifiedMembers(oldmodel.getMembers());			
			ArrayList added = policy.getAddedMembers();
			ArrayList removed = policy.getRemovedMembers();
			if(added.size()==0&&removed.size()==0){					
				sb.append(getBOLD("FCS POLICY  : No change in configuration<br>"));
				return sb.toString();
			}
			
			sb.append(getBOLD("FCS POLICY  : MODIFIED"));
			appendAddedAndRemovedMembers(sb, added, removed);
			break;
		default:
			break;
		}

		return sb.toString();
	}

	
	/**
	 * Writes the added block, then the removed block, each only when its list is non-empty, inside
	 * a single blockquote. It returns the same buffer it was given.
	 */
	private StringBuffer appendAddedAndRemovedMembers(StringBuffer sb,
			ArrayList added, ArrayList removed) {
		sb.append("<blockquote>");
		if (added.size() > 0) {
			sb.append(getBOLD("Added Switches"));
			sb.append("<br>");
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Object object : added) {			
				sb.append(object.toString());
				sb.append("<br>");
			}
			sb.append("</div>");
			
		}
		if (removed.size() > 0) {
			sb.append(getBOLD("Removed Switches"));
			sb.append("<br>");
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Object object : removed) {			
				sb.append(object.toString());
				sb.append("<br>");
			}
			sb.append("</div>");
		}
		sb.append("</blockquote>");
		return sb;
	}
	
	/**
	 * Orders DCCPolicy objects by policy name, using AlphaNumericSorter's string comparison.
	 */
	public class DCCLexicalComparator extends AlphaNumericSorter {
		public int compare(Object p1,Object p2) {
			DCCPolicy policy1 = (DCCPolicy)p1;
			DCCPolicy policy2 = (DCCPolicy)p2;
			return super.compare(policy1.getPolicyName(), policy2.getPolicyName());
		}
	}

	private String getDCCReport() {
		StringBuffer sb = new StringBuffer();
		ACLWizardModel aclmodel = ACLWizardModel.getInstance();
		if(!aclmodel.isDccChecked()){
			return "";
		}
		if (aclmodel.isDccLockedDown() && aclmodel.isDccChecked()) {
			sb.append(getBOLD("DCC POLICY : "));
			sb.append("Create DCC Policy for all devices connected in this fabric.");
			sb.append("<br>");
			return sb.toString();
		} else {
			ArrayList addedList = aclmodel.getAddedList();
			ArrayList updatedList = aclmodel.getUpdatedList();
			ArrayList removedList = aclmodel.getRemovedList();
			// When all three lists are empty, the DCC section is left out entirely, even though
			// DCC is checked.
			if (addedList.size()==0&&updatedList.size()==0&&removedList.size()==0) {				
				return "";
			}
			// Collections.sort reorders the returned lists in place, so CREATED, MODIFIED and
			// DELETED entries each appear in name order.
			Collections.sort(addedList, new DCCLexicalComparator());
			Collections.sort(updatedList, new DCCLexicalComparator());
			Collections.sort(removedList, new DCCLexicalComparator());
			sb.append(getBOLD("DCC Policies"));
			sb.append("<blockquote>");
			
			createDCCPolicyText(sb, addedList, "CREATED");			
			createDCCPolicyText(sb, updatedList, "MODIFIED");
			createDCCPolicyText(sb, removedList, "DELETED");
			
			sb.append("</blockquote>");
			return sb.toString();
		}
	}
	/**
	 * For each policy, writes its name with the action label, then its device WWNs, then one block
	 * per switch built by getConfirmationString. Each element is cast to DCCPolicyImpl.
	 */
	private void createDCCPolicyText(StringBuffer sb, ArrayList list,
			String updateMethod) {
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			sb.append(getBOLD("DCC Policy Name:"));
			DCCPolicyImpl daddedPolicy = (DCCPolicyImpl) itr.next();
			sb.append(daddedPolicy.getPolicyName());
			sb.append(getBOLD("   "+updateMethod));	
			sb.append("<br>");	
			
			sb.append(getBOLD("Selected Devices WWN"));
			sb.append("<br>");
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Object object : daddedPolicy.getDevices()) {			
				sb.append(object);
				sb.append("<br>");
			}
			sb.append("</div>");
			
			sb.append(getBOLD("Selected Ports"));
			sb.append("<br>");
			Vector switches = daddedPolicy.getSwitches();
			for (Iterator iterator = switches.iterator(); iterator
					.hasNext();) {
				Switch switch1 = (Switch) iterator.next();
				sb.append(getConfirmationString(switch1));
				sb.append("<br>");
			}
			sb.append("<br>");
		}
		
	}
	
	
	
	/**
	 * Writes the switch WWN, then its areas. An entry that is already an ACLArea is displayed
	 * directly; any other entry is looked up in ACLFabric by the switch WWN and the entry's string
	 * form.
	 */
	public String getConfirmationString(Switch top) {
		ACLFabric model = ACLFabric.getInstance();
		StringBuffer sb = new StringBuffer("");
		sb.append("<div style=\"margin-left: 20px;\">");
		sb.append(getBOLD("Switch Name:"));
		sb.append(top.wwn);
		// A switch with an empty area vector shows only its name line.
		if (top.areaVector.size() > 0) {
			sb.append("<div style=\"margin-left: 20px;\">");
			for (Iterator iterator = top.areaVector.iterator(); iterator
					.hasNext();) {
				Object object = iterator.next();
				if (object instanceof ACLArea) {
					sb.append(((ACLArea) object).toDisplayString());

				} else {
					sb.append(model.getACLArea(top.wwn, object.toString())
							.toDisplayString());
				}
				// Breaks go only between areas, so the last area is followed by the closing div
				// rather than an extra blank line.
				if (iterator.hasNext()) {
					sb.append("<br>");
				}
			}
			sb.append("</div>");
		}

		sb.append("</div>");
		return sb.toString();
	}


}
