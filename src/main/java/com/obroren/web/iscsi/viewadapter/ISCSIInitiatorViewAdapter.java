/*
 * Builds the views of the iSCSI initiator screen from the model stored by setModel: a tree and a
 * table over an ISCSIInitiatorContainer, a foldable action bar, and a tabbed detail pane for one
 * ISCSIInitiator. Each make method creates its view on first use, refreshes it on later calls,
 * re-registers it with its domain object and stores it in the shared component field that
 * getComponent returns. The table's selection listener receives the action bar, so
 * makeInitiatorTabMenuPanel runs before the first makeInitiatorTablePanel. Detail tabs are
 * refreshed lazily: an inner change listener reloads a tab when the user selects it, and errors go
 * to the applet's main panel.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.initiator.InitiatorGeneralTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.web.iscsi.views.initiator.InitiatorTreePanel;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is responsible for creating the ISCSI Initiator Configuration
 * view,its corresponding menubuttons.
 * 
 *  
 */
public class ISCSIInitiatorViewAdapter implements ViewAdapter {
    private Object domainModel;

    private InitiatorTreePanel initiatorTreePanel;

    private InitiatorTablePanel initiatorTablePanel;

    private InitiatorGeneralTab initiatorGeneralTab;

    private SessionsTab initiatorSessionTab;

    private AccessibilityTab initiatorAccessibilityTab;

    private JTabbedPane tabPane;

    private BFoldableActionBar buttonPanel;

    private JComponent component;

    /**
     * Scratch list of detail tabs, cleared at the start of every makeInitiatorDetails call and
     * filled only when the tab pane is first built.
     */
    ArrayList tabs = new ArrayList();

    /**
     * ISCSI Initiator Tree view
     *
     */
    public void makeInitiatorTree() {
        // The tree is built once; later calls reuse it and only re-register it.
        if (initiatorTreePanel == null) {
            initiatorTreePanel = new InitiatorTreePanel(
                    (ISCSIInitiatorContainer) domainModel);
        }
        if (initiatorTreePanel != null){
            initiatorTreePanel.registerWithDomainObject();
        }

        component = initiatorTreePanel;
    }

    public void makeInitiatorTabMenuPanel(ActionListener actionListener) {
        // The bar is built once; the listener passed on later calls is ignored.
        if (buttonPanel == null) {
            createMenuItemPanel(actionListener);
        }
        component = buttonPanel;
    }

    /**
     * ISCSI Initiator Table View
     *
     */
    public void makeInitiatorTablePanel() {
        if (initiatorTablePanel == null) {
            initiatorTablePanel = new InitiatorTablePanel(
                    (ISCSIInitiatorContainer) domainModel);
            // The listener is given buttonPanel as it is now, which is the bar from
            // makeInitiatorTabMenuPanel if that ran earlier.
            initiatorTablePanel
                    .addTableSelectionListener(new ISCSITableSelectionListener(
                            buttonPanel, initiatorTablePanel.getInitiatorTable()));
        } else {
             // On later calls the existing panel gets the current container as its table model and
             // is told the model changed, keeping its original selection listener.
             initiatorTablePanel
             .setInitiatorTableModel((ISCSIInitiatorContainer) domainModel);
            initiatorTablePanel.fireTableModelChanged();
        }
        if (initiatorTablePanel != null){
            initiatorTablePanel.registerWithDomainObject();
        }
        component = initiatorTablePanel;
    }

