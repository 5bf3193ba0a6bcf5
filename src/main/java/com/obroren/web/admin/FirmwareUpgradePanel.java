package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The Firmware Download tab: shows the firmware versions of the switch, sends a firmware or
 * firmware key download and follows its progress by polling the switch (PollMonitor, Poller,
 * Poll, PollUpdate) until the switch reports the final state.
 */
public class FirmwareUpgradePanel extends DocPanel implements SwitchAdminConstantsIf, FWDLConstants, ActionListener {
    /** Action types of FirmwareUpgradeDoc: firmware key download and firmware download. */
    private static final int ACTION_FIRMWARE_KEY = 1;
    private static final int ACTION_FIRMWARE = 3;
    /** Delay of the progress monitor; PollUpdate sets it back to this after a retry. */
    private static final int POLL_DELAY = 30000;
    /** End value of the progress bar. */
    private static final int PROGRESS_MAX = 100;

    private JPanel versionPanel;
    private JRadioButton firmwareRb, firmwareKeyRb, networkRb, usbRb;
    private JTextField hostTf, userTf, pathTf;
    private JPasswordField passwordTf;
    private JComboBox protocolCb;
    private JButton downloadBtn;
    private JLabel statusLbl;
    private JProgressBar progressBar;

    /** The action chosen with the Download button; 0 while no download is being sent. */
    private int pendingAction = 0;
    /**
     * The action of the download being polled. It is kept after polling ends, so
     * finishSoftUpgradePolling can pick the matching title.
     */
    private int actionType = 0;

    /**
     * True from startPolling until finishSoftUpgradePolling. While true, download returns at once
     * and the form stays disabled.
     */
    private boolean inProgress = false;
    private Timer progressMonitor;
    private PollMonitor pollMonitor;
    /**
     * Polling state that the poll classes read and write through the getters below. startPolling
     * resets each field.
     */
    private int currentStatusIndex = -1;
    private int noStatusUpdate = 0;
    private int retry = 0;
    private boolean inRetry = false;
    private boolean isPendingPollSent = false;
    private boolean cpChanged = false;
    private int activeCP = -1;
    private int fwdlType = 0;
    private boolean haStatus = false;
    /**
     * Collected while one download runs and shown together when it ends; emptied when the next
     * download starts.
     */
    private StringBuffer errorMessageBuffer = new StringBuffer();
    private StringBuffer successMessageBuffer = new StringBuffer();

    public FirmwareUpgradePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        versionPanel = new JPanel(new GridBagLayout());
        versionPanel.setBorder(BorderFactory.createTitledBorder("Firmware Version"));
        add(versionPanel, BorderLayout.NORTH);
        add(newDownloadPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel newDownloadPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(DOWNLOAD_NEW_FIRMWARE));

        firmwareRb = new JRadioButton(FIRMWARE_TXT, true);
        firmwareKeyRb = new JRadioButton(FIRMWARE_KEY_TXT);
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(firmwareRb);
        typeGroup.add(firmwareKeyRb);

        networkRb = new JRadioButton(NETWORK_IN_CAPS, true);
        usbRb = new JRadioButton(USB_IN_CAPS);
        ButtonGroup sourceGroup = new ButtonGroup();
        sourceGroup.add(networkRb);
        sourceGroup.add(usbRb);
        networkRb.addActionListener(this);
        usbRb.addActionListener(this);

        hostTf = new JTextField(20);
        hostTf.setToolTipText(HOSTIP_TXT_FIELD_TOOLTIP);
        userTf = new JTextField(20);
        userTf.setToolTipText(USER_TXT_FIELD_TOOLTIP);
        passwordTf = new JPasswordField(20);
        passwordTf.setToolTipText(PASSWORD_FIELD_TOOLTIP);
        protocolCb = new JComboBox(protocols);
        protocolCb.setToolTipText(PROTOCOL_FIELD_TOOLTIP);
        pathTf = new JTextField(30);
        pathTf.setToolTipText(FIRMWARE_SELECTION_TOOLTIP_TXT);

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        typePanel.add(firmwareRb);
        typePanel.add(firmwareKeyRb);
        JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        sourcePanel.add(networkRb);
        sourcePanel.add(usbRb);

