/*
 * Shows FICON mode as an Enable/Disable radio pair and moves that choice to and from a
 * FiconSettingsDoc. The constructor places the status panel at the top and the common buttons at
 * the bottom. setPanelFromDoc selects the button that matches the doc, and setDocFromPanel writes
 * the selected button back. apply adds a warning dialog when FICON is being switched off, then
 * hands over to DocPanel.apply.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for displaying Ficon Settings
 *
 */
public class FiconSettingPanel extends DocPanel implements SwitchAdminConstantsIf {
    public static final String DISPLAY_NAME = "FICON Setting";
    private final String DOC_TIP = "Configure FICON Setting parameters.";

    private final static int FLOWLAYOUT_HGAP  = 5;
    private final static int FLOWLAYOUT_VGAP  = 5;

    /**
     * The group keeps Enable and Disable mutually exclusive. Both buttons start unselected, so
     * neither is chosen until setPanelFromDoc finds a matching status.
     */
    private ButtonGroup efmGroup;               // Enable / Disable Group
    private ButtonGroup pssGroup;           // Enable / Disable Group
    private JRadioButton enableFmode;
    private JRadioButton disableFmode;
    private JRadioButton enablePswap;
    private JRadioButton disablePswap;

    public FiconSettingPanel() {
        super();
        setBorder(BorderFactory.createEmptyBorder(20,10,20,10));
        setLayout(new BorderLayout());
        add(getStatusSettingPanel(),BorderLayout.NORTH);
        add(getSouthPanel(),BorderLayout.SOUTH);
    }

    private JPanel getStatusSettingPanel(){
        JPanel statusSettingPanel= new JPanel();
        statusSettingPanel.setLayout(new GridBagLayout());
        statusSettingPanel.add(getFiconStatusPanel(),createConstraits(0,0,1,1));
        return statusSettingPanel;
    }

    /**
     * Every cell gets weight 200 in both directions and horizontal fill, so cells share spare
     * space and stretch their components to the cell width.
     */
    private GridBagConstraints createConstraits(int gridx,int gridy,int gridwidth,int gridheight){
         GridBagConstraints strut = new GridBagConstraints();
          strut.weightx = 200;
          strut.weighty = 200;
          strut.gridx = gridx;
          strut.gridy = gridy;
          strut.gridwidth = gridwidth;
          strut.gridheight = gridheight;
          strut.fill = GridBagConstraints.HORIZONTAL;
        return strut;
    }

    /**
     * Assigns efmGroup and the two FICON buttons that setDocFromPanel, setPanelFromDoc and apply
     * read. It must run before any of them, which the constructor ensures.
     */
    private JPanel getFiconStatusPanel() {
        JPanel panel= new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT,FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        panel.setBorder(new TitledBorder("Ficon Status"));
        efmGroup=new ButtonGroup();
        enableFmode= new JRadioButton("Enable", false);
        enableFmode.setActionCommand("Enabled");
        enableFmode.setToolTipText("Enable FICON Mode");
        efmGroup.add(enableFmode);
        disableFmode= new JRadioButton("Disable", false);
        disableFmode.setActionCommand("Disabled");
        disableFmode.setToolTipText("Disable FICON Mode");
        efmGroup.add(disableFmode);
        panel.add(enableFmode);
        panel.add(disableFmode);
        return panel;
    }

    private JPanel getPortSwapStatusPanel() {
        JPanel panel= new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT,FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        panel.setBorder(new TitledBorder("Port Swapping Status"));
        pssGroup=new ButtonGroup();
        enablePswap= new JRadioButton("Enable", false);
        enablePswap.setActionCommand("Enabled");
        enablePswap.setToolTipText("Enable Port Swapping");
        pssGroup.add(enablePswap);
        disablePswap= new JRadioButton("Disable", false);
        disablePswap.setActionCommand("Disabled");
        disablePswap.setToolTipText("Disable Port Swapping");
        pssGroup.add(disablePswap);
        panel.add(enablePswap);
        panel.add(disablePswap);
        return panel;
    }

    private JPanel getPortSwappingPanel(){
        JPanel panel= new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),"Port Swapping"));
         panel.setPreferredSize(new Dimension(200,150));
         return panel;
    }

    /**
     * Bits 1 to 4 choose which of DocPanel's common buttons appendCommonButtons adds to the
     * right-aligned row.
     */
    private JPanel getSouthPanel() {
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setBorder(getCommonButtonBorder());
        BitSet buttons = getEmptyCommonButtons();
        buttons.set(1);
        buttons.set(2);
        buttons.set(3);
        buttons.set(4);
        appendCommonButtons(southPanel,buttons);
        return southPanel;
   }

    public String getDisplayName() { return DISPLAY_NAME; }
    public String getTip() { return DOC_TIP; }

    /**
     * When neither button is selected, the doc status is left unchanged. Any exception, such as a
     * failed cast of getDoc(), goes to showException and does not propagate.
     */
    public final void setDocFromPanel() {
        FiconSettingsDoc doc=null;
        try {
            doc = (FiconSettingsDoc)getDoc();
            if (enableFmode.isSelected()) {
                doc.setFiconStatus(FiconSettingsDoc.ENABLE);
            } else
            if(disableFmode.isSelected()){
                doc.setFiconStatus(FiconSettingsDoc.DISABLE);
            }
        } catch(Exception e) {
            showException("FiconSetting: Exception in setDocFromPanel: " + e.getMessage());
        }
    }

    public final void setPanelFromDoc() {
        FiconSettingsDoc doc = null;
        try{
            doc = (FiconSettingsDoc)getDoc();
            if(doc == null)
             {
               getContext().showException("FiconSettingPanel: Doc is NULL");
               return;
            }
            // A null status throws NullPointerException here; it is caught below and shown.
            // Selecting one button makes the group deselect the other.
            if(doc.getFiconStatus().equals(FiconSettingsDoc.ENABLE)){
                enableFmode.setSelected(true);
            }else
            if(doc.getFiconStatus().equals(FiconSettingsDoc.DISABLE)){
                disableFmode.setSelected(true);
            }
        }catch(Exception e) {
            Debug.print("FiconSettingPanel: Exception in setPanelFromDoc: " + e.getMessage());
            getContext().showException(e.getMessage());
        }
    }

    /**
     * The backup doc holds the status before the user's edits. The warning is built only when that
     * status is enabled and Disable is now selected. The message and the show flag are set before
     * super.apply runs, and its return value always replaces the -8.
     */
    public int apply() {
        int returnCode = -8;
        FiconSettingsDoc doc = (FiconSettingsDoc)getBackupDoc();
        StringBuffer sb=new StringBuffer();
        // The Boolean status is auto-unboxed, so a null status in the backup doc throws
        // NullPointerException, which apply does not catch.
        if (doc.getFiconStatus() && disableFmode.isSelected()) {
            if(sb.length() == 0)
                sb.append("WARNING: ");
            sb.append("Disabling FICON Mode may reconfigure the fabric.\n");
        }

        if (sb.length() > 0) {
            sb.append("Would you like to continue?");
            setDialogMessage(null, sb.toString());
            setShowDialog(true);
        }

        returnCode = super.apply();
        // Returns keyboard focus to this panel after the apply round trip.
        grabFocus();
        return returnCode;
    }




}