    public void makeInitiatorDetails() {
        tabs.clear();

        // The tab pane is built once, on the first call whose model is an ISCSIInitiator; later
        // calls reuse the same three tabs.
        if (tabPane == null) {
            if (domainModel instanceof ISCSIInitiator) {
                initiatorGeneralTab = new InitiatorGeneralTab(
                        (ISCSIInitiator) domainModel);
                tabs.add(initiatorGeneralTab);
                initiatorSessionTab = new SessionsTab(
                        (ISCSIInitiator) domainModel);
                tabs.add(initiatorSessionTab);
                initiatorAccessibilityTab = new AccessibilityTab(
                        (ISCSIInitiator) domainModel);
                tabs.add(initiatorAccessibilityTab);

                createTabs(tabs);
            }
        } else {
            if (domainModel instanceof ISCSIInitiator) {
                try {
                	// The general tab is always reloaded; the sessions and accessibility tabs get
                	// the new model but redraw only when selected, and otherwise redraw later
                	// through InnerTabChangeListener.
                	initiatorGeneralTab.setModel(domainModel);
                    initiatorGeneralTab.updateGUI();
                    initiatorSessionTab.setModel(domainModel);
                    if (tabPane.getSelectedComponent().equals(initiatorSessionTab))
                    {
                        initiatorSessionTab.updateGUI();
                    }
                    initiatorAccessibilityTab.setModel(domainModel);
                    if (tabPane.getSelectedComponent().equals(initiatorAccessibilityTab)){
                        initiatorAccessibilityTab.updateGUI();
                    }
                    
                } catch (Exception e) {
                	// Exceptions from loading a tab are passed to the main panel of the top-level
                	// applet rather than propagated.
                	IscsiAdminApplet mainApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
                	mainApplet.getMainPanel().handleError(e);
                }	
            }
        }   
        initiatorGeneralTab.registerWithDomainObject();
        initiatorSessionTab.registerWithDomainObject();
        initiatorAccessibilityTab.registerWithDomainObject();                      
        component = tabPane;
    }

    /*
     * Creates the Action Bar
     */
    private void createMenuItemPanel(ActionListener actionListener) {
        buttonPanel = new BFoldableActionBar();

        buttonPanel.addActionButton(
                "View Details",
                "View details of iSCSI Initiator",
                "View Details", 'V',
                actionListener);
        // View Details starts disabled; no enabled state is set for the other buttons here.
        buttonPanel.setButtonEnabled("View Details",
                false);
        buttonPanel.addSeparator();
        buttonPanel.addActionButton("Filter...",
                "Filter iSCSI Initiators", "Filter...", 'F',
                actionListener);
        buttonPanel.addActionButton("Show All",
                "Show All iSCSI Initiators", "Show All",
                'S', actionListener);
        buttonPanel.addSeparator();
        buttonPanel.addActionButton("Refresh", "Refresh iSCSI Initiator table",
                "Refresh", 'R', actionListener);
    }

    /**
     * To create Initiator Tabs
     *
     * @param tabs
     */
    private void createTabs(ArrayList tabs) {
        tabPane = new JTabbedPane();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) instanceof JComponent) {
                    // Each tab's toString supplies its title, and entries that are not JComponents
                    // are skipped.
                    tabPane.add(tabs.get(i).toString(), (JComponent) tabs.get(i));
                }
            }
        }
        // Added after the tabs, so inserting them does not go through this listener.
        tabPane.addChangeListener(new InnerTabChangeListener());
    }

    @Override
    public void setModel(Object domainModel) {
        this.domainModel = domainModel;
    }

    public Object getModel() {
        return domainModel;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    /**
     * Registers only the views that make up the current component: all three tabs for the detail
     * pane, or the table or tree panel.
     */
    public void registerWithDomainObject() {      
        if (component instanceof JTabbedPane)
        {
            initiatorGeneralTab.registerWithDomainObject();
            initiatorSessionTab.registerWithDomainObject();
            initiatorAccessibilityTab.registerWithDomainObject();
        }
        if (component instanceof InitiatorTablePanel)
        {
            initiatorTablePanel.registerWithDomainObject();
        }
        if (component instanceof InitiatorTreePanel)
        {
            initiatorTreePanel.registerWithDomainObject();
        }
    }

    private class InnerTabChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// Reloads only the newly selected tab with the model current at that moment, so
			// switching tabs after a model change picks up the new initiator.
			int index = tabPane.getSelectedIndex();
			Component selectedTab = tabPane.getComponentAt(index);
			try {
				if (selectedTab instanceof InitiatorGeneralTab) {
					initiatorGeneralTab.setModel(domainModel);
					initiatorGeneralTab.updateGUI();
				} else if (selectedTab instanceof SessionsTab) {
					initiatorSessionTab.setModel(domainModel);
					initiatorSessionTab.updateGUI();
				} else if (selectedTab instanceof AccessibilityTab) {
					initiatorAccessibilityTab.setModel(domainModel);
					initiatorAccessibilityTab.updateGUI();
				}
			} catch (Exception e1) {
	           	IscsiAdminApplet mainApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
	        	mainApplet.getMainPanel().handleError(e1);
			}
		}
	}
}
