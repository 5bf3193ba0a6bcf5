/*
 * Provides a Swing admin tab for the trace FTP target (host, remote directory, user, password),
 * the auto-FTP switch, per-CP trace dump availability and a one-off trace upload. setPanelFromDoc
 * copies a TraceDoc into the widgets, maps display slots to physical CP numbers in cpIndex, and
 * records each slot's dump file name and whether it has a trace. setDocFromPanel reads the widgets
 * back, checks them and throws DataFormatException for missing or invalid fields. An upload sets
 * isTransferNow, shows the modal DumpTraceDialog to choose the source CP and file name, and then
 * runs the base class apply. Four context renderers adjust the widgets to the user's permission
 * each time the panel is rendered.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Per-CP arrays indexed by i hold display slots: slot 0 is the active CP's column and slot 1 the
 * standby's. cpIndex converts a slot into the physical CP number used to query the doc.
 */
public class TracePanel extends DocPanel implements SwitchAdminConstantsIf, ActionListener {

    private final String DISPLAY_NAME = "Trace";
    private final String TOOL_TIP_NAME = "Retrieve trace information and configure trace host target";

    private JLabel JLabelPswd, JLabelRemoteDir, JLabelHostIP, JLabelFileName, JLabelUserName,
            JLabelAutoFTP, JLabelDumpTrace;

    private JPasswordField pswdTextField;
    private JTextField hostipTextField, userTextField, remoteDirField;
    private JCheckBox JCBAutoFTP;
    private JButton JBTransferNow, JBRemoveTrace;

    /**
     * True only while an upload started from actionPerformed is in progress. Cancel in the dialog
     * or the end of the upload clears it, and setDocFromPanel turns it into
     * doc.setDumpNow(ENABLE).
     */
    private boolean isTransferNow = false;
    
    /**
     * Holds the dump file name chosen in the dialog. OK appends ".dmp", the upload step strips
     * everything from the first '.', and setPanelFromDoc resets it to "". setDocFromPanel writes
     * it to the doc as the file name unless it is null or contains a space.
     */
    private String defaultDumpFileName;
    
    /**
     * -1 means no source CP has been chosen, and setDocFromPanel then leaves the doc's CP index
     * alone. Only the dialog's OK or Enter handler changes it, and only when the context reports a
     * CP.
     */
    private int selectedCPIndex=-1;
    
    //context renderer support
    private UIContextRenderer r_ftpPanel;

    /**
     * Gates the active column's FTP-uploaded status by permission, and clears the availability
     * texts and checkboxes on no access.
     */
    private UIContextRenderer r_infoPanel;

    /**
     * Gates the Enable/Disable auto-FTP radio buttons by permission.
     */
    private UIContextRenderer r_autoFtpPanel;

    /**
     * Gates the common Apply button by permission under its own key.
     */
    private UIContextRenderer r_applyBtn;

    private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";

    private String[] lastDumpTraceTimeFormatted = {"", ""};

    /**
     * Prefix joined directly to the raw dump time string from the doc.
     */
    private String traceStr = " Trace dump generation time: ";

    /**
     * Shown when a slot's dump time is null, empty or "0".
     */
    private String traceStr1 = " Trace dump is not available";

    /**
     * One availability label per display slot; slot 1 is visible only when the context has a CP.
     */
    private JLabel[] traceIsAvailable = {
            new JLabel(traceStr1), new JLabel(traceStr1)};

    private JRadioButton enableAutoFTPRb, disableAutoFTPRb;

    private DumpTraceDialog dumpTraceDialog;
    
    /**
     * Column headers; setPanelFromDoc replaces their text with the actual CP numbers and shows
     * them only when the context has a CP.
     */
    private JLabel localCP = new JLabel(" Active CP"), remoteCP = new JLabel(
            " Standby CP");

    /**
     * Display-only checkboxes, disabled at creation, that show whether a dump was auto-uploaded.
     * setPanelFromDoc addresses them by physical CP number (cpIndex[i]), not by slot.
     */
    private JCheckBox[] ftpUploadedCPStatus = { new JCheckBox(),
    		new JCheckBox() };

    private JLabel[] ftped = { new JLabel("Trace Auto FTP Uploaded:"),
            new JLabel("Trace Auto FTP Uploaded:") };

    /**
     * Per slot, true when the doc holds a usable dump time. It enables the upload button and
     * decides which source CP radio buttons the dialog enables.
     */
    boolean[] hasTrace = { false, false };

	private ButtonGroup autoFTPGroup;

