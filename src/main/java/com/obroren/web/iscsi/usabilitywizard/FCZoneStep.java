/*
 * Offers a wizard step that, unless skipped, creates or updates an iSCSI FC zone when the user
 * moves past it, plus a button that shows the current zoning configuration. preNextStep runs
 * validation and asks for confirmation. It then drives the IscsiZonePost singleton through
 * loading, zone creation and adding to configs, and reports any failure without stopping the
 * wizard. The Show Zone button loads the zoning document once through ZoneAdministration and
 * reuses the same summary dialog after that. The inner viewer sends the zoning requests and
 * rejects any response that lacks a web license.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.target.wizard.IscsiZonePost;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.SummaryDialog;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Class FCZoneStep.
 */
public class FCZoneStep extends DefaultWizardStep implements ActionListener {

    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(FCZoneStep.class);

    /** The is built. */
    private boolean isBuilt = false;

    /** The skip c box. */
    private JCheckBox skipCBox;

    /** The show zone btn. */
    private JButton showZoneBtn;

    /** The iscsi zone viewer. */
    private final IscsiZoneViewer iscsiZoneViewer = new IscsiZoneViewer();

    /** The dlg. */
    private SummaryDialog dlg = null;

    /** The wizard dialog. */
    private WizardDlg wizardDialog = null;

    /**
     * Instantiates a new FC zone step.
     *
     * @param wizardDialog
     *            the wizard dialog
     * @param name
     *            the name
     * @param instruction
     *            the instruction
     */
    public FCZoneStep(WizardDlg wizardDialog, String name, String instruction) {
        // The GridBagLayout set here is replaced by a BorderLayout inside initialize, which runs
        // straight away, so the panel exists before the step is shown.
        super(name, "", false);
        this.setSize(UsabilityWizardConstant.STEP_DIMENSION);
        this.setLayout(new GridBagLayout());
        this.wizardDialog = wizardDialog;
        initialize();
    }

    /**
     * Builds the panel only if initialize has not run yet, which stops a second titled panel from
     * being added.
     */
    public void activated() {
        if (!isBuilt) {
            initialize();
        }
    }

    /**
     * Initialize.
     */
    private void initialize() {
        isBuilt = true;
        BPanel wizardPanel = new BPanel();
        wizardPanel.setLayout(new BorderLayout());
        JLabel header = new JLabel(
                                   "<HTML>"
                                   + "<p>&nbsp;This step creates iSCSI FC Zone in the FC zone database, to enable FC access between"
                                   + "<br>&nbsp;iSCSI Virtual Initiators and FC Physical Targets."
                                   + "<br>&nbsp;All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with "
                                   + "<br>&nbsp;all iSCSI Initiators."
                                   + "<br>&nbsp;The Zone has the fixed name 'iSCSI_FC_ZONE'. If this zone does not exists,"
                                   + "<br>&nbsp;it will be created and if it already exists it will be updated to reflect the current"
                                   + "<br>&nbsp; Virtual Target mappings."
                                   + "</p>" + "</HTML>");
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        labelPanel.add(header);
        JLabel footer = new JLabel(
                                   "<HTML>"
                                   + "<p>&nbsp;<font color = red>Warning:</font> iSCSI_FC_ZONE will not update automatically after it has been created. "
                                   + "<br>&nbsp;Whenever you create or delete Virtual Targets or add or remove LUN mappings,"
                                   + "<br>&nbsp;you should invoke 'Create iSCSI FC Zone' again to update this zone,"
                                   + "<br>&nbsp;after saving your iSCSI configuration changes to the switch."
                                   + "</p>" + "</HTML>");

        // preNextStep reads this box; when it is ticked, the step makes no change to zoning.
        this.skipCBox = new JCheckBox("<html><b>Skip iSCSI FC Zone Create Step</b></html>");

        wizardPanel.add(labelPanel, BorderLayout.NORTH);
        wizardPanel.add(footer, BorderLayout.CENTER);

        BPanel southPanel = new BPanel(new BorderLayout());
        southPanel.add(skipCBox, BorderLayout.WEST);

        // Show Zone button
        showZoneBtn = new JButton("Show Zone");
        // The step handles the click itself, in actionPerformed.
        showZoneBtn.addActionListener(this);
        southPanel.add(showZoneBtn, BorderLayout.EAST);
        wizardPanel.add(southPanel, BorderLayout.SOUTH);

        //  Create the layout
        this.setLayout(new BorderLayout());

        TitledPanel titledPanel = new TitledPanel(wizardPanel, "Create iSCSI FC Zone");
        this.add(titledPanel, BorderLayout.CENTER);

    }

