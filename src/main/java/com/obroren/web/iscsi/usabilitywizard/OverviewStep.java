/*
 * Builds the first page of the usability wizard, a titled, scrollable panel showing three lines of
 * overview text. When the user moves on, preNextStep turns iSCSI on through the data access layer
 * if the switch reports it off. It then closes the wizard if the switch has no iSCSI ports. The
 * step resets the dialog's next button label to "Next" when it is built and again whenever it
 * receives previous-step info.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class OverviewStep extends AbstractWizardStep {
 private UsabilityWizardModel wizardModel=null;
 private UsabilityWizardDlg wizardDlg=null;
	
 public OverviewStep(WizardDlg wizardDlg, String title) {
		super(wizardDlg, title);	
		createGUI();
		// The dialog passed in must be a UsabilityWizardDlg; any other WizardDlg makes these casts
		// throw ClassCastException.
		this.wizardDlg=(UsabilityWizardDlg)wizardDlg;
		wizardModel = ((UsabilityWizardDlg) wizardDlg).getWizardModel();
		wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
		
	}
	
	private void createGUI(){
	    JPanel overviewTextJPanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(overviewTextJPanel);
		// The overview array must hold at least three entries, which fill the north, center and
		// south regions in that order.
		String [] text = UsabilityWizardConstant.getOverviewString();
	    overviewTextJPanel.add(new JLabel(text[0]),BorderLayout.NORTH);
	    overviewTextJPanel.add(new JLabel(text[1]),BorderLayout.CENTER);
	    overviewTextJPanel.add(new JLabel(text[2]),BorderLayout.SOUTH);
	    setLayout(new BorderLayout());
	    TitledPanel titledPanel = new TitledPanel(scrollPane, "Before you begin");
	    add(titledPanel,BorderLayout.CENTER);
	}
	
	
  public void setPreviousStepInfo(Object previousStepInfo){
	wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
	}
  
  public void preNextStep() throws ValidationError { 
	 // iSCSI must be enabled on the switch before the wizard can continue
	 if(!AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled()) {
		 try {
			setISCSIEnable(true);
		} catch (Exception e) {
			// A failed enable is reported as a ValidationError carrying the formatted message,
			// with this step as its source.
			throw new ValidationError(IscsiMainPanel.getformatedErrorMessage("Failed to change iSCSI state", e.getMessage()), this, this);
		}
	 } 
	 // without iSCSI ports there is nothing to configure, so the wizard is closed
	 if(AdvSwitchFactory.getInstance().getSwitch(false).getISCSIPorts().size()==0) {
		JOptionPane.showMessageDialog(
				OverviewStep.this,
				"<html><b>iSCSI blade/targets were not found on the switch.</b><OL><LI>Check whether an iSCSI blade is inserted into a slot and is powered on.<LI>Verify that one or more FC targets are connected to the switch.</OL><p>Click on ok to quit wizard. When the above steps has been completed,<br>restart the wizard.</p></html>",
			"Error", JOptionPane.ERROR_MESSAGE);
		  // The close is queued with invokeLater, so it runs after the modal message dialog has
		  // returned and the current event handling has finished, not from inside preNextStep.
		  SwingUtilities.invokeLater(new Runnable(){
		    	public void run(){
		    		wizardDlg.closeWizard();
		    	}
		    });
	 }    
   }
  
	private void setISCSIEnable(boolean flag) throws DaoException {
		try {
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
			// Each property is keyed by its own name; CreationClassName and Name (the switch WWN)
			// identify which switch object the write targets.
			HashMap propertiesMap = new HashMap();
			Property creationClassName = new Property("CreationClassName",
					"Obroren_Switch");
			propertiesMap.put(creationClassName.getName(), creationClassName);
			
			Property name = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
			propertiesMap.put(name.getName(), name);
		
			// The boolean is sent as a string, so true yields IsISCSIEnabled "1" and false yields
			// "0".
			Property iscsiEnableProperty = new Property("IsISCSIEnabled", flag ? "1" : "0");
		
			propertiesMap.put(iscsiEnableProperty.getName(),
				iscsiEnableProperty);
		
			DtoImpl dto = new DtoImpl("Obroren_Switch", propertiesMap);
			dao.setObject(dto);	
		} catch (Exception e) {
			// Any exception, including runtime ones from the lookup or the write, reaches callers
			// as a DaoException.
			throw new DaoException(e);
		}	
	}
 
}
