/*
 * Shows one port's general properties as label/value rows in a property table, under a foldable
 * action bar whose seven action buttons start disabled and are wrapped in access renderers. The
 * constructor builds the bar, fills the table through updateGUI and places the bar above the
 * table. getComponent refreshes the table, subscribes the panel to the port's model changes and
 * hands the port to the refresh controller. modelChanged then re-renders on the Swing event thread
 * while the panel is showing, and removeNotify ends the subscription. A popup-trigger mouse event
 * on the table shows the action bar's popup menu.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ICLPortGeneralInfoPanel extends JPanel implements
        ModelChangeListener, ViewAdapter, PortConstants {

    /**
     * Port currently displayed; replaced by updateGUI and setModel, and the object that
     * getComponent and removeNotify subscribe to and unsubscribe from.
     */
    private Port portObj = null;
    private MenuItemPanel mpanel = null;
    private BFoldableActionBar actionBar = null;
    private boolean popupListenerAdded = false;
    private BPropertyTable tblModule = null;
    /**
     * After construction holds only the port last passed to updateGUI, which clears and refills it
     * on every refresh.
     */
    private Vector<Port> portSelected = null;
    /**
     * Each renderer binds a button or menu item to an access action name; the Btn fields hold
     * JButton entries and the MenuItem fields hold JMenuItem entries, filled by the applyRBAC
     * overloads.
     */
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private ICLMenuButtonListener menuActionListener;
    private UIContextRenderer r_portEnableMenuItem;
    private UIContextRenderer r_portDisableMenuItem;
    private UIContextRenderer r_persistEnableMenuItem;
    private UIContextRenderer r_persistDisableMenuItem;
    private UIContextRenderer r_renameBtnMenuItem;
    private UIContextRenderer r_reAuthenticateBtnMenuItem;

    /**
     * _port must not be null, because updateGUI reads its properties before the constructor
     * returns.
     */
    public ICLPortGeneralInfoPanel(Port _port,ICLMenuButtonListener menuActionListener) {
    	
    	portObj = _port;
        this.portSelected = new Vector<Port>();
        setLayout(new BorderLayout());
        // Must be assigned before addButtons, which passes this listener to every action button it
        // creates.
        this.menuActionListener=menuActionListener;
        JPanel pnlProperties = new JPanel();
        BFoldableActionBar bar=addButtons();
        actionBar = bar;
        

        // The table starts with no rows; updateGUI supplies them below.
        String data[][] = new String[0][0];        
        tblModule = new BPropertyTable("General", data);
        pnlProperties.setLayout(new BorderLayout());
        pnlProperties.add(tblModule, BorderLayout.CENTER);
        // tblModule must exist before this call, since updateGUI writes the port's rows into it
        // and attaches the popup listener to it.
        updateGUI(_port);
        updateUI();
        
        
        add(bar, BorderLayout.NORTH);
        add(pnlProperties,BorderLayout.CENTER);
        
        // Any exception from the map-based pass is caught and ignored, so construction still
        // completes.
        try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
		}
		
    	
    }
    
    
    
	/**
	 * Looks up entries by label in the given map; each one that is a JButton gets a renderer tied
	 * to an action name, has beforeActive called and is registered with mpanel under the same
	 * label. Absent or non-JButton entries are skipped, a null map does nothing, and a value that
	 * is not an AbstractButton throws ClassCastException out to the constructor's catch.
	 */
	private void applyRBAC(Map map) throws Exception{
		
		Object obj = null;
		if (map != null) {
			obj = (AbstractButton) map.get("Rename");
			if (obj instanceof JButton) {
				r_renameBtn = new DefaultUIContextRenderer((AbstractButton) obj,
						"PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}
			// Enable and Disable share the action name PA_FCPort_EnableDisable_Action, as do the
			// two persistent variants with their own name.
			obj = (AbstractButton) map.get("Enable");
			if (obj instanceof JButton) {
				r_portEnableBtn = new DefaultUIContextRenderer((AbstractButton) obj,
						"PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable", r_portEnableBtn);			
			}
			obj = (AbstractButton) map.get("Disable");
			if (obj instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer((AbstractButton) obj,
						"PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable", r_portDisableBtn);
			}
			obj = (AbstractButton) map.get("Persistent Enable");
			if (obj instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer((AbstractButton) obj,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);			
			}
			obj = (AbstractButton) map.get("Persistent Disable");
			if (obj instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer((AbstractButton) obj,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable",r_persistDisableBtn);				
			}
		}
	}

    /**
     * Builds the table rows as two-element String arrays of label and value, in display order from
     * port number to media.
     */
    private ArrayList getFCPortValues() {
        ArrayList lstValues = new ArrayList();

        String fcPortSpeed = this.portObj.getSpeed();
        // A negotiated speed is shown as Auto-Negotiate in place of the reported speed.
        if (this.portObj.isSpeedNegotiated())
            fcPortSpeed = "Auto-Negotiate";

        String str = String.valueOf(portObj.getPortNumber());
        // Slot zero shows the bare port number, any other slot shows slot/port: slot 3, port 12
        // gives "3/12", while slot 0, port 12 gives "12".
        if (portObj.getSlotNumber() != 0)
            str = String.valueOf(portObj.getSlotNumber())
                    + "/" + str;

        String srpportMode = this.portObj.getAllowPortType();
        if ("FC".equalsIgnoreCase(this.portObj.getProtocol())
                && "U-Port".equalsIgnoreCase(srpportMode))
            srpportMode = "E-Port,F-Port,L-Port";

        String[] strPortName = { "Port Number", str };
        lstValues.add(strPortName);

        strPortName = new String[] { "Port Name", portObj.getPortName() };
        lstValues.add(strPortName);

        strPortName = new String[] { "Port protocol", portObj.getProtocol() };
        lstValues.add(strPortName);

        strPortName = new String[] { "Port WWN", portObj.getWwn() };
        lstValues.add(strPortName);

        strPortName = new String[] { "Port Type", portObj.getPortType() };
        lstValues.add(strPortName);

        strPortName = new String[] { "Speed (Gb/s)", fcPortSpeed };
        lstValues.add(strPortName);

        strPortName = new String[] { "Port Status", portObj.getStatus() };
        lstValues.add(strPortName);

        // The port's status model must be non-null here, or this row throws.
        strPortName = new String[] { "Media",
                this.portObj.getPortStatusModel().getGbicType() };
        lstValues.add(strPortName);
        return lstValues;
    }

    /**
     * Creates seven action buttons on a new bar, each reporting to menuActionListener, disables
     * all of them, then runs the bar-based renderer pass.
     */
    private BFoldableActionBar addButtons() {
        BFoldableActionBar bar = new BFoldableActionBar();

        bar.addActionButton("Rename", "Rename ICL FC port", "Rename",
                'V', menuActionListener);

        bar.addActionButton("View Details", "View Details of an ICL FC Port",
                "View Details", 'V', menuActionListener);

        bar.addActionButton("Enable Port", "Enable ICL FC Port", "Enable Port",
                'E', menuActionListener);

        bar.addActionButton("Disable Port", "Disable ICL FC Port",
                "Disable Port", 'D', menuActionListener);

        bar.addActionButton("Persistent Enable",
                "Persistently Enable ICL FC Port", "Persistent Enable", 'P',
                menuActionListener);

        bar.addActionButton("Persistent Disable",
                "Persistently Disable ICL FC Port", "Persistent Disable", 'I',
                menuActionListener);

        bar.addActionButton("Re-Authenticate",  "Re-Authenticate port",
                  "Re-Authenticate", 'A',
                menuActionListener);

        bar.setButtonEnabled("Rename", false);
        bar.setButtonEnabled("View Details", false);
        bar.setButtonEnabled("Enable Port", false);
        bar.setButtonEnabled("Disable Port", false);
        bar.setButtonEnabled("Persistent Enable", false);
        bar.setButtonEnabled("Persistent Disable", false);
        bar.setButtonEnabled("Re-Authenticate", false);       
        
        // Uses the overload that walks the bar's buttons and matches them by text, not the map
        // overload the constructor calls.
        applyRBAC(bar);        
        return bar;
    }
    
    /**
     * Matches each button's text, ignoring case, against six action labels; a JButton gets its
     * renderer in a Btn field and a JMenuItem in a MenuItem field, and beforeActive runs at once.
     * View Details and unmatched text get no renderer, a null collection does nothing, and if
     * several entries share a label and type the last one keeps the field.
     */
    private void applyRBAC(BFoldableActionBar bar){
		AbstractButton btn=null;
		String text=null;
		Collection buttons=bar.getButtons();
		if(buttons!=null){
			for(Iterator itr=buttons.iterator();itr.hasNext();){
				// Every element must be an AbstractButton, or this cast throws.
				btn=(AbstractButton)itr.next();
				text=btn.getText();
				if("Rename".equalsIgnoreCase(text)){
					if(btn instanceof JButton){
						r_renameBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_Rename_Action");
						r_renameBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem){
						r_renameBtnMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_Rename_Action");
						r_renameBtnMenuItem.beforeActive();
					}
				}
				else if("Enable Port".equalsIgnoreCase(text)){					
					if(btn instanceof JButton){
						r_portEnableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
						r_portEnableBtn.beforeActive();			
					}
					else if(btn instanceof JMenuItem){						
						r_portEnableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
						r_portEnableMenuItem.beforeActive();
					}
				}
				else if("Disable Port".equalsIgnoreCase(text)){					
					if(btn instanceof JButton){
						r_portDisableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
						r_portDisableBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem){
						r_portDisableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
						r_portDisableMenuItem.beforeActive();
					}
				}
				else if("Persistent Enable".equalsIgnoreCase(text)){					
					if(btn instanceof JButton){
						r_persistEnableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableBtn.beforeActive();						
					}
					else if(btn instanceof JMenuItem){
						r_persistEnableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableMenuItem.beforeActive();
					}
				}
				else if("Persistent Disable".equalsIgnoreCase(text)){				
					if(btn instanceof JButton){
						r_persistDisableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableBtn.beforeActive();						
					}
					else if(btn instanceof JMenuItem){
						r_persistDisableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableMenuItem.beforeActive();
					}
				}
				else if("Re-Authenticate".equalsIgnoreCase(text)){
				
					if(btn instanceof JButton){
						r_reAuthenticateBtn = new DefaultUIContextRenderer(btn,"PA_ReAuthenticate_Action");
						r_reAuthenticateBtn.beforeActive();								
					}
					else if(btn instanceof JMenuItem){
						r_reAuthenticateBtnMenuItem = new DefaultUIContextRenderer(btn,"PA_ReAuthenticate_Action");
						r_reAuthenticateBtnMenuItem.beforeActive();
					}
				}
			}
		}
    }

    /**
     * Makes domainObject the current port, rebuilds the rows from it and records it as the only
     * selected port before pushing the rows to the table as an array.
     */
    private void updateGUI(Port domainObject) {
        this.portObj = domainObject;
        ArrayList values = getFCPortValues();

        portSelected.clear();
        portSelected.add(domainObject);        
        tblModule.updateData(values.toArray());
        tblModule.updateUI();

        // The mouse listener is registered on the table only on the first call, since
        // getComponent and modelChanged both call this method.
        if (!popupListenerAdded) {
        popupListenerAdded = true;
        tblModule.addMouseListener(new MouseAdapter() {

            // Popup triggers arrive on press on some platforms and on release on others, so both
            // handlers test isPopupTrigger.
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // Uses the action bar built in the constructor.
                    JPopupMenu popup = actionBar.getPopup();
                    // A bar without a popup leaves the click with no menu.
                    if (popup != null)
                        popup.show((JComponent) e.getSource(), e.getX(), e
                                .getY());
                }
            }

            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu popup = actionBar.getPopup();
                    if (popup != null)
                        popup.show((JComponent) e.getSource(), e.getX(), e
                                .getY());
                }
            }

        });
        }

    }

    public String toString() {
        return "General";
    }
    

    /**
     * Refreshes the table from the current port, then subscribes to its changes and registers it
     * with the refresh controller before returning this panel.
     */
    public JComponent getComponent() {

        updateGUI(this.portObj);
        portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(this.portObj);
        return this;
    }

    /**
     * Only swaps the port reference; the table and the change subscription stay as they are until
     * updateGUI or getComponent runs, and a non-Port argument throws ClassCastException.
     */
    public void setModel(Object domainObject) {
        this.portObj = (Port) domainObject;

    }

    public Port getPort() {
        return this.portObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return this.mpanel;
    }

    /**
     * Changes arriving while the panel is not on screen are ignored; otherwise the refresh is
     * queued on the Swing event thread and reads portObj when it runs, not the event's source.
     */
    public void modelChanged(final ModelChangeEvent e) {
        if (isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateGUI(portObj);
                }
            });
        }

    }

    /**
     * Ends the port subscription when the panel leaves its container hierarchy; super.removeNotify
     * is still needed for Swing's own teardown.
     */
    public void removeNotify() {
        if (this.portObj != null) {
            this.portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

}
