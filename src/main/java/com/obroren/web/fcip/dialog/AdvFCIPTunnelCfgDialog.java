/*
 * Builds a Swing dialog for the advanced settings of one FCIP tunnel. It has three transmission
 * checkboxes (compression, FastWrite, tape pipelining) and security inputs for a remote switch
 * WWN, IKE and IPSec policy numbers and a preshared key. initComponents creates the widgets, wires
 * the checkboxes and policy combos to one shared FCIPTunnelActionHandler through action-command
 * strings, and fills both combos from the controller; createConfigPanel then lays them out in two
 * titled GridBag panels. setFCIPTunnel copies a tunnel into the widgets and keeps it so Cancel can
 * restore it, while the getters read the widgets back and turn bad WWN or key text into
 * FCIPException. validateUserInputs requires FastWrite for tape pipelining and requires IKE, IPSec
 * and key to be set together.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.SecurityPolicyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AdvFCIPTunnelCfgDialog extends BaseFCIPDialog {
    
    /**
     * Action commands set on the widgets in initComponents, so the one shared handler can tell
     * which widget fired an event.
     */
    public static final String SelectCompressCmd = "SelectCompress";
    public static final String SelectFastwriteCmd = "SelectFastwrite";
    public static final String SelectTapePipeCmd = "SelectTapePipe";
    public static final String SelectIKECmd = "SelectIKE";
    public static final String ShowIKECmd = "ShowIKE";
    public static final String SelectIPSecCmd = "SelectIPSec";
    public static final String ShowIPSecCmd = "ShowIPSec";
    public static final String InputSharedKeyCmd = "InputSharedKey";
    
    // gui components
    private FCIPTunnelCfgDialog parent;
    private JCheckBox compressionBtn;
    private JCheckBox fastwriteBtn;
    private JCheckBox tapepipeBtn;
    private BWWNTextField remoteWWNField;
    private JComboBox ikeCombo;
    private JComboBox ipsecCombo;
    private KeyField sharedKeyField;
    private BButton ikeShowBtn;
    private BButton ipsecShowBtn;
    
    /**
     * Last tunnel passed to setFCIPTunnel; cancelButtonHandler reloads the widgets from it, and
     * clears them with cleanup() only while it is still null.
     */
    private FCIPTunnel tunnel;
    
    // controllers
    private FCIPTunnelActionHandler actionListener;
    
    /**
     * constructor
     * @param parent
     * @param isModal
     * @param title
     * @param option
     * @param controller
     */
    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog parent, boolean isModal,
            String title, Option option, FCIPController controller) {
        // The parent dialog is kept in its own typed field so getParent can return it as an
        // FCIPTunnelCfgDialog.
        super(parent, isModal, title, option, controller);
        this.parent = parent;
    }
    
    /**
     * constructor
     * @param parent
     * @param isModal
     * @param title
     * @param controller
     */
    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog parent, boolean isModal,
            String title, FCIPController controller) {
        // This overload and the next fix the option to Option.Basic, so validateUserInputs runs
        // its full checks for them.
        super(parent, isModal, title, Option.Basic, controller);
        this.parent = parent;
    }
    
    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog parent,
            String title, FCIPController controller) {
        super(parent, title, Option.Basic, controller);
        this.parent = parent;
    }
    
    /**
     * 
     * @return parent dialog
     */
    public FCIPTunnelCfgDialog getParent() {
        return parent;
    }

    /* user input getters */
    public boolean isCompression() {
        return compressionBtn.isSelected();
    }
    
    /**
     * Takes a boxed Boolean; passing null fails when it is unboxed for setSelected.
     */
    public void setCompression(Boolean bool) {
        compressionBtn.setSelected(bool);
    }
    
    public boolean isFastwrite() {
        return fastwriteBtn.isSelected();
    }
    
    public void setFastwrite(Boolean bool) {
        fastwriteBtn.setSelected(bool);
    }

    public boolean isTapepipelining() {
        return tapepipeBtn.isSelected();
    }
    
    public void setTapepipelining(Boolean bool) {
        tapepipeBtn.setSelected(bool);
    }

    public WWN getRemoteWWN() throws FCIPException {
        try {
            String wwnStr = remoteWWNField.getText().trim();
            // Empty input is replaced by the all-zero WWN literal before parsing, so a blank field
            // parses instead of raising an error.
            if (wwnStr.length() == 0) {
                // 00:00:00:00:00:00:00:00
                wwnStr = "00:00:00:00:00:00:00:00";
            }
            return WWN.fromString(wwnStr);
        } catch (Exception ex) {
            FCIPController.debug(ex);
            // Any parse failure is rethrown as an FCIPException bound to the WWN field, carrying
            // the parser's message as detail and a format hint.
            FCIPException exception = new FCIPException(remoteWWNField,
                    "Invalid remote switch WWN entered", // title
                    ex.getMessage(),          // detail
                    "Enter WWN in format of hh:hh:hh:hh:hh:hh:hh:hh, h is a hex number.",
                    null); // helper
            throw exception;
        }
    }
    
    /**
     * Parses the text of the selected combo item. A ListWrap shows its policy number, so selecting
     * policy 7 yields "7" and returns 7. The "NONE"/"None" entry does not parse, and the catch
     * turns it into 0, meaning no policy.
     */
    public int getIKEPolicyNumber() {
        // pickup value of selected index
        int index;
        try {
            return Integer.parseInt(String.valueOf(ikeCombo.getSelectedItem()).trim());
        } catch (Exception ex) {
            index = 0;
        }
        return index;
    }
    
    /**
     * Casts the selected item to ListWrap, so the combo must already hold ListWrap items as built
     * by setIKEPolicies; index 0 wraps null and returns a null policy.
     */
    public SecurityPolicy getSelectedIKEPolicy() {
        return ((ListWrap)ikeCombo.getSelectedItem()).policy;
    }
    
    public SecurityPolicy getSelectedIPSecPolicy() {
        return ((ListWrap)ipsecCombo.getSelectedItem()).policy;
    }
    
    /**
     * Same parse as getIKEPolicyNumber, for the IPSec combo: a number for a real policy, 0 for the
     * "NONE" entry.
     */
    public int getIPSecPolicyNumber() {
        // pickup value of selected index
        int index;
        try {
            return Integer.parseInt(String.valueOf(ipsecCombo.getSelectedItem()).trim());
        } catch (Exception ex) {
            index = 0;
        }
        return index;
    }
    
    /**
     * KeyField.getValue throws for non-empty text outside 12 to 32 characters; that failure is
     * rethrown as an FCIPException tied to the key field.
     */
    public String getPresharedKey() throws FCIPException {
        try {
            return sharedKeyField.getValue();
        } catch (Exception ex) {
            FCIPController.debug(ex);
            FCIPException exception = new FCIPException(sharedKeyField,
                    "Invalid preshared key entered.",       // title
                    ex.getMessage(),                        // detail
                    "Enter valid key string with length 12 to 32.",    // help text
                    null); // helper
            throw exception;
        }
    }
    
    /* gui state setters */
    public void setIKEShow(boolean bool) {
        ikeShowBtn.setEnabled(bool);
    }
    
    public void setIPSecShow(boolean bool) {
        ipsecShowBtn.setEnabled(bool);
    }
    
    /**
     * Delegates to selectPolicy, so a number with no matching entry, or one of 0 or less, leaves
     * "NONE" selected.
     */
    public void setIKEPolicyNumber(int policyNumber) {
        selectPolicy(ikeCombo, policyNumber);
    }
    
    public void setIPSecPolicyNumber(int policyNumber) {
        selectPolicy(ipsecCombo, policyNumber);
    }
    
    public void setFCIPTunnel (FCIPTunnel tunnel) {
    	// Stored first so a later Cancel can restore these same values.
    	this.tunnel = tunnel;
        compressionBtn.setSelected(tunnel.isCompressionEnabled());
        fastwriteBtn.setSelected(tunnel.isTurbowriteEnabled());
        tapepipeBtn.setSelected(tunnel.isTapePipeliningEnabled());
        // A null remote WWN or preshared key is shown as an empty field; the combos fall back to
        // "NONE" when no entry has the tunnel's policy number.
        remoteWWNField.setText(tunnel.getRemoteWwn()!= null? tunnel.getRemoteWwn().toString() : "");
        selectPolicy(ikeCombo, tunnel.getIKEPolicy());
        selectPolicy(ipsecCombo, tunnel.getIPSecPolicy());
        sharedKeyField.setText(tunnel.getPresharedKey()!=null? tunnel.getPresharedKey() : "");        
    }
    
    /**
     * Builds a list ordered by policy number by insertion: each policy is appended if larger than
     * the current last, otherwise inserted before the first larger entry. For example, 3,1,5,2
     * becomes [3], then [1,3], then [1,3,5], then [1,2,3,5]. A policy whose number equals the
     * current largest matches neither branch and is left out. An empty input gives an empty list.
     */
    public void setIKEPolicies(List<IKEPolicy> policies) {
        ArrayList<IKEPolicy> arrays = new ArrayList<IKEPolicy>();
        if (policies.size() > 0) {
            arrays.add(policies.get(0));
            for (int x = 1; x < policies.size(); x++) {
                IKEPolicy policy = policies.get(x);
                if (policy.getPolicyNumber() > arrays.get(arrays.size()-1).getPolicyNumber()) {
                    arrays.add(policy);
                }
                else {
                    for (int j = 0; j < arrays.size(); j++) {
                        if (policy.getPolicyNumber() < arrays.get(j).getPolicyNumber()) {
                            arrays.add(j, policy);
                            break;
                        }
                    }
                }
            }
        }
        
        ikeCombo.removeAllItems();
        
        Vector<ListWrap> items = new Vector<ListWrap>();
        // Index 0 is always a ListWrap around null, shown as "NONE". Callers such as selectPolicy
        // and the View Policies buttons treat index 0 as "no policy".
        items.add(new ListWrap((SecurityPolicy)null));
        for (int i = 0; i < arrays.size(); i++) {
            items.add(new ListWrap(arrays.get(i)));
        }
        
        // A fresh model replaces the old one, and the selection is reset to "NONE", so any earlier
        // choice is lost when the list is reloaded.
        DefaultComboBoxModel ikeComboModel = new DefaultComboBoxModel(items);
        ikeCombo.setModel(ikeComboModel);
        ikeCombo.setSelectedIndex(0);
        ikeCombo.validate();
    }
    
    /**
     * Same ordering and "NONE"-first layout as setIKEPolicies, applied to the IPSec combo.
     */
    public void setIPSecPolicies(List<IPSecPolicy> policies) {
        ArrayList<IPSecPolicy> arrays = new ArrayList<IPSecPolicy>();
        if (policies.size() > 0) {
            arrays.add(policies.get(0));
            for (int x = 1; x < policies.size(); x++) {
                IPSecPolicy policy = policies.get(x);
                if (policy.getPolicyNumber() > arrays.get(arrays.size()-1).getPolicyNumber()) {
                    arrays.add(policy);
                }
                else {
                    for (int j = 0; j < arrays.size(); j++) {
                        if (policy.getPolicyNumber() < arrays.get(j).getPolicyNumber()) {
                            arrays.add(j, policy);
                            break;
                        }
                    }
                }
            }
        }
        
        ipsecCombo.removeAllItems();
        
        Vector<ListWrap> items = new Vector<ListWrap>();
        items.add(new ListWrap((SecurityPolicy)null));
        for (int i = 0; i < arrays.size(); i++) {
            items.add(new ListWrap(arrays.get(i)));
        }
        
        DefaultComboBoxModel ipsecComboModel = new DefaultComboBoxModel(items);
        ipsecCombo.setModel(ipsecComboModel);
        ipsecCombo.setSelectedIndex(0);
        ipsecCombo.validate();
    }
    
    /* gui builders */
    public void cleanConfigPanel() {
        // Resets every input to its empty or unchecked state.
        compressionBtn.setSelected(false);
        fastwriteBtn.setSelected(false);
        tapepipeBtn.setSelected(false);
        remoteWWNField.setText("");
        ikeCombo.setSelectedItem("");
        ipsecCombo.setSelectedItem("");
        sharedKeyField.setText("");
    }

    /**
     * panel builders.
     */
    public BPanel createConfigPanel() {
        BPanel panel = new BPanel(new GridBagLayout());
        
        BPanel operPanel = new BPanel(new GridBagLayout());
        operPanel.setBorder(new TitledBorder(new EtchedBorder(),
            "Transmission Settings (need to match remote settings)"));
        
        BPanel securityPanel = new BPanel(new GridBagLayout());
        securityPanel.setBorder(new TitledBorder(new EtchedBorder(),
            "Security Settings"));
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.BOTH;
        c.gridheight = 1;
        // Starting constraints shared by every row: west anchor, fill both, 5-pixel insets and no
        // vertical growth.
        c.weightx = 0.3;
        c.weighty = 0.0;
        c.insets  = new Insets(5, 5, 5, 5);
       
        /***************
         * operation panel *
         ***************/
        
        // compression button
        c.gridwidth = 1;
        operPanel.add(compressionBtn, c);

        // Added without constraints, so the GridBag layout places this info link with default
        // constraints.
        operPanel.add(new MessageLinkButton("Info", "Compression feature is per tunnel feature that allows the FC data frames " +
                "to be compressed before they send over the tunnel as FCIP frames. " +
                "This feature is optional and by default is disabled.\n\n" +
                " Both ends of tunnel must be identically configured for Compression.\n\n"));
        
        operPanel.add(createTag(compressionBtn,"",""), c);
        c.gridwidth = 3;
        operPanel.add(Box.createHorizontalGlue(), c);
        // Horizontal glue with REMAINDER closes the compression row, pushing the checkbox group to
        // the left.
        c.gridwidth = GridBagConstraints.REMAINDER;
        operPanel.add(Box.createHorizontalGlue(), c);
        
        // fastwrite button
        c.gridwidth = 1;
        operPanel.add(fastwriteBtn, c);
        
        operPanel.add(new MessageLinkButton("Info", "FastWrite feature reduces the number of round-trip times required to " +
                "complete a Write IO and waits It will work on FCR frames as well as on regular FC frames." +
                ", but not for FCIP frames.\n\nBoth ends of tunnel must be identically " +
                "configured for FastWrite.\n\n"));

        operPanel.add(createTag(fastwriteBtn,"",""), c);
        
        // tape pipelining button
        operPanel.add(tapepipeBtn, c);

        operPanel.add(new MessageLinkButton("Info", "Tape Pipelining is also known as Tape Write Acceleration " +
                "which accelerates the Writes to Tape from host." +
                "It reduces the number of round-trip-time delays that the " +
                "server must wait while writing to tape. " +
                "In the case of Tape Pipelining, the FCIP ports act as a tape " +
                "device and server. IO requests are initiated and acknowledged " +
                "locally at both end of the link.\n\n" +
                " Both ends of tunnel must be identically configured for Tape Pipelining.\n\n" +
                "The FCIP FastWrite feature must be enabled for Tape Pipelining to work.\n\n"));
        
        operPanel.add(createTag(tapepipeBtn,"",""), c);
        // Ends the row holding FastWrite and tape pipelining, so the two share one line.
        c.gridwidth = GridBagConstraints.REMAINDER;
        operPanel.add(Box.createHorizontalGlue(), c);
   
        /****************
         * security panel *
         ****************/
        
        c.gridwidth = 2;
        c.gridheight = 1;
        // Added without constraints, so this label takes the layout's default constraints rather
        // than the gridwidth set just above.
        securityPanel.add(new JLabel("<html>Restrict remote side to switch with WWN</html>", JLabel.LEFT));
        
        c.gridwidth = 2;
        securityPanel.add(remoteWWNField, c);

        c.gridwidth = 1;
        securityPanel.add(createTag(remoteWWNField,"",""), c);
        c.gridwidth = 1;
        securityPanel.add(Box.createHorizontalGlue(), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        securityPanel.add(Box.createHorizontalGlue(), c);
        
        c.gridwidth = 6;
        // A larger top inset separates the policy note from the WWN row; the next statement after
        // the row restores 5-pixel insets.
        c.insets  = new Insets(12, 5, 5, 5);
        securityPanel.add(new JLabel("(IKE and IPSec policy content must match with remote settings)",
            JLabel.LEFT), c);
        
        c.gridwidth = GridBagConstraints.REMAINDER;
        securityPanel.add(Box.createHorizontalGlue(), c);
        
        c.insets  = new Insets(5, 5, 5, 5);
       
        
        // The IKE row holds label, combo, View Policies link and tag, and glue closes the row.
        c.gridwidth = 1;
        securityPanel.add(new JLabel("IKE Policy Number", JLabel.LEFT), c);
        
        // ike combo box
        c.gridwidth = 1;
        securityPanel.add(ikeCombo, c);
        
        // view policies button
        securityPanel.add(ikeShowBtn, c);
        securityPanel.add(createTag(ikeCombo,"",""), c);
        c.gridwidth = 2;
        securityPanel.add(Box.createHorizontalGlue(), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        securityPanel.add(Box.createHorizontalGlue(), c);
        
        /*
         * ipsec policy row
         */
        c.gridwidth = 1;
        securityPanel.add(new JLabel("IPSec Policy Number", JLabel.LEFT), c);
        
        // ipsec policy field
        c.gridwidth = 1;
        securityPanel.add(ipsecCombo, c);
        
        // view policies button
        securityPanel.add(ipsecShowBtn, c);
        securityPanel.add(createTag(ipsecCombo,"",""), c);
        c.gridwidth = 2;
        securityPanel.add(Box.createHorizontalGlue(), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        securityPanel.add(Box.createHorizontalGlue(), c);
        
        /*
         * last row of panel is preshared keys
         */
        c.gridwidth = 1;
        // The key field spans four columns to give room for a key of up to 32 characters.
        securityPanel.add(new JLabel("Preshared Key", JLabel.LEFT), c);
        
        // key field
        c.gridwidth = 4;
        securityPanel.add(sharedKeyField, c);

        c.gridwidth = 1;
        securityPanel.add(createTag(sharedKeyField,"",""), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        securityPanel.add(Box.createHorizontalGlue(), c);
        
        // add into panel
        c.fill   = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridheight = 1;
        // Final placement uses absolute gridx and gridy: transmission panel at row 0, security
        // panel from row 1 spanning two rows, and both grow with the dialog.
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 12, 5);
        panel.add(operPanel, c);
        c.gridheight = 2;
        c.gridy++;
        panel.add(securityPanel, c);

        return panel;
    }
    
    protected BPanel createMainPanel() throws Exception {
        // Takes the base panel and puts the configuration panel in its center with a BorderLayout.
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(createConfigPanel(), BorderLayout.CENTER);
        return panel;
    }
    
    /* gui component builders */
    protected void initComponents()
    {
        // One handler receives events from the three checkboxes and both combos and tells them
        // apart by action command. It also performs the IPSec check in validateUserInputs.
        this.actionListener = new FCIPTunnelActionHandler(this, controller);
        
        // compression button
        this.compressionBtn = new JCheckBox("Compression");
        this.compressionBtn.addActionListener(actionListener);
        this.compressionBtn.setActionCommand(SelectCompressCmd);
        
        // fastwrite button
        this.fastwriteBtn = new JCheckBox("FastWrite");
        this.fastwriteBtn.addActionListener(actionListener);
        this.fastwriteBtn.setActionCommand(SelectFastwriteCmd);
        
        // tape pipelining button
        this.tapepipeBtn = new JCheckBox("Tape Pipelining");
        this.tapepipeBtn.addActionListener(actionListener);
        this.tapepipeBtn.setActionCommand(SelectTapePipeCmd);
        
        // remote wwn
        this.remoteWWNField = new BWWNTextField();
        Dimension size = remoteWWNField.getPreferredSize();
        // The preferred width is forced small; the GridBag fill constraints then size the field.
        size.width = 20;
        remoteWWNField.setPreferredSize(size);
        remoteWWNField.setHelpText("Enter WWN in format of hh:hh:hh:hh:hh:hh:hh:hh, h is a hex number.");
        
        // ike combo box
        Vector<String> items = new Vector<String>();
        items.add("None");
        this.ikeCombo = new JComboBox(items);
        this.ikeCombo.addActionListener(actionListener);
        this.ikeCombo.setActionCommand(SelectIKECmd);
        
        // ike show button
        Dimension ds = ikeCombo.getPreferredSize();
        ds.width = 10;
        ikeCombo.setPreferredSize(ds);
        this.ikeShowBtn = new BButton("View Policies");
        this.ikeShowBtn.makeLinkable();
        this.ikeShowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Index 0 is the "NONE" entry, so only a higher index holds a real policy to show;
                // otherwise an error message is displayed.
                if (ikeCombo.getSelectedIndex() > 0) {
                    SecurityPolicy policy = ((ListWrap)ikeCombo.getSelectedItem()).policy;
                    SecurityPolicyPanel.showDialog(AdvFCIPTunnelCfgDialog.this, policy);
                }
                else {
                    showError("There is no IKE policy selected");
                }
            }
        });
        this.ikeShowBtn.setActionCommand(ShowIKECmd);
        
        // ipsec combo box
        this.ipsecCombo = new JComboBox(items);
        this.ipsecCombo.addActionListener(actionListener);
        this.ipsecCombo.setActionCommand(SelectIPSecCmd);
        this.ipsecCombo.setPreferredSize(ds);
        
        // ipsec show button
        this.ipsecShowBtn = new BButton("View Policies");
        this.ipsecShowBtn.makeLinkable();
        this.ipsecShowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Same guard as the IKE link: index 0 means no IPSec policy is selected.
                if (ipsecCombo.getSelectedIndex() > 0) {
                    SecurityPolicy policy = ((ListWrap)ipsecCombo.getSelectedItem()).policy;
                    SecurityPolicyPanel.showDialog(AdvFCIPTunnelCfgDialog.this, policy);
                }
                else {
                    showError("There is no IPSec policy selected");
                }
            }
        });
        this.ipsecShowBtn.setActionCommand(SelectIPSecCmd);
        
        // shared key entry field
        sharedKeyField = new KeyField("", 32, "Preshared Key");
        Dimension ds2 = sharedKeyField.getPreferredSize();
        ds2.width = 32;
        sharedKeyField.setPreferredSize(ds2);
        
        // Loading both policy lists here means the combos already hold ListWrap items, with "NONE"
        // selected, by the time any getter or selectPolicy runs.
        setIPSecPolicies(controller.getAllIPSecPolices());
        setIKEPolicies(controller.getAllIKEPolicies());
    }
  
    /**
     * buttons handlers, mainly for OK and Cancel
     */
    protected void okButtonHandler() throws Exception {
    	// do nothing, just close the dialog
        setVisible(false);
    }
    
    /**
     * Cancel undoes edits: it reloads the stored tunnel if one was set, otherwise it calls
     * cleanup(), then hides the dialog.
     */
    protected void cancelButtonHandler() throws Exception {
        if (tunnel != null) {
        	setFCIPTunnel(tunnel);
        } else {
        	cleanup();
        }
        setVisible(false);
    }
    
    /**
     * pack size
     */
    public void setVisible(boolean visible) {
        // Packs only when the current size is under 400 by 300, so a dialog already at least that
        // large keeps its size when shown again.
        if (visible) {
            Dimension size = getSize();
            if ((size.width < 400) || (size.height < 300)) {
                pack();
            }
        }
        super.setVisible(visible);
    }
    
    /**
     * Checkboxes and combos are enabled or disabled, while the text fields only toggle editability
     * and so remain selectable.
     */
    public void setConfigPanelEditable(boolean bool) {
        compressionBtn.setEnabled(bool);
        fastwriteBtn.setEnabled(bool);
        tapepipeBtn.setEnabled(bool);
        remoteWWNField.setEditable(bool);
        ikeCombo.setEnabled(bool);
        ipsecCombo.setEnabled(bool);
        sharedKeyField.setEditable(bool);
    }
    
    /*
     * select specified policy in policy combo
     */
    protected void selectPolicy(JComboBox combo, int policyNumber) {
        combo.setSelectedIndex(0);
        if (policyNumber > 0) {
            for (int i = 1; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i) instanceof ListWrap) {
                    ListWrap wrap = (ListWrap)combo.getItemAt(i);
                    if (wrap.getPolicyNumber() == policyNumber) {
                        combo.setSelectedIndex(i);
                    }
                }
            }
        }
    }
    
    /**
     * Validate User Input
     */
    protected void validateUserInputs() throws FCIPException
    {
    	// BasicVerify skips every check below.
    	if (option == Option.BasicVerify) {
            	return;
            }
        
        // Tape pipelining depends on FastWrite, so enabling it alone is rejected before any
        // security checks.
        if (!isFastwrite() && isTapepipelining()) {
            throw new FCIPException("Cannot enable Tape Pipelining when FastWrite is disabled.");
        }

        // verify IPSec settings
        int ikeNumber = getIKEPolicyNumber();
        int ipsecNumber = getIPSecPolicyNumber();
        // getPresharedKey throws for a key of the wrong length before the all-or-none rule below
        // is checked.
        String key = getPresharedKey();
        
        // Any single security setting turns on the secure-tunnel path: the handler check runs,
        // then all three must be present. For example, IKE 2 with IPSec 0 and key "" fails with
        // the message below.
        if ( (ikeNumber > 0) || (ipsecNumber > 0) || (key != null && key.length() > 0) )
        {
            // verify ike,ipsec and preshared key
            actionListener.handleIPSecCheck(this);
            
            if ( (ikeNumber > 0) && (ipsecNumber > 0) && (key.length() > 0) ) {
                // correct; fall thru
            }
            else {
                throw new FCIPException("Cannot enable a secure tunnel untill IKE, " +
                    "IPSec and Preshared Key are all configured.");
            }
        }
    }
    
    /*
     * a util class for maping security policy to its string value
     */
    class ListWrap {
        public SecurityPolicy policy;
        
        public ListWrap(SecurityPolicy policy) {
            this.policy = policy;
        }
        
        public String toString() {
            if (policy == null) {
                return "NONE";
            }
            else {
                return String.valueOf(policy.getPolicyNumber());
            }
        }
        
        public String getPolicyName() {
            if (policy == null) {
                return "String";
            }
            else {
                return policy.getClass().getName();
            }
        }
        
        /**
         * -1 for the null "NONE" wrapper, so selectPolicy, which only looks for numbers above 0,
         * never matches it.
         */
        public int getPolicyNumber() {
            if (policy == null) {
                return -1;
            }
            else {
                return policy.getPolicyNumber();
            }
        }
    }
    
    /**
     * Text field for the preshared key. Empty text is allowed; otherwise the length must be 12 to
     * 32, checked in setValue and getValue, while the document caps typed input at the column
     * count.
     */
    class KeyField extends BTextField {
        private int length;
        private String fieldName;
        private String helpText;
        private String origValue;
        
        public KeyField(String value, int size, String name) {
            this.origValue = value;
            this.length = size;
            this.fieldName = name;
            this.setColumns(size);
            this.setDocument(new KeyDocument(this));
            
            if (fieldName != null) {
                helpText = fieldName + " " + "String length is 12 to 32.";
            }
            else {
                helpText = "String length is 12 to 32.";
            }
            setHelpText(helpText);
            
            // The constructor passes its initial value through setValue, so a non-empty value
            // outside 12 to 32 characters throws IllegalArgumentException during construction.
            setValue(value);
            
            selectAll();
        }
        
        public void setValue(String value) {
            if (value != null && value.length() != 0) {
                // A null or empty value is stored as empty text; a non-empty value of, say, 10
                // characters throws before setText.
                if ((value.length() < 12) || (value.length() > 32)){
                    throw new IllegalArgumentException("Invalid String:" + value);
                }
            }
            else {
                setText("");
            }
            setText(value);
        }
        
        public String getValue() throws Exception {
        	String value = getText();
        	// Reading rejects a non-empty value shorter than 12 or longer than 32. Because the
        	// document caps input at 32, only a short key can normally reach this branch.
        	if ( value.length() !=0  && 
        	        ((value.length() < 12) || (value.length() > 32))) {
                    throw new IllegalArgumentException("Invalid String:" + value);
                }
            return value;
        }

        public String getHelpText() {
            return helpText;
        }
        
        public String getFieldName() {
            return fieldName;
        }
        
        class KeyDocument extends BBasicDocument {
            public KeyDocument(KeyField wrapper){
                super(wrapper);
                // The limit is the size given to the enclosing KeyField, 32 for the key field
                // built in initComponents.
                setLimit(KeyField.this.length);
            }
            public boolean isValid(String value)
            {
                boolean valid = true;
                // Null or empty text counts as valid; anything else must be at most 32 characters.
                if (value != null && value.length() != 0){
                    valid = (value.length() <= 32);
                }
                return valid;
            }
        };
    }
}
