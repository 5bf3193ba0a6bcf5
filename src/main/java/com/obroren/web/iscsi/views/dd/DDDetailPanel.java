/*
 * Displays one discovery domain as a Swing panel: an action bar with Edit and Delete buttons, a
 * property table with the DD's name and status, and collapsible tables of its members and of the
 * DD sets containing it. The constructor loads member data, builds the layout and activates the
 * button renderers in that order. As a registered model listener, it refreshes the property table
 * and both child tables on the event thread when the DD changes. Button clicks reach the inner
 * menu listener, which opens the edit wizard or deletes the DD after confirmation.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDDetailPanel extends JPanel implements ModelChangeListener {
    private DDMemberTablePanel memberPanel = null;

    private DDMemberSetsTablePanel ddSetPanel = null;

    /**
     * The DD being shown; initPanel, getDDInfo, updateGUI and the menu actions all read this
     * shared field, and modelChanged replaces it.
     */
    private DD dd = null;

    private BPropertyTable nameProperties = null;
    
    private static Logger logger = WTLoggerFactory.getLogger(DDDetailPanel.class);
    
    /**
     * Holds the single Object[][] of label/value rows that createPropertyVector hands to the
     * property table; it is cleared and refilled on each refresh.
     */
    private Vector namePropertyVector = null;

    private ArrayList menuList = null;

    private DDDetailMenuListener menuListener = null;

    private static final String DD_DETAILS = "DD Details";

    private static final String DD_NAME = "DD Name      ";

    private static final String MEMBERS = " Members  ";
    
    private final String DD_STATUS = "DD Status";

    private static final String MEMBER_OF_DDSETS = " Member of DD Sets ";

    private BFoldableActionBar actionBar = null;

    /**
     * Index 0 is the button label also added to menuList, index 1 the tooltip passed with it, and
     * index 2 the action command that doAction matches ignoring case.
     */
    private final String EDIT_DD[] = {
        "Edit", "Edit the Discovery Domain ", "EditDD"
    };

    private final String[] DELETE_DD = {
        "Delete", "Delete the Discovery Domain ", "DeleteDD"
    };

    private UIContextRenderer r_editDDButton;

    private UIContextRenderer r_deleteDDButton;

    private JButton editDDButton = null;

    private JButton deleteDDButton = null;

    /**
     * Creates the detail panel for the given DD and loads its members.
     * 
     */
    public DDDetailPanel(DD dd, DDContainer ddcontainer) {
        this.dd = dd;
        // The static tree-selection field is pointed at a fresh node wrapping this DD as soon as
        // the panel is built.
        DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(this.dd);
        DiscoveryDomainFactory.getInstance().getAllMembersForDD(this.dd, true);
        ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                .getDDUpdater().setDDForMembersRetrieval(this.dd);
        // The menu listener and property vector must exist before initPanel, because
        // createActionBar passes the listener and createPropertyVector clears the vector.
        menuListener = new DDDetailMenuListener();
        this.namePropertyVector = new Vector();
        try {
            // Members of every DD set are fetched before the tables are built.
            for (Iterator iter = DiscoveryDomainFactory.getInstance()
                    .getAllDDSets(false).getDDSets().values().iterator(); iter
                    .hasNext();) {
                DDSet ddset = (DDSet) iter.next();
                DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(
                        ddset, true);
            }
            initPanel();
            // Renderers wrap the buttons, so they can only be created after initPanel has made the
            // action bar; beforeActive runs before render.
            initializeRenderer();
            this.r_editDDButton.render();
            this.r_deleteDDButton.render();
        } catch (Exception e) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().handleError(e);
        }
    }

    /**
     * set model
     */
    public void setModel(Object domainObject) {
        this.dd = (DD) domainObject;
    }

    /**
     * updateGUI for all the controls that are within the panel.
     */
    public void updateGUI() {
        // Each child table receives the current DD before updateGUI, so it redraws from the
        // replaced model rather than the one it was built with.
        this.memberPanel.setModel(dd);
        this.memberPanel.updateGUI();
        this.ddSetPanel.setModel(dd);
        this.ddSetPanel.updateGUI();
    }

    private void createActionBar() {
        this.actionBar = new BFoldableActionBar();
        // The mnemonics are 'D' for Edit and 'T' for Delete; both buttons share menuListener,
        // which tells them apart by action command.
        this.editDDButton = this.actionBar.addActionButton(this.EDIT_DD[0],
                this.EDIT_DD[1], this.EDIT_DD[2], 'D', this.menuListener);
        this.menuList.add(this.EDIT_DD[0]);
        this.deleteDDButton = this.actionBar.addActionButton(this.DELETE_DD[0],
                this.DELETE_DD[1], this.DELETE_DD[2], 'T', this.menuListener);
        this.menuList.add(this.DELETE_DD[0]);
    }
    private void createPropertyVector(){
    	// Clearing first keeps the vector at exactly one entry, so a refresh replaces the old name
    	// and status instead of appending to them.
    	this.namePropertyVector.clear();
        this.namePropertyVector.add(getDDInfo());    
        this.nameProperties.updateData(this.namePropertyVector);    	
    }
    private void initPanel() {
        // The property table is created with empty data and must exist before createPropertyVector
        // calls updateData on it.
        nameProperties = new BPropertyTable(DD_DETAILS, new String[0][0]);       
        createPropertyVector();
        // menuList must be created before createActionBar adds the button labels to it.
        menuList = new ArrayList();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        memberPanel = new DDMemberTablePanel(dd);
        ddSetPanel = new DDMemberSetsTablePanel(dd);
        createActionBar();
        // With a vertical BoxLayout, the add order sets the on-screen order from top to bottom:
        // action bar, properties, members, DD sets.
        add(this.actionBar);
        add(nameProperties);
        CollapsiblePanel memPanel = new CollapsiblePanel(this.memberPanel,
                MEMBERS);

        CollapsiblePanel ddPanel = new CollapsiblePanel(this.ddSetPanel,
                MEMBER_OF_DDSETS);
        add(memPanel);
        add(ddPanel);
    }

    
    private Object[][] getDDInfo() {
        Object ddInfo[][] = (Object[][]) null;
        // Two label/value rows; the status cast requires the DD to be a DDImpl, otherwise a
        // ClassCastException is thrown.
        ddInfo = new Object[][] {
            {
                DD_NAME, this.dd.getName()
            },{
                DD_STATUS, ((DDImpl)this.dd).getFormattedConfigStatus()
            }

        };

        return ddInfo;
    }

    private void initializeRenderer() {
        // Each button is paired with a renderer keyed by the action id string.
        this.r_editDDButton = new DefaultUIContextRenderer(this.editDDButton,
                "IA_DD_EditDD_Action");
        this.r_deleteDDButton = new DefaultUIContextRenderer(this.deleteDDButton,
                "IA_DD_EditDD_Action");
        this.r_editDDButton.beforeActive();
        this.r_deleteDDButton.beforeActive();
    }

    /**
     * register with domain objects to get changeEvents
     */
    public void registerWithDomainObject() {
        // A null DD is skipped, so no listener is registered and no change events will arrive.
        if (this.dd != null)
            this.dd.addModelChangeListener(this);
    }

    /**
     * Listens to Model Changes and responds accordingly
     * 
     * @param e
     *            the model change event
     */
    public void modelChanged(ModelChangeEvent e) {
        // Remove events are ignored, so the panel keeps showing the deleted DD's last data.
        if (e.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {  
            return;
        } else {
            ModelChangeEventSource selectedModel = e.getModel();

            if (selectedModel instanceof DD) {
                // The field is updated right away, but the Runnable reads it later; if several
                // events arrive quickly, each queued refresh shows the latest DD.
                dd = (DD) selectedModel;               
                // Swing components are only touched on the event dispatch thread, so the refresh
                // is queued there; failures are logged instead of propagating.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            setModel(dd);
                            createPropertyVector();
                            updateGUI();
                        } catch (Exception ex) {
                        	DDDetailPanel.logger.error(
                        			"Error Occurred:",ex,
                        			new Object[] {});
                        }                                                           
                    }
                });
            }
            
        }      
    }

    /**
     * Deactivates the button renderers when the panel is finalized.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        // The renderers are deactivated when the panel is garbage-collected, the counterpart of
        // the beforeActive calls in initializeRenderer.
        this.r_editDDButton.afterDeactive();
        this.r_deleteDDButton.afterDeactive();
    }

    /*
     * Inner class which listens for the menu button event
     */
    class DDDetailMenuListener extends ISCSIMenuButtonListener {
        protected void doAction(ActionEvent actionevent) {
            // Commands are compared with the third element of each button array; any other command
            // does nothing.
            if (actionevent.getActionCommand().equalsIgnoreCase(
                    DDDetailPanel.this.EDIT_DD[2])) {
                editDD(actionevent);
            }
            else if (actionevent.getActionCommand().equalsIgnoreCase(
                    DDDetailPanel.this.DELETE_DD[2])) {
                deleteDD(actionevent);
            }
        }

        private void editDD(ActionEvent actionevent) {
            IscsiAdminApplet rootFrame = (IscsiAdminApplet) GUIServices
                    .getInstance().getTopLevelParent();
           // The wizard is opened on the current DD and owned by the main panel's frame.
           new CreateDDWizardDlg(rootFrame.getMainPanel()
                            .getParentFrame(),dd);
        }
        private void deleteDD(ActionEvent actionevent) {
            // confirm delete action
            int res = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(),
            							   "Are you sure want to delete?", "Delete", 
            							   JOptionPane.YES_NO_OPTION);
            // Only an explicit Yes deletes; No or closing the dialog leaves the DD untouched.
            if(res == JOptionPane.YES_OPTION)   {
	            try{
	                // A new DAO is built from the current session context and URL for every
	                // delete, and the single DD is wrapped in a list because removal takes a
	                // collection.
	                DDDaoImpl ddDaoImpl = new DDDaoImpl(
		                		    	SessionInfo.getSessionContext(),
		                		    	 new UrlDataSource (SessionInfo.getSessionUrl()),
		                		    	 new DefaultResponseFilter());
		                ArrayList ddList = new ArrayList();
		                ddList.add(dd);
		                ddDaoImpl.removeDomainObjects(ddList);
	            }catch(Exception exceptionObj){
	            	String title = "Failed";
	   	            
		     	    StringBuffer message = new StringBuffer();
		     	    
		     	    message.append("\nReason: ");
		     	    // The exception message goes through ErrorInfo.getGUIFriendlyString with 40
		     	    // before it is shown in the error dialog, and the full exception is then
		     	    // logged.
		     	    message.append(ErrorInfo.getGUIFriendlyString(exceptionObj.getMessage(),40));
		     	    // put an error message
		     	    JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(), 
		     	    	message.toString(), 
		     								  title, JOptionPane.ERROR_MESSAGE);
	            	
	            	logger.error(
                			"Error Occurred:",exceptionObj,
                			new Object[] {});
	            }
            }
            
        }                
    }

}
