/*
 * Lets a user view and edit one area's FRU alarm configuration as checkboxes: five for alarm
 * states and six for actions. setPanelFromDoc copies the FRUConfigDoc's bit sets onto the
 * checkboxes. verifyChanges compares the checkboxes with the document to name the changed fields,
 * and setDocFromPanel writes new bit sets back into the document. Checkbox index j matches bit j
 * of the matching BitSet in every copy loop. An access renderer built during construction enables,
 * disables or clears the checkboxes by the user's permission after each successful fill.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FRUConfigPanel extends DocPanel implements FabricWatchConstants {

    private static final String DISPLAY_NAME = "FRU Configuration";
    private static final String DOC_TIP = "Configure for field replaceable units";

    private JCheckBox[] statesChkb;
    private JCheckBox[] actionsChkb;

    /**
     * Creates the FRU configuration panel.
     */
    public FRUConfigPanel() {
        initComponents();
    }

    private void initComponents() {

        // This grid bag layout is replaced by the border layout further down before anything is
        // added to the panel itself.
        setLayout(new GridBagLayout());

        statesChkb = new JCheckBox[5];
        JPanel state = new JPanel(new FlowLayout(FlowLayout.LEADING));
        for (int j = 0; j <= 4; j++) {
            statesChkb[j] = new JCheckBox(FRUSTATE_NAMES[j], false);
            statesChkb[j].setToolTipText("Register " + FRUSTATE_TIPS[j]);
            state.add(statesChkb[j]);
        }
        TitledPanel  statePanel = new TitledPanel(state, "Alarm States");


        // All six action checkboxes are created so getActions and setActions cover bits 0 to 5,
        // but only 0 and 4 are placed on screen. The hidden ones keep the document's values and
        // are written back unchanged.
        actionsChkb = new JCheckBox[6];
        for (int j = 0; j <= 5; j++) {
            actionsChkb[j] = new JCheckBox(EVENTLOG_NAMES[j], false);
            actionsChkb[j].setToolTipText(EVENTLOG_TIPS[j]);
        }
        JPanel act = new JPanel(new FlowLayout(FlowLayout.LEADING));
        act.add(actionsChkb[0]);
        act.add(actionsChkb[4]);
        TitledPanel  actionPanel = new TitledPanel(act, "Alarm Actions");


        JPanel p = new JPanel( new GridBagLayout() );
        p.add(statePanel, AwtUtil.getGBConstraints(0, 0, 1.0, 0.0, 1, 1, 
                                                   new Insets(1, 0, 1, 0),
                                                   true, false));
        
        p.add(actionPanel, AwtUtil.getGBConstraints(0, 1, 1.0, 0.0, 1, 1, 
                                                    new Insets(1, 0, 1, 0),
                                                    true, false));

        p.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 1, 1, 
                                                  new Insets(2, 2, 2, 2),
                                                  true, true));
   
        JPanel commonPanel = new JPanel();

        // Bits 0 and 1 choose which of the shared buttons appendCommonButtons places below the
        // checkboxes.
        BitSet buttonsToShow = getEmptyCommonButtons();
        buttonsToShow.set(0);
        buttonsToShow.set(1);
        appendCommonButtons(commonPanel, buttonsToShow);

    	setLayout( new BorderLayout() );
        add( p, BorderLayout.CENTER );
        add( commonPanel, BorderLayout.SOUTH );

        // This renderer, registered under the FW_FRU_Panel key, applies each permission level to
        // the checkboxes through renderView. The state listener and filter hooks do nothing.
        r_fruPanel = new AbstractUIContextRenderer(this, "FW_FRU_Panel") {
            public void addStateChangeListener() {}
            public void removeStateChangeListener() {}

            public void renderReadOnlyView() {renderView(PermissionType.ReadOnly);}
            public void renderNoAccessView() {renderView(PermissionType.NoAccess);}
            public void renderFullAccessView() {renderView(PermissionType.FullAccess);}
            public void renderFilterNeededView() {}

            private void renderView(PermissionType type) {

                int j = 0;
                String tip = "";
                // Full access only updates the tooltips; it does not re-enable checkboxes that an
                // earlier render disabled.
                if(type == PermissionType.FullAccess) {
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                    for(j=0; j<statesChkb.length; j++) {
                        DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[j], tip);
                    }
                    for(j=0; j<actionsChkb.length; j++) {
                        DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[j], tip);
                    }
                } else if(type == PermissionType.NoAccess) {
                    // No access disables and unticks every box, so the values just copied from the
                    // document are hidden again.
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                    for(j=0; j<statesChkb.length; j++) {
                        statesChkb[j].setEnabled(false);
                        statesChkb[j].setSelected(false);
                        DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[j], tip);
                    }
                    for(j=0; j<actionsChkb.length; j++) {
                        actionsChkb[j].setEnabled(false);
                        actionsChkb[j].setSelected(false);
                        DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[j], tip);
                    }
                } else if(type == PermissionType.ReadOnly) {
                    // Read-only disables the boxes but leaves their ticks, so the current values
                    // stay visible.
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    for(j=0; j<statesChkb.length; j++) {
                        statesChkb[j].setEnabled(false);
                        DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[j], tip);
                    }
                    for(j=0; j<actionsChkb.length; j++) {
                        actionsChkb[j].setEnabled(false);
                        DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[j], tip);
                    }
                }
            }
        };
        // Activated once here; finalize pairs this with afterDeactive.
        r_fruPanel.beforeActive();

        JButton jBtn = getApplyButton();
        // The apply-button renderer is created only when the base panel provides an apply button.
        if(jBtn!=null) {
            r_applyBtn = new DefaultUIContextRenderer(jBtn, "FW_Apply_Action");
            r_applyBtn.beforeActive();
        }

    }

    private final void setStates(BitSet states) {
        for (int j = 0; j <= 4; j++) {
            statesChkb[j].setSelected(states.get(j));
        }
    }

    private final void clearStates() {
        for (int j = 0; j <= 4; j++) {
            statesChkb[j].setSelected(false);
        }
    }

    /**
     * Builds a fresh set from the ticks, so the document later receives a new object rather than
     * the one it gave the panel.
     */
    private BitSet getStates() {

        BitSet states = new BitSet(5);
        for (int j = 0; j <= 4; j++) {
            if (statesChkb[j].isSelected()) {
                states.set(j);
            }
        }
        return states;
    }

    private final void setActions(BitSet actions) {
        for (int j = 0; j <= 5; j++) {
            actionsChkb[j].setSelected(actions.get(j));
        }
    }

    private final void clearActions() {
        for (int j = 0; j <= 5; j++) {
            actionsChkb[j].setSelected(false);
        }
    }

    private final BitSet getActions() {

        BitSet actions = new BitSet(6);
        for (int j = 0; j <= 5; j++) {
            if (actionsChkb[j].isSelected()) {
                actions.set(j);
            }
        }
        return actions;
    }

    private final void clearAllFields() {
        clearStates();
        clearActions();
    }

    /**
     * Returns null when both sets match the document; otherwise it returns the changed field
     * labels separated by newlines. Ticking one extra state, for example, yields just "FRU Alarm
     * State". BitSet.equals compares only set bits, so the sets' different constructor sizes do
     * not matter.
     */
    public String verifyChanges() {

        StringBuffer messages = new StringBuffer();
        FRUConfigDoc d = (FRUConfigDoc)getDoc();

        BitSet first = getStates();
        BitSet second = d.getStates();
        if(!first.equals(second)) {
            messages.append(FRUConfigDoc.FIELD_NAMES[FRUConfigDoc.FIELD_FRUSTATE] +"\n");
        }

        first = getActions();
        second = d.getActions();
        if(!first.equals(second)) {
            messages.append(FRUConfigDoc.FIELD_NAMES[FRUConfigDoc.FIELD_FRUACTION] +"\n");
        }

        if(messages.length() == 0)
            return null;
        else
            return messages.toString().trim();
    }

    protected void setDocFromPanel() throws Exception {
        try {
            FRUConfigDoc d = (FRUConfigDoc)getDoc();
            if (d == null) {
                throw new SwitchException("FRU configuration has no data.");
            }

            BitSet states = getStates();
            BitSet actions = getActions();

            // The document keeps these set objects themselves, replacing its previous ones.
            d.setStates(states);
            d.setActions(actions);

        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw ex;
        }
    }

    public void setPanelFromDoc() {
        try {
            FRUConfigDoc d = (FRUConfigDoc)getDoc();
            if (d == null) {
                throw new SwitchException("Alarm configuration has no data.");
            }

            BitSet states = d.getStates();
            BitSet actions = d.getActions();

            setStates(states);
            setActions(actions);

            // Rendering runs after the values are set, so permission rules such as clearing for no
            // access take effect on top of them.
            enableActionPanel();
            r_fruPanel.render();

        } catch (Exception e) {
            // On any failure the error is shown and every box is cleared, so stale values are not
            // left on screen; validate runs in both cases.
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
            disableActionPanel();
        } finally {
            validate();
        }
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    protected void finalize() throws Throwable {
        // Releases both renderers activated in initComponents.
        r_fruPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        super.finalize();
    }

    private UIContextRenderer r_fruPanel, r_applyBtn;
}
