/*
 * Shows one virtual target's details on a tab: an action bar with Edit and Delete buttons on top,
 * and below it a scrollable grid holding a property table, the CHAP table panel and the LUN
 * mapping panel. The constructor builds the widgets with createGUI and then registers the tab as a
 * model change listener on the target. When the target reports a change, modelChanged takes the
 * new object if its IQN name matches, re-registers, and updateGUI refreshes each child panel on
 * the event dispatch thread. The button listener acts on whichever target the tab holds at click
 * time.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class VTGeneralTab extends JPanel implements ModelChangeListener {
    /**
     * The target shown; replaced by setModel and read by the button actions and by each refresh,
     * so they use the latest object.
     */
    private VirtualTarget vt;
    NameValuePanel propPanel;
    BFoldableActionBar buttonPanel = null;
    GeneralMenuListener generalMenuListener = null;
    LunMappingTablePanel lunTablePanel = null;
    VTCHAPTablePanel vtchapTablePnl = null;
    BrcdJPanel centerPanel = null;

    /**
     * Bind the Edit and Delete buttons to an access key; created in createMenuItemPanel and
     * released in finalize.
     */
    UIContextRenderer editButtonRenderer = null;
    UIContextRenderer deleteButtonRenderer = null;


    BPropertyTable propertyTable;

    public VTGeneralTab(VirtualTarget vt) {

        this.vt = vt;

        centerPanel = new BrcdJPanel();
        centerPanel.setLayout(new GridBagLayout());

        // The field is always null at this point, so each tab gets its own listener; it must exist
        // before createGUI, which hands it to the action bar.
        if (generalMenuListener == null) {
            generalMenuListener = new GeneralMenuListener();
        }

        // create the gui
        createGUI();

        // updateGUI dereferences the child panels, so they are built before the tab starts
        // receiving change events.
        registerWithDomainObject();

    }


    /**
     * Swaps in a new target object. The old one loses this listener only when its IQN name differs
     * from the new one's, and the new one is then registered. modelChanged calls this with a
     * same-named object, in which case no listener is removed.
     */
    public void setModel(Object model) {
        VirtualTarget vt_temp = (VirtualTarget) model;
        if (!vt_temp.getIqnName().equals(vt.getIqnName())) {
            vt.removeModelChangeListener(this);
        }

        // update the model
        vt = (VirtualTarget) model;
        registerWithDomainObject();
    }

    // Private methods
    private void createGUI() {

        setLayout(new BorderLayout());

        // Add the button panel
        if (buttonPanel == null) {
            createMenuItemPanel(generalMenuListener);
            add(buttonPanel, BorderLayout.NORTH);
        }
        // Starts with an empty data array and fills the three rows right away from
        // getVTDetailInfo; updateGUI refreshes them the same way.
        propertyTable = new BPropertyTable("General", new String[0][0], false);
        propertyTable.setPreferredSize(new Dimension(100, 200));
        propertyTable.updateData(getVTDetailInfo());
        // Grid rows run top to bottom as 1 property table, 2 CHAP panel, 3 LUN mapping, 4 empty
        // filler; row 0 is unused, and the LUN panel appears below CHAP even though it is added
        // first.
        GridBagConstraints propTableConstrains = new GridBagConstraints();
        propTableConstrains.gridx = 0;
        propTableConstrains.gridy = 1;
        propTableConstrains.gridheight = 1;
        propTableConstrains.gridwidth = 1;
        propTableConstrains.weightx = 0.0;
        propTableConstrains.weighty = 0.0;
        propTableConstrains.fill = GridBagConstraints.HORIZONTAL;
        propTableConstrains.anchor = GridBagConstraints.WEST;

        centerPanel.add(propertyTable, propTableConstrains);

        lunTablePanel = new LunMappingTablePanel(vt);

        GridBagConstraints lunPanelConstrains = new GridBagConstraints();
        lunPanelConstrains.gridx = 0;
        lunPanelConstrains.gridy = 3;
        lunPanelConstrains.gridheight = 1;
        lunPanelConstrains.gridwidth = 1;
        lunPanelConstrains.weightx = 1.0;
        lunPanelConstrains.weighty = 0.0;
        lunPanelConstrains.fill = GridBagConstraints.BOTH;
        lunPanelConstrains.anchor = GridBagConstraints.WEST;

        TitledPanel titledPanel1 = new TitledPanel(lunTablePanel, "LUN Mapping");

        centerPanel.add(titledPanel1, lunPanelConstrains);

        vtchapTablePnl = new VTCHAPTablePanel(vt);

        GridBagConstraints vtchapPanelConstrains = new GridBagConstraints();
        vtchapPanelConstrains.gridx = 0;
        vtchapPanelConstrains.gridy = 2;
        vtchapPanelConstrains.gridheight = 1;
        vtchapPanelConstrains.gridwidth = 1;
        vtchapPanelConstrains.weightx = 1.0;
        // The CHAP panel and the filler label both have weighty 1.0, so extra height is split
        // between them while the property table and LUN panel keep their preferred height.
        vtchapPanelConstrains.weighty = 1.0;
        vtchapPanelConstrains.fill = GridBagConstraints.BOTH;
        vtchapPanelConstrains.anchor = GridBagConstraints.WEST;
        vtchapTablePnl.setPreferredSize(new Dimension(100, 200));
        centerPanel.add(vtchapTablePnl, vtchapPanelConstrains);

        GridBagConstraints labelPanelConstrains = new GridBagConstraints();
        labelPanelConstrains.gridx = 0;
        labelPanelConstrains.gridy = 4;
        labelPanelConstrains.gridheight = 1;
        labelPanelConstrains.gridwidth = 1;
        labelPanelConstrains.weightx = 1.0;
        labelPanelConstrains.weighty = 1.0;
        labelPanelConstrains.fill = GridBagConstraints.BOTH;
        labelPanelConstrains.anchor = GridBagConstraints.WEST;

        // Empty label with weight in both directions that shares leftover space with the CHAP
        // panel, keeping the rows above packed toward the top.
        JLabel labelPanel = new JLabel("");

        centerPanel.add(labelPanel, labelPanelConstrains);

        add(new JScrollPane(centerPanel), BorderLayout.CENTER);

    }

    /**
     * Builds the name/value rows for the property table from the current target; state and config
     * state are joined with a slash, so state A and config state B show as A/B.
     */
    private Object[][] getVTDetailInfo() {
        Object[][] dataArr = (Object[][]) null;
        dataArr = new Object[][]{new Object[]{"iSCSI IQN Name", vt.getIqnName()},
                new Object[]{"AuthMode", vt.getAuthMode()},
                new Object[]{"State/Status", vt.getState() + "/" + vt.getConfigState()}
        };
        return dataArr;
    }

    @Override
    public String toString() {
        return "General";
    }


    public void registerWithDomainObject() {
        if (vt != null) {
            vt.addModelChangeListener(this);
        }
    }

    /**
     * Pushes the current vt into both child panels and the property table, then tells the tables
     * to redraw; wrapped in invokeLater so the Swing components are touched on the event dispatch
     * thread whatever thread delivered the change.
     */
    public void updateGUI() {

        Runnable guiUpdater = new Runnable() {
            public void run() {
                lunTablePanel.setTableModel(vt);
                vtchapTablePnl.setModel(vt);
                propertyTable.updateData(getVTDetailInfo());
                lunTablePanel.fireTableModelChanged();
                vtchapTablePnl.fireTableModelChanged();
            }
        };

        SwingUtilities.invokeLater(guiUpdater);
    }


    /* (non-Javadoc)
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent evt) {
        // Only plain change events are handled, and only for the target whose IQN name matches the
        // one shown; other event types and other targets are ignored.
        if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            ModelChangeEventSource model = evt.getModel();
            if (model instanceof VirtualTarget) {
                VirtualTarget vtTobeUpdated = (VirtualTarget) model;
                if (vt.getIqnName().equals(vtTobeUpdated.getIqnName())) {
                    setModel(model);
                    updateGUI();
                }
            }
        }
    }

    /**
     * Builds the action bar once; both buttons report to the same listener, which dispatches to
     * editAction or deleteAction. Each renderer gets beforeActive and then render, and both use
     * the same access key.
     */
    private void createMenuItemPanel(ActionListener buttonListener) {

        if (buttonPanel == null) {
            buttonPanel = new BFoldableActionBar();
            JButton button1 = buttonPanel.addActionButton("Edit...", "Edit...", "Edit...", 'D', buttonListener);
            JButton deleteButton = buttonPanel.addActionButton("Delete", "Delete", "Delete", 'T', buttonListener);
            editButtonRenderer = new DefaultUIContextRenderer(button1, "IA_VT_Edit_Action");
            deleteButtonRenderer = new DefaultUIContextRenderer(deleteButton, "IA_VT_Edit_Action");
            editButtonRenderer.beforeActive();
            editButtonRenderer.render();
            deleteButtonRenderer.beforeActive();
            deleteButtonRenderer.render();
        }
    }

    /**
     * Routes the action bar's buttons to the shared iSCSI edit and delete handlers for this tab's
     * target.
     */
    class GeneralMenuListener extends ISCSIMenuButtonListener {
        public GeneralMenuListener() {
            super();
        }

        protected void editAction(ActionEvent e) {

            vtEditAction(vt);
        }

        protected void deleteAction(ActionEvent e) {
            // The delete handler takes a container, so the single target is wrapped in a new
            // one-element container.
            VTContainer vtContainer = new VTContainer();
            vtContainer.addVT(vt);
            vtDeleteAction(vtContainer);
        }
    }

    /**
     * Calls afterDeactive on both renderers when the tab is garbage collected; both are set during
     * construction, since the constructor always runs createMenuItemPanel through createGUI.
     */
    protected void finalize() throws Throwable {
        editButtonRenderer.afterDeactive();
        deleteButtonRenderer.afterDeactive();
        super.finalize();
    }
}
