/*
 * Shows one iSCSI initiator's name and IP address as a two-row name/value table, and keeps it
 * current from model-change events. The constructor builds the table once.
 * registerWithDomainObject must be called separately to start listening, and removeNotify stops
 * listening when the panel leaves its container. On a changed event that carries an initiator, the
 * panel swaps in that initiator and rebuilds the rows from it.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.web.common.gui.BPropertyTable;

/*
 * iSCSI > Initiator > General
 */
public class InitiatorGeneralTab extends BPanel implements ModelChangeListener {
    private ISCSIInitiator initiator;
    private BPropertyTable nvp;

    public InitiatorGeneralTab(ISCSIInitiator initiator) {
        this.initiator = initiator;
        createGUI();
    }

    /**
    * Creates the visual components.
    */
    private void createGUI() {
          nvp = new BPropertyTable("General Information", getInitiatorDetailInfo());
          this.add(nvp, BPanel.FILLER_CONSTRAINTS);
    }

    /**
     * Each row is a label and a value read fresh from the current initiator, so updateGUI shows
     * whatever setModel last stored.
     */
    private Object[][] getInitiatorDetailInfo() {
        Object[][] follower = null;
        Object[][] summary = {
            { "iSCSI Initiator IQN Name:", initiator.getName()},
            { "IP Address:", initiator.getIpAddress().toString()},


        };
        return summary;
    }

    public void setModel(Object model) {
        initiator = (ISCSIInitiator) model;
    }

    public void updateGUI() {
        nvp.updateData(getInitiatorDetailInfo());
    }

    public void registerWithDomainObject() {
        if (initiator != null) {
            initiator.addModelChangeListener(this);
        }
    }

    /**
    * Handles model changed event from domain object.
    */
    public void modelChanged(ModelChangeEvent mce) {
        // Only EVENT_TYPE_CHANGED events are acted on; other change types leave the displayed
        // values as they are.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            ModelChangeEventSource model = mce.getModel();
            if (model instanceof ISCSIInitiator) {
                setModel(model);
                updateGUI();
            }
        }
    }

    /**
     * The listener is detached before the superclass call, so the initiator stops calling back
     * into a panel that is no longer shown.
     */
    public void removeNotify() {
        if (initiator != null) {
            initiator.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public String toString() {
        return "General";
    }


}
