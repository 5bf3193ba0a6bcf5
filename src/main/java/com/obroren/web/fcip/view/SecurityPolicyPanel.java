/*
 * Shows a security policy's values as rows of a property panel and keeps those rows in step when a
 * different policy is set. setPolicy builds a DefaultPropertyModel on its first call, with four
 * rows every policy has plus two more for an IKE policy, and stores each Property in propMap by
 * its label. Later calls update those Property objects in place, and add or remove the two IKE
 * rows when the policy kind changes. The constructor must run setPolicy before
 * createPropertyPanel, because the panel is built from the model. getString flattens the rows to
 * text, and showDialog puts a panel for a policy into an OK-only dialog.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

public class SecurityPolicyPanel extends BPanel {
	/**
	 * Written to only by showDialog, when initializing the dialog throws.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(SecurityPolicyPanel.class);
	
	/**
	 * Each label is both the row name shown and the key used in propMap.
	 */
	public final static String  PolicyNum_LabelName = "Policy Number";
	
	public final static String  EncryptAlg_LabelName = "Encryption Algorithm";
	public final static String  AuthenAlg_LabelName = "Authentication Algorithm";
	
	public final static String  SecAssocLifetime_LabelName = "Security Association Lifetime(seconds)";
	
	public final static String  PerfectForwardSeccrecy_LabelName = "Perfect Forward Secrecy";
	public final static String  DiffieHellmanGroup_LabelName = "Diffie-Hellman Group";

	public final static String IKEPolicyName = "IKE Policy";
	
	private SecurityPolicy      policy;

	/**
	 * The order here differs from the order setPolicy adds rows, where lifetime comes fourth,
	 * before the two IKE rows.
	 */
	public final static String[] IKEPolicyProperties = {PolicyNum_LabelName,
										                      EncryptAlg_LabelName,
										                      AuthenAlg_LabelName,
										                      PerfectForwardSeccrecy_LabelName,
										                      DiffieHellmanGroup_LabelName,
							                                  SecAssocLifetime_LabelName,
										                      };

	
	public final static String IPSecPolicyName = "IPSec Policy";
	public final static String[] IPSecPolicyProperties = {PolicyNum_LabelName,
									                      EncryptAlg_LabelName,
									                      AuthenAlg_LabelName,
									                      SecAssocLifetime_LabelName,
									                      };

	
	/**
	 * Pairs a display name with its label list; setPolicy records the current one in the type
	 * field.
	 */
	public static enum PolicyType {
		IKE(IKEPolicyName,IKEPolicyProperties),
		IPSec(IPSecPolicyName,IPSecPolicyProperties);

		private String name;
		private String[] properties;
		
		private PolicyType(String n,String[] p){
			this.name = n;
			this.properties = p;
		}
		
		public String getName(){
			return name;
		}
		
		public String[] getProperties(){
			return properties;
		}
	}
	
	/**
	 * Stays null until setPolicy sees an IKE or IPSec policy. setPolicy compares a new policy's
	 * kind against it to decide whether the two IKE rows must be added or removed.
	 */
	private PolicyType type = null;
	
	
    
	/**
	 * Created on the first setPolicy call; later calls change only its rows and keep this
	 * instance.
	 */
	private DefaultPropertyModel model = null;
	private BPropertyPanel propPanel;
	/**
	 * Because this is a HashMap, iterating it in getString does not follow the row order of the
	 * model.
	 */
	private Map<String,Property> propMap = new HashMap<String,Property>();
	
	public SecurityPolicyPanel(FCIPTunnel tunnel) {
	}

	/**
	 * If the two steps were swapped, createPropertyPanel would pass a null model.
	 */
	public SecurityPolicyPanel(SecurityPolicy policy){
		super(new BorderLayout());
		setPolicy(policy);
		propPanel = this.createPropertyPanel();
		this.add(propPanel, BorderLayout.CENTER);
	}
	
	/**
	 * A null policy is rejected before any field changes.
	 */
	public void setPolicy(SecurityPolicy policy){
		if(policy==null)
			throw new IllegalArgumentException("policy cannot be null");
		this.policy = policy;
		// First call: builds the rows from scratch.
		if(model == null){
			model = new DefaultPropertyModel();
			
			Property property = new Property(PolicyNum_LabelName,new Integer(policy.getPolicyNumber()),Integer.class,"","");
			model.addProperty(property);
			propMap.put(PolicyNum_LabelName,property);
			
			property = new Property(EncryptAlg_LabelName,policy.getEncryptionAlgo(),String.class,"","");
			model.addProperty(property);			
			propMap.put(EncryptAlg_LabelName,property);
			
			property = new Property(AuthenAlg_LabelName,policy.getAuthenticationAlgo(),String.class,"","");
			model.addProperty(property);					
			propMap.put(AuthenAlg_LabelName,property);

			property = new Property(SecAssocLifetime_LabelName,new Long(policy.getSecLifeInSec()),Long.class,"","");
			model.addProperty(property);				
			propMap.put(SecAssocLifetime_LabelName,property);
			
			if (policy instanceof IKEPolicy) {
				IKEPolicy ikePolicy = (IKEPolicy)policy;
				type = PolicyType.IKE;
				
				// A nonzero PFS value such as 2 becomes true and 0 becomes false, going through
				// the Boolean(String) constructor.
				property = new Property(PerfectForwardSeccrecy_LabelName, new Boolean((ikePolicy.getpfs()==0)?"false":"true") ,Boolean.class,"","");
				model.addProperty(property);
				propMap.put(PerfectForwardSeccrecy_LabelName,property);
				
				property = new Property(DiffieHellmanGroup_LabelName,new Integer(ikePolicy.getDHGroup()),Integer.class,"","");
				model.addProperty(property);
				propMap.put(DiffieHellmanGroup_LabelName,property);
				
			}else if (policy instanceof IPSecPolicy) {
				// An IPSec policy needs only the four common rows.
				type = PolicyType.IPSec;
				
			}			
		}else{
			// These lookups rely on the four common rows that the first call created and never
			// removes.
			propMap.get(PolicyNum_LabelName).setValue(new Integer(policy.getPolicyNumber()));
			propMap.get(EncryptAlg_LabelName).setValue(policy.getEncryptionAlgo());
			propMap.get(AuthenAlg_LabelName).setValue(policy.getAuthenticationAlgo());
			propMap.get(SecAssocLifetime_LabelName).setValue(new Long(policy.getSecLifeInSec()));
			
			if (policy instanceof IKEPolicy) {
				IKEPolicy ikePolicy = (IKEPolicy)policy;
				// The kind changed to IKE, so the PFS and Diffie-Hellman rows are created;
				// otherwise the existing ones are updated.
				if(type!=PolicyType.IKE){
					type = PolicyType.IKE;
					Property property;
					property = new Property(PerfectForwardSeccrecy_LabelName, new Boolean((ikePolicy.getpfs()==0)?"false":"true") ,Boolean.class,"","");
					model.addProperty(property);
					propMap.put(PerfectForwardSeccrecy_LabelName,property);
					
					property = new Property(DiffieHellmanGroup_LabelName,new Integer(ikePolicy.getDHGroup()),Integer.class,"","");
					model.addProperty(property);
					propMap.put(DiffieHellmanGroup_LabelName,property);			
				}else{
					propMap.get(PerfectForwardSeccrecy_LabelName).setValue(new Boolean((ikePolicy.getpfs()==0)?"false":"true"));
					propMap.get(DiffieHellmanGroup_LabelName).setValue(new Integer(ikePolicy.getDHGroup()));					
				}				
			}else if (policy instanceof IPSecPolicy) {
				if(type!=PolicyType.IPSec){
					type = PolicyType.IPSec;
					// propMap.remove returns the Property it held, so the model drops the same
					// object that the map dropped.
					model.removeProperty(propMap.remove(PerfectForwardSeccrecy_LabelName));
					model.removeProperty(propMap.remove(DiffieHellmanGroup_LabelName));					
				}
				
			}			
		}
	}
	
	/**
	 * Yields "label=value" pairs joined by ", ", for example "Policy Number=3, Diffie-Hellman
	 * Group=2". The pairs come in HashMap order, not row order.
	 */
	public String getString(){
		StringBuffer buff = new StringBuffer();
		for(Property property : propMap.values()){
			buff.append(property.getName()).append("=").append(property.getValue()).append(", ");
		}
		// Cuts the trailing ", " after the last pair; with no rows the result stays "".
		if(buff.length()>2){
			buff.setLength(buff.length()-2);
		}
		return buff.toString();
	}
	
	/**
	 * Protected so a subclass can build the panel differently; it reads whatever model setPolicy
	 * has built.
	 */
	protected BPropertyPanel createPropertyPanel(){
		return new BPropertyPanel(model,null,1,null,false);
	}

	/**
	 * parent must be a JDialog or a Frame, or an IllegalArgumentException is thrown. policy is
	 * final so the anonymous dialogs can capture it and build their own SecurityPolicyPanel in
	 * createMainPanel.
	 */
	public static void showDialog(Container parent , final SecurityPolicy policy){
		SecurityPolicyPanel panel = new SecurityPolicyPanel(policy);
		BOkCancelDialog dialog;
		if(parent instanceof JDialog)
			dialog = new BOkCancelDialog((JDialog)parent,true,"Show Security Policy",false){
				public BPanel createMainPanel() {
					return new SecurityPolicyPanel(policy);
				}
			};
		else if(parent instanceof Frame)
			dialog = new BOkCancelDialog((Frame)parent,true,"Show Security Policy",false){
				public BPanel createMainPanel() {
					return new SecurityPolicyPanel(policy);
				}
			};
		else
			throw new IllegalArgumentException("parent can only be JDailog or Frame instance");
		// Any exception from initialize is only logged, and the dialog is still packed and shown.
		try {
			dialog.initialize();
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
		// Hiding Cancel leaves OK as the only way to close the dialog.
		dialog.setCancelButtonVisible(false);
		dialog.pack();
		dialog.setVisible(true);		
	}
	
}
