/*
 * Page that holds one or more TabPages for a single PageableObject. Subclasses add tabs, which are
 * recorded in m_tabs with a parallel scroll-pane flag, and then call setup. A lone tab is placed
 * directly on the panel; two or more go into a TabbedPane whose tab indices match m_tabs. Tabs
 * added or removed after setup change the layout in place, switching between the two forms as the
 * count crosses one. Each tab's close button triggers PageCloser, which removes the pageable
 * object from MainPanel. A selection change activates the newly chosen tab.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*************************************************************************
 * This Page impl. allows for the display of a set of tabs in one page.
 *
 *
 *************************************************************************/
public abstract class TabbedPanel extends JPanel 
                                  implements
                                    Page, 
                                    ActionListener, 
                                    ChangeListener {

    public TabbedPanel(PageableObject obj) {
     m_pageableObject = obj;

     super.setLayout(new BorderLayout());
     setBackground(ColorAndFont.COOL_TAB_PANE_BG);

     m_refresher = new Runnable() {
         public void run() {
             doMonitoredRefresh();
             synchronized (m_refresher) {
                 m_isRefreshQueued = false;
             }
         }
     };
    }

    /**
     * Before setup, m_tabbedPane is null, so the tab is only recorded and setup lays it out later.
     */
    protected void addTab(TabPage tab, boolean isScrollPaneNeeded) {
       m_tabs.add(tab);
       m_tabsNeedsScrollPane.add(
               isScrollPaneNeeded ? Boolean.TRUE : Boolean.FALSE);

       if (m_tabbedPane != null) {
           if (isScrollPaneNeeded) {
               tab.addScrollBar();
           }

           tab.getCloseButton().addActionListener(m_pageCloser);

           // Crossing from one tab to two moves the first tab off the panel and into the tabbed
           // pane ahead of the new one, keeping pane indices equal to m_tabs indices.
           if (m_tabs.size() == 1) {
               super.add(tab);
           } else if (m_tabs.size() == 2) {
               TabPage existingTabPg = (TabPage)m_tabs.get(0);
               super.remove(existingTabPg);
               super.add(m_tabbedPane);
               m_tabbedPane.addTab( existingTabPg.getTabName(), existingTabPg);
               m_tabbedPane.addTab(tab.getTabName(), tab);
           } else {
               m_tabbedPane.addTab(tab.getTabName(), tab);
           }
       }
    }

    protected void addTab(TabPage tab) {
     addTab(tab, false);
    }

    protected void removeTab(TabPage tab) {
     int tabIdx = m_tabs.indexOf(tab);
     if (tabIdx == -1) 
         return;

     // The size is counted after removal. At 1, two tabs became one, so the tabbed pane is emptied
     // and the sole remaining tab is added directly. At 0, the removed tab was added directly.
     m_tabs.remove(tabIdx);
     if (m_tabs.size() == 1) {
         m_tabbedPane.removeAll();
         super.remove(m_tabbedPane);
         super.add((TabPage)m_tabs.get(0));
     } else if (m_tabs.size() == 0) {
         super.remove(tab);
     } else {
         m_tabbedPane.remove(tab);
     }

     // Detaching the listener means a removed tab's close button no longer closes this page.
     tab.getCloseButton().removeActionListener(m_pageCloser);
    }

    /**
     * With one tab there is no visible tab strip, so the tab is returned directly. Otherwise the
     * pane's selected index maps straight into m_tabs, and -1 (no selection) gives null.
     */
    public TabPage getCurrentTab() {
     if(m_tabs.size() == 1) {
         return (TabPage)(m_tabs.get(0));
     }        

     TabPage currentTab = null;

     int currentIdx = m_tabbedPane.getSelectedIndex();
     if (currentIdx != -1) {
         currentTab = (TabPage)(m_tabs.get(currentIdx));
     }

     return currentTab;
    }

    public int getCurrentTabIndex() {
     if(m_tabs.size() == 1) {
         return 0;
     }        

     return m_tabbedPane.getSelectedIndex();
    }

    /**
     * Ignored with one tab, since no tab strip is shown.
     */
    public void setCurrentTabIndex(int tabIdx) {
     if(m_tabs.size() == 1) {
         return;
     }        
     m_tabbedPane.setSelectedIndex(tabIdx);
    }

    /**
     * Must run after the subclass has added its tabs; it creates the pane and the closer that
     * addTab relies on afterwards.
     */
    protected void setup() {
     m_tabbedPane = new TabbedPane();
     m_pageCloser = new PageCloser();

     TabPage tab = null;

     if (m_tabs.size() == 1) {
      tab = (TabPage)(m_tabs.get(0));
      if (((Boolean)m_tabsNeedsScrollPane.get(0)).booleanValue()) {
          tab.addScrollBar();
      }
      super.add(tab);
      ActionBarButton abtn = tab.getCloseButton();
      if (abtn != null) {
          abtn.addActionListener(m_pageCloser);
      }
     } else {
         for (int i = 0; i < m_tabs.size(); i++) {
              tab = (TabPage)(m_tabs.get(i));

              if (((Boolean)m_tabsNeedsScrollPane.get(i)).booleanValue()) {
                  tab.addScrollBar();
              }
              m_tabbedPane.addTab(tab.getTabName(), tab);
              
              ActionBarButton abtn = tab.getCloseButton();
              if (abtn != null) {
                  abtn.addActionListener(m_pageCloser);
              }
         }
         super.add(m_tabbedPane);
     }

     // Registered after the tabs are added, so the selection event from adding the first tab does
     // not reach stateChanged during setup.
     m_tabbedPane.addChangeListener(this);

     validate();
     repaint();
    }

    public PageableObject getPageableObject() {
        return m_pageableObject;
    }

    /*
     *  Page's interface implementation
     */
    public void activated() {
     // Runs this panel's own refresh when pending, then forwards activation so the current tab can
     // run its own pending refresh.
     if (m_updatePending) {
        m_updatePending = false;
        doMonitoredRefresh();
     }

     // the tab also needs to know if it is activated
     // so it can do the same as that of TabbedPanel.activated()
     TabPage tabPg = getCurrentTab();
     if (tabPg != null) {
         tabPg.activated();
     }
    }

    public JComponent getComponent() { return this; }
    public void actionPerformed(ActionEvent ev) {}

    protected void updateDisplay() {}
    protected void updateControls() {}

    public void pageClosed() {
     TabPage tabPg = null;
     for (int i = 0; i < m_tabs.size(); i++) {
           ((TabPage)m_tabs.get(i)).pageClosed();
     }
    }

    /**
     * Each new selection activates that tab, which refreshes it if it was marked stale.
     */
    public void stateChanged(ChangeEvent ev) {
     if (m_tabbedPane != null) {
         TabPage tabPg = getCurrentTab();
         if (tabPg != null) {
             tabPg.activated();
             updateCaptionBarHelpButton();
         }
     }
    }

    private void updateCaptionBarHelpButton() {
    MainPanel pnl = MainPanel.getInstance();
        
    String helpUrl = getHelpId();
    }

    /*
     *  Subclasses may override this method with their own
     *  refresh logic
     */
    protected void doMonitoredRefresh() {
     updateDisplay();   
     updateControls();
    }

     /**
      * Takes a Page and so overloads Object.equals rather than overriding it. Two TabbedPanels
      * match when their pageable objects are equal.
      */
     public boolean equals(Page panel) {
     if(!(panel instanceof TabbedPanel)) {
         return false;
     }

     return getPageableObject().equals(
                     ((TabbedPanel)panel).getPageableObject());
    }

    public String getHelpId() {
        return getCurrentTab().getHelpId();
    }

    private PageableObject m_pageableObject = null;
    private Page m_parentPage = null;

    /**
     * Tabs in insertion order; indices match the tabbed pane's when it is shown.
     */
    private Vector m_tabs = new Vector();
    /**
     * Boolean per tab, parallel to m_tabs, telling setup whether to wrap that tab in a scroll
     * pane.
     */
    private Vector m_tabsNeedsScrollPane = new Vector();
    private TabbedPane m_tabbedPane = null;
    private PageCloser m_pageCloser = null;
    private boolean m_updatePending = true;
        
    private boolean m_isRefreshQueued = false;
    private java.lang.Runnable m_refresher = null;

    class PageCloser implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            closePage();
        }
    }

    /**
     * A null pageable object leaves the page open.
     */
    protected void closePage() {
     if (m_pageableObject != null) {
         MainPanel.getInstance().remove(m_pageableObject);
     }
    }
}
