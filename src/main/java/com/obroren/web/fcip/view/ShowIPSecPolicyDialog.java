/*
 * Builds a panel showing the IKE and IPSec policies that an FCIP tunnel refers to. The constructor
 * looks up both policies by the numbers the tunnel holds, then shows each one found as a titled
 * SecurityPolicyPanel, IKE at NORTH and IPSec at CENTER, or shows a message when neither exists.
 * The other members are a table-based path: getPolicyDetails turns a policy into a caption and
 * property-row vector for PropertyTable, and createGUI lays out two such tables.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShowIPSecPolicyDialog extends JPanel {

	/**
	 * Either lookup may come back null; only the regions for the policies actually found get
	 * filled.
	 */
	public ShowIPSecPolicyDialog(FCIPTunnel tunnel) {
		super();
		this.setLayout(new BorderLayout());
		IKEPolicy ikePolicy = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicy(tunnel.getIKEPolicy());
		IPSecPolicy ipSecPolicy = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIPSecPolicy(tunnel.getIPSecPolicyNumber());
		// Returns early so that no titled panels are added.
		if( ikePolicy == null && ipSecPolicy==null){
			add(new JLabel("Both IKE and IPSec Policies are not configured."),BorderLayout.CENTER);
			return;
		}
		
		if(ikePolicy != null){
			SecurityPolicyPanel panel = new SecurityPolicyPanel(ikePolicy);
			add(new TitledPanel(panel, "IKE Policy"),BorderLayout.NORTH);
		}
		
		if(ipSecPolicy != null){
			SecurityPolicyPanel panel = new SecurityPolicyPanel(ipSecPolicy);
			add(new TitledPanel(panel, "IPSec Policy"),BorderLayout.CENTER);
		}
	}
	/**
	 * Returns a Vector that alternates marker and payload: ET_CAPTION, a title, ET_PROP_VALS, then
	 * a row array. The policy type is matched without regard to case against "IKE" or "IPSEC"; a
	 * null policy or any other type gives an empty Vector.
	 */
	private Vector getPolicyDetails(SecurityPolicy policy) {
		Vector dataVect = new Vector();
		if (policy != null) {
			if ("IKE".equalsIgnoreCase(policy.getPolicyType())) {
				dataVect.add(PropertyTable.ET_CAPTION);
				dataVect.add("IKE Policy");
				dataVect.add(PropertyTable.ET_PROP_VALS);
				dataVect.add(getPolicyDetails(policy, true));
			} else if ("IPSEC".equalsIgnoreCase(policy.getPolicyType())) {
				dataVect.add(PropertyTable.ET_CAPTION);
				dataVect.add("IPSec Policy");
				dataVect.add(PropertyTable.ET_PROP_VALS);
				dataVect.add(getPolicyDetails(policy, false));
			}
		}
		return dataVect;
	}
	
	/**
	 * Returns the policy details in an object array
	 * @param policy  
	 * @param ike
	 * @return Object[][] of policy data 
	 */
	private Object[][] getPolicyDetails(SecurityPolicy policy, boolean ike) {
		Object rowvalues[][] = (Object[][]) null;
		// The IKE branch casts to IKEPolicy, so ike must be true only for an IKEPolicy, or a
		// ClassCastException follows. It yields six rows; the IPSec branch yields four. A PFS
		// value of 0 shows as "Off" and any other value as "On".
		if (ike) {
			rowvalues = new Object[][] {
					{ "IKE Policy #",
							String.valueOf(policy.getPolicyNumber()) },
					{ "Encryption Algorithm", policy.getEncryptionAlgo() },
					{ "Authentication Algorithm",
							policy.getAuthenticationAlgo() },
					{ "Perfect Forward Secrecy",
							(((IKEPolicy) policy).getpfs() == 0) ? "Off" : "On" },
					{ "Diffie-Hellman Group",
							String
									.valueOf(((IKEPolicy) policy)
											.getDHGroup()) },
					{ "Security Association Lifetime (secs)",
							String.valueOf(policy.getSecLifeInSec()) } };
		} else {
			rowvalues = new Object[][] {
					{ "IPSec Policy #",
							String.valueOf(policy.getPolicyNumber()) },
					{ "Encryption Algorithm", policy.getEncryptionAlgo() },
					{ "Authentication Algorithm",
							policy.getAuthenticationAlgo() },
					{ "Security Association Lifetime (secs)",
							String.valueOf(policy.getSecLifeInSec()) } };
		}
		return rowvalues;
	}

	
	/**
	 * Creates the gui comps for the dialog
	 * @param ipSecDetails
	 * @param ikeDetails
	 */
	private void createGUI(Vector ipSecDetails, Vector ikeDetails) {
		// The empty 0x0 array only seeds each table before updateData loads the real vector.
		String[][] tempData = new String[0][0];
		
		// Both vectors are empty when neither policy produced rows, so a message replaces the
		// tables.
		if (ipSecDetails.size() == 0 && ikeDetails.size() == 0) {
			add(new JLabel("Both IKE and IPSec Policies are not configured."),BorderLayout.CENTER);
			return;
		}
		
		PropertyTable ipSecTbl = new PropertyTable("IPSec Policy", tempData);
		ipSecTbl.updateData(ipSecDetails);
		
		PropertyTable ikeTbl = new PropertyTable("IKE Policy", tempData);
		ikeTbl.updateData(ikeDetails);
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(ikeTbl);
		panel.add(ipSecTbl);
		
		add(ikeTbl,BorderLayout.NORTH);
		add(ipSecTbl,BorderLayout.CENTER);
	}

}
