/*
 * Hosts the FCR tabs in a MainTabbedPane with a status label above them, keeps that label in step
 * with the switch's FCR state, and applies per-tab permissions. The constructor gets a Switch from
 * AdvSwitchFactory and listens to it. createGUI must then be called once with the tab components:
 * it builds the tabs, sets the label and runs the permission pass. Later model changes re-evaluate
 * the label on the Swing event thread and report failures to the parent applet set through
 * setParentContainer.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class MainPanel extends JPanel implements ModelChangeListener {
    /**
     * Tab components passed to createGUI; the same list feeds both the tabbed pane and the
     * permission pass.
     */
    private ArrayList m_tabPaneHeaders = null;
    /**
	 * parent applet to handle error
	 */
	private FCRAdminApplet parentContainer;

    /**
     * Null until createGUI runs, so setTabIndex, getTabPane and the renderers' tab lookups all
     * depend on createGUI having been called first.
     */
    private MainTabbedPane m_tabbedPane = null;
    
	/**
	 * Created here rather than in createGUI, so a model change that arrives before the GUI is
	 * built still has a label to update.
	 */
	private JLabel lbl_fcrEnablestatus = new JLabel(""); 
	private Switch switchObj = null;
	
	/**
     * default constructor
     */
	public MainPanel() {
		setLayout(new BorderLayout());
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// From here on modelChanged can fire even before createGUI; setFCRStatusLabel touches only
		// the label and the switch, both of which already exist.
		switchObj.addModelChangeListener(this);
	}
	
	public void createGUI(ArrayList m_tabPaneHeaders, ChangeListener listener){
		this.m_tabPaneHeaders     = m_tabPaneHeaders;
		m_tabbedPane = new MainTabbedPane(this.m_tabPaneHeaders );
		
		add(m_tabbedPane, BorderLayout.CENTER);
		// The caller's listener is told of tab selection changes.
		m_tabbedPane.addChangeListener(listener);
   
        lbl_fcrEnablestatus.setHorizontalAlignment(SwingConstants.RIGHT);
        Font font = new Font("Arial", Font.BOLD, 15);
        lbl_fcrEnablestatus.setFont(font);
        lbl_fcrEnablestatus.setForeground(Color.BLUE);
        // NORTH puts the status line above the tabs, which fill CENTER.
        add(lbl_fcrEnablestatus, BorderLayout.NORTH);
        
        setFCRStatusLabel();
		// Runs after the tabs are added, because the renderers find each panel with
		// indexOfComponent, and a component not yet in the pane gives -1.
		updateRBAC(this.m_tabPaneHeaders);
	}

	/**
	 * update RBAC current state 
	 */
	private void updateRBAC(Collection collection) {
		// Each element is matched against five panel types and paired with its permission key; for
		// example, an FCRGeneralInfoPanel gets RA_General_Panel, and elements of any other type
		// get no renderer.
		for(Iterator it = collection.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			if(obj instanceof LSANZoneSplitPane){
				LSANZoneSplitPane lsanZonePanel = (LSANZoneSplitPane)obj;
				UIContextRenderer uicr = applyRBAC(lsanZonePanel, "RA_LSAN_Zones_Panel");
				// The renderer is not kept; beforeActive is invoked on it right away.
				uicr.beforeActive();
			}
			else if(obj instanceof FCRGeneralInfoPanel){
				FCRGeneralInfoPanel fcrGeneralPanel = (FCRGeneralInfoPanel)obj;
				UIContextRenderer uicr = applyRBAC(fcrGeneralPanel, "RA_General_Panel");
				uicr.beforeActive();
			}
			else if(obj instanceof FCRExPortSplitPane){
				FCRExPortSplitPane fcrExportPanel = (FCRExPortSplitPane)obj;
				UIContextRenderer uicr = applyRBAC(fcrExportPanel, "RA_ExPort_Panel");
				uicr.beforeActive();
			} else if (obj instanceof LSANFabricSplitPane) {
				LSANFabricSplitPane lsanFabricPanel = (LSANFabricSplitPane) obj;
				UIContextRenderer uicr = applyRBAC(lsanFabricPanel, "RA_LSAN_Fabrics_Panel");
				uicr.beforeActive();
			} else if (obj instanceof LSANDeviceSplitPane) {
				LSANDeviceSplitPane lsanDevicePanel = (LSANDeviceSplitPane) obj;
				UIContextRenderer uicr = applyRBAC(lsanDevicePanel, "RA_LSAN_Devices_Panel");
				uicr.beforeActive();
			}
		}
	}

	private UIContextRenderer applyRBAC(JComponent component, String permission) {
        // Only the read-only and no-access views act: read-only keeps the tab enabled, no-access
        // disables it, and each attaches the matching permission tooltip. The other views and the
        // listener hooks are empty.
        UIContextRenderer uicr = new AbstractUIContextRenderer(component, permission) {
			public void addStateChangeListener() {}
			public void removeStateChangeListener() {}
			public void renderReadOnlyView() {
				// indexOfComponent returns -1 when the panel is not a tab of this pane, and then
				// only the tooltip is set.
				int tabIndex = m_tabbedPane.indexOfComponent(getComponent());
				if (tabIndex != -1) { m_tabbedPane.setEnabledAt(tabIndex, true); }
				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);
			}
			public void renderNoAccessView() {
				int tabIndex = m_tabbedPane.indexOfComponent(getComponent());
				if (tabIndex != -1) { m_tabbedPane.setEnabledAt(tabIndex, false); }
				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(), DefaultUIContextRenderer.NoAccess_Tip);
			}
			public void renderInvisibleView() {}
			public void renderFullAccessView() {}
			public void renderFilterNeededView( ) {}
		};
		return uicr;
	}
	
	private void setFCRStatusLabel(){
		if (switchObj.isFCREnabled()) { // FCR is Enabled
			// An enabled FCR clears the text, so no banner shows above the tabs.
			lbl_fcrEnablestatus.setText("");
		}
		else { // FCR is Disabled
			lbl_fcrEnablestatus.setText("FCR is Disabled    ");
		}
		lbl_fcrEnablestatus.updateUI();
	}
    
    public void setTabIndex(int index) {
        // Throws NullPointerException if called before createGUI has created the tabbed pane.
        m_tabbedPane.setSelectedIndex(index);
    }

    /**
     * getDisplayName
     */
    public String getDisplayName() {
        return "FCR";
    }

    /**
     * getTip
     */
    public String getTip() {
        return "FC Routing";
    }

    /**
     * setDocFromPanel
     *
     * @throws DataFormatException
     */
    protected void setDocFromPanel()
            throws DataFormatException {
    }

    /**
     * setPanelFromDoc
     */
    public void setPanelFromDoc() {
    }
    /**
     * Getter for Tab Pane
     *
     * @return JTabbedPane
     */
    public JTabbedPane getTabPane() {
        return m_tabbedPane;
    }
    
    /**
     * Handle any model changes on the connected fabric
     */
    public void modelChanged( ModelChangeEvent mce )
    {
        mce.getModel();
        // The label update is queued onto the Swing event thread, so it never runs on the thread
        // that delivered the model event.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try {
                	setFCRStatusLabel();
                } catch (Exception e) {
                    // Relies on setParentContainer having been called before any model event
                    // arrives.
                    parentContainer.handleError(e);
                }
            }
        });
    }
    
    /**
	 * Set the parent which holds this panel; necessary for error
	 * handling.
	 * 
	 * @param parentApplet	the FCRAdminApplet to handle output
	 */
	public void setParentContainer(FCRAdminApplet parentApplet) {
		this.parentContainer = parentApplet;
	}
}
