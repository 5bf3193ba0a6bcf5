/*
 * A modal confirmation dialog that commits the zone database being edited to its fabric, and can
 * also enable a configuration. The constructor takes the document from the ZoneAdministration
 * singleton, builds the message panel and shows itself. For an offline database outside WebTools
 * mode, OK first looks up the owning fabric. It then compares the stored metadata with the live
 * seed switch (WWN, FOS version, AD status), re-establishes the session and compares zone change
 * times, and the user may abort at each prompt. It then validates and commits, and on success
 * clears the dirty flag, stores the new timestamp and saves to the repository. The fields
 * zoningFabric, metaData, cfgToBeEnabled and lastZoneChangeTimeStamp are set in earlier steps and
 * read by later ones.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JOptionPane;

public class SaveToFabricDialog extends BOkCancelDialog {

    private static Logger logger = WTLoggerFactory.getLogger(SaveToFabricDialog.class);

    private static ResourceBundle resourceBundle = ProgramResource.getBundle();

    private ZoneAdministration admin = null;
    private Fabric fabric = null;
    private ZoneDatabase zoneDbAttributes = null;
    /**
     * 0 means save only, and 6 selects the enable path, as the messages and operation label show.
     * With any other value getSaveText returns an empty message and cfgToBeEnabled stays null.
     */
    private int enableFlag = 0;
    private Frame parentFrame = null;
    private ZoningFabric zoningFabric = null;
    /**
     * Metadata text parsed by key in the three comparison methods. It stays null if fetchFile
     * throws the authentication or license exception.
     */
    private String metaData = null;
    /**
     * Set by isOnlineZoneDbChanged and written back to the fabric after a successful commit, so
     * the next save compares against it.
     */
    private long lastZoneChangeTimeStamp;
    /**
     * Assigned only inside getSaveText's enable branch, so it is set only after the main panel has
     * built its text.
     */
    private Configuration cfgToBeEnabled = null;

    public SaveToFabricDialog(Frame frame, 
                              int enableCfg, String title) throws Exception {

        // The true argument makes the dialog modal, so setVisible at the end of the constructor
        // blocks until a handler disposes it.
        super(frame, true, title, false); /* make the dialog modal */

        this.enableFlag = enableCfg;
        this.parentFrame = frame;
        admin = ZoneAdministration.getInstance();
        fabric = admin.getDocument();
        zoneDbAttributes = admin.getDocument().getZoneDbAttributes();
        initialize();
        setSize(new Dimension(500, 225));
        setVisible(true);
    }

    /**
     * In enable mode, clears the configuration queued on the document for enabling. In save-only
     * mode the queue is left untouched.
     */
    protected void cancelButtonHandler() {
        if(6 == enableFlag)
            fabric.setCfgToEnable((Configuration) null);
    }

    protected void okButtonHandler() {
        // Live databases and WebTools users skip every pre-check and go straight to the commit
        // below.
        if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()) {
            dispose();
        } else {
            //look up the zoning fabric this zone db belongs to
            boolean errorInGettingLiveAttributes = false;
            // Only the ZoneManagerException branch fills this in, so the other three failures show
            // a null message.
            String errorMsg = null;
            try {
                zoningFabric = admin.getFabricById(zoneDbAttributes.getFabricId());
            } catch (ClassNotFoundException e) {
                errorInGettingLiveAttributes = true;
                logger.error("SaveToFabricDialog.okButtonHandler()> ",e); 
            } catch (InstantiationException e) {
                errorInGettingLiveAttributes = true;
                logger.error("SaveToFabricDialog.okButtonHandler()> ",e); 
            } catch (IllegalAccessException e) {
                errorInGettingLiveAttributes = true;
                logger.error("SaveToFabricDialog.okButtonHandler()> ",e); 
            } catch (ZoneManagerException e) {
                errorInGettingLiveAttributes = true;
                logger.error("SaveToFabricDialog.okButtonHandler()> ",e); 
                errorMsg = ZoneAdminApplet.getMessageForErrorCode(e);
            } finally {
                // The abort happens here in finally: it closes the dialog, reports the error and
                // returns before any commit.
                if(errorInGettingLiveAttributes) {
                    dispose();
                    JOptionPane.showMessageDialog(parentFrame, errorMsg, resourceBundle.getString("SAVE_TO_FABRIC_ABORT"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // The confirmation dialog is closed before the follow-up prompts, so they are parented
            // to the frame.
            dispose();
            //fetch the zone db metadata
            try {
                metaData = admin.getDocument().fetchFile("0");
            } catch (AuthenticationFailedException  zoneEx) {
            } catch (WebLicenseMissingException licEx) {}

            //check if the seed switch Wwn,
            //fosVersion or AD status is changed
            if(isSeedSwitchChanged()) {
                // Only an explicit No aborts. Closing the prompt returns CLOSED_OPTION, which is
                // not NO_OPTION, so it proceeds the same as Yes.
                if(JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("SEEDSWITCH_MISMATCH_DETAILS"), resourceBundle.getString("SEEDSWITCH_MISMATCH"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.NO_OPTION) return;
            }
            // An unsupported version is a hard stop with no option to continue.
            if( !isSupportedFOSVersion()) {
                JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString("FOS_VERSION_MISMATCH"), resourceBundle.getString("UNSUPPORTED_FOS_VERSION"),JOptionPane.ERROR_MESSAGE);
                return;
            }

            // 1 means AD went from disabled to enabled, 2 the reverse, and 0 means no recognised
            // change.
            int adStatus = isADStatusChanged();
            if( adStatus == 1 ) {
                if(JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_DISABLED_ENABLED"), resourceBundle.getString("AD_ENABLED"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.NO_OPTION) return;
            } else if(adStatus == 2) {
                if(JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_ENABLED_DISABLED"), resourceBundle.getString("AD_DISABLED"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.NO_OPTION) return;
            }
             
            //request ZoneApplet to re establish a new session.
            String operation=ProgramResource.getBundle().getString("TO_FABRIC");
            // Only the label passed to reEstablishSession differs between save-only and enable
            // mode.
            if(6 == enableFlag) {
                operation=ProgramResource.getBundle().getString("ENABLE_TO_FABRIC");
            }

            // If the session cannot be re-established, nothing is committed and the message points
            // the user to saving under another name.
            if (!ZoneAdministration.getZoneApplet().reEstablishSession(operation)) {
                   JOptionPane.showMessageDialog(parentFrame, 
                                                 resourceBundle.getString("APPLY_ABORTED_DO_SAVEAS"), 
                                                 resourceBundle.getString("CREDENTIALS_AUTHENTICATION_ERROR"), 
                                                 JOptionPane.WARNING_MESSAGE);
                   return;
            }

            // Runs after the session is renewed and also records lastZoneChangeTimeStamp, which is
            // stored on the fabric after the commit.
            if(isOnlineZoneDbChanged()) {
                if(JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("SNAPSHOT_MISMATCH_DETAILS"), resourceBundle.getString("SNAPSHOT_MISMATCH"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.NO_OPTION) return;
            }
        }

        /* call saveZoneDbToFabric() before the dirty flag is set to false
         * and the zone db is saved to the repository.
        */

        if (true == saveZoneDbToFabric()) {
            // Repeats the live/WebTools test so that only the offline path updates the dirty flag,
            // the timestamp and the repository.
            if( !ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()) {
                ZoneAdministration.getZoneApplet().setDirty(false);
                fabric.setZoneTimeStamp(lastZoneChangeTimeStamp);
                saveZoneDbToRepoAlso();
            }
        }
    }

    /**
     * Compares the WWN recorded in the metadata with the live seed switch WWN; returns false when
     * no fabric was found.
     */
    private boolean isSeedSwitchChanged() {
        if(zoningFabric != null) {
            String oldSeedSwitchWwn = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData,"SwitchWwn");
            String newSeedSwitchWwn = zoningFabric.getSeedSwitchWwn();
            logger.debug("isSeedSwitchChanged()> old seed switch WWN: "+ oldSeedSwitchWwn);
            logger.debug("isSeedSwitchChanged()> new seed switch WWN: "+ newSeedSwitchWwn);
            // Exact, case-sensitive string comparison.
            return !oldSeedSwitchWwn.equals(newSeedSwitchWwn);
        }
        return false;
    }

    /**
     * Switches the document to live data only for the fabric read. The finally block resets it
     * even on failure. Authentication or license failures count as unchanged.
     */
    private boolean isOnlineZoneDbChanged() {
        boolean changed = false;
        try {
            fabric.setNeedsLiveData(true);
            // check if the zone db on the fabric has changed
            // since the last snapshot 
            lastZoneChangeTimeStamp = fabric.getZoneChangeTimeFromFabric();
            long oldZoneTimeStamp = fabric.getZoneTimeStamp();
            // Any difference, older or newer, counts as a change.
            if(lastZoneChangeTimeStamp != oldZoneTimeStamp) {
                logger.debug("isOnlineZoneDbChanged()> old zone change timestamp: "+ oldZoneTimeStamp);
                logger.debug("isOnlineZoneDbChanged()> new zone change timestamp: "+ lastZoneChangeTimeStamp);
                changed = true;
            }
        } catch(AuthenticationFailedException ex) {
        } catch(WebLicenseMissingException ex) {
        } finally {
            fabric.setNeedsLiveData(false);
        }
        return changed;
    }

    /**
     * Returns true when the metadata and live version numbers are equal, or when they differ and
     * the live number lies in 500..699. Example: old 620 and new 700 differ, and 700 > 699, so the
     * result is false.
     */
    private boolean isSupportedFOSVersion() {
        if (zoningFabric != null) {
            String oldFosVersion = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData,"SwitchFosVersion");
            // Drops the first character; only a remainder made entirely of digits parses.
            oldFosVersion = oldFosVersion.substring(1);
            String newFosVersion = zoningFabric.getSeedSwitchVersion();
            newFosVersion = newFosVersion.substring(1);
            int oldVersionNumber = 0;
            int newVersionNumber = 0;
            try {
                // An unparsable remainder leaves the number at 0. Example: old unparsable (0) and
                // new 550 differ, and 550 is in range, so the result is true.
                oldVersionNumber = Integer.parseInt(oldFosVersion);
            } catch (NumberFormatException e) {
                logger.error("SaveToFabricDialog.isSupportedFOSVersion()> VersionNumber from MetaData is: " + oldFosVersion);
            }
            try {
                newVersionNumber = Integer.parseInt(newFosVersion);
            } catch (NumberFormatException e) {
                logger.error("SaveToFabricDialog.isSupportedFOSVersion()> VersionNumber from ZoningFabric is: " + newFosVersion);
            }
            // check if the old and new FOS version number is different
            if (oldVersionNumber != newVersionNumber) {
                logger.debug("isSupportedFOSVersion()> old versionNumber is: "+ oldFosVersion);
                logger.debug("isSupportedFOSVersion()> new versionNumber is: "+ newFosVersion);

                // the new FOS Version is supported
                // if it lies between 500 and 699 (Included).
                if ( ( newVersionNumber >= 500 ) && ( newVersionNumber <= 699 ) )
                    return true;

                return false;
            }
        }
        return true;
    }

    /**
     * Compares the metadata's ADEnabled string with the live virtual-fabric flag rendered through
     * Boolean.toString.
     */
    private int isADStatusChanged() {
        String adStatus = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData,"ADEnabled");
        String newAdStatus = (new Boolean(zoningFabric.isVirtualFabricEnabled())).toString();
        // Unequal strings that are not a true/false pair, such as a missing or odd metadata value,
        // fall through to 0.
        if(!newAdStatus.equals(adStatus)) {  
            logger.debug("isADStatusChanged()> old AD status: "+ adStatus);
            logger.debug("isADStatusChanged()> new AD status: "+ newAdStatus);
            String falseString=(new Boolean(false)).toString();
            String trueString =(new Boolean(true).toString());
            if(adStatus.equals(falseString) && newAdStatus.equals(trueString))
                return 1; //AD has status changed from disable to enable.
            if(adStatus.equals(trueString) && newAdStatus.equals(falseString))
                return 2; //AD has status changed from enable to disable.
        }
        return 0;
    }

    /**
     * Failures are only logged; the fabric commit has already happened and is not undone.
     */
    private void saveZoneDbToRepoAlso() {
        try {
            admin.saveToRepository(zoningFabric,"3");
        } catch (ClassNotFoundException e) {
            logger.error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ",e);
        } catch (InstantiationException e) {
            logger.error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ",e); 
        } catch (IllegalAccessException e) {
            logger.error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ",e); 
        } catch (ZoneManagerException e) {
            logger.error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ",e);
            String errorMesg = ZoneAdminApplet.getMessageForErrorCode(e);
            logger.error(errorMesg);
        }
    }

    /**
     * Returns true only when validation returns exactly "OK" and the commit leaves the applet's
     * trace error message empty.
     */
    private boolean saveZoneDbToFabric() {
        boolean noError = false;
        // Save-only mode clears any queued configuration; other modes queue cfgToBeEnabled.
        if (0 == enableFlag) {
            fabric.setCfgToEnable((Configuration)null);
        } else {
            fabric.setCfgToEnable(cfgToBeEnabled);
        }

        String errorMsg = admin.validateZoneSettings();

        if (errorMsg.equals("OK")) {
            // The trace message is cleared first, so only errors from this commit decide the
            // result.
            ZoneAdministration.getZoneApplet().setTraceErrorMessage("");
            // The rollback copy is taken before doCommit changes the fabric.
            saveConfigForRollback();
            ZoneAdministration.getZoneApplet().doCommit(enableFlag);
            try {
                ZoneAdministration.getZoneApplet().waitForCommitThreadToFinish();
            } catch (InterruptedException ex) {
                noError = ((ZoneAdministration.getZoneApplet().getTraceErrorMessage().length() == 0) ? true : false);
            } finally {
                // Computed in finally, so an interrupted wait is judged the same way as a
                // completed one.
                noError = ((ZoneAdministration.getZoneApplet().getTraceErrorMessage().length() == 0) ? true : false);
            }
        } else {
            ZoneAdministration.getZoneApplet().displayStatusMessage("Error: " + errorMsg + ". Please correct the problem and try again.");
        }
        return noError;
    }

    /**
     * Captures the fabric's active and defined zone data under fixed keys and hands the map to
     * admin. It runs only on the offline, non-WebTools path.
     */
    private void saveConfigForRollback() {
        if( !ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()) {
            Map map = new HashMap();
            try {
                fabric.setNeedsLiveData(true);
                map.put("backup_eff_gzoneinfo_htm",fabric.getActiveZoneInfo());
                map.put("backup_def_gzoneinfo_htm",fabric.getZoneRawDataFromFabric());
                admin.setDefinedEffectiveCfgMap(map);
            } catch (Exception e) {
                // Errors are logged at debug level and the commit still proceeds without a backup.
                logger.debug("SaveToFabricDialog.saveConfigForRollback()> ", e);
            } finally {
                fabric.setNeedsLiveData(false);
            }
        }
    }

    /**
     * Layout order: save text, a 5-pixel strut, the automatic-repository note for offline
     * databases only, then the OK prompt.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();

        // getSaveText also sets cfgToBeEnabled, so this panel must be built before OK is pressed.
        FlexTextLabel saveMsg = new FlexTextLabel(getSaveText());
        FlexTextLabel clickMsg = new FlexTextLabel(resourceBundle.getString("CLICK_OK"));

        panel.add(saveMsg, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);

        if( !zoneDbAttributes.isLive()) {
            panel.add(new FlexTextLabel(getImplicitSaveText()), BPanel.H_FILLER_CONSTRAINTS);
            panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
        }

        panel.add(clickMsg, BPanel.H_FILLER_CONSTRAINTS);

        return panel;
    }

    /**
     * Enable mode names the configuration through its string form. Save-only mode uses the live or
     * offline wording. Any other flag returns an empty string.
     */
    private String getSaveText() {
        String msg="";
        if(6 == enableFlag) {
            cfgToBeEnabled = fabric.getCfgToEnable();
            // If nothing is queued, the configuration currently enabled on the fabric is named and
            // later enabled.
            if(cfgToBeEnabled==null)
                cfgToBeEnabled = fabric.getCurrentEnabledCFG();
            if(zoneDbAttributes.isLive()) {
                msg += resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE1");
            } else {
                msg += "You are about to save Zone DB ";
                msg += zoneDbAttributes.getZoneDbName();
                msg += " to the fabric and enable ";
            }
            msg += cfgToBeEnabled;
            msg += resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE2");
            msg += "\n\n";
            msg += resourceBundle.getString("REPLACE_OLD_CONFIG");
        } else if (0 == enableFlag) {
            if(zoneDbAttributes.isLive())
                msg += resourceBundle.getString("CONFIRM_SAVE_WITHOUT_ENABLE");
            else {
                msg += resourceBundle.getString("CONFIRM_SAVE_OFFLINE1");
                msg += zoneDbAttributes.getZoneDbName();
                msg += resourceBundle.getString("CONFIRM_SAVE_OFFLINE2");
            }
        }
        return msg;
    }

    /**
     * Produces, for example, "Note: Zone DB X will be saved automatically to the offline
     * repository for fabric F and AD A also."
     */
    private String getImplicitSaveText() {
        String text = "Note: "
                     + "Zone DB " + zoneDbAttributes.getZoneDbName() 
                     + " will be saved automatically to the offline repository " 
                     + "for fabric " + zoneDbAttributes.getFabricName() ;

        // The AD clause is added only when the seed switch's FOS version is not AD-unaware.
        if(!ZoneAdminApplet.isAdUnawareFabric(zoneDbAttributes.getSeedSwitchFosVersion()))
            text += " and AD " + zoneDbAttributes.getAdName();

        text += " also.";           
        return text;
    }
}
