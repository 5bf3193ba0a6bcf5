/*
 * Fourth wizard step: shows the WWN-to-alias map it receives as an HTML list of planned changes.
 * On Next it creates one alias per entry in the fabric document, each with that WWN as its only
 * member. It then rescans the fabric for WWNs not covered by a one-member alias. That list is
 * returned from getCurrentStepInfo and handed to the wizard dialog.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This is the summary info step 
 *
 */

public class DefineDeviceAliasSummaryStep  extends DefaultTextStep implements ZoneConstants, DefineDeviceAliasWizardConstants{
        HashMap aliasMap;
		Vector unDefinedWWNs=new Vector();
		JEditorPane summaryField;
		JScrollPane summaryPane;
	    private static String aliasSummaryStepLabel;
	
	    static {
	        // Same choice as the save step: the label text is fixed at class load from the
	        // fmuser.name property.
	        String userName = System.getProperty("fmuser.name");
	        if((userName==null) || (userName.length()<=0)) {
	            // wtclient
	            aliasSummaryStepLabel="The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
	        } else {
	            // fmuser
	            aliasSummaryStepLabel="The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
	        }
	    }
	    public DefineDeviceAliasSummaryStep( WizardDlg m_wizardDlg )
	    {
	        super( "Step 4 - Summary & Confirmation", aliasSummaryStepLabel );
	        // Kept so preNextStep can pass the remaining WWNs back to the dialog.
	        this.m_wizardDlg = m_wizardDlg;
	    }
	
	   
	
	   public void createCustomComponent( )
	   {
		   summaryField=new JEditorPane();
		   summaryField.setContentType("text/html");
		   summaryField.setEditable(false);
		   summaryPane=new JScrollPane(summaryField);
	       summaryPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	       summaryPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		   add(summaryPane);
	       JLabel statusLabel = getCustomLabel( );
	       statusLabel.setPreferredSize(new Dimension( 400,40 ));
	       statusLabel.setMaximumSize( statusLabel.getPreferredSize( ) );
	       statusLabel.setMinimumSize( statusLabel.getPreferredSize( ) );
	    }
	    	
	 	/**
	 	 * Needs summaryField, so createCustomComponent must already have run; a null or empty map
	 	 * leaves the earlier text. Example: an entry mapping a WWN to host1 adds the line "Alias
	 	 * host1 will be created to include device port" followed by the WWN's named string.
	 	 */
	 	public void setPreviousStepInfo(Object ob) {
	 		aliasMap=(HashMap)ob;
	 		if (aliasMap != null && !aliasMap.isEmpty()) {
	 			Iterator iter=aliasMap.keySet().iterator();
	 			StringBuffer sbf=new StringBuffer();
	 			sbf.append("<html><body>");
	 			while (iter.hasNext()) {
	 				WWN wwn=(WWN)iter.next();
	 				String alias=(String)aliasMap.get(wwn);
	 				sbf.append("Alias <b><i>");
	 				sbf.append(alias);
	 				sbf.append("</i></b> will be created to include device port <b><i>");
	 				sbf.append(wwn.toNamedString());
	 				sbf.append("</i></b>.");
	 				sbf.append("<br>");
	 			}
	 			sbf.append("</body></html>");
	 			summaryField.setText(sbf.toString());
	 			summaryPane.updateUI();
	 			updateUI();
	 		}
	 	}
	 	
	 	public Object getCurrentStepInfo() {
	 		return unDefinedWWNs;
	 	}
	 	
		/**
		 * @throws ValidationError if the aliases could not be created
		 */
		public void preNextStep( ) throws ValidationError {
			// Starting true lets a null or empty map pass the check below without any work.
			boolean finished=true;
			boolean again=false;
			/* assure a transaction Start */
		    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Fabric fab = ZoneAdministration.getInstance( ).getDocument( );
			if (aliasMap != null && !aliasMap.isEmpty()) {
				Iterator iter=aliasMap.keySet().iterator();
				while (iter.hasNext()) {
					WWN wwn=(WWN)iter.next();
					String alias=(String)aliasMap.get(wwn);
					// retry the same alias while the transaction handler asks to
					do {	
						try {
							// Cleared before each attempt and set only after the alias exists and
							// the WWN has been added.
							finished = false;
							again = false;
							Alias al = fab.createAlias(alias);
							al.addMember(wwn);
							finished=true;
						} catch(PendingZoneTransactionException ex) {
							// The handler's answer decides whether the same alias is tried again;
							// stale and other exceptions are reported, and the loop moves on with
							// finished still false.
							again = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance( ).getTopMostFrame( ), ex);
						}catch(StaleZoneTransactionException ex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
						}catch(Exception ex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
						}
					} while ( again );
				}
		  	}
		  	if( !finished )
		    	throw new ValidationError( "Could not start a transaction. You need to successfully start a transaction to proceed.", this, this );
		  	ZoneAdministration.getInstance( ).getCurrentPage( ).refresh( );
		  	// This local map shadows the aliasMap field, which still holds the requested names;
		  	// here the values are Alias objects.
		  	HashMap aliasMap=new HashMap();
		  	Object[] obj=fab.getAliasArray();
		  	if (obj!=null && obj.length!=0) {
			  	for (int i=0; i<obj.length; i++) {
			  		Alias al=(Alias)obj[i];
			  		Object[] obs=al.getMemberArray();
			  		// Only an alias with exactly one member, and that member a WWN, counts as
			  		// naming a device.
			  		if (obs!=null && obs.length==1 && obs[0] instanceof WWN) {
			  			aliasMap.put((WWN)obs[0], al);
			  		}
			  	}
		  	}
		  	obj=fab.getWWNArray(1);
		  	if (obj!=null && obj.length!=0) {
			  	for (int i=0; i<obj.length; i++) {
			  		WWN wwn=(WWN)obj[i];
			  		// The lookup relies on WWN equality and hashing. For example, with three WWNs
			  		// from the fabric and two of them in one-member aliases, one WWN is added.
			  		if (!aliasMap.containsKey(wwn)) {
			  			unDefinedWWNs.add(wwn);
			  		}
			  	}
		  	}
		  	// Only a DefineDeviceAliasWizardDlg is told about the remaining WWNs, and it is not
		  	// called when none remain.
		  	if (!unDefinedWWNs.isEmpty() && m_wizardDlg instanceof DefineDeviceAliasWizardDlg) {
		  		((DefineDeviceAliasWizardDlg)m_wizardDlg).adjustSteps(unDefinedWWNs);
		  	}
		}
		
	  
}
