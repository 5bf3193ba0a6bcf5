/*
 * Shows a dialog that lets the user pick a new backbone fabric ID from 1 to 128 and applies it to
 * the switch. The OK handler asks for confirmation when FCR is enabled, disables both buttons and
 * queues setFabricIDThread, which calls setBackBoneFabricID. That method warns about a clash with
 * an edge fabric, turns FCR off if it was on, updates the ID through FCRController and turns FCR
 * back on. The shared field m_dialogCloseoption decides whether the dialog is disposed afterwards,
 * and isFCRMadeDisabled tells the runnable's finally block that FCR and the switch still need
 * re-enabling.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FabricIDConfigurationDlg extends BOkCancelDialog implements ActionListener{

    
    /**
     * Upper bound of the ID list; when the current ID lies in 1..128, it is skipped, so the combo
     * holds 127 entries.
     */
    public static final int MAX_FABRIC_ID = 128;
    /**
     * Together with POSTING_END_STR, wraps the body that setSwitchEnable posts; the wrapped text
     * is URL-encoded as the value of setKey.
     */
    private final String POSTING_BEGIN_STR = "--BEGIN SWITCH_SETTING\n";
    private final String POSTING_END_STR = "\n"+"--END SWITCH_SETTING";
    private LsanFabric m_backbonefabric = null;
    private JComboBox m_fabricIDItems = null;
    /**
     * Starts as NO_OPTION; the runnable disposes the dialog only when this equals OK_OPTION at the
     * end of its work.
     */
    private int m_dialogCloseoption = JOptionPane.NO_OPTION;
    private final String swHtml="SwitchSetting.html";
    private final String setKey="SwitchSetting";
    /**
     * True while setBackBoneFabricID has turned FCR off and it has not been confirmed back on; the
     * runnable's finally block retries the re-enable while it stays set.
     */
    private boolean isFCRMadeDisabled = false;
    
    /**
     * Null until the first apply, which is why the finally block checks it before retrying the FCR
     * enable.
     */
    FCRController fcrController = null;
    /**
    *
    * Constructor takes Frame to get parent window location when the dialog to be displayed
    *
    */
    public FabricIDConfigurationDlg(Frame frame, String title, boolean modal, LsanFabric fabric) throws Exception{
        
        // Fixed size of 400 by 200.
        super (frame, true, title, 400, 200, true);
        // createMainPanel reads this field to leave the current ID out of the list.
        m_backbonefabric = fabric;
  
        super.setResizable(false);
        
        initialize();    
        setVisible(true);

    }
  
    /**
     * Lays out one row: the label in column 0 and the non-editable ID combo in column 1, each with
     * its own insets.
     */
    protected  BPanel createMainPanel() throws Exception{
        BPanel panel = super.createMainPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0.1;
        gbc.weighty = 0.1;
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(40, 70, 10, 0);
        panel.add (new JLabel ("Backbone Fabric ID", SwingConstants.LEFT), gbc);
   
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(40, 0, 10, 122);
        m_fabricIDItems = new JComboBox();
        m_fabricIDItems.setEditable (false);
        m_fabricIDItems.setPreferredSize(new Dimension (60,20));
     
        // Example: with current ID 5 the items are "1".."4" and "6".."128"; with a null fabric all
        // 128 are listed.
        for (int index = 1; index <= MAX_FABRIC_ID; index++) {
            // Dont display curr fabric id
            if (m_backbonefabric != null && (index == m_backbonefabric.getFabricId()))
                continue;
            m_fabricIDItems.addItem (String.valueOf(index));
        }
     
        panel.add (m_fabricIDItems, gbc);
               
        return panel;
    }
     
    protected void okButtonHandler() throws Exception{
        try {
            setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
            // Confirmation is asked only when FCR is currently enabled; answering No restores the
            // cursor and returns with the dialog still open and nothing changed.
            if(AdvSwitchFactory.getInstance().getSwitch( false ).isFCREnabled())
            {
                
                int returnVal = JOptionPane.showConfirmDialog(this,
                    "WARNING: This operation will disable FCR before setting Fabric ID, " +
                    "which requires that all EX / VEX Ports must be disabled and switch should be in disabled state.\n" +
                    "When Fabric ID has been set, FCR will be enabled again, " +
                    "but EX / VEX ports and the switch will remain disabled and will have to be enabled manually.\n" +
                    "Would you like to continue?",
                    "Set Fabric ID: Confirmation",
                    JOptionPane.YES_NO_OPTION);
                    if (returnVal == JOptionPane.YES_OPTION) {

                    } else {
                        setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
                        return;
                    }
            }
            // The buttons stay disabled until the runnable's finally block re-enables them, so a
            // second apply cannot be queued meanwhile.
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            getContentPane().repaint();
            getContentPane().invalidate();
            
            // invokeLater runs the work later on the event dispatch thread, after this handler
            // returns, so errors from it are handled inside the runnable, not by the catch below.
            SwingUtilities.invokeLater( new setFabricIDThread());

            // Returns focus to the FCR applet's tab pane; the cast requires the FCR module's
            // top-level parent to be an FCRAdminApplet.
            FCRAdminApplet fcrApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent(WTModule.FCR.getName());
            fcrApplet.getFCRMainpanel().getTabPane().grabFocus();
        }catch (Exception e){
        	JOptionPane.showMessageDialog( this, FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.",e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE ); 
            
        }finally{
        	setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Closes without touching the switch and hands focus back to the applet's tab pane.
     */
    protected void cancelButtonHandler() throws Exception{
     
        setVisible (false);  
        dispose();
        FCRAdminApplet fcrApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent(WTModule.FCR.getName());
        fcrApplet.getFCRMainpanel().getTabPane().grabFocus();
    }
 
    
  
    /**
     * Replaces the fabric used by the next apply; the combo list already built is not rebuilt.
     */
    public void setBackboneFabric ( LsanFabric fabric){
      m_backbonefabric =  fabric;
  }



     
  
    private void setBackBoneFabricID() throws DaoException, Exception{
					// The combo holds strings, so the selection is parsed back to an int before
					// comparing it with the current ID.
					int fabricID = Integer.parseInt ((String)m_fabricIDItems.getSelectedItem());
					if (m_backbonefabric.getFabricId() == fabricID) {
						return;
					}
					// Make sure selected fabid does not match with exists edge fabric.
	         else {
	        	 boolean isFound = false;
	             LsanFabricFactory lsanFabricFactory = LsanFabricFactory.getInstance();
	             // The loop stops at the first edge fabric whose ID equals the chosen one, so the
	             // warning appears at most once.
	             Iterator lFabricIter = lsanFabricFactory.getAllLsanFabrics (false).getLsanFabrics().values().iterator();
	             // If user provided fabric ID matches with edge fabric ID, 
	             // display a Warning Message
	             while (lFabricIter.hasNext() && isFound == false) {
	    	  
	            	LsanFabric lsanFabric = (LsanFabric)lFabricIter.next();
	                // fabric type 1 is an edge fabric
	                if (lsanFabric.getFabricType() == 1 && lsanFabric.getFabricId() == fabricID) {
	                	
	                    // Answering No returns early with m_dialogCloseoption set to NO_OPTION, so
	                    // the runnable leaves the dialog open.
	                    m_dialogCloseoption = JOptionPane.showConfirmDialog(  
	                        this,
	    	           
	                        "The fabric id "+(String)m_fabricIDItems.getSelectedItem()+ " "+
	                        "is in use by edge fabric"+ " " + 
	                        lsanFabric.getFabricId()+" ("+lsanFabric.getSwitchName()+"). \n" +
	                        "Are you sure you want to continue?", 
	                        "Warning",
	                        JOptionPane.YES_NO_OPTION,
	                        JOptionPane.WARNING_MESSAGE);

	                    isFound = true;
	                    if (m_dialogCloseoption == JOptionPane.YES_OPTION) {
	                    
	                    } else {
	                        return;
	                    }
	                    
	                }
	             }
	         }

		fcrController = new FCRController();
		// The chosen ID reaches the controller on the fabric object itself, which is passed to
		// updateBackBoneFabricID below.
		m_backbonefabric.setRequestedFabricId(fabricID);
        if(AdvSwitchFactory.getInstance().getSwitch( false ).isFCREnabled())
        {
           // The fabric ID is updated only when disabling FCR reports success. A false result
           // skips the update and is reported as an error.
           if (fcrController.setFCREnable(false)) {
           	// The flag is set before the update, so if updateBackBoneFabricID throws, the
           	// runnable's finally block still tries to turn FCR back on.
           	isFCRMadeDisabled = true;
           	fcrController.updateBackBoneFabricID(m_backbonefabric);
	       }
           else {
           	throw new DaoException("FCR could not be disabled, so the Fabric ID was not set.");
           }
        }
        else{
	        fcrController.updateBackBoneFabricID(m_backbonefabric);
	        // In this branch the success message is shown at once; when FCR was disabled it is
	        // shown only after the re-enable succeeds.
	        JOptionPane.showMessageDialog( this, "Backbone Fabric ID Configured Successfully.", "Success", JOptionPane.INFORMATION_MESSAGE ); 
        }
        // If setFCREnable(true) returns false, no message is shown and the flag stays true,
        // leaving the retry to the runnable's finally block.
        if(isFCRMadeDisabled){
            try {
                if (fcrController.setFCREnable(true)) {
                	isFCRMadeDisabled = false;
	                JOptionPane.showMessageDialog( this, "Backbone Fabric ID Configured Successfully.", "Success", JOptionPane.INFORMATION_MESSAGE );           
                }
            }
            catch (Exception e) {
	            // The re-enable failure is rethrown as a DaoException carrying manual recovery
	            // steps, and the runnable displays it.
	            String tmpStr = e.getMessage();
	            tmpStr += "\n\"Set Fabric ID\" operation has succeeded, but FCR has not been re-enabled.";
	            
	            tmpStr += "\nPlease open a telnet session to the switch and invoke the CLI \"fcrenable\" command to re-enable FCR";
	            throw new DaoException(tmpStr);
            }
        }
	        
    	// Reached only when no step threw, marking the dialog for disposal.
    	m_dialogCloseoption = JOptionPane.OK_OPTION;
     }
    
    /**
     * Example: status true posts "SwitchSetting=" followed by the URL-encoded text "--BEGIN
     * SWITCH_SETTING\nstatus=1\n--END SWITCH_SETTING" to SwitchSetting.html.
     */
    private boolean setSwitchEnable (boolean status){
        StringBuffer postData = new StringBuffer (setKey+"=");
        StringBuffer buf = new StringBuffer();
        buf.append(POSTING_BEGIN_STR);
        buf.append("status=");
        if(status)
            buf.append("1");
        else
            buf.append("0");
        buf.append(POSTING_END_STR);
        postData.append(URLEncoder.encode (buf.toString()));
        return  postRequest(postData.toString(),swHtml);
    }
    
    /**
     * Returns false on any exception or when the parsed reply reports a negative error code, and
     * true otherwise, including when the reply parses to nothing.
     */
    private boolean postRequest(final String pdata,final String url)
    {
        HashMap hmp = null;
        Iterator itr = null;
        boolean retVal = true;
        try{
            URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
            Hashtable postHeaders = new Hashtable();
            postHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            
            SecureRequest req = new SecureRequest(url, postHeaders, pdata);
            // The request goes to the switch's code base with retries, and the reply is parsed
            // into an iterator of maps.
            itr = SwitchUtil.parseInputStream(req.sendWithRetry(codeBase).getData());
            // Keep the last parsed result
            while(itr!=null && itr.hasNext())
            {
                hmp = (HashMap) itr.next();
            }
            // Example: ErrorCode "-2" shows ErrorMessage and yields false, while "0" yields true;
            // a missing ErrorCode makes toString throw, so the catch yields false.
            if(hmp != null && Integer.parseInt(hmp.get("ErrorCode").toString())<0)
            {
                JOptionPane.showMessageDialog(this, (String) hmp.get("ErrorMessage"));
                retVal = false;

            }
            
        }
        catch(Exception ex){
            retVal = false;
        }
        return retVal;
    }
    
    /**
     * Despite its name, this runs on the event dispatch thread through invokeLater and is posted
     * by okButtonHandler.
     */
    class setFabricIDThread implements Runnable{

     	public void run() {

		     try {
		          	setBackBoneFabricID();
		          	

		    }catch (com.obroren.dm.DaoException dex)
		    {
                // A warning leaves m_dialogCloseoption unchanged; because YES_OPTION and OK_OPTION
                // are both 0, a Yes given at the edge-fabric prompt still makes the dialog close.
                if(dex.isWarning())
                    JOptionPane.showMessageDialog( FabricIDConfigurationDlg.this, FCRAdminApplet.getformatedErrorMessage("Backbone Fabric ID Configured with Warnings.",dex.getMessage()), "Warning", JOptionPane.WARNING_MESSAGE ); 
                else{
		            JOptionPane.showMessageDialog( FabricIDConfigurationDlg.this, FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.",dex.getMessage()), "Error", JOptionPane.ERROR_MESSAGE ); 
		            m_dialogCloseoption = JOptionPane.OK_OPTION;
                }
            }
		    catch (Exception e){
		            JOptionPane.showMessageDialog( FabricIDConfigurationDlg.this, FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.",e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE ); 
		            m_dialogCloseoption = JOptionPane.OK_OPTION;
		    }
		    finally{
		    	// Disposal depends only on the shared option value, whether it was set on success
		    	// or by the error branches above.
		    	if (m_dialogCloseoption == JOptionPane.OK_OPTION)
		    	    dispose();
                setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

                // The buttons are re-enabled on every path, undoing the disabling done in
                // okButtonHandler.
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
                // FCR is still off: the enable is retried with its DaoException ignored, then the
                // switch is enabled by posting status=1, and the flag clears only if that post
                // succeeds.
                if(FabricIDConfigurationDlg.this.isFCRMadeDisabled){
                    if(FabricIDConfigurationDlg.this.fcrController!=null)
                    {
                        try {
                            FabricIDConfigurationDlg.this.fcrController.setFCREnable(true);
                        }
                        catch (com.obroren.dm.DaoException dex) {
                            //Dont care
                        }
                    }
                    if(FabricIDConfigurationDlg.this.setSwitchEnable(true))
                        FabricIDConfigurationDlg.this.isFCRMadeDisabled = false;

                }    
		   	    
		    }
	    }
     }

    

}
