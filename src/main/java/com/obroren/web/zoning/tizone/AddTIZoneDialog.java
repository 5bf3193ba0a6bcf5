/*
 * Shows a modal dialog for creating or editing a TI zone, built around an AddTIZoneDialogMainPanel
 * that holds the edited zone and a working copy of member assignments. The OK handler reads the
 * edited zone from that panel and runs a chain of checks: the zone is present, its name is not
 * empty, it has members, its name is not reserved, and failover is allowed on a base switch. Only
 * then does it hand the zone to the owning TIZoneAdminPanel. Accepting commits the panel's member
 * map copy, cancelling discards it, and both hide the dialog.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class AddTIZoneDialog extends BOkCancelDialog {
    private static Logger logger = WTLoggerFactory.getLogger(AddTIZoneDialog.class);
    private ResourceBundle res = null;
    /**
     * Assigned only in createMainPanel; refresh and setTIZoneToEdit use it directly, while
     * resetGUI checks it for null first.
     */
    private AddTIZoneDialogMainPanel tipanel;
    private TIZone zoneToEditClone;
    private TIZone zoneToEdit;
    private TIZoneAdminPanel mainPanel;

    public AddTIZoneDialog(Frame owner, TIZoneAdminPanel mainPanel, String title) {
        super(owner, true, title, 520, 480, false);
        this.mainPanel = mainPanel;
        this.setResizable(false);
        res = ZoneAdministration.getInstance().getResource();
        // Failures while building the content are logged, not rethrown, so construction still
        // completes.
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    public void refresh() {
        this.tipanel.refresh();
    }

    public void setTIZoneToEdit(TIZone zone) {
        this.zoneToEdit = zone;
        this.tipanel.setTIZoneForEdit(this.zoneToEdit);
    }
    
    public void resetGUI()
    {
    	if(this.tipanel != null)
    		this.tipanel.resetGUI();
    }
    
    public void resetDefaultButton()
    {
    	// Making OK the root pane's default button lets the Enter key trigger it.
    	this.okButton.setDefaultCapable(true);
	    this.getRootPane().setDefaultButton(okButton);    	
    }

    protected BPanel createMainPanel()
            throws Exception {
        BPanel mainPanel = new BPanel();
        tipanel = new AddTIZoneDialogMainPanel(this);
        mainPanel.add(tipanel, BPanel.FILLER_CONSTRAINTS);
        return mainPanel;
    }

    protected void okButtonHandler()
            throws Exception {
        String nullStringMsg = "You cannot create TI Zone without specifying its name.";
        String emptyMembersMsg = "The TI Zone members list cannot be empty.";
        String emptyNameMsg = "The TI Zone name field cannot be empty.";
        String titleMsg = "Error";
        Switch s;
        // Set to 1 below only by the switch check, but it is tested after the name, member and
        // reserved-name checks, so those errors are reported first.
        int failOverFlag = 0;

        TIZone tiZone = tipanel.getTIZoneAfterEdit();
        AdvSwitchFactory factory = AdvSwitchFactory.getInstance();
        s = factory.getSwitch(false);
        // Example: a zone with configured failover off, on a switch where isVFEnabled and
        // isBaseSwitch are both true, sets the flag; if either switch check is false the zone
        // passes. The null test keeps isConfiguredFailOverAllowed from being called on a missing
        // zone.
        if (tiZone != null && s.isVFEnabled() && s.isBaseSwitch() && !tiZone.isConfiguredFailOverAllowed())
            failOverFlag = 1;

        if (tiZone == null) {

            BCloseOptionPane.showCloseOptionDialog(this, nullStringMsg, titleMsg, JOptionPane.ERROR_MESSAGE);

        } else {
            if (tiZone.toString().length() == 0) {

                BCloseOptionPane.showCloseOptionDialog(this, emptyNameMsg, titleMsg, JOptionPane.ERROR_MESSAGE);
            } else {
                Vector childrenList = tiZone.getChildrenList();
                if (childrenList != null && childrenList.size() != 0) {
                    // The reserved-name tests run on the raw text of the name field rather than on
                    // the zone object's name.
                    String str = tipanel.nameFld.getText();
                    if (!ZoneInfo.isMSFRCfg(str) && !ZoneInfo.isFRZoneCfg(str) &&
                            !ZoneInfo.isMSFRZone(str) && !ZoneInfo.isFRZone(str) && !ZoneInfo.isMSFRMasterConfig(str) && !ZoneInfo.isTIReservedCfg(str)) {

                        if (failOverFlag == 1) {
                        	javax.swing.JOptionPane.showMessageDialog(null,
                                    "Cannot create TI zone with failover flag disabled on a base switch",
                                    "TIZone Creation", javax.swing.JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        
                        
                        // A false result from the admin panel hides the dialog and commits the
                        // panel's member map copy; a true result leaves the dialog open with the
                        // current edit.
                        if (this.mainPanel.setModifiedTIZone(tiZone) == false) {
                            this.setVisible(false);
                            tipanel.copyToMemberMap();
                        } else {
                            return;
                        }
                    } else {
                        // The name field is emptied before the message, leaving it blank for the
                        // next attempt; the message text comes from ZoneInfo.message.
                        tipanel.nameFld.setText("");
                        JOptionPane.showMessageDialog(null, ZoneInfo.message, "ITZone Creation",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } else {

                    BCloseOptionPane.showCloseOptionDialog(this, emptyMembersMsg, titleMsg, JOptionPane.ERROR_MESSAGE);
                    return;
                }


            }
        }
    }

    protected void cancelButtonHandler()
            throws Exception {
        // Discards the panel's member map copy, the counterpart of copyToMemberMap in the OK path,
        // before hiding the dialog.
        tipanel.clearMemberMapCopy();
        this.setVisible(false);
    }


}