	/**
	 * Maps display slot to physical CP: {0,1} when CP 0 is active and {1,0} otherwise. The dialog
	 * uses it to turn the chosen radio into selectedCPIndex.
	 */
	private int [] cpIndex={0,1};
	
	/**
	 * Compared as a string with doc.getActiveCPIndex() to decide which CP is active.
	 */
	private static String CP0_INDEX = "0";
    /**
     * Per slot, the doc's dump file name cut at the first '.' when that dot is past position 0.
     * For example, "trace01.dmp" becomes "trace01", while ".dmp" stays as is.
     */
    private String[] dumpFileName={"",""};
    
    /**
     * Builds three parts: the host, availability and auto-FTP sections in the center, then a
     * right-aligned south row holding the hidden upload button and the common buttons. Each
     * builder also creates and activates its permission renderer, so those fields are set once
     * construction ends.
     */
    public TracePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.add(getSouthLeftPanel());
        southPanel.add(getSouthPanel());

        add(southPanel, BorderLayout.SOUTH);
  
    }

    /**
     * Stacks the host and availability sections at equal height in a 2x1 grid and puts the
     * auto-FTP section below at its preferred height.
     */
    private JPanel getNorthPanel() {
        JPanel centerPanel = new JPanel(new GridLayout(2, 1, 0, 5));

        centerPanel.add(new TitledPanel(getHostDetailsPanel(),
                "Trace FTP Host"));

        centerPanel.add(new TitledPanel(getTraceInfoPanel(),
                "Trace Dump Availability"));

        JPanel btmPanel = new JPanel(new BorderLayout(0, 5));

        btmPanel.add(centerPanel, BorderLayout.CENTER);

        btmPanel.add(new TitledPanel(getAutoFTPTracePanel(), "Auto FTP Upload"),
                BorderLayout.SOUTH);

        return btmPanel;

    }

    /**
     * Lays out a 3x2 grid: the CP headers, the availability labels, then a row of
     * label-plus-checkbox subpanels. The standby column and both headers start hidden, and
     * setPanelFromDoc shows them when the context reports a CP.
     */
    private JPanel getTraceInfoPanel() {
        JPanel panel = new JPanel(new GridLayout(3, 2, 0, 0));

        panel.add(localCP);
        panel.add(remoteCP);
        panel.add(traceIsAvailable[0]);
        panel.add(traceIsAvailable[1]);
        
        JPanel subPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        
        subPanel.add(ftped[0]);
        subPanel.add(ftpUploadedCPStatus[0]);
        
        ftpUploadedCPStatus[0].setEnabled(false);
        ftpUploadedCPStatus[0].setSelected(false);
        
        panel.add(subPanel);
        JPanel standbySubPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        standbySubPanel.add(ftped[1]);
        standbySubPanel.add(ftpUploadedCPStatus[1]);
        ftpUploadedCPStatus[1].setEnabled(false);
        ftpUploadedCPStatus[1].setSelected(false);
        
        panel.add(standbySubPanel);
        
        localCP.setVisible(false);
        remoteCP.setVisible(false);
        
        traceIsAvailable[1].setVisible(false);
        ftpUploadedCPStatus[1].setVisible(false);
        ftped[1].setVisible(false);
        
        // The renderer is registered on the active FTP-status subpanel under the key
        // "SA_Trace_Info_Panel". Every permission updates the tooltips, and only no access changes
        // content. The checkboxes stay disabled at all times, so no enabled state is toggled here.
        r_infoPanel = new AbstractUIContextRenderer(subPanel,"SA_Trace_Info_Panel") {

            public void addStateChangeListener() {

            }

            public void removeStateChangeListener() {

            }

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {

            }

            
            private void renderView(PermissionType pType){
                boolean flag = false;
                String tooltip = "";
                if (pType == PermissionType.FullAccess) {
                    flag = true;
                    tooltip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pType == PermissionType.NoAccess) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pType == PermissionType.ReadOnly) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // Blanks both availability texts and unticks both status boxes, so a user without
                // access sees no trace details. The reset takes effect because render() runs after
                // the values are loaded.
                if(pType==PermissionType.NoAccess){
                	traceIsAvailable[0].setText("");
                	traceIsAvailable[1].setText("");
                	
                	ftpUploadedCPStatus[0].setSelected(false);
                	ftpUploadedCPStatus[1].setSelected(false);
                	
                }
          
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[0], tooltip);
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[1], tooltip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[0], tooltip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[1], tooltip);
                
                DefaultUIContextRenderer.attachPermissionInToolTip(
                        (JComponent) this.getComponent(), tooltip);
            }
        };
        
        // Activated right after creation; setPanelFromDoc later calls render() on it.
        r_infoPanel.beforeActive();

        return panel;
    }

    private JPanel getAutoFTPTracePanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        //creating radio button group
	        autoFTPGroup = new ButtonGroup();
	        // Both buttons start unselected and the group keeps them exclusive. setPanelFromDoc
	        // selects one according to doc.isAutoFTP().
	        enableAutoFTPRb = new JRadioButton("Enable", false);
	        enableAutoFTPRb.setActionCommand("Enabled");
	        enableAutoFTPRb.setToolTipText("Enable Auto FTP upload");
	        autoFTPGroup.add(enableAutoFTPRb);
	        
	        disableAutoFTPRb = new JRadioButton("Disable", false);
	        disableAutoFTPRb.setActionCommand("Disabled");
	        disableAutoFTPRb.setToolTipText("Disable Auto FTP upload");
	        autoFTPGroup.add(disableAutoFTPRb);
        

        panel.add(enableAutoFTPRb);
        panel.add(disableAutoFTPRb);

        // Read-only and no access disable both radio buttons, and no access also clears their
        // selection. Full access leaves the enabled state as it is.
        r_autoFtpPanel = new AbstractUIContextRenderer(panel,"SA_Trace_AutoFTP_Option") {

            public void addStateChangeListener() {

            }

            public void removeStateChangeListener() {

            }

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {

            }
            private void renderView(PermissionType pType){
                boolean flag = false;
                String tooltip = "";
                if (pType == PermissionType.FullAccess) {
                    flag = true;
                    tooltip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pType == PermissionType.NoAccess) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pType == PermissionType.ReadOnly) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // flag is false on this path, so this branch always disables the buttons.
                if (!(pType == PermissionType.FullAccess)) {
                    enableAutoFTPRb.setEnabled(flag);
                    disableAutoFTPRb.setEnabled(flag);
                    
                }
                if (pType == PermissionType.NoAccess) {
                    enableAutoFTPRb.setSelected(false);
                    disableAutoFTPRb.setSelected(false);
                    
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(enableAutoFTPRb, tooltip);
                DefaultUIContextRenderer.attachPermissionInToolTip(disableAutoFTPRb, tooltip);
                
                DefaultUIContextRenderer.attachPermissionInToolTip(
                        (JComponent) this.getComponent(), tooltip);
            }
        };
        r_autoFtpPanel.beforeActive();

        return panel;
    }

    /**
     * Places the four inputs as label/field pairs through BPanel constraints, with 20-pixel struts
     * between the pairs in a row. Host IP and remote directory share the first row, and user name
     * and password the second.
     */
    private JPanel getHostDetailsPanel() {

        JPanel panel = new JPanel(new BorderLayout());
     
        JLabelHostIP = new JLabel("Host IP", SwingConstants.LEFT);

        JLabelUserName = new JLabel("User Name", SwingConstants.LEFT);

        JLabelRemoteDir = new JLabel("Remote Directory", SwingConstants.LEFT);

        JLabelPswd = new JLabel("Password", SwingConstants.LEFT);

        hostipTextField = new JTextField();
        hostipTextField.setToolTipText("Enter Host IP Address or Server Name");
    
        userTextField = new JTextField(15);
        userTextField.setToolTipText("Enter the User Name");

        pswdTextField = new JPasswordField();
        pswdTextField.setColumns(15);
        pswdTextField.setToolTipText("Enter the Password");

    
        remoteDirField = new JTextField();
        remoteDirField.setToolTipText("Enter remote directory");
        
        BPanel content = new BPanel();

        content.add(JLabelHostIP, BPanel.LABEL_CONSTRAINTS);
        content.add(hostipTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        content.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
        content.add(JLabelRemoteDir, BPanel.LABEL_CONSTRAINTS);
        content.add(remoteDirField, BPanel.TEXT_FILED_CONSTRAINTS);
        content.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        content.add(JLabelUserName, BPanel.LABEL_CONSTRAINTS);
        content.add(userTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        content.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
        content.add(JLabelPswd, BPanel.LABEL_CONSTRAINTS);
        content.add(pswdTextField, BPanel.TEXT_FILED_CONSTRAINTS);


        panel.add(content, BorderLayout.CENTER);

        // Read-only and no access make all four fields disabled and non-editable. No access also
        // empties them, password included, so no stored credentials stay visible. Full access
        // changes only the tooltip.
        r_ftpPanel = new AbstractUIContextRenderer(panel,"SA_Trace_FTP_Panel") {

            public void addStateChangeListener() {

            }

            public void removeStateChangeListener() {

            }

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {

            }
            private void renderView(PermissionType pType){
                boolean flag = false;
                String tooltip = "";
                if (pType == PermissionType.FullAccess) {
                    flag = true;
                    tooltip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pType == PermissionType.NoAccess) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pType == PermissionType.ReadOnly) {
                    flag = false;
                    tooltip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                if (!(pType == PermissionType.FullAccess)) {
                    hostipTextField.setEnabled(flag);
                    hostipTextField.setEditable(flag);
                    
                    userTextField.setEnabled(flag);
                    userTextField.setEditable(flag);
                    
                    pswdTextField.setEnabled(flag);
                    pswdTextField.setEditable(flag);
                    
                    remoteDirField.setEnabled(flag);
                    remoteDirField.setEditable(flag);
                }
                if (pType == PermissionType.NoAccess) {
                    hostipTextField.setText("");
                    userTextField.setText("");
                    pswdTextField.setText("");
                    remoteDirField.setText("");
                    
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(
                        (JComponent) this.getComponent(), tooltip);
            }
        };
        r_ftpPanel.beforeActive();

        return panel;
    }

    /**
     * A 17-pixel top inset lines the button row up with the common buttons beside it. The upload
     * button starts disabled, and setPanelFromDoc enables it only when a slot has a trace.
     */
    private JPanel getSouthLeftPanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        panel.setBorder(new EmptyBorder(new Insets(17, 0, 0, 0))); 

        JBTransferNow = new JButton("Upload Trace");
        
        // the upload button is kept hidden
        JBTransferNow.setVisible(false);
        
        JBTransferNow.setToolTipText("Upload trace information to host now");
        JBTransferNow.setActionCommand("TransferNow");
        
        JBTransferNow.setEnabled(false);
        JBTransferNow.addActionListener(this);
        panel.add(JBTransferNow);
        
        // the remove button is created but not added to the panel
        JBRemoveTrace = new JButton("Remove Trace");
        JBRemoveTrace.setToolTipText("Remove existing trace information");
        JBRemoveTrace.setActionCommand("RemoveTrace");
        
        JBRemoveTrace.setEnabled(false);
        JBRemoveTrace.addActionListener(this);

        return panel;

    }

    /**
     * Turns on common buttons 1, 2 and 4 from the DocPanel set and wraps the Apply button in its
     * own permission renderer.
     */
    private JPanel getSouthPanel() {
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setBorder(getCommonButtonBorder());

        BitSet buttonSet = getEmptyCommonButtons();

        buttonSet.set(1);
        buttonSet.set(2);
        buttonSet.set(4);
        appendCommonButtons(southPanel, buttonSet);
       
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),"SA_Trace_Apply_Btn");
        r_applyBtn.beforeActive();
        return southPanel;
    }

    private String getDateTime(String formatter) {
        return ((SwitchAdminContextIf) getContext()).getDateTime(formatter);
    }

    //set document
    public final void setDocFromPanel() throws DataFormatException {
        // Copies the widgets into the TraceDoc. It returns early, without touching the doc, when
        // the FTP or auto-FTP panel is not writable. Missing and invalid fields are collected in
        // two bitsets, and one DataFormatException lists their labels. Fields that pass are
        // already written to the doc before the exception is thrown.
        String hostIP = null, userName = null, password = null, remoteDir = null;
        boolean hasInput = false;

        Debug.print("setDocFromPanel, defaultDumpFileName="+defaultDumpFileName);
        
        TraceDoc doc = (TraceDoc) getDoc();
        if (doc == null) {
            showException("TracePanel: Doc is NULL");
            return;
        }

        if (!r_ftpPanel.getPermission().isWritable()
                || !r_autoFtpPanel.getPermission().isWritable())
            return;

        // Only a selected Enable button writes ENABLE; any other state, including neither button
        // selected, writes DISABLE.
        if(enableAutoFTPRb.isSelected()){
            doc.setAutoFTP(ENABLE);
        } 
        else{
            doc.setAutoFTP(DISABLE);
        }
        
        if (isTransferNow) {
            doc.setDumpNow(ENABLE);
            hasInput = true;
        } else {
            doc.setDumpNow(DISABLE);
        }
        
        // Passes a CP only after the dialog has chosen one; otherwise the doc keeps its own
        // selection.
        if(selectedCPIndex!=-1){
        	doc.setSelectedCPIndex(selectedCPIndex);
        }  

        // Sized to the doc's attribute count; the bit positions follow the attribute numbering
        // given further down.
        BitSet emptySet = new BitSet(doc.getAttributeCount());
        BitSet invalidSet = new BitSet(doc.getAttributeCount());

        String oldHostIP = doc.getHostIP();
        hostIP = hostipTextField.getText();
        remoteDir = remoteDirField.getText();
       
        userName = userTextField.getText();
        password = new String(pswdTextField.getPassword());
        if (hostIP.length()>0 && !oldHostIP.equalsIgnoreCase(hostIP.trim())
                || remoteDir.length()>0 || userName.length()>0
                || password.length()>0) {
            hasInput = true;
        }
       
        // attribute bits: 0 host IP, 1 user name, 2 password, 3 remote directory, 4 file name
        if (hostIP == null || hostIP.trim().equals("")) {
            if (!hasInput)
                doc.setHostIP(hostIP.trim());
            else
                emptySet.set(0);
        } else {
            if (!hostIP.trim().equals("")) {
                doc.setHostIP(hostIP.trim());

            } else if (hasInput) {
                emptySet.set(0);
            }
        }
        
        // Blank follows the same rule as the host (bit 3). A trimmed value that still contains a
        // space, such as "/srv/ftp dumps", is invalid.
        if (remoteDir == null || remoteDir.trim().equals("")) {
            if (!hasInput)
                doc.setRemoteDir(remoteDir.trim());
            else
                emptySet.set(3);
        } else {
            if (remoteDir.trim().indexOf(' ') != -1) {
                invalidSet.set(3);
            } else {
                doc.setRemoteDir(remoteDir.trim());
            }
        }
       
        // The name comes from the dialog, with ".dmp" appended. After setPanelFromDoc it is "", so
        // an apply made without an upload writes an empty file name.
        if (defaultDumpFileName != null) {
            if (defaultDumpFileName.trim().indexOf(' ') != -1) {
                invalidSet.set(4);
            } else {
                doc.setFileName(defaultDumpFileName.trim());
            }
        }
        
        // Blank follows the host rule (bit 1); an inner space makes the user name invalid.
        if (userName == null || userName.trim().equals("")) {
            if (!hasInput)
                doc.setUserName(userName.trim());
            else
                emptySet.set(1);
        } else {
            if (userName.trim().indexOf(' ') != -1) {
                invalidSet.set(1);
            } else {
                doc.setUserName(userName.trim());
            }
        }
        
        // an empty password is accepted as is
        if (password != null && !password.trim().equals("")) {
            // The space check runs on the untrimmed password, so "a b" is invalid (bit 2). "   "
            // has an empty trim and is stored unchanged by the branch below.
            if (password.indexOf(' ') != -1) {
                invalidSet.set(2);
            } else {
                doc.setPassword(password);
            }
        } else if (password != null) {
            doc.setPassword(password);
        }

        // The message lists the missing labels, then a newline, then the invalid labels; each list
        // appears only when its bitset has a bit set.
        if (emptySet.length() > 0 || invalidSet.length() > 0) {
            StringBuffer msg = new StringBuffer();
            if (emptySet.length() > 0) {
                msg.append("Missing the following required field(s):");
                msg.append(doc.getLabelList(emptySet));
                msg.append('\n');
            }

            if (invalidSet.length() > 0) {
                msg.append("Invalid value for the following field(s):");
                msg.append(doc.getLabelList(invalidSet));
            }

            throw new DataFormatException(msg.toString());

        }

    }

    //render panel
    public final void setPanelFromDoc() {

        // Reloads every widget from the TraceDoc, rebuilds the slot-to-CP mapping and the per-slot
        // dump data, and finally renders the three renderers, so permission rules override the
        // loaded values.
        TraceDoc doc = null;
        try {
            doc = (TraceDoc) getDoc();
            if (doc == null) {
                showException("TracePanel: Doc is NULL");
                return;
            }
        } catch (Exception e) {
            showException("TracePanel: " + e.getMessage());
            Debug.printTrace(e);
        }

        Debug.print("Has CP= "+ ((SwitchAdminContextIf) getContext()).hasCP());
        // Shows the CP headers and the standby column only on systems that report a CP.
        if(((SwitchAdminContextIf) getContext()).hasCP()){
        	
        	localCP.setVisible(true);
	        remoteCP.setVisible(true);
	        
	        traceIsAvailable[1].setVisible(true);
	        ftpUploadedCPStatus[1].setVisible(true);
	        ftped[1].setVisible(true);
        }
        else{
        	localCP.setVisible(false);
	        remoteCP.setVisible(false);
	        
	        traceIsAvailable[1].setVisible(false);
	        ftpUploadedCPStatus[1].setVisible(false);
	        ftped[1].setVisible(false);
        }
        
        userTextField.setText(doc.getUserName());
        hostipTextField.setText(doc.getHostIP());
        pswdTextField.setText(doc.getPassword());
        remoteDirField.setText(doc.getRemoteDir());
        
        // The standby header names the other CP. The string "0" gives " Standby CP 1" and any
        // other value gives " Standby CP 0".
        localCP.setText(" Active CP " + doc.getActiveCPIndex()); 
     
        if (doc.getActiveCPIndex().equalsIgnoreCase(CP0_INDEX)){
        	remoteCP.setText(" Standby CP 1");
        }
        else{
        	remoteCP.setText(" Standby CP 0");
        }
        
        
        // cpIndex is set on every refresh: {1,0} when CP 1 is active, otherwise {0,1}.
        if (!doc.getActiveCPIndex().equals(CP0_INDEX)){
        	cpIndex[0]=1;
        	cpIndex[1]=0;
        }
        else{
        	cpIndex[0]=0;
        	cpIndex[1]=1;
        }

        // Cleared on every refresh so that only the dialog decides which dump is uploaded.
        defaultDumpFileName="";
        
        // Slot i shows data read from physical CP cpIndex[i]. For example, with active index "1",
        // cpIndex is {1,0}, so slot 0 (the Active column) shows CP 1's dump name and time.
        for (int i = 0; i < 2; i++) {
        	
        	int dmp_index = doc.getDumpFileName(cpIndex[i]).indexOf('.');
        	if(dmp_index>0)
        		dumpFileName[i]=doc.getDumpFileName(cpIndex[i]).substring(0,dmp_index);
        	else
        		dumpFileName[i] = doc.getDumpFileName(cpIndex[i]);
            if(doc.getFTPDumpStatus(i)==1)
                ftpUploadedCPStatus[cpIndex[i]].setSelected(true);
            else
                ftpUploadedCPStatus[cpIndex[i]].setSelected(false);

            String oldTime = doc.getDumpTime(cpIndex[i]);
            // A dump time that is null, empty or "0" means no trace. Any other value is shown
            // unformatted after the prefix.
            if (oldTime == null || oldTime.length() == 0
                    || oldTime.equals("0")) {
                traceIsAvailable[i].setText(traceStr1);
                hasTrace[i] = false;
            } else {
                String date = doc.getDumpTime(cpIndex[i]);
                traceIsAvailable[i].setText(traceStr + date);

                hasTrace[i] = true;
            }
        }

        // The button is enabled when either slot has a trace, whatever its visibility.
        if (hasTrace[0] || hasTrace[1]) {
        	JBTransferNow.setEnabled(true);
        }
        else
        	JBTransferNow.setEnabled(false);
        
        
        // Only an exact match with ENABLE selects Enable; any other value selects Disable.
        if(doc.isAutoFTP().equals(ENABLE)){
            enableAutoFTPRb.setSelected(true);
            disableAutoFTPRb.setSelected(false);
        }else{
            enableAutoFTPRb.setSelected(false);
            disableAutoFTPRb.setSelected(true);
        }
        
        // Runs last so that the no-access views can blank the values just loaded.
        r_ftpPanel.render();
        r_autoFtpPanel.render();
        r_infoPanel.render();
    }

    public void showContent() {
        super.showContent();
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TOOL_TIP_NAME;
    }

    /**
     * Handles only the "TransferNow" command. Host, remote directory and user must be non-empty,
     * checked by raw length. It sets isTransferNow, shows the modal dialog, and runs super.apply()
     * only if the dialog left the flag set. It logs success when apply returns 0 and failure
     * otherwise. It then strips the extension and clears the flag.
     */
    public void actionPerformed(ActionEvent e) {
      
        // Any non-zero value counts as failure, so a cancelled dialog logs "has not been
        // uploaded".
        int result = -8;
        try {
            if (e.getActionCommand().equals("TransferNow")) {
                if (hostipTextField.getText().length()>0 && remoteDirField.getText().length()>0 &&
                 		    userTextField.getText().length()>0){
                	
                isTransferNow = true;
                
                // A new dialog is built on each upload, so its name field and radio buttons
                // reflect the latest setPanelFromDoc.
                dumpTraceDialog = new DumpTraceDialog();
                
                if(((SwitchAdminContextIf) getContext()).hasCP()){
                	// The taller size leaves room for the source CP row that the dialog adds only
                	// when a CP exists.
                	dumpTraceDialog.setSize(new Dimension(370,180));
                }
                else{
                	dumpTraceDialog.setSize(new Dimension(370,140));
                }
                
                dumpTraceDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
               
                // The dialog is modal, so setVisible(true) blocks until OK with a name or Cancel
                // hides it. Everything below runs after that choice.
                if (!dumpTraceDialog.isVisible())
                    dumpTraceDialog.setVisible(true);
               
                StringBuffer sb = new StringBuffer();
                sb.append("Upload trace dump file ");
                sb.append(defaultDumpFileName);
                sb.append(" to the FTP server.");
                sb.append("\nDo you want to continue?");    

                // Hands the confirmation text to the base class before apply runs.
                setDialogMessage(null, sb.toString());
                setShowDialog(true);

                // Cancel clears the flag, so no apply is attempted and result stays at its
                // sentinel.
                if (isTransferNow){
                	result = super.apply();
                }
                String msg = null;
                if (result == 0) {
                	showContent();
                    msg = "Trace dump file " + defaultDumpFileName
                            + " has been uploaded to the FTP server successfully.";
                } else {
                    msg = "Trace dump file " + defaultDumpFileName
                            + " has not been uploaded to the FTP server ";
                }
                
                getContext().showLog(msg);	
                
                // Takes the name back to its base form, for example "trace01.dmp" to "trace01".
                int index = defaultDumpFileName.indexOf('.');
                if(index>0)
                	defaultDumpFileName = defaultDumpFileName.substring(0,index);

                // Cleared so that a later normal Apply does not request another dump.
                isTransferNow = false;
                dumpTraceDialog.setVisible(false);
            } else {
                showMessage("Switch Admin: Upload Trace",
                        "Please make sure you have entered Host IP, Remote Directory\nand User Name before uploading the trace dump file.");
                isTransferNow = false;
                return;
            }
          }

        } catch (Exception ex) {
            showException(ex);
        }

       
    }

    /**
     * Modal dialog owned by the applet's parent frame, used to pick the file name and, on CP
     * systems, the source CP. OK writes defaultDumpFileName and selectedCPIndex in the outer
     * panel, and hiding the dialog releases the wait in the outer actionPerformed.
     */
    private final class DumpTraceDialog extends JDialog implements
            ActionListener {
        JTextField JTFFileName = new JTextField(30);

        JLabel JLFileName = new JLabel(" ", SwingConstants.LEFT);

        private JButton ok, cancel;

        private String ACTION_CANCEL_STR = "ACTION_CANCEL",
                ACTION_OK_STR = "ACTION_Ok";

        private JRadioButton activeCPRb,standbyCPRb;
        
        private ButtonGroup CPSelectionGroup;
        
        public DumpTraceDialog() {
            super(getContext().getAppletParentFrame(),
                    "Switch Admin: Upload Trace", true);


            if(((SwitchAdminContextIf) getContext()).hasCP()){
            	getContentPane().add(getDialogNorthPanel(), BorderLayout.NORTH);
            }
            else{
            	 // Without a CP, only slot 0 exists, so its dump name pre-fills the field.
            	 JTFFileName.setText(dumpFileName[0]);
				defaultDumpFileName= dumpFileName[0];           
            }
           
            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);

            pack();

        }

        private JPanel getDialogNorthPanel(){
        	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	CPSelectionGroup = new ButtonGroup();
        	
        	activeCPRb = new JRadioButton("Active CP",true);
        	activeCPRb.setActionCommand("ActiveCP");
        	activeCPRb.setToolTipText("Upload trace dump file from Active CP");
            CPSelectionGroup.add(activeCPRb);
            
            standbyCPRb = new JRadioButton("Standby CP",false);
        	standbyCPRb.setActionCommand("StandbyCP");
        	standbyCPRb.setToolTipText("Upload trace dump file from Standay CP");
            CPSelectionGroup.add(standbyCPRb);

            // The standby slot is handled first so the active check below can override it. If
            // neither slot has a trace, both buttons end up disabled, Active CP stays selected
            // from its constructor argument, and the name field is empty.
            if (hasTrace[1])
            {
            	standbyCPRb.setEnabled(true);
                standbyCPRb.setSelected(true);
                JTFFileName.setText(dumpFileName[1]);
                
                defaultDumpFileName = dumpFileName[1];
            } else
            {
            	 standbyCPRb.setEnabled(false);
            }

            // the active CP is preferred when it has a trace
            if (hasTrace[0]) {
            	activeCPRb.setEnabled(true);
                activeCPRb.setSelected(true);
                
                JTFFileName.setText(dumpFileName[0]);
               
                defaultDumpFileName= dumpFileName[0];
            } else {
            	activeCPRb.setEnabled(false);
            }

            
            // Keeps the file name field and defaultDumpFileName matched to the selected source
            // slot.
            ActionListener radioListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (activeCPRb.isSelected()){
                        defaultDumpFileName = dumpFileName[0];
                        JTFFileName.setText(dumpFileName[0]);
                    }
                    else{
                    	defaultDumpFileName = dumpFileName[1];
                        JTFFileName.setText(dumpFileName[1]);
                    }
                }
            };

            activeCPRb.addActionListener(radioListener);
            standbyCPRb.addActionListener(radioListener);
            
            panel.add(new JLabel("  Source CP:  ",SwingConstants.LEFT));
            panel.add(activeCPRb);
            panel.add(standbyCPRb);

        	return panel;
        }
        /**
         * The ".dmp" label beside the field shows the suffix that OK appends, so the user types
         * only the base name.
         */
        private JPanel getDialogCenterPanel() {
            JPanel centerPanel = new JPanel(new GridLayout(1, 1));
            JPanel filePanel = new JPanel(new BorderLayout());

            JLabel text = new JLabel(".dmp");
            filePanel.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));
            filePanel.add(new JLabel("Trace Dump File Name: ",
                    SwingConstants.LEFT), BorderLayout.WEST);
            filePanel.add(JTFFileName, BorderLayout.CENTER);
            filePanel.add(text, BorderLayout.EAST);
           
            JTFFileName.requestFocus();
            centerPanel.add(filePanel);
           
            centerPanel.add(filePanel, BorderLayout.CENTER);

            return centerPanel;
        }

        /**
         * OK is the root pane's default button, so Enter in the name field acts as OK.
         */
        public JPanel getDialogSouthPanel() {
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");

            flowPanel.add(ok);
            flowPanel.add(cancel);

            ok.setActionCommand(ACTION_OK_STR);
            getRootPane().setDefaultButton(ok);
            ok.setFocusPainted(true);
            cancel.setActionCommand(ACTION_CANCEL_STR);

            ok.addActionListener(this);
            cancel.addActionListener(this);

            return flowPanel;
        }

        /**
         * Cancel hides the dialog, clears isTransferNow and returns. OK with a blank name shows a
         * message and keeps the dialog open. Otherwise it appends ".dmp" and hides the dialog. On
         * CP systems the selected radio is then turned into a physical CP through cpIndex; with
         * cpIndex {1,0}, choosing Standby gives selectedCPIndex 0.
         */
        public void actionPerformed(ActionEvent e) {
            Debug.print("call actionPerformed for dialog...");
            
            String msg = "";
             if (e.getActionCommand().equalsIgnoreCase(ACTION_CANCEL_STR)) {
                showDumpTraceDialog(false);
                isTransferNow = false;
                return;
            } else {
                // Takes the text exactly as typed; only the emptiness check trims it.
                defaultDumpFileName = new String(JTFFileName.getText());
                if (defaultDumpFileName.trim().length() == 0) {
                    showMessage("Switch Admin: Transfer Trace",
                            "Please enter required file name.");
                    JTFFileName.requestFocus();
                } else {
                    defaultDumpFileName = defaultDumpFileName + ".dmp";
                    showDumpTraceDialog(false);
                }
               
            }
              // This runs on OK whether or not the name was accepted.
              if(((SwitchAdminContextIf) getContext()).hasCP()){
		      				selectedCPIndex =  activeCPRb.isSelected()? cpIndex[0] : cpIndex[1]; 
				  			Debug.print("selectedCPIndex=" + selectedCPIndex);
	  			}	
        }

        /**
         * Acts on the outer dumpTraceDialog field, which holds this dialog while an upload runs.
         * Hiding also clears the name field and the quick help and gives focus back to the panel.
         * Showing focuses the field and restores OK as the default button.
         */
        public void showDumpTraceDialog(boolean flag) {
            if (dumpTraceDialog != null) {
                dumpTraceDialog.setVisible(flag);
                if (!flag) {
                    JTFFileName.setText("");
                    getContext().setQuickHelp("");
                    TracePanel.this.requestFocus();
                } else {
                    JTFFileName.requestFocus();
                    getRootPane().setDefaultButton(ok);
                    ok.setFocusPainted(true);
                }
            }
        }
    }

    /**
     * Logs a password change as a fixed line without the old or new value; every other attribute
     * uses the base class log text.
     */
    protected String logChange(int attribBit, Object oldObj, Object newObj,
            boolean fullLog) {
        // bit 2 is the password attribute
        if (attribBit == 2) {
            return "Modified password for user\n";
        } else {
            return super.logChange(attribBit, oldObj, newObj, fullLog);
        }
    }
}
