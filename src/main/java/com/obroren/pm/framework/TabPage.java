/*
 * Base for one tab of content inside a Page. The constructor registers the tab for workspace
 * events and builds its close button. handleEvent refreshes at once, through one coalesced
 * invokeLater, only when this tab's page is active and current; otherwise it sets m_updatePending
 * so that the next activated() call refreshes instead. Every refresh runs the subclass's
 * updateDisplay then updateControls between hourglass show and hide. Subclasses supply the content
 * and any action-bar buttons, and addLabelBarButtons places them above the content with the close
 * button last.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;
import com.obroren.som.Workspace;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Base class for summary and detail panels
 * 
 *
 */
public abstract class TabPage 
    extends JPanel 
    implements 
        ActionListener, 
        HyperlinkObjListener,
        DMEventListener {

    public TabPage(Page panel) {
     this(panel, true);
    }
    
    /**
     * hasCloseBtn decides whether the action bar gets a labelled close button and whether that
     * button is appended to the subclass's buttons.
     */
    public TabPage(Page panel, boolean hasCloseBtn) {
        m_panel = panel;
        m_hasCloseButton = hasCloseBtn;

        // From here on, workspace events reach handleEvent.
        Workspace.getInstance().registerForEvents(this);

        setBackground(ColorAndFont.PAGE_BG);
        setLayout(new BorderLayout());

        // Static, so the close icon is fetched once and shared by every TabPage.
        if (m_imgCloseBtn == null) {
            m_imgCloseBtn = ImageFactory.getInstance().m_iconClose;
        }

        if (m_hasCloseButton) {
            m_btnClose = new ActionBarButton(
                              m_imgCloseBtn, 
                              ResManager.getString("btn.Close.label"), 
                              this);
        } else {
           // With no close button a blank one is still made, so getCloseButton never returns null
           // and TabbedPanel can attach its listener without a check.
           m_btnClose = new ActionBarButton("","",this);
        }

        // The refresh runs on the Swing event thread. The flag is cleared before the refresh, so
        // events that arrive during a refresh queue one more run.
        m_refresher = new Runnable() {
            public void run() {
                synchronized (m_refresher) {
                    m_isRefreshQueued = false;
                }
                doMonitoredRefresh();
            }
        };
    }

    /**
     * Skips the event entirely until the MainPanel singleton exists.
     */
    public void handleEvent(int evt) {
     if (getMainPanel() == null) {
         return;
     }

     // if we are the current page, then update just ourself
     Page curPage = getMainPanel().getCurrentPage();
     if (m_panel.isActive() && 
         curPage != null && 
         curPage.equals(m_panel)) {

         // Locking on m_refresher pairs with the clear inside the runnable. Three events arriving
         // before the event thread runs produce one invokeLater and one refresh.
         synchronized (m_refresher) {
             if (!m_isRefreshQueued) {
                 m_isRefreshQueued = true;
                 SwingUtilities.invokeLater(m_refresher);
             }
         }
     } else {
      // note: other pages will do the updateDisplay()
      // if the activated() method gets called
      m_updatePending = true;
     }
    }

    /**
     * Two buttons with a close button give a three-slot array with the close button last. Null or
     * empty input gives only the close button, or, without one, no bar at all.
     */
    protected void addLabelBarButtons(ActionBarButton[] labelBarBtns) {
     ActionBarButton btnArr[] = null;

     if ((labelBarBtns != null) && (labelBarBtns.length > 0)) {
         if (m_hasCloseButton) {
             btnArr = new ActionBarButton[labelBarBtns.length + 1];
         } else {
             btnArr = new ActionBarButton[labelBarBtns.length];
         }

         for (int i = 0; i < labelBarBtns.length; i++) {
             btnArr[i] = labelBarBtns[i];
         }

         if (m_hasCloseButton) {
             btnArr[labelBarBtns.length] = m_btnClose;
         }
     } else {
        if (m_hasCloseButton) {
            btnArr = new ActionBarButton[1];
            btnArr[0] = m_btnClose;
        }
     }

     // The bar goes NORTH, leaving the CENTER region for the content.
     if (btnArr != null) {
         ActionBar bar = new ActionBar(btnArr, m_hasCloseButton);
         add(bar, BorderLayout.NORTH);
     }
    }

    /**
     * Wraps the content in a JScrollPane. A lone child is wrapped whatever its type; otherwise the
     * first child that is not an ActionBar is chosen. If every child is an ActionBar, nothing
     * changes.
     */
    public void addScrollBar() {
        int numComps = super.getComponentCount();
        Component comp = null;

        if (numComps == 1) {
            comp = super.getComponent(0);
        }
        else
        {
            comp = null;
            for (int i = 0; i < numComps; i++) {
             comp = super.getComponent(i);

             if (!(comp instanceof ActionBar)) {
                 break;
             } else {
                comp = null;
             }
           }
        }

        // Added with no constraint, the scroll pane lands in the BorderLayout CENTER that the
        // content held.
        if (comp != null) {
            super.remove(comp);
            super.add(new JScrollPane(comp));
        }
    }

    public abstract void actionPerformed(ActionEvent ev);
    
    /**
     * Returns null when there is no close button; otherwise a one-element array holding it.
     */
    protected ActionBarButton[] makeActionBarButtons() {
     ActionBarButton[] buttons = null;
     if (m_hasCloseButton) {
        buttons = new ActionBarButton[] {
             getCloseButton(),
         };
     }
     return buttons;
    }

    public void pageClosed() {
    }

    public ActionBarButton getCloseButton() { return m_btnClose; }

    /** Called when this tab becomes the visible page */
    public void activated()
    {
        // m_updatePending starts true, so the first activation always refreshes.
        if (m_updatePending)
        {
            m_updatePending = false;
            doMonitoredRefresh();
               
        }
    }
    
    /** Called when this tab stops being the visible page */
    public void deactivated()
    {
        // Marking the tab stale on leaving it makes every later activation refresh, even if no
        // event arrived meanwhile.
        m_updatePending = true;   
    }

    public String toString() {
        return getTabName();
    }

    protected abstract void updateDisplay();
    protected abstract void updateControls();
    public abstract String getTabName();

    private Page m_panel = null;
    private boolean m_hasCloseButton = true;
    private ActionBarButton m_btnClose = null;
    private boolean m_updatePending = true;
    static private ImageIcon m_imgCloseBtn = null;
    
    private boolean m_isRefreshQueued = false;
    private java.lang.Runnable m_refresher = null;

    /**
     * Column 0 holds the bold caption with 10-pixel top and left insets. Column 1 holds glue with
     * weight 1.0, which takes all the spare width and keeps the caption at the left.
     */
    public static JPanel createCaptionBox(String caption)
    {
      FlexTextLabel lbl = new FlexTextLabel(caption);
      lbl.setFont(ResManager.getFont("font.bold.text"));
      lbl.setBackground(ColorAndFont.PAGE_BG);
      
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
        
      constraints.insets = new Insets(10, 10, 5, 0); 
        
      int col = 0;
      int row = 0;
        
      LayoutUtils.addComp(
                        topPanel, 
                        lbl,  
                        constraints,
                        col++, 
                        row, 
                        1, 
                        1, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        0.0, 
                        0.0);
            
      LayoutUtils.addComp(
                        topPanel,
                        Box.createHorizontalGlue(), 
                        constraints,
                        col, 
                        row, 
                        1, 
                        1, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.HORIZONTAL, 
                        1.0, 
                        0.0);
        
      topPanel.setBackground(ColorAndFont.PAGE_BG);
        
      return topPanel;
    }
    
    protected Page getPage() { return m_panel; }

    /**
     * Used both by the queued refresher and by activated, so every refresh shows the hourglass.
     */
    protected void doMonitoredRefresh() {
     // Show hourglass cursor
     ProgressListenerImpl progressLis = MainPanel.getInstance().getProgressListener();
     if (progressLis != null) {
         progressLis.showHourglass();
     }

     try {
        // Refresh the display
        updateDisplay();
        // Refresh the controls
        updateControls();
     }
     finally {
         // In a finally block, so the hourglass is hidden even when updateDisplay or
         // updateControls throws.
         if (progressLis!= null) {
             progressLis.hideHourglass();
         }
     }
    }

    public MainPanel getMainPanel() { 
     return MainPanel.getInstance();
    }

    /**
     * The cast needs the hyperlink object to be a PageableObject; any other type throws
     * ClassCastException.
     */
    public void hyperlinkClicked(HyperlinkObject obj) {
     // navigate to the page of the linked object
     getMainPanel().showPage((PageableObject)obj);
    }

    public String getHelpId() {
        return null;
    }
}
