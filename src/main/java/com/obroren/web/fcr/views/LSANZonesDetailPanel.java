package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class has to be a panel , which has a table which will show the 
 * LSANZones data. There should be a menu item available for the quick tasks
 * and the listener should be able to get the control handle and process the 
 * request.
 */
public class LSANZonesDetailPanel extends JPanel 
			implements ModelChangeListener{
    private LsanZonesContainer m_lsanzonesContainer = null;
    private LSANZoneTablePanel m_lsanzoneTablePanel = null;
    
    /** The class name of the LSAN zone implementation. */
    public static final String LSANZONEIMPL_CLASSPATH = 
        "com.obroren.dm.fcr.LsanZoneImpl";
    
    private static final String DEFAULTVIEW = "Default View";
    
    private MenuItemPanel buttonPanel;
    private BTableListener listener = null;

    /**
     * Constructor for this panel class.
     * <p/>
     * @param menuActionListener - menu listener
     * @param lsanzonesContainer the lsanzone bean model   
     * @throws java.lang.Exception Standard exception thrown for the method    
     */
    public LSANZonesDetailPanel(
            LSANZoneSplitPane.LSANZoneMenuActionListener  menuActionListener,
            LsanZonesContainer lsanzonesContainer )
    throws Exception{
    	
        //Set the LsanZonesContainer to the class variable..
        m_lsanzonesContainer = lsanzonesContainer;
        
        //Load the components...
        loadComponents(menuActionListener);
        // Registers only after the components exist, so modelChanged can rely on
        // m_lsanzoneTablePanel.
        m_lsanzonesContainer.addModelChangeListener(this);
        
    }
    /**
     * Loads the GUI components to panel
     * @throws java.lang.Exception Standard exception thrown for the method
     */
    private void loadComponents(
    		LSANZoneSplitPane.LSANZoneMenuActionListener  menuActionListener)
    						throws Exception{
        this.setLayout(new BorderLayout());
        
        ArrayList myActions = new ArrayList();     
        myActions
            .add(new String []{"View Details","View LSAN Zone Details","V","ViewDetails","true"});
        // Each action row holds button text, tooltip, mnemonic, command and enabled flag; "View
        // Details" must match the key used in setButtonEnabled.
        buttonPanel = new MenuItemPanel(myActions, menuActionListener);
        this.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);
        // Must be set before the table panel below is created, because its model reads this static
        // value in the constructor.
        LSANZoneTablePanel.m_viewMode = DEFAULTVIEW;
        //Getting the domain object
        Object model = m_lsanzonesContainer.getLsanZones();
        //Creating the table for the LSAN zones
        m_lsanzoneTablePanel = new LSANZoneTablePanel(model);
        
        //Add the table panel in a scroll pane
        this.add(new JScrollPane(m_lsanzoneTablePanel),BorderLayout.CENTER);
        
        // Disabled until a row is selected; FCRTableSelectionListener changes it when the
        // selection changes.
        buttonPanel.setButtonEnabled("View Details",false);
        
        FCRTableSelectionListener ftSelListener = new 
        	FCRTableSelectionListener(buttonPanel,myActions,
        			m_lsanzoneTablePanel.getTable());
        m_lsanzoneTablePanel.addTableSelectionListener(
                ftSelListener
                );
        if(listener == null) {
            listener = new BTableListener(m_lsanzoneTablePanel.getTable()) {
                JMenu defaultMenu = null;
                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popUp = buttonPanel.getBFoldableActionBar().getPopup();
                    // The popup comes from the shared action bar, so the separator is added only
                    // once. On later calls only the Default menu is replaced, because it depends
                    // on the mouse event.
                    if(defaultMenu == null) {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popUp.addSeparator();
                        popUp.add(defaultMenu);
                    } else {
                        popUp.remove(defaultMenu);
                        //remove and rebuild
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popUp.add(defaultMenu);
                    }
                    return popUp;
                }    
            };
            m_lsanzoneTablePanel.getTable().installTableContextMenuListener(listener);
        }
    }
	
    /**
     * Get the LSANZonePanel class on this detail panel.
     * <p/>
     * @return LSANZoneTablePanel The LSANZones table panel
     */
	public LSANZoneTablePanel getZoneTablePanel(){
	    return m_lsanzoneTablePanel;
	}
	

    /**
     * Method called upon removal from the view hierarchy.
     */
    public void removeNotify() {
        if (m_lsanzonesContainer != null) {
            m_lsanzonesContainer.removeModelChangeListener(this);
        }

        super.removeNotify();
    }
    
    /* @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent) */
    public void modelChanged(ModelChangeEvent mce) {
        // Updates are skipped while the panel is hidden, so the table can be stale when it is
        // shown again.
        if ( !isShowing()) {
            return;
        }
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                try {
                    //Getting the domain object
                    Object model = m_lsanzonesContainer.getLsanZones();
                    // Replaces the table model's data in place rather than building a new table,
                    // which keeps listeners and selection mode.
                    m_lsanzoneTablePanel.getLSANZoneTableModel().setModel((java.util.HashMap) model);
                    m_lsanzoneTablePanel.getLSANZoneTable().updateUI();
                } catch(Exception e) {
                	FCRAdminApplet applet =  (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
                    applet.handleError(e);
                }
            }
        }
        );
    }

}
