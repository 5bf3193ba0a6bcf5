package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ipfilter.IPFilterDestinationIP;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterSourceIP;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

/**
 * This class is used for adding a particular rule to the policy.
 */

public final class IPFilterRuleDialog extends BOkCancelDialog {

    /**
     * Main panel of the dialog.
     */
    IPFilterRulePanel rulePanel = null;

    /**
     * Reference to the owning policy dialog.
     */
    IPFilterPolicyDialog policyDialog;
    
    boolean clone=false;

    /**
     * This is the constructor of the class.
     * 
     * @param policyDialog
     */
    public IPFilterRuleDialog(IPFilterPolicyDialog policyDialog, 
    							IPFilterPolicy.IP_TYPE type, 
    							int ruleNumber, 
    							boolean clone) {
    	
        super(policyDialog.getParentFrame(), true, "IP Filter Rule Dialog", 300,
                275, false);
        this.policyDialog = policyDialog;
        rulePanel = new IPFilterRulePanel(type, ruleNumber);
        this.clone=clone;
        // The fields are filled from the selected rule only when copying, after rulePanel exists,
        // because every setter below writes into that panel.
        if(clone){
        	loadData();        	
        }
    }

    @Override
    public void initialize() throws Exception {
        super.initialize();
        // The title is set in initialize rather than the constructor, so it is chosen from the
        // clone flag.
        if(!clone){
        	setTitle("Add Rule");
        }
        else{
        	setTitle("Copy to new Rule");
        }
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(rulePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // An empty panel with full weight takes up the spare space, which keeps the rule panel
        // pinned to the top of the dialog.
        panel.add(new BPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * @return Returns the rule Number.
     */
    public String getRuleNumber() {
        return rulePanel.getRuleTextFld().getText();
    }

    /**
     * @return Returns the rule Type.
     */
    public String getRuleType() {
        return rulePanel.getRuleTypeCombo().getSelectedItem().toString();
    }

    /**
     * @return Returns the source IP.
     */
    public String getSourceIP() {
    	// Addresses are trimmed so stray spaces typed around them do not reach the rule.
    	return rulePanel.getSourceIPTxtFld().getText().trim();
    }

    /**
     * @return Returns the destination IP.
     */
    public String getDestinationIP() {
    	return rulePanel.getDestinationIPTxtFld().getText().trim();
    }

    /**
     * @return Returns the destination Port.
     */
    public String getDestinationPort() {
        return rulePanel.getDestPortCombo().getSelectedItem().toString();
    }

    /**
     * @return Returns the protocol.
     */
    public String getProtocol() {
        return (String) rulePanel.getProtocolCombo().getSelectedItem();
    }

    /**
     * @return Returns the action.
     */
    public String getAction() {
        // An empty string rather than null is returned when no action is selected.
        String action = "";
        Object selectedItem = rulePanel.getActionCombo().getSelectedItem();
        if (selectedItem != null) {
            action = selectedItem.toString();
        }
        return action;
    }

    /**
     * Sets the Rule Number.
     * 
     * @param ruleNumber
     */
    private void setRuleNumber(int ruleNumber) {
        rulePanel.getRuleTextFld().setText(ruleNumber + "");
    }

    /**
     * Sets the Rule Type.
     * 
     * @param ruleType
     */
    private void setRuleType(String ruleType) {
        // The value is converted with toString, so a null rule type throws here.
        rulePanel.getRuleTypeCombo().setSelectedItem(ruleType.toString());
    }

    /**
     * Sets the source I P.
     * 
     * @param sourceIP
     */
    private void setSourceIP(String sourceIP) {
        rulePanel.getSourceIPTxtFld().setText(sourceIP);
    }

    /**
     * Sets the destination I P.
     * 
     * @param destinationIP
     */
    private void setDestinationIP(String destinationIP) {
        rulePanel.getDestinationIPTxtFld().setText(destinationIP);
    }

    /**
     * Sets the destination Port.
     * 
     * @param destinationPort
     */
    private void setDestinationPort(String destinationPort) {
        rulePanel.getDestPortCombo().setSelectedItem(destinationPort);
    }

    /**
     * Sets the Protocol.
     * 
     * @param protocol
     */
    private void setProtocolCombo(String protocol) {
        rulePanel.getProtocolCombo().setSelectedItem(protocol);
    }

    /**
     * Sets the Action.
     * 
     * @param action
     */
    private void setAction(Object action) {
        rulePanel.getActionCombo().setSelectedItem(action);
    }

    /**
     * Loads data to the dialog.
     */
    public void loadData() {
        // Copy mode reads the selected row of the policy dialog's table, so a row must be selected
        // before a cloning dialog is built; the selected row is a row of the original model.
        BSortedTable rulesTable = policyDialog.getRulesTable();
        int selectedRow = rulesTable.getSelectedRow();
        IPFilterRule rowObject = ((IPFilterRuleTableModel) rulesTable
                .getOriginalModel()).getRowObject(selectedRow);

        setRuleNumber(rowObject.getRuleNumber());

        setRuleType(rowObject.getRuleType());

        setSourceIP(rowObject.getSourceIPAddress());

        setDestinationIP(rowObject.getDestinationIPAddress());

        setDestinationPort(rowObject.getDestinationPort());

        setProtocolCombo(rowObject.getIpFilterRuleProtocol());

        setAction(rowObject.getIpFilterRulePermission());
    }

    @Override
    protected void okButtonHandler() throws Exception {
        if (rulePanel.validateData()) {
            addtoRuleTable();
            dispose();
        }
    }

    /**
     * Adds the rule to the rule table
     */
    private void addtoRuleTable() {
        IPFilterRule rule = new IPFilterRule();
        // validateData has already run in okButtonHandler, which is what keeps parseInt from
        // throwing on the rule number text here.
        rule.setRuleNumber(Integer.parseInt(getRuleNumber()));
        rule.setRuleType(getRuleType());
        rule.setIpFilterRulePermission(getAction());
        rule.setIpFilterRuleProtocol(getProtocol());
        rule.setDestinationPort(getDestinationPort());

        String destinationPort = getDestinationPort();

        // Arrays.binarySearch is only defined on a sorted array, so the shared Services array is
        // sorted in place first; this reorders IPFilterConstants.Services for every other user of
        // it.
        Arrays.sort(IPFilterConstants.Services);
        // A non-negative result means the chosen port string is one of the named services; a
        // typed-in port that is not in the list gives a negative index and the service flag stays
        // unset.
        int flag = Arrays.binarySearch(IPFilterConstants.Services,
                destinationPort);
        if (flag >= 0) {
            rule.setService(true);
        }
        rule.setSourceIP(new IPFilterSourceIP(policyDialog.getIPPolicyType(),
                getSourceIP()));
        rule.setDestinationIP(new IPFilterDestinationIP(policyDialog.getIPPolicyType(),
                getDestinationIP()));

        IPFilterRuleTableModel originalModel = (IPFilterRuleTableModel) policyDialog
                .getRulesTable().getOriginalModel();
        // The rule is added to the original (unsorted) model, and the table is then told its whole
        // data changed so the sorted view and the policy dialog's buttons pick up the new row.
        originalModel.addRule(rule);
        originalModel.fireTableDataChanged();
        policyDialog.evaluateButtonStatus();
    }

}
