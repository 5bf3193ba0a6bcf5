package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * Component management panel for zone Configurations.
 * Allows creation, renaming and modification of <CODE>Configuration</CODE> members.
 */
public
class CfgPanel extends TabPage {
    private JLabel currentCfg = new ZLabel();
    private UIContextRenderer r_panel;
    private Configuration previousConfiguration = null;
    Vector cfgChilds = new Vector();
    String cfgName = "";

    private static Logger logger = WTLoggerFactory.getLogger(CfgPanel.class);

    private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");
    private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");

    /**
     * Initializes data fields and defines layout of the panel.
     */
    public 
    CfgPanel(String title) {
        super(title, false);

        commonButtons[CREATE] = new CreateCfg();
        addButtonComponent(commonButtons[CREATE], 0, 17);

        addSeparatorInButtonPanel();
        commonButtons[DELETE] = new DeleteCfg();
        addButtonComponent(commonButtons[DELETE], 0, 22);

        commonButtons[RENAME] = new RenameCfg();
        addButtonComponent(commonButtons[RENAME], 0, 27);

        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));

        remove(rightViewLabel);
        setRightViewTitle(res.getString("CFG_MEMBERS"));

        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);

        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);

        addSeparatorInButtonPanel();
        commonButtons[COPY] = new CopyCfg();
        addButtonComponent(commonButtons[COPY], 3, 17);

        r_panel = new DefaultUIContextRenderer(this, "ZA_Config_Panel");
        r_panel.beforeActive();

    }

    public void
    refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getCfgMemberSelectionModel();
        nameBoxModel = fabric.getCfgComboBoxModel();

        if (nameBoxModel.getSelectedItem() instanceof Configuration) {
            Configuration cfg = (Configuration) nameBoxModel.getSelectedItem();

            if (cfg.getChildrenList().isEmpty()) {
                if (cfg.toString().equals(cfgName)) {
                    for (Object o : cfgChilds) {
                        cfg.addMember((ZoningElement) o);
                    }
                }
            }
        }

        setCurrentCfgLabel();
        super.refresh();

        r_panel.render();

        if (nameBoxModel.getSelectedItem() instanceof Configuration) {
            Configuration cfg = (Configuration) nameBoxModel.getSelectedItem();

            if (cfg.getChildrenList().size() > 0) {
                cfgChilds.clear();

                cfgName = cfg.toString();

                for (Object o : cfg.getChildrenList()) {
                    cfgChilds.add(o);

                }
            }
        }
        updateLabel();
    }

    private void
    setCurrentCfgLabel() {
        String str = res.getString("CURRENT_ENABLED_CFG") + fabric.getCurrentEnabledCFG();
        currentCfg.setText(str);
    }

    protected boolean isValidAddition(Object zoneElement) {
        try {
            ConfigurationMember mem = (ConfigurationMember) zoneElement;
            return true;
        } catch (Exception e) {
            logger.error("Error in CfgPanel:isValidAddition", e);
        }
        return false;
    }

    protected void
    updateButtons() {
        super.updateButtons();
        Configuration selCfg = (Configuration) nameBox.getSelectedItem();
        // disable createCfg in McDATA Open Fabric mode
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            commonButtons[CREATE].setEnabled(false);
            commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
        } else {
            commonButtons[CREATE].setEnabled(true);
        }
    }

    protected void
    updateRemoveButtons() {
        boolean enable = true;
        try {
            enable = ((JTree) rightView).getSelectionPaths().length > 0;
            if (currentComboItem instanceof Configuration) {
                if (ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString())) {
                    enable = false;
                }
            }
        } catch (Exception ee) {
            enable = false;
            logger.error("Error in CfgPanel:updateRemoveButtons", ee);
        }
        commonButtons[REMOVE_MEMBER].setEnabled(enable);
    }

    protected void
    setToolTips() {
        nameBox.setToolTipText(
                nameBox.getSelectedItem() != null
                        ? nameBox.getSelectedItem().toString()
                        : "List of all available Configurations");

        rightView.setToolTipText("Member list of the selected Configuration");
        leftView.setToolTipText("List of zones you can add to a Configuration");
    }

    class CreateCfg extends ActionButton {
        boolean dialogOpenAgain = false;
        Frame parent;

        public
        CreateCfg() {
            super("CREATE_CFG", null, "CREATE_CFG_TOOLTIP", 'o');
            parent = ZoneAdministration.getInstance().getTopMostFrame();
        }

        public void
        actionPerformed(ActionEvent e) {
            StringInputDialog dlog = new StringInputDialog(parent,
                    res.getString("CREATE_NEW_CFG"),
                    res.getString("CFG_NAME"),
                    CfgPanel.this);
            doCreateZoneCfg(dlog);
        }

        public void
        doCreateZoneCfg(StringInputDialog dlog) {
            if (dlog.showDialog()) {
                do {
                    dialogOpenAgain = false;
                    String cfgName = dlog.getInputString();
                    if (ZoneInfo.reservedZoneNameMessage(cfgName)) {
                        dlog = new StringInputDialog(parent,
                                res.getString("CREATE_NEW_CFG"),
                                res.getString("CFG_NAME"),
                                CfgPanel.this);
                        doCreateZoneCfg(dlog);
                    } else {
                        boolean bTransactionRetry = false;
                        do {
                            try {
                                bTransactionRetry = false;
                                Configuration newCfg = fabric.createConfig(cfgName);
                                if (newCfg != null) {
                                    nameBox.addItem(newCfg);
                                    nameBox.setSelectedItem(newCfg);
                                    currentComboItem = newCfg;
                                    refreshRightTree();
                                } else    // config was not created
                                {
                                    dialogOpenAgain = true;
                                    dlog = new StringInputDialog(parent,
                                            res.getString("CREATE_NEW_CFG"),
                                            res.getString("CFG_NAME"),
                                            CfgPanel.this);
                                }
                            } catch (PendingZoneTransactionException pendingException) {
                                // Pending transaction on fabric. Ask user to retry or forcefully end
                                // pending pendingTransaction
                                bTransactionRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), pendingException);
                                logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg", pendingException);
                            } catch (StaleZoneTransactionException staleException) {
                                // Our transaction is stale. Discard it and start over with updated Fabric Object
                                ZoneAdministration.getInstance().handleZoneRelatedExceptions(staleException);
                                logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg", staleException);
                            } catch (Exception e) {
                                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                                logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg", e);
                            }
                        } while (bTransactionRetry);
                    }
                    updateButtons();
                    updateLabel();
                    ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
                } while (dialogOpenAgain && dlog.showDialog());
            }
        }
    }

    class CopyCfg extends ActionButton {
        Frame parent;
        // Dialog title from the resource bundle.
        String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONECFG_TOOLTIP");

        public
        CopyCfg() {
            super("COPY", null, "COPY_ZONECFG_TOOLTIP", 'c');
            parent = ZoneAdministration.getInstance().getTopMostFrame();
        }

        public void
        actionPerformed(ActionEvent event) {
            try {
                CopyZoneInfoDialog dlog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0001', currentComboItem.toString());
                doCopyZoneCfg(dlog);
            } catch (Exception ex) {
                logger.error("Error in CfgPanel:CopyCfg.CopyCfg", ex);
            }
        }

        public void
        doCopyZoneCfg(CopyZoneInfoDialog copyDlog) {
            if (copyDlog.isOkPressed()) {
                boolean bTransactionRetry = false;
                do {
                    try {
                        bTransactionRetry = false;
                        if (ZoneInfo.reservedZoneNameMessage(copyDlog.getCopyName())) {
                            copyDlog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0002', currentComboItem.toString());
                            doCopyZoneCfg(copyDlog);
                        } else {
                            copyZoneConfig(currentComboItem.toString(), copyDlog.getCopyName());
                        }
                        refreshRightTree();
                        updateButtons();
                        updateLabel();
                    } catch (PendingZoneTransactionException pendingException) {
                        // Pending transaction on fabric. Ask user to retry or forcefully end
                        // pending pendingTransaction
                        bTransactionRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), pendingException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", pendingException);
                    } catch (StaleZoneTransactionException staleException) {
                        // Our transaction is stale. Discard it and start over with updated Fabric Object
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(staleException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", staleException);
                    } catch (Exception e) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", e);
                    }
                } while (bTransactionRetry);
            }
        }
    }

    class DeleteCfg extends ActionButton {
        public
        DeleteCfg() {
            super("DELETE_CFG", null, "DELETE_CFG_TOOLTIP", 'd');
        }

        public void
        actionPerformed(ActionEvent e) {
            if (currentComboItem == null) {
                return;
            }

            // enabled configuration deletion is not allowed when in LIVE mode
            if ((ZoneAdministration.isWebToolsUser() || fabric.getZoneDbAttributes().isLive())
                    && fabric.getCurrentEnabledCFG() == (Configuration) currentComboItem) {
                JOptionPane.showMessageDialog(CfgPanel.this,
                        res.getString("DELETE_ENABLED_CFG_NOT_ALLOWED"),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            String title = "Confirm Deleting Config";
            String msg = new StringBuilder().append("You are about to delete Config \"")
                    .append((Configuration) currentComboItem).append("\".").
                            append("\nDo you want to proceed?").toString();

            if (ZoneAdministration.showConfirmDialog(CfgPanel.this, msg, title)) {
                boolean bTransactionRetry = false;

                do {
                    try {
                        bTransactionRetry = false;
                        fabric.removeConfig((Configuration) currentComboItem);
                        nameBox.removeItem(currentComboItem);

                        currentComboItem = (Configuration) nameBox.getSelectedItem();
                        refreshRightTree();
                    } catch (PendingZoneTransactionException pendingException) {
                        // Pending transaction on fabric. Ask user to retry or forcefully end
                        // pending pendingTransaction
                        bTransactionRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), pendingException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", pendingException);
                    } catch (StaleZoneTransactionException staleException) {
                        // Our transaction is stale. Discard it and start over with updated Fabric Object
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(staleException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", staleException);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", e1);
                    }
                } while (bTransactionRetry);

                updateButtons();
                updateLabel();
                ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
            }
        }
    }

    class RenameCfg extends ActionButton {
        public
        RenameCfg() {
            super("RENAME_CFG", null, "RENAME_CFG_TOOLTIP", 'n');
        }

        public void
        actionPerformed(ActionEvent e) {
            if (currentComboItem == null) {
                return;
            }

            // enabled configuration rename is not allowed when in LIVE mode
            if ((ZoneAdministration.isWebToolsUser() || fabric.getZoneDbAttributes().isLive())
                    && fabric.getCurrentEnabledCFG() == (Configuration) currentComboItem) {
                JOptionPane.showMessageDialog(CfgPanel.this,
                        res.getString("RENAME_ENABLED_CFG_NOT_ALLOWED"),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlog = new StringInputDialog(parent, res.getString("RENAME_CFG_TITLE"),
                    res.getString("NEW_CFG_NAME"),
                    currentComboItem.toString(),
                    CfgPanel.this);
            if (dlog.showDialog()) {
                String cfgName = dlog.getInputString();
                boolean bTransactionRetry = false;

                do {
                    try {
                        bTransactionRetry = false;
                        fabric.renameConfig((Configuration) currentComboItem, cfgName);
                        nameBox.updateUI();
                        refreshComboBox();
                    } catch (PendingZoneTransactionException pendingException) {
                        // Pending transaction on fabric. Ask user to retry or forcefully end
                        // pending pendingTransaction
                        bTransactionRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), pendingException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", pendingException);
                    } catch (StaleZoneTransactionException staleException) {
                        // Our transaction is stale. Discard it and start over with updated Fabric Object
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(staleException);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", staleException);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                        logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg", e1);
                    }
                } while (bTransactionRetry);
            }
        }
    }

    protected void
    updateLabel() {
        int itemCount = rightView.getRowCount();
        if (itemCount > 0) {
            itemCountLabel.setText(new StringBuilder().append(itemCount).append(" Zone").append(itemCount > 1 ? "s." : ".").toString());
        } else {
            itemCountLabel.setText("");
        }
    }

    class AnalyzeConfig extends ActionButton {
        public AnalyzeConfig() {
            super("ANALYZE_CFG", null, "ANALYZE_CFG_TOOLTIP", 'z');
        }

        public void actionPerformed(ActionEvent e) {
            Configuration config = (Configuration) nameBox.getSelectedItem();
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
            if (config == null) {
                // bring up a dlog box
                JOptionPane.showMessageDialog(parentFrame, "No Configuration to analyze.");
            } else {
                String title = res.getString("REFRESH_FABRIC_BEFORE_CFG_ANALYSIS");
                int choice = JOptionPane.showConfirmDialog(parentFrame,
                        title,
                        "Refresh Fabric",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (choice == JOptionPane.YES_OPTION) {
                    try {
                        // need to refresh fabric first.
                        ZoneAdministration.getInstance().refreshFabric();
                    } catch (Exception ex) {
                        logger.error("Error in CfgPanel:AnalyzeConfig.actionPerformed", ex);
                    }
                } else if (choice == JOptionPane.CANCEL_OPTION) {
                    return;
                }
                ZoneAnalysisDialog dlog = new
                        ZoneAnalysisDialog(parentFrame, config.toString() + " Analysis", config);
                dlog.show();
            }
        }
    }

    class AddMember extends ActionButton {
        public
        AddMember() {
            super("ADD_MEMBER", rightIcon, "ADD_CFG_MEMBER_TOOLTIP", 'm');
        }

        public void
        actionPerformed(ActionEvent e) {
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton {
        public
        RemoveMember() {
            super("REMOVE_MEMBER", leftIcon, "REMOVE_CFG_MEMBER_TOOLTIP", 'r');
        }

        public void
        actionPerformed(ActionEvent e) {
            removeMembers();
            updateLabel();
        }
    }

    class ViewDeviceAccessibiltyMatrix extends ActionButton {
        public ViewDeviceAccessibiltyMatrix() {
            super("VIEW_ACCESSIBILITY", null, "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP", 's');
        }

        public void actionPerformed(ActionEvent evt) {
            Configuration config = (Configuration) nameBox.getSelectedItem();
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();

            if (config == null) {
                // bring up a dlog box
                JOptionPane.showMessageDialog(parentFrame, "No Configuration to draw the Initiator/Target Accessibility Matrix.");
                return;
            }

            String title = "Initiator/Target Accessibility Matrix for Config: " + config.toString();
            Object[] hbaWWNList = fabric.getWWNArray();
            if (hbaWWNList == null || hbaWWNList.length == 0) {
                // no need to bring up WWN selection dialog
                InitiatorTargetMatrixDialog dlog = new InitiatorTargetMatrixDialog(parentFrame, title, config, new Vector());
                dlog.show();
                return;
            }
            WWNSelectionDlg wwnSelectionDlg = new WWNSelectionDlg(parentFrame, title + " - Devices Selection");
            // bring up WWN selection dialog
            if (wwnSelectionDlg.showDialog()) {
                Object[] selectedDevices = wwnSelectionDlg.getSelectedWWNs();
                Vector selectedList = new Vector();
                for (int i = 0; i < selectedDevices.length; i++) {
                    selectedList.add(selectedDevices[i]);
                }
                InitiatorTargetMatrixDialog dlog = new InitiatorTargetMatrixDialog(parentFrame, title, config, selectedList);
                dlog.show();
            }
        }
    }
}
