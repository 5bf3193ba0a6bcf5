/*
 * Builds the alarm notification screen: the area chooser stored in the shared context sits on top,
 * and a card layout below holds each alarm feature panel the DocFactory supplies. The DocFactory
 * is kept as a context attribute so it is created once and reused. A class change shows the FRU
 * card for the FRU class and the threshold card for other classes. The prePanel and newPanel
 * fields let visibility reach only the card on screen, even after a class change made while
 * hidden.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class AlarmNotificationPanel extends JPanel implements IndexedPanelBase,
FabricWatchConstants, ClassChangeListener {

    private FabricWatchContext context;

    private JPanel alarmP;
    private ThresholdAlarmPanel threshPanel;
    private FRUAlarmPanel fruPanel;
    private JComboBox areaCombo = new JComboBox();
    private CardLayout alarmCard = new CardLayout();
    private DocFactory df;
    private ArrayList docList;
    /**
     * prePanel is the card whose content was last made visible and newPanel is the card on screen;
     * they differ only after a class change made while this panel was hidden.
     */
    private IndexedPanelBase prePanel;
    private IndexedPanelBase newPanel;
    /**
     * Holds the last value given to setContentVisible, so a repeated call with the same value
     * returns early.
     */
    private boolean visible = false;

    public AlarmNotificationPanel(FabricWatchContext context) {

        this.context = context;
        df = (DocFactory) context.getAttribute("DocFactory");

        if (df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }

        initComponents();

        // Relies on the factory's feature list holding a ThresholdAlarmPanel, because that card
        // starts out both on screen and as the visible card.
        alarmCard.show(alarmP, threshPanel.getDisplayName());
        newPanel = prePanel = threshPanel;
    }

    private void initComponents() {

        JPanel areaSelection = new JPanel();
        areaSelection.setLayout(new FlowLayout(FlowLayout.LEADING));

        // The combo box is shared through the context; a Swing component has only one parent, so
        // adding it here takes it out of any earlier container.
        areaSelection.add((JComboBox) context.getAttribute("AlarmAreaList"));


        TitledPanel areaPanel = new TitledPanel(areaSelection, "Area Selection");


        alarmP = new JPanel();
        alarmP.setLayout(alarmCard);

        docList = df.getAlarmFeatures();
        for (Iterator it = docList.iterator(); it.hasNext(); ) {
            DocPanel docPanel = (DocPanel) it.next();

            if (docPanel instanceof ThresholdAlarmPanel) {
                threshPanel = (ThresholdAlarmPanel) docPanel;
            } else if (docPanel instanceof FRUAlarmPanel) {
                fruPanel = (FRUAlarmPanel) docPanel;
            }

            context.addAreaChangeListener(docPanel);
            // Each card is keyed by its display name, the key that alarmCard.show uses to find it.
            alarmP.add(docPanel, docPanel.getDisplayName());
        }
        TitledPanel detailsPanel = new TitledPanel(alarmP, "Details");
        setLayout(new BorderLayout());
        add(areaPanel, BorderLayout.NORTH);
        add(detailsPanel, BorderLayout.CENTER);
    }

    /**
     * Example: while hidden, the class changes to FRU, so newPanel becomes fruPanel and prePanel
     * stays threshPanel; on becoming visible, the threshold content is hidden, the FRU content is
     * shown and prePanel catches up.
     */
    public void setContentVisible(boolean visible) {
        Debug.traceTask(getDisplayName() + " set visible " + visible);
        if (this.visible == visible)
            return;

        this.visible = visible;
        if (visible) {
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            } else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        } else {
            prePanel.setContentVisible(false);
        }
    }

    public boolean allowUpdate() {
        return true;
    }

    public void classChanged(ClassChangeEvent e) {
        Debug.traceTask(getDisplayName() + " class changed " + e);
        int classId =  e.getNewClassId();

        if (classId > MAX_AGENT) {return;}

        // The FRU branch reads the area id of the first AreaItem in this class's row, so that row
        // must hold at least one item.
        Object[] items = context.getThresholds()[classId];

        // class 13 is shown in the FRU panel, all others in the threshold panel
        if (classId == AGENT_FRU) {
            fruPanel.getDoc().setClassId(classId);
            fruPanel.getDoc().setAreaId(((AreaItem) items[0]).areaId);
            alarmCard.show(alarmP, fruPanel.getDisplayName());
            newPanel = fruPanel;
        } else {
            alarmCard.show(alarmP, threshPanel.getDisplayName());
            newPanel = threshPanel;
        }

        // While hidden, only the card switches; the content swap waits for the next
        // setContentVisible(true).
        if (visible) {
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            } else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        }
    }

    public String getDisplayName() {
        return "Alarm Notification";
    }

    public String getTip() {
        return "Display alarm notification events";
    }

}
