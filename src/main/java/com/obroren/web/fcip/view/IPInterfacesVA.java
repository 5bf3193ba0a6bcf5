/*
 * Builds a Swing panel that lists the IP interfaces of one GigE port in a table, with an action
 * bar of Edit, Add and Delete buttons plus an optional Verify button. setModel only stores the
 * port. getComponent then rebuilds everything from that port: the table panel, the action bar and
 * its selection wiring, the table context menu and the role-based button rendering. It also
 * registers the port with the shared refresh controller, which restartRefresher can repeat later.
 * Call setModel before getComponent, or the build runs with a null port.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class IPInterfacesVA extends JPanel implements ViewAdapter, ModeAdapter
{
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfacesVA.class);
    /**
     * Set by setModel and again by createGUI, and null until a GigEPort model arrives.
     */
    GigEPort m_portObj = null;
    FCTabRefreshController gigEGuiRefresher;
    IPInterfaceTable table = null;
    IPInterfaceTablePanel m_interfaceTablePanel;

    private UIContextRenderer r_addIPInterfaceBtn;
	private UIContextRenderer r_editIPInterfaceBtn;
	private UIContextRenderer r_deleteIPInterfaceBtn;
    private UIContextRenderer r_verifyIPInterfaceBtn;
    
    private TitledPanel titledPanel;
    private JPanel contentPanel;
    private boolean guiCreated= false;

    public IPInterfacesVA()
    {
        this.setLayout( new BorderLayout() );
        // The controller is a shared instance, so every panel built here registers with the same
        // refresher.
        this.gigEGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        
    }

    public GigEPort getGigEPort()
    {
        return this.m_portObj;
    }

    private void createGUI( GigEPort portObj )
    {
        // Both containers are cleared because getComponent rebuilds on every call, and old panels
        // would otherwise pile up.
        contentPanel.removeAll();
        this.removeAll();
        this.m_portObj = portObj;

        // Each entry is a five-string array whose first string is the button label. The same label
        // strings are used as keys by setButtonEnabled, the button map and the selection listener,
        // so they must match exactly.
        ArrayList menuItems = new ArrayList();
        menuItems.add( new String[] { "<html>&nbsp;<u>E</u>dit&nbsp;</html>", "Edit IP Interface", "E", "edit", "true" } );
        menuItems.add( new String[] { "<html>&nbsp;<u>A</u>dd&nbsp;</html>", "Add IP Interface", "A", "add", "true" } );
        menuItems.add( new String[] { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete IP Interface", "D", "delete", "true" } );
        if ( FCIPMain.isAdvancedFCIPunctionEnabled() )
        {
            menuItems.add( new String[] { "Verify", "Verify IP Interface", "V", "verify", "true" } );
        }
        JPanel topPanel = new JPanel();
        topPanel.setBackground( ColorAndFont.LABEL_BAR_BG );
        topPanel.setLayout( new BorderLayout() );

        // createCenterPanel replaces m_interfaceTablePanel, so table is read from the new panel
        // before the action listener is built with it.
        JPanel centerPanel = createCenterPanel( portObj );
        centerPanel.getComponents();
        if ( m_interfaceTablePanel != null )
        {
            table = m_interfaceTablePanel.getTable();
        }

        contentPanel.add( centerPanel , BorderLayout.CENTER );
        
		MenuItemPanel menuItemPanel = new GeneralMenuItemPanel( menuItems,
				new IPInterfacesActionListener( table, true, GUIServices.getInstance().getTopLevelParent() ) );
		ArrayList btnNames = new ArrayList();
		btnNames.add( "<html>&nbsp;<u>E</u>dit&nbsp;</html>" );
		btnNames.add( "<html>&nbsp;<u>A</u>dd&nbsp;</html>" );
		btnNames.add( "<html>&nbsp;<u>D</u>elete&nbsp;</html>" );
		// Verify is listed even when its button was not added, so this list stays the same
		// whatever the advanced setting is.
		btnNames.add( "Verify" );
		// Edit, Delete and Verify start disabled because no row is selected yet. The selection
		// listener added next gets these names and the table.
		menuItemPanel.setButtonEnabled( "<html>&nbsp;<u>E</u>dit&nbsp;</html>", false );
		menuItemPanel.setButtonEnabled( "<html>&nbsp;<u>D</u>elete&nbsp;</html>", false );
		menuItemPanel.setButtonEnabled( "Verify", false );
		m_interfaceTablePanel.getTable().getSelectionModel().addListSelectionListener(
				new TableSelectionListener( menuItemPanel, btnNames, m_interfaceTablePanel.getTable() ) );

		
		
		contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// Clears the listener so addTableMenuListener builds a new one for this table.
		listener = null;
		addTableMenuListener(menuItemPanel);
		
		/* RBAC */
		try
		{
			// Any exception from the button map or the rendering is logged and swallowed, so the
			// panel is still shown without role-based rendering.
			Map buttonMap = menuItemPanel.getButtonMap();
			
			applyRBAC(buttonMap);
		}
		catch ( Exception e )
		{
			logger.error( "Error Occurred:", e );
		}
        gigEGuiRefresher.ipInterfacesTab( portObj );
        
        titledPanel = new TitledPanel( contentPanel , "IP Interfaces "); 
        this.add( titledPanel , BorderLayout.CENTER );
        guiCreated = true;

    }

    
    private BTableListener listener = null;
    private void addTableMenuListener(final MenuItemPanel menuItemPanel)
    {
        // The listener is created and installed once per build, and it keeps the table that existed
        // at that time. Each rebuild clears it first, so the context menu follows the new table
        // and action bar.
        if (listener == null)
        {
            listener = new BTableListener(table)
            {
                JMenu defaultMenu = null;
                
                // Reuses the action bar's popup. The first call adds a separator and a Default
                // submenu. Later calls only swap the old Default submenu for a fresh one, so the
                // popup holds one Default entry and one separator.
                protected JPopupMenu buildPopupMenu(MouseEvent mse)
                {
                    JPopupMenu jpm = menuItemPanel.getBFoldableActionBar().getPopup();
                    if (defaultMenu == null)
                    {
                        defaultMenu = getDefaultMenu(mse);
                        defaultMenu.setText("Default");
                        jpm.addSeparator();
                        jpm.add(defaultMenu);
                    }
                    else
                    {
                        jpm.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(mse);
                        defaultMenu.setText("Default");
                        jpm.add(defaultMenu);
                    }
                    return jpm;
                }
            };
            
            table.installTableContextMenuListener(listener);
        }
    }
    
    /**
     * Add, Edit and Delete are each wrapped in a renderer with the same action key, and
     * beforeActive is called on each. A missing entry fails the instanceof test and is skipped,
     * and a null map changes nothing. Verify is wrapped only when advanced functions are enabled;
     * otherwise the button is hidden if it exists.
     */
    private void applyRBAC(Map buttonMap) throws Exception
    {
    	AbstractButton btn = null;

    	if ( buttonMap != null )
    	{
    		btn = (AbstractButton) buttonMap.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
    		if ( btn instanceof JButton )
    		{
    			r_addIPInterfaceBtn = new DefaultUIContextRenderer( btn, "PA_GigE_EditIP_Action" );
    			r_addIPInterfaceBtn.beforeActive();
    		}

    		btn = (AbstractButton) buttonMap.get("<html>&nbsp;<u>E</u>dit&nbsp;</html>");

    		if ( btn instanceof JButton )
    		{
    			r_editIPInterfaceBtn = new DefaultUIContextRenderer( btn, "PA_GigE_EditIP_Action" );
    			r_editIPInterfaceBtn.beforeActive();
    		}
    		
    		btn = (AbstractButton) buttonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
    		if ( btn instanceof JButton )
    		{
    			r_deleteIPInterfaceBtn = new DefaultUIContextRenderer( btn, "PA_GigE_EditIP_Action" );
    			r_deleteIPInterfaceBtn.beforeActive();
    		}
    		
    		btn = (AbstractButton) buttonMap.get("Verify");
    		if(FCIPMain.isAdvancedFCIPunctionEnabled())
    		{
    			if ( btn instanceof JButton )
    			{
    				r_verifyIPInterfaceBtn = new DefaultUIContextRenderer( btn, "PA_GigE_EditIP_Action" );
    				r_verifyIPInterfaceBtn.beforeActive();
    			}
    		}
    		else
    		{    		
    			if(btn!=null)
    				btn.setVisible(false);    		
    		}
    	}
    }

    /**
     * Builds a new table panel for the port and stores it in m_interfaceTablePanel, which
     * createGUI reads straight after this call.
     */
    private JPanel createCenterPanel( GigEPort portObject )
    {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout( new BorderLayout() );
        m_interfaceTablePanel = new IPInterfaceTablePanel( portObject );
        centerPanel.add( m_interfaceTablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER );
        return centerPanel;
    }

    public String toString()
    {
        return "IP Interfaces";
    }

    /**
     * Rebuilds the whole panel from the current port on every call, then returns this panel.
     */
    public JComponent getComponent()
    {
        createGUI( m_portObj );
        return this;
    }

    /**
     * A model that is not a GigEPort, null included, is ignored, and the earlier port is kept.
     */
    public void setModel( Object model )
    {
        if ( model instanceof GigEPort )
        {
            m_portObj = (GigEPort) model;
        }

    }

	/**
	 * Basic mode changes nothing here.
	 */
	public void setBasicMode( boolean b )
	{}

    /**
     * Registers the current port with the refresher again, but only once a port is known.
     */
    public void restartRefresher()
    {
        if ( m_portObj != null )
            gigEGuiRefresher.ipInterfacesTab( m_portObj );
    }

}