    public void preNextStep() throws ValidationError {
        // If validateInput throws a ValidationError, the method ends before the prompt or any zone
        // change.
        validateInput();
        if (!skipCBox.isSelected()) {
            String message = "<HTML>This operation creates iSCSI FC Zone in the FC zone database, to enable FC access between iSCSI Virtual Initiators<BR>"
                            + "and FC Physical Targets. All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with <BR>"
                            + "all iSCSI Virtual Initiators."
                            + "The Zone has the fixed name \"iSCSI_FC_ZONE\". If this zone does not exist it will"
                            + "<BR>be created and if it already exists it will be updated to reflect the current Virtual Target mappings <BR><BR>"
                            + "<Font color = Red>Warning:</Font>iSCSI_FC_Zone will not update automatically after it has been created. "
                            + "Whenever you create or"
                            + "<BR> delete Virtual Targets or add or remove LUN mappings, you should invoke \"Create iSCSI FC Zone\" again "
                            + "<BR>to update this zone, after saving your iSCSI configuration changes to the switch."
                            + "<BR><BR>Click on 'Yes' to continue, 'No' to skip.</HTML>";
            String title = "Create iSCSI FC Zone";
            int answerRemoveSession = JOptionPane.showConfirmDialog(
                                                                    null,
                                                                    message,
                                                                    title,
                                                                    JOptionPane.YES_NO_OPTION,
                                                                    JOptionPane.QUESTION_MESSAGE);
            // Only Yes continues; No, or closing the dialog, skips zone creation, and the method
            // returns normally, just as with the box ticked.
            if (answerRemoveSession == JOptionPane.YES_OPTION) {
                IscsiZonePost zoneCreator = IscsiZonePost.getInstance();
                try {
                    // The zone is changed only when getZoningStatus reports Yes, ignoring case;
                    // any other status skips it without a message. The three calls run in order:
                    // load the current zoning from the session URL, build the zone, then add it to
                    // the configurations through the wizard dialog.
                    if (("Yes").equalsIgnoreCase(zoneCreator.getZoningStatus())) {
                        zoneCreator.loadAll(new URL(SessionInfo.getSessionUrl()));
                        zoneCreator.createIscsiFCZone();
                        zoneCreator.addToConfigs(wizardDialog);
                    }

                } catch (Exception e) {
                    // Failures, including a malformed session URL, are logged and shown but not
                    // rethrown, so they do not stop the user leaving the step.
                    logger.error("Error Occurred:", e);
                    JOptionPane.showMessageDialog(null, "iSCSI FC Zone could not be created: " + e.getMessage(), title,
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Action performed.
     *
     * @param e
     *            the e
     */
    public void actionPerformed(ActionEvent e) {

        try {

            // The zoning document is loaded and the summary dialog built only on the first click;
            // later clicks show the same dialog without reloading. If loading throws, dlg stays
            // null and the next click tries again.
            if (dlg == null) {

                ZoneAdministration admin = ZoneAdministration.createInstance(iscsiZoneViewer, new URL(SessionInfo.getSessionUrl()));

                admin.getDocument().load();

                dlg = new SummaryDialog(wizardDialog, "Zoning Configuration summary");
            }

            dlg.setVisible(true);
        } catch (Exception exce) {

            // Errors here are only logged; the user sees no message.
            logger.error("Error Occurred:", exce);

        }
    }

    /**
     * The Class IscsiZoneViewer.
     */
    class IscsiZoneViewer implements ZoneAdminViewer {

        /**
         * Each overload sends the request and checks the response for a web license, throwing
         * WebLicenseMissingException when it is absent; this one sends to the given login URL.
         */
        public Response checkWebLicenseAndSendRequest(SecureRequest req, URL loginURL) throws WebLicenseMissingException {

            Response response = req.send(loginURL);

            if (!LicenseHandler.getInstance().hasWebLicense(response)) {

                throw new WebLicenseMissingException("Web License Missing - Secure Request");

            }

            return response;
        }

        public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {

            // A plain request always goes to the fabric base URL.
            Response response = req.send(Fabric.getBaseUrl());

            if (!LicenseHandler.getInstance().hasWebLicense(response)) {

                throw new WebLicenseMissingException("Web License Missing - Secure Request");

            }

            return response;
        }

        public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {

            // Without an explicit URL, a secure request goes to the fabric base URL through the
            // two-argument overload.
            return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
        }

    }

}
