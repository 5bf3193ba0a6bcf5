package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This contains general Information for DDs
 * (DDSet count, DD count and the effective DDSet) together with
 * buttons for creating DDSets and DDs.
 */
@SuppressWarnings("serial")
public class DDInfoPanel extends JPanel implements ModelChangeListener {
    private DDSetContainer ddSetContainer;
    private DDContainer ddContainer;
    private BPropertyTable properties;
    private Vector propertyVector;

    private BFoldableActionBar actionBar = null;
    private DDInfoMenuListener ddInfoMenuListener = null;
    private JButton createDDSetButton = null;
    private JButton createDDButton = null;

    private final String [] DDSET_BUTTON = { "Create DDset",
                                             "Create a new Discovery Domain Set",
                                             "CreateDDSet"};
    private final String [] DD_BUTTON = { "Create DD",
                                          "Create a new Discovery Domain",
                                          "CreateDD"};
    private final String DDSET_COUNT = "DDSet Count";
    private final String DD_COUNT = "DD Count";
    private final String EFFECTIVE_DDSET = "Effective DDSet";
    private final String NO_EFFECTIVE_DDSET = "No Effective DDSet";

    private UIContextRenderer r_createDDSetButton, r_createDDButton;

    /**
     * Constructor for DDInfoPanel
     * Displays tables containing DDSet and DD informations
     *
     * @param ddSetContainer(DDSetContainer.java)
     * @param ddContainer(DDContainer.java)
     */
    public DDInfoPanel(DDSetContainer ddSetContainer,
            DDContainer ddContainer) {
        super(new BorderLayout());
        this.ddSetContainer = ddSetContainer;
        this.ddContainer = ddContainer;
        
        ddInfoMenuListener = new DDInfoMenuListener();

        // The table starts empty. createGUI fills it from the containers through
        // createPropertyTable.
        String[][] propertyData = new String[0][0];
        properties = new BPropertyTable("General", propertyData);
        propertyVector = new Vector();

        try {
            // Resets the shared tree selection to a copy of the tree's overall root, while
            // DDGeneralView uses the DD root instead.
            DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel().getDDTab()
                            .getTreeView().getRootNode());
            createGUI();
            initializeRenderer();
            // The renderers wrap the button objects from the first createActionBar call. Later
            // calls to updateGUI rebuild the buttons and wrap the new buttons again.
            r_createDDSetButton.render();
            r_createDDButton.render();            
            // Unlike DDGeneralView, this panel registers itself as a listener from its own
            // constructor.
            registerWithDomainObject();
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().handleError(ex);
        }
    }

    /**
     * Set the DDContainer model for infoPanel, if it is
     * DDContainer.java type.
     *
     * @param ddContainer an ddContainer object
     */
    public void setDDContainer(DDContainer ddContainer) {
        // This test only fails for null, so a null argument keeps the current container.
        if (ddContainer instanceof DDContainer) {
            this.ddContainer = ddContainer;
        }
    }

    /**
     * Set the DDSetContainer model for infoPanel, if it is
     * DDSetContainer.java type
     *
     * @param ddSetContainer an ddSetContainer object
     */
    public void setDDSetContainer(DDSetContainer ddSetContainer) {
        if (ddSetContainer instanceof DDSetContainer) {
            this.ddSetContainer = ddSetContainer;
        }
    }

    /**
     * Update the infoPanle GUI
     */
    public void updateGUI() {
        createPropertyTable();
        createActionBar();
        r_createDDSetButton.afterDeactive();
        r_createDDButton.afterDeactive();
        initializeRenderer();
        r_createDDSetButton.render();
        r_createDDButton.render();
        updateUI();
    }

   /**
    * Create action bar containing the buttons
    */
    private void createActionBar() {
        if (actionBar == null) {
            actionBar = new BFoldableActionBar();
        } else {
            // The bar is cleared and rebuilt on every update, so the old button references are
            // replaced.
            actionBar.removeAll();
        }

        createDDSetButton = actionBar.addActionButton(DDSET_BUTTON[0],
                DDSET_BUTTON[1], DDSET_BUTTON[2], 'R', ddInfoMenuListener);
        createDDButton = actionBar.addActionButton(DD_BUTTON[0],
                DD_BUTTON[1], DD_BUTTON[2], 'A', ddInfoMenuListener);
        // Creating a DDSet is disabled once exactly 4 DDSets exist. At any other count, the button
        // stays enabled.
        if (ddSetContainer != null && ddSetContainer.getDDSetCount() == ISCSIConstants.MAX_NO_OF_DDSET) {
            createDDSetButton.setEnabled(false);
        }
    }

    /**
     * Create the overall GUI interface for the info panel:
     * first create the property table data, then add the action bar
     * having the buttons and finally the property table to the layout
     */
    private void createGUI() {
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        setLayout(gbLayout);

        //Allow some space
        gbConstraints.insets = new Insets(0, 5, 10, 5);

        //Create the property table first
        createPropertyTable();

        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.weightx = 1;
        // The action bar row takes no spare height. Extra vertical space goes to the property
        // table in row 1.
        gbConstraints.weighty = 0;

        //Create the action bar having the buttons
        createActionBar();
        add(actionBar, gbConstraints);
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.weighty = 1;

        //Finally add the property table
        add(properties, gbConstraints);
    }
    
    /**
     * Contruct the feature based renderer for the buttons
     * and register the buttons
     */
    private void initializeRenderer() {
        r_createDDSetButton = new DefaultUIContextRenderer(
            createDDSetButton, "IA_DD_EditDDSet_Action");
        r_createDDButton = new DefaultUIContextRenderer(
            createDDButton, "IA_DD_EditDD_Action");
        
        r_createDDSetButton.beforeActive();
        r_createDDButton.beforeActive();
    }

    /**
     * Create the property table for the General Info Panel.
     */
    private void createPropertyTable() {
        propertyVector.clear();
        propertyVector.add(getDDInfo());
        properties.updateData(propertyVector);
    }

    /**
     * Extract the informations from ddContainer and ddSetContainer
     * like DDSetCount, DD Count..
     *
     * @return the extracted values returned as
     * object array.
     */
    private Object[][] getDDInfo() {
        Object[][] TEMPDDData = null;
        DDSet effectiveDDSet = null;
        // The counts stay 0 when a container is null, so the table shows "0" and "No Effective
        // DDSet".
        int DDSetCount = 0, DDCount = 0;

        if (ddSetContainer != null) {
            effectiveDDSet = ddSetContainer.getEffectiveDDSet();
            DDSetCount = ddSetContainer.getDDSetCount();
        }

        if (ddContainer != null) {
            DDCount = ddContainer.getDDCount();
        }

        //Actual count of dds
        TEMPDDData = new Object[][]{
            {DDSET_COUNT, Integer.toString(DDSetCount)},
            {DD_COUNT, Integer.toString(DDCount)},
            {EFFECTIVE_DDSET, effectiveDDSet != null
            ? effectiveDDSet.getName() :  NO_EFFECTIVE_DDSET }
        };

        return TEMPDDData;
    }

    public String toString(){
        return "General";
    }

    /**
     * Add DDInfoPanel to listen for model changes in the ddContainer,
     * ddSetContainer object if it is non-null.
     */
    public void registerWithDomainObject() {
        if (ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
    }

    /**
     * Remove DDInfoPanel as ModelChangeListener to the ddContainer,
     * ddSetContainer
     */
    @Override
    public void removeNotify() {
        if (ddSetContainer != null) {
            ddSetContainer.removeModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * This method is called whenever data in the ddContainer, ddSetContainer 
     * is changed. The infoPanelobjects gets updated with the changed data.
     *
     * @param event ModelChangeEvent object
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        ModelChangeEventSource object = event.getModel();
        if (object instanceof DDContainer) {
            ddContainer = (DDContainer) object;
            setDDContainer(ddContainer);
        } else if (object instanceof DDSetContainer) {
            ddSetContainer = (DDSetContainer) object;
            setDDSetContainer(ddSetContainer);
        }
        // The refresh runs on the Swing event thread for every event, even one from an unrelated
        // source that changed neither field.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateGUI();
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        
        r_createDDSetButton.afterDeactive();
        r_createDDButton.afterDeactive();
    }

    /**
     * Listeners for Buttons in the ActionBar.
     */
    class DDInfoMenuListener extends ISCSIMenuButtonListener {
        @Override
        protected void doAction(ActionEvent event) {
            //Launches CreateDDSet Dialog
            if ((event.getActionCommand())
                    .equalsIgnoreCase(DDSET_BUTTON[2])) {
                createDDSet(event);
            //Launches CreateDD Wizard
            } else if ((event.getActionCommand())
                    .equalsIgnoreCase(DD_BUTTON[2])) {
                createDD(event);
            }
        }

        //Launches CreateDDSet Dialog
        private void createDDSet(ActionEvent ev) {
            try {
                new DDSetConfigureDialog(ddContainer, "Create DDset", null);
            } catch (Exception ex) {
                ((IscsiAdminApplet) GUIServices.getInstance()
                        .getTopLevelParent()).getMainPanel().handleError(ex);
            }
        }

        //Launches CreateDD Wizard
        private void createDD(ActionEvent ev) {
            IscsiAdminApplet parent = (IscsiAdminApplet) GUIServices
                    .getInstance().getTopLevelParent();
            try {
                new CreateDDWizardDlg(
                    parent.getMainPanel().getParentFrame(), null);
            } catch (Exception ex) {
                parent.getMainPanel().handleError(ex);
            }
        }

    }
}
