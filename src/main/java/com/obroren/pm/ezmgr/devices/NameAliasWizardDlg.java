/*
 * Builds the device alias wizard around one NameAliasWizardContext, registering itself on it as
 * the owning dialog and as the receiver of zone commit results, and storing the fabric's device
 * list in it before any step is added. The steps share that context, handed forward in
 * preStepActivate, so aliases entered in one step are visible to the next. The outcome of a commit
 * comes back through zoneCommitFinished, which shows it on the Swing event thread.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NameAliasWizardDlg extends I18nWizardDlg implements NameAliasWizardConstants, ZoneCommitResponseReceiver  
 {

 private NameAliasWizardContext m_ctxt ;
 
 public NameAliasWizardDlg(Frame owner)
{	
	 super(owner, NAME_ALIAS_DEFINE_STEP_TITLE);
	 this.setUseRoadMap(false);
	  
	 m_ctxt = new NameAliasWizardContext ();
	 
	 Object [] dev_arr = null;
	 m_ctxt.setWizardDlg( this );
	 m_ctxt.setZoneCommitResponseReceiver( this );
	 
	 try {
	    Workspace workspace = Workspace.getInstance();	
		WrapFCNS fcnsServer = (WrapFCNS)workspace.getObject(3);
	    dev_arr = fcnsServer.getData().getDevicesList().toArray();		 
		// With no devices the message is shown and the constructor returns before adding any step,
		// so the wizard has nothing to run.
		if ( dev_arr == null || dev_arr.length ==0 )
		{
		  FlexOptionPane.showMessageDlg(this,NAME_ALIAS_NO_DEVICE_MSG,NAME_ALIAS_DEFINE_STEP_TITLE,JOptionPane.INFORMATION_MESSAGE);	 
		  return;
		}
	 } catch(Exception e )
	 {
	   e.printStackTrace();
	 }
	 // Add Define Alias Step 
	 m_ctxt.setDeviceArray(dev_arr);		 
	 super.addStep( NameAliasStepFactory.createDefineAliasStep(m_ctxt));
	try
	{
		Workspace workspace = Workspace.getInstance();	
		WrapZoneServer zoneServer = (WrapZoneServer)workspace.getObject(6);
		// The remove-offline step is added only when the zone server reports a non-empty offline
		// WWN-to-alias map; a failure here still leaves the define step in place.
		HashMap map = zoneServer.findOfflineWWNAliasMap();
		if (map!= null && map.size()>0)
		{
			m_ctxt.setOfflineDeviceAliasMap(map);
			super.addStep( NameAliasStepFactory.createRemoveOfflineDeviceStep(m_ctxt));
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	  
 }

 
 protected void updateButtons()
 {
 	 super.updateButtons();  	
 	 // Previous is hidden on the first step, and only when there is more than one step; Cancel is
 	 // enabled whatever the base class set.
 	 if ( m_steps.size() > 1 ) 	 
 	 {
 	     m_btnPrev.setVisible(( m_currStep != 0 ));
 	 }

 	 m_btnCancel.setEnabled( true );

 }
	  
protected void preStepActivate(WizardStep from, WizardStep to ) 
{
	 // Taking the context from the step being left and giving it to the next one keeps a single
	 // context moving through the wizard.
	 m_ctxt = (NameAliasWizardContext ) from.getCurrentStepInfo();   	
	 to.setPreviousStepInfo( m_ctxt );  	
 } 	 


public void zoneCommitFinished( final int status, final String msg )
{
	  MainPanel.getInstance().getContext().setCursor(Cursor.getDefaultCursor());
      SwingUtilities.invokeLater( new Runnable() {
        public void run()
        {  
		    // status is used as an index into ZONE_COMMIT_GENERIC_MESSAGE, so it must be a valid
		    // position in that array; a non-empty msg is added on a new line.
		    String str = ZONE_COMMIT_GENERIC_MESSAGE[status];
		    
		    if ( msg != null && ( msg.equals("") == false ) )
		    {
		      str+= "\n" + msg;	
		    }
			FlexOptionPane.showMessageDlg(MainPanel.getInstance(),str);
        }
      });
}

public void showDialog()
  {
  	
     this.setTitle(this.getTitle());
     
     setBlockGlass(new WizardDlg.GlassPane(this));
      
     this.getContentPane().add(this.getMain(), BorderLayout.CENTER);     

     Dimension d = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
    
     m_isAutoSize = d == null;
    
     if (m_isAutoSize)
     {
    
        this.pack();
     
    }
     else
     {
      this.setSize((int)d.getWidth(), (int)d.getHeight());
    }
    
     d = getSize();
     	
    Dimension d2 = this.getToolkit().getScreenSize();
     
     this.setLocation(d2.width / 2 - d.width / 2, d2.height / 2 - d.height / 2);

    runWizard();

    super.setVisible(true);
  }

}