        int row = 0;
        addRow(panel, row++, DOWNLOAD_TXT + SEMICOLON_TXT, typePanel);
        addRow(panel, row++, SOURCEOFIMAGE_TXT + SEMICOLON_TXT, sourcePanel);
        addRow(panel, row++, HOSTIP + SEMICOLON_TXT, hostTf);
        addRow(panel, row++, USER_NAME + SEMICOLON_TXT, userTf);
        addRow(panel, row++, PASSWORD_TXT + SEMICOLON_TXT, passwordTf);
        addRow(panel, row++, PROTOCOL_TYPE + SEMICOLON_TXT, protocolCb);
        addRow(panel, row++, SELECT_FIRMWARE_PATH_TXT, pathTf);

        downloadBtn = new JButton(DOWNLOAD_TXT);
        downloadBtn.addActionListener(this);
        new DefaultUIContextRenderer(downloadBtn, RBAC_KEY).beforeActive();
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(downloadBtn);
        addRow(panel, row++, "", btnPanel);

        statusLbl = new JLabel(FWDL_STATUS_LBL);
        progressBar = new JProgressBar(0, PROGRESS_MAX);
        // Hidden until a download is being polled.
        statusLbl.setVisible(false);
        progressBar.setVisible(false);
        addRow(panel, row++, "", statusLbl);
        addRow(panel, row, "", progressBar);
        return panel;
    }

    private void addRow(JPanel panel, int row, String label, Component comp) {
        GridBagConstraints c = new GridBagConstraints();
        // The label takes the first cell unstretched; the component takes the second and fills the
        // row's width.
        c.gridy = row;
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(comp, c);
    }

    private JPanel newSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());
        BitSet set = getEmptyCommonButtons();
        set.set(BUTTON_CLOSE);
        set.set(BUTTON_REFRESH);
        appendCommonButtons(panel, set);
        return panel;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TOOL_TIP_NAME;
    }

    /**
     * Copies the form into the doc only while a download is being sent, so typing in the form
     * alone never counts as an unapplied change.
     */
    protected void setDocFromPanel() throws DataFormatException {
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc) getDoc();
        if (doc == null || pendingAction == 0) {
            return;
        }
        boolean usb = usbRb.isSelected();
        String host = hostTf.getText().trim();
        String user = userTf.getText().trim();
        String password = new String(passwordTf.getPassword());
        String path = pathTf.getText().trim();

        BitSet fields = new BitSet();
        if (usb) {
            // A USB download needs only the file name; the network fields are not checked.
            if (path.length() == 0) fields.set(FirmwareUpgradeDoc.FIELD_FILENAME_FOR_USB);
        } else {
            if (user.length() == 0) fields.set(FirmwareUpgradeDoc.FIELD_USERNAME);
            if (host.length() == 0) fields.set(FirmwareUpgradeDoc.FIELD_HOSTIP);
            // The password may be left out only for the anonymous user.
            if (password.length() == 0 && !"anonymous".equalsIgnoreCase(user)) fields.set(FirmwareUpgradeDoc.FIELD_PASSWORD);
            if (path.length() == 0) fields.set(FirmwareUpgradeDoc.FIELD_FILENAME);
        }
        // The source chooses the fields a doc compares, so the backup takes it too.
        doc.setFileSource(usb ? USB_IN_SMALL : NETWORK_IN_SMALL);
        ((FirmwareUpgradeDoc) getBackupDoc()).setFileSource(doc.getFileSource());
        if (!fields.isEmpty()) {
            // Thrown only after the source is stored, so the doc and its backup agree on the
            // source even when the form is incomplete.
            throw new DataFormatException("Please enter a value for:", fields);
        }

        // A USB download sends empty network fields, whatever the form still holds.
        doc.setUserName(usb ? "" : user);
        doc.setHostIP(usb ? "" : host);
        doc.setPassword(usb ? "" : password);
        doc.setFileName(path);
        String protocol = (String) protocolCb.getSelectedItem();
        // An item containing SCP_IN_SMALL in upper case selects SCP; any other item, or no item,
        // selects FTP.
        doc.setProtocol((protocol != null && protocol.indexOf(SCP_IN_SMALL.toUpperCase()) >= 0) ? SCP_IN_SMALL : FTP_IN_SMALL);
        doc.setFirmwareType(pendingAction == ACTION_FIRMWARE_KEY ? FIRMWAREKEY : FOS);
        // This panel never downloads to an AP blade.
        doc.setAPBladeSelected(false);
        doc.setActionType(pendingAction);
    }

    public void setPanelFromDoc() {
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc) getDoc();
        if (doc == null) {
            return;
        }
        versionPanel.removeAll();
        int row = 0;
        // Versions 0 and 1 belong to the active CP. Versions 2 and 3 belong to the standby CP and
        // are shown only on a dual-CP switch.
        addRow(versionPanel, row++, "Primary Partition" + SEMICOLON_TXT, new JLabel(doc.getFOSVersion(0)));
        addRow(versionPanel, row++, "Secondary Partition" + SEMICOLON_TXT, new JLabel(doc.getFOSVersion(1)));
        if (doc.isDualCP()) {
            addRow(versionPanel, row++, "Standby CP Primary Partition" + SEMICOLON_TXT, new JLabel(doc.getFOSVersion(2)));
            addRow(versionPanel, row++, "Standby CP Secondary Partition" + SEMICOLON_TXT, new JLabel(doc.getFOSVersion(3)));
        }
        // Then one row for each entry of the application firmware map, with its key as the label.
        Iterator it = doc.getApplFWMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            addRow(versionPanel, row++, e.getKey() + SEMICOLON_TXT, new JLabel((String) e.getValue()));
        }
        versionPanel.revalidate();

        // Kept across the refill. If the new list lacks it, the first added item stays selected.
        Object selected = protocolCb.getSelectedItem();
        protocolCb.removeAllItems();
        // A secured configuration offers secureProtocols instead of protocols.
        String[] items = doc.isConfigSecured() ? secureProtocols : protocols;
        for (int i = 0; i < items.length; i++) {
            protocolCb.addItem(items[i]);
        }
        if (selected != null) protocolCb.setSelectedItem(selected);
        setFormEnabled(!inProgress);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == downloadBtn) {
            download();
        } else {
            // Only the network and USB buttons reach here; switching the source enables or
            // disables the network fields.
            setFormEnabled(!inProgress);
        }
    }

    private void setFormEnabled(boolean enabled) {
        // Host, user, password and protocol apply only to a network download.
        boolean network = enabled && networkRb.isSelected();
        hostTf.setEnabled(network);
        userTf.setEnabled(network);
        passwordTf.setEnabled(network);
        protocolCb.setEnabled(network);
        pathTf.setEnabled(enabled);
        firmwareRb.setEnabled(enabled);
        firmwareKeyRb.setEnabled(enabled);
        networkRb.setEnabled(enabled);
        usbRb.setEnabled(enabled);
        // Download stays disabled until a doc has been loaded.
        downloadBtn.setEnabled(enabled && getDoc() != null);
    }

    /**
     * Sends the download after the user confirms the warning, and starts polling its status when
     * the switch took it.
     */
    private void download() {
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc) getDoc();
        // Ignored while an earlier download is still being polled.
        if (doc == null || inProgress) {
            return;
        }
        int action = firmwareKeyRb.isSelected() ? ACTION_FIRMWARE_KEY : ACTION_FIRMWARE;
        String title = (action == ACTION_FIRMWARE_KEY) ? FIRMWAREKEY_DOWNLOAD : FIRMWARE_DOWNLOAD;
        // Only a firmware download shows a warning, with a different text for dual-CP switches. A
        // firmware key download asks only the question.
        String msg = (action == ACTION_FIRMWARE_KEY) ? null : (doc.isDualCP() ? FWDLMSG1 : FWDLMSG2);
        // Compared with the backup after apply, to tell whether apply sent anything.
        Doc sent = getBackupDoc();
        // Set only for the apply call, so setDocFromPanel copies the form just this once. The
        // finally block clears it even if apply throws.
        pendingAction = action;
        int result;
        try {
            result = apply(title, (msg == null ? "" : msg) + "Do you want to continue?", true);
        } finally {
            pendingAction = 0;
        }
        // apply answers APPLY_SUCCESSFUL also when nothing was sent; only a sent doc becomes the
        // new backup.
        if (result == APPLY_SUCCESSFUL && getBackupDoc() != sent) {
            ((SwitchAdminContextIf) getContext()).showLog(title + " started.");
            startPolling(action);
        }
    }

    private void startPolling(int action) {
        // Every counter, flag and message of the previous download is reset before the first tick.
        actionType = action;
        currentStatusIndex = -1;
        noStatusUpdate = 0;
        retry = 0;
        inRetry = false;
        isPendingPollSent = false;
        cpChanged = false;
        activeCP = -1;
        fwdlType = 0;
        errorMessageBuffer.setLength(0);
        successMessageBuffer.setLength(0);
        inProgress = true;

        setFormEnabled(false);
        statusLbl.setVisible(true);
        progressBar.setValue(0);
        progressBar.setVisible(true);
        ((SwitchAdminContextIf) getContext()).setSoftUpgradeExclusive(true);

        // A new monitor for each download. The Timer fires it at once (initial delay 0), then
        // every POLL_DELAY ms, that is every 30 s.
        pollMonitor = new PollMonitor(this);
        progressMonitor = new Timer(POLL_DELAY, pollMonitor);
        progressMonitor.setInitialDelay(0);
        progressMonitor.start();
    }

    /**
     * Ends the polling and shows what the download left in the success and error buffers.
     */
    public void finishSoftUpgradePolling() {
        // Stopped first, so no poll tick runs while the panel is being reset.
        stopProgressMonitor();
        inProgress = false;
        inRetry = false;
        setBusy(false);
        // Only here does the bar reach its end; getValue never goes past PROGRESS_MAX - 1.
        progressBar.setValue(PROGRESS_MAX);
        statusLbl.setVisible(false);
        ((SwitchAdminContextIf) getContext()).setSoftUpgradeExclusive(false);
        setFormEnabled(true);

        String title = (actionType == ACTION_FIRMWARE_KEY) ? FIRMWAREKEY_DOWNLOAD : FIRMWARE_DOWNLOAD;
        if (errorMessageBuffer.length() > 0) {
            // The success text comes first, then the errors, in one warning.
            showWarningMessage(title, successMessageBuffer.toString() + errorMessageBuffer.toString());
        } else {
            showMessage(title, successMessageBuffer.toString());
        }
        progressBar.setVisible(false);
        // Reads the versions again and clears the form, so the next download starts from the
        // switch's state.
        showContent();
    }

    /**
     * Stops polling when the switch has stopped reporting new status.
     */
    public void abortSoftUpgradePolling() {
        appendErrorMessageBuffer("No status update received from the switch, monitoring has stopped.\n"
                + "Please use CLI firmwareShow to see firmware status.\n");
        finishSoftUpgradePolling();
    }

    public void stopProgressMonitor() {
        // Either may be null before the first download has started.
        if (progressMonitor != null) {
            progressMonitor.stop();
        }
        if (pollMonitor != null) {
            pollMonitor.stop();
        }
    }

    public boolean isSoftUpgradeRunning() {
        return inProgress;
    }

    protected void showProgressBar(String msg, String endMsg) {
        super.showProgressBar(msg, endMsg);
    }

    public void setPBar(int value) {
        progressBar.setValue(value);
    }

    /**
     * The progress bar value moved on by step, kept below the end that only the final state
     * reaches.
     */
    public int getValue(int step) {
        // For example, value 95 with step 10 gives 99. The full 100 is left for
        // finishSoftUpgradePolling.
        return Math.min(progressBar.getValue() + step, PROGRESS_MAX - 1);
    }

    public int getActionType() {
        return actionType;
    }

    public boolean getInProgress() {
        return inProgress;
    }

    public Timer getProgressMonitor() {
        return progressMonitor;
    }

    public PollMonitor getPollMonitor() {
        return pollMonitor;
    }

    public int getCurrentStatusIndex() {
        return currentStatusIndex;
    }

    public void setCurrentStatusIndex(int index) {
        currentStatusIndex = index;
    }

    public int getNoStatusUpdate() {
        return noStatusUpdate;
    }

    public void setNoStatusUpdate(int count) {
        noStatusUpdate = count;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public boolean getInRetry() {
        return inRetry;
    }

    public void setInRetry(boolean inRetry) {
        this.inRetry = inRetry;
    }

    public boolean getIsPendingPollSent() {
        return isPendingPollSent;
    }

    public void setIsPendingPollSent(boolean sent) {
        isPendingPollSent = sent;
    }

    public boolean getCpChanged() {
        return cpChanged;
    }

    public void setCpChanged(boolean changed) {
        cpChanged = changed;
    }

    public int getActiveCP() {
        return activeCP;
    }

    public void setActiveCP(int cp) {
        activeCP = cp;
    }

    public int getFwdlType() {
        return fwdlType;
    }

    public void setFwdlType(int type) {
        fwdlType = type;
    }

    public void setHaStatus(boolean status) {
        haStatus = status;
    }

    public StringBuffer getErrorMessageBuffer() {
        return errorMessageBuffer;
    }

    /**
     * Messages are appended as given, so callers add their own line breaks.
     */
    public void appendErrorMessageBuffer(String msg) {
        errorMessageBuffer.append(msg);
    }

    public void appendSuccessMessageBuffer(String msg) {
        successMessageBuffer.append(msg);
    }
}
