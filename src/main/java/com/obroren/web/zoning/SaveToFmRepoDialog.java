/*
 * Lets the user save the current zone database to the repository under a chosen name, fabric and
 * AD. On construction it fills the name field from the database attributes, loads and name-sorts
 * the fabrics, and preselects the fabric that matches the current database. That selection fires
 * actionPerformed, which loads that fabric's ADs and preselects one. Every edit to the name field
 * re-validates it and toggles the OK button. On OK the selections are checked and the zone
 * settings validated, and the save is done either in place or as a new database that the applet
 * then switches to in offline mode.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SaveToFmRepoDialog extends BOkCancelDialog implements DocumentListener {

    private static Logger logger = WTLoggerFactory.getLogger(SaveToFmRepoDialog.class);

    private static ResourceBundle resourceBundle = ProgramResource.getBundle();
    private static String dialogTitle = resourceBundle.getString("SAVE_TO_REPO_DIALOG_TITLE");
    private static final String EMPTY_STRING = "";
    /**
     * Name given to the single placeholder AD listed for fabrics without virtual fabrics, and the
     * AD name saved when the fabric is not AD-aware.
     */
    private static final String DEFAULT_AD = "AD0";

    private ZoneAdministration admin;

    /**
     * Attributes of the currently opened zone database: defaults are read from them, and on OK the
     * new name, fabric and AD are written into them.
     */
    private ZoneDatabase dbAttributes;

    private BTextField zoneDbTextField;
    private JComboBox fabricComboBox;
    private DefaultComboBoxModel<ZoningFabric> fabricComboModel;
    private JComboBox adComboBox;
    private DefaultComboBoxModel<ZoningAd> adComboModel = null;

    private Frame parentFrame;
    /**
     * Set by validateName and read by validateZoneDbName; it is empty when the last checked name
     * was valid.
     */
    private String errorText = EMPTY_STRING;

    /**
     * Name-sorted arrays behind the two combo models; the auto-select methods search them for the
     * current database's fabric and AD names.
     */
    private ZoningFabric[] zoningFabrics = null;
    private ZoningAd[] zoningDomains = null;

    private SaveToFmRepoDialog.NameComparator nameComparator;
    /**
     * True when the selected fabric needs an AD choice; it decides which selections
     * okButtonHandler requires and whether the AD combo is enabled.
     */
    private boolean adAwareFabric;

    /**
     * The populate calls use zoneDbTextField and both combo boxes, which are assigned only in
     * createMainPanel, so they must come after the panel is built. They also run before
     * setVisible, so the validation fired by setting the initial name can set the OK button state
     * but cannot yet flag the field.
     */
    public SaveToFmRepoDialog(Frame frame) throws Exception {
        super(frame, true, dialogTitle, false);
        this.parentFrame = frame;
        this.admin = ZoneAdministration.getInstance();
        this.dbAttributes = admin.getDocument().getZoneDbAttributes();
        this.nameComparator = new NameComparator();
        initialize();
        setSize(new Dimension(500, 250));
        populateZoneDbNameField();
        populateFabricComboModel();

        setVisible(true);
    }

    private void populateFabricComboModel() {
        try {
            // If a caught exception is thrown here it is only logged, and zoningFabrics stays
            // null, which leaves the fabric combo with nothing to select.
            zoningFabrics = admin.getZoningFabrics();
            // Arrays.asList is a view backed by the array, so sorting the list orders the fabrics
            // as NameComparator defines.
            List<ZoningFabric> list = Arrays.asList(zoningFabrics);
            Collections.sort(list, nameComparator);
            zoningFabrics = list.toArray(new ZoningFabric[list.size()]);
        } catch (ClassNotFoundException e) {
            logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
        } catch (InstantiationException e) {
            logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
        } catch (IllegalAccessException e) {
            logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
        } catch (ZoneManagerException e) {
            logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
            logger.error(ZoneAdminApplet.getMessageForErrorCode(e));
        }

        if (zoningFabrics == null) {
            fabricComboModel = new DefaultComboBoxModel<ZoningFabric>();
        } else {
            fabricComboModel = new DefaultComboBoxModel<ZoningFabric>(zoningFabrics);
            fabricComboBox.setModel(fabricComboModel);
        }

        // Selecting a matching fabric fires actionPerformed on the fabric combo, which fills the
        // AD combo; with no match, both combos stay unselected.
        autoSelectFabricNameCombo();

    }

    private void populateAdComboModel(ZoningFabric currentFabric) {
        // Reset on each fabric change; only the branch for fabrics without virtual fabrics can
        // turn it off.
        adAwareFabric = true;
        adComboBox.setEnabled(true);

        if (currentFabric.isVirtualFabricEnabled()) {
            try {
                // Exceptions below are logged and not rethrown, so the dialog stays open.
                zoningDomains = admin.getADsForGivenFabric(currentFabric.getFabricId());
                List<ZoningAd> list = Arrays.asList(zoningDomains);
                Collections.sort(list, nameComparator);
                zoningDomains = list.toArray(new ZoningAd[list.size()]);
            } catch (ClassNotFoundException e) {
                logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
            } catch (InstantiationException e) {
                logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
            } catch (IllegalAccessException e) {
                logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
            } catch (ZoneManagerException e) {
                logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
                logger.error(ZoneAdminApplet.getMessageForErrorCode(e));
            }
        } else {
            // A fabric without virtual fabrics gets one placeholder AD named AD0, so an AD-aware
            // fabric of this kind still has an entry to select.
            zoningDomains = new ZoningAd[1];
            zoningDomains[0] = new ZoningAd();
            zoningDomains[0].setAdName(DEFAULT_AD);

            // Whether the AD choice matters is then decided from the seed switch version.
            adAwareFabric = !isAdUnawareFabric(currentFabric);
        }

        if (zoningDomains == null) {
            adComboModel = new DefaultComboBoxModel<ZoningAd>();
        } else {
            adComboModel = new DefaultComboBoxModel<ZoningAd>(zoningDomains);
            adComboBox.setModel(adComboModel);
        }

        if (adAwareFabric) {
            autoSelectAdNameCombo();
        } else {        //For AD unaware fabric reset Ad combo box
            // Index -1 clears the selection; okButtonHandler then does not read the AD combo,
            // because adAwareFabric is false.
            adComboBox.setSelectedIndex(-1);
            adComboBox.setEnabled(false);
        }
    }

    private boolean isAdUnawareFabric(ZoningFabric currentFabric) {

        if (ZoneAdminApplet.isAdUnawareFabric(currentFabric.getSeedSwitchVersion())) {
            return true;
        }
        return false;
    }

    private void populateZoneDbNameField() {
        // The document is replaced before the listener is attached; a listener added first would
        // stay on the discarded document.
        zoneDbTextField.setDocument(new BBasicDocument(zoneDbTextField));
        zoneDbTextField.setHelpText(resourceBundle.getString("ZONEDBNAME_HELP_TEXT"));
        zoneDbTextField.getDocument().addDocumentListener(this);

        // For a live database a default name is offered and fully selected, so typing replaces it;
        // an offline database shows its stored name.
        if (dbAttributes.isLive()) {
            zoneDbTextField.setText(resourceBundle.getString("DEFAULT_ZONEDB_NAME"));
            zoneDbTextField.selectAll();
        } else {
            zoneDbTextField.setText(dbAttributes.getZoneDbName());
        }
    }

    /**
     * Adds to the panel from super.createMainPanel() a name row, a fabric row and an AD row, each
     * followed by fillers, then the two message labels. Only the fabric combo gets this dialog as
     * action listener, so changes to the AD selection never reach actionPerformed.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel buttonPanel = super.createMainPanel();

        JLabel saveZoneMsgLabel = new JLabel(resourceBundle.getString("SAVE_ZONEDB_REPO"));
        JLabel fabricLabel = new JLabel(resourceBundle.getString("ASSOCIATED_FABRIC"));
        JLabel adLabel = new JLabel(resourceBundle.getString("ASSOCIATED_AD"));
        JLabel repositoryMessageLabel = new JLabel(resourceBundle.getString("TO_REPOSITORY"));
        JLabel pressOkLabel = new JLabel(resourceBundle.getString("CLICK_OK"));

        zoneDbTextField = new BTextField();
        fabricComboBox = new JComboBox<ZoningFabric>();
        fabricComboBox.addActionListener(this);
        adComboBox = new JComboBox<ZoningAd>();

        buttonPanel.add(saveZoneMsgLabel, BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(zoneDbTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        buttonPanel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);

        buttonPanel.add(fabricLabel, BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(fabricComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        buttonPanel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);

        buttonPanel.add(adLabel, BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(adComboBox, BPanel.TEXT_FILED_CONSTRAINTS);

        buttonPanel.add(repositoryMessageLabel, BPanel.H_FILLER_CONSTRAINTS);
        buttonPanel.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
        buttonPanel.add(pressOkLabel, BPanel.H_FILLER_CONSTRAINTS);
        return buttonPanel;
    }

    protected void okButtonHandler() throws Exception {
        // An AD selection is required only for AD-aware fabrics; otherwise a fabric alone is
        // enough. If this check fails, an error is shown and the dialog stays open.
        if ((adAwareFabric && fabricComboBox.getSelectedIndex() != -1 && adComboBox.getSelectedIndex() != -1)
                || (!adAwareFabric && fabricComboBox.getSelectedIndex() != -1)) {

            // Any status other than OK, compared case-insensitively, closes the dialog and reports
            // the status text, and nothing is saved.
            String zoneSettingsValidationStatus = admin.validateZoneSettings();

            if (!zoneSettingsValidationStatus.equalsIgnoreCase("OK")) {
                dispose();
                JOptionPane.showMessageDialog(parentFrame,
                                              zoneSettingsValidationStatus + "\n"
                                                      + resourceBundle.getString("RETRY_MESSAGE"),
                                              resourceBundle.getString("INVALID_ZONE_DB"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Trimmed here, so the name that is compared and saved has no surrounding spaces.
            String inputZoneDbName = zoneDbTextField.getText().trim();
            ZoningFabric zoningFabric = (ZoningFabric) fabricComboBox.getSelectedItem();
            String fabricName = zoningFabric.getFabricName();
            // AD-unaware fabrics are saved under AD0, and zoningAd stays null for them.
            String inputAdName = DEFAULT_AD;
            ZoningAd zoningAd = null;

            if (adAwareFabric) {
                zoningAd = (ZoningAd) adComboBox.getSelectedItem();
                inputAdName = zoningAd.getAdName();
            }

            // "2": save to repository only, "1": save to repository and switch to offline mode
            String saveType = "2";

            // Example: the current database is Z1 on fabric F1 in AD0. Keeping all three gives
            // save type 2; renaming to Z2 or picking another fabric or AD gives type 1, and the
            // attributes are rewritten before saving.
            if (inputZoneDbName.equals(dbAttributes.getZoneDbName()) && fabricName.equals(dbAttributes.getFabricName())
                    && inputAdName.equals(dbAttributes.getAdName())) {
                saveType = "2";
            } else {
                saveType = "1";
                dbAttributes.setZoneDbName(inputZoneDbName);
                dbAttributes.setFabricName(zoningFabric.getFabricName());
                dbAttributes.setFabricId(zoningFabric.getFabricId());

                // AD name and number are written only for virtual-fabric-enabled fabrics, where
                // adAwareFabric is always true, so zoningAd is a selected AD and not null.
                if (zoningFabric.isVirtualFabricEnabled()) {
                    dbAttributes.setAdName(inputAdName);
                    dbAttributes.setAdNum(new Integer(zoningAd.getAdNumber()).toString());
                }
            }

            // These two attributes are refreshed on every save, whichever save type is used.
            dbAttributes.setSeedSwitchFosVersion(zoningFabric.getSeedSwitchVersion());
            dbAttributes.setAdEnabled(zoningFabric.isVirtualFabricEnabled());

            String errorMessage = null;

            try {
                int prevZoneDbId = -1;

                // The id is captured before saveToRepository, while dbAttributes still describes
                // the offline database being left. The value -1 means the dialog was opened from a
                // live database or the save is in place.
                if ((saveType == "1") && (!dbAttributes.isLive())) {
                    prevZoneDbId = dbAttributes.getZoneDbId();
                }

                admin.saveToRepository(zoningFabric, saveType);

                // After a type 1 save, the previous offline database's advisory lock is released;
                // when starting from live, the effective zone configuration is reset for offline
                // mode instead. Then the applet switches to the new database.
                if (saveType == "1") {
                    if (prevZoneDbId != -1) {
                        admin.releaseAdvisoryLock(prevZoneDbId);
                    } else {
                        ZoneAdministration.getZoneApplet().resetEffectiveZoneConfigForOfflineMode();
                    }

                    switchToNewerOfflineFileContext(zoningFabric);
                }

                // append the save log to the current database
                ZoneAdministration.getZoneApplet()
                        .appendMessage(ZoneAdministration.getZoneApplet().getZoneDbOfflineSaveLogText());

                // The status line shows the entered name for either save type.
                ZoneAdministration.getZoneApplet()
                        .displayStatusMessage(resourceBundle.getString("OFFLINE_SAVED") + inputZoneDbName);

            } catch (ClassNotFoundException e) {
                errorMessage = e.getMessage();
                logger.error("SaveToFmRepoDialog.okButtonHandler()> ", e);
            } catch (InstantiationException e) {
                errorMessage = e.getMessage();
                logger.error("SaveToFmRepoDialog.okButtonHandler()> ", e);
            } catch (IllegalAccessException e) {
                errorMessage = e.getMessage();
                logger.error("SaveToFmRepoDialog.okButtonHandler()> ", e);
            } catch (ZoneManagerException e) {
                // A ZoneManagerException is turned into a user message from its code; the other
                // exceptions show their raw message.
                errorMessage = ZoneAdminApplet.getMessageForErrorCode(e);
                logger.error("SaveToFmRepoDialog.okButtonHandler()> ", e);
            } finally {
                // Runs whether the save succeeded or threw, so the dialog is closed before any
                // error pane appears; exceptions not caught above still propagate after it.
                dispose();
            }

            if (errorMessage != null) {
                JOptionPane.showMessageDialog(parentFrame,
                                              errorMessage,
                                              resourceBundle.getString("ZONEDB_ERROR_PANE_TITLE"),
                                              JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(parentFrame,
                                          resourceBundle.getString("INVALID_PARAMS_MESSAGE"),
                                          resourceBundle.getString("INVALID_PARAMS_PANE_TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Points the applet at the newly saved database: it copies the seed switch identity, marks the
     * attributes offline, hands them to the applet, registers the application user against the
     * database id, and refreshes the title, the AD name in the status bar and the menus.
     */
    private void switchToNewerOfflineFileContext(ZoningFabric newZoningFabric) {
        dbAttributes.setSeedSwitchIp(newZoningFabric.getSeedSwitchIpAddress());
        dbAttributes.setSeedSwitchName(newZoningFabric.getSeedSwitchName());
        dbAttributes.setSeedSwitchWwn(newZoningFabric.getSeedSwitchWwn());
        dbAttributes.setLive(false);

        ZoneAdministration.getZoneApplet().setDbAttributes(dbAttributes);
        ZoneAdministration.getZoneApplet().setApplicationTitle();
        ZoneDBHelper.addUserByZoneDbId(new Integer(dbAttributes.getZoneDbId()).toString(), ZoneAdminApplet.APP_USER);
        ZoneAdministration.getZoneApplet().updateAdNameInStatusBar();
        ZoneAdministration.getZoneApplet().customizeMenusForOZ();
    }


    public void actionPerformed(ActionEvent e) {
        // Events with index -1 come from the auto-select reset and are ignored; every other source
        // is passed to the base dialog.
        if (e.getSource() == fabricComboBox) {
            if (fabricComboBox.getSelectedIndex() != -1) {
                populateAdComboModel((ZoningFabric) fabricComboBox.getSelectedItem());
            }
        } else {
            super.actionPerformed(e);
        }
    }

    private void autoSelectFabricNameCombo() {
        // Clearing first means that when no fabric name matches the current database nothing is
        // selected, and the user must choose one. Names are compared exactly, and the first match
        // wins.
        fabricComboBox.setSelectedIndex(-1);

        if (zoningFabrics == null || zoningFabrics.length <= 0) {
            return;
        }

        String defaultFabric = dbAttributes.getFabricName();

        for (int i = 0; i < zoningFabrics.length; i ++) {
            if (zoningFabrics[i].getFabricName().equals(defaultFabric)) {
                fabricComboBox.setSelectedItem(zoningFabrics[i]);
                return;
            }
        }
    }

    private void autoSelectAdNameCombo() {
        adComboBox.setSelectedIndex(-1);

        if (zoningDomains == null || zoningDomains.length <= 0) {
            return;
        }

        // A single entry, including the AD0 placeholder, is selected whatever the stored AD name
        // is.
        if (zoningDomains.length == 1) {     //only one domain: select it
            adComboBox.setSelectedItem(zoningDomains[0]);
            return;
        }

        String defaultAd = dbAttributes.getAdName();

        for (int i = 0; i < zoningDomains.length; i ++) {
            if (zoningDomains[i].getAdName().equals(defaultAd)) {
                adComboBox.setSelectedItem(zoningDomains[i]);
                return;
            }
        }
    }

    /*
    * DocumentListener Interface implementation for validating the user input for zonedbName.
    * */
    public void insertUpdate(DocumentEvent event) {
        validateZoneDbName();
    }

    public void removeUpdate(DocumentEvent event) {
        validateZoneDbName();
    }

    /**
     * Attribute changes do not alter the text, so no validation is needed.
     */
    public void changedUpdate(DocumentEvent event) {
    }

    private void validateZoneDbName() {
        // OK is re-enabled and the error cleared first, then OK is disabled again only if the name
        // fails.
        okButton.setEnabled(true);

        // clear the error message
        zoneDbTextField.showError(false);

        if (!validateName(zoneDbTextField.getText())) {
            okButton.setEnabled(false);
            zoneDbTextField.setErrorText(errorText);
            // The error is shown only once the dialog is visible, so the initial name set during
            // construction can disable OK without flagging the field.
            if (isVisible()) {
                zoneDbTextField.showError(true);
            }
        }
    }

    /**
     * Checks the untrimmed text, so surrounding spaces count toward the length. Valid lengths are
     * 1 to 64: an empty name gets EMPTY_NAME and a 65-character name gets MAX_LENGTH_EXCEEDED. The
     * message is left in errorText for the caller.
     */
    private boolean validateName(String name) {
        ZoneAdministration admin = ZoneAdministration.getInstance();
        ResourceBundle resourceBundle = admin.getResource();
        errorText = EMPTY_STRING;

        if (name.length() == 0) {
            errorText = resourceBundle.getString("EMPTY_NAME");
        } else if (name.length() > 64) {
            errorText = resourceBundle.getString("MAX_LENGTH_EXCEEDED");
        }

        if (errorText.length() != 0) {
            return false;
        }

        return true;
    }

    /**
     * Orders fabrics by fabric name and ADs by AD name with case-sensitive String.compareTo, so
     * "Zone" sorts before "alpha". Nulls and mixed types compare as equal.
     */
    class NameComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            if (obj1 != null && obj2 != null) {
                if (obj1 instanceof ZoningFabric && obj2 instanceof ZoningFabric) {
                    return ((ZoningFabric) obj1).getFabricName().compareTo(((ZoningFabric) obj2).getFabricName());
                } else if (obj1 instanceof ZoningAd && obj2 instanceof ZoningAd) {
                    return ((ZoningAd) obj1).getAdName().compareTo(((ZoningAd) obj2).getAdName());
                }
            }

            return 0;
        }
    }
}
