package com.obroren.pm.framework;

import com.obroren.tm.ProgressListener;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Transaction Manager will callback this object when an action is to be initiated 
 *
 */
public class ProgressListenerImpl implements ProgressListener {
    private MainPanel m_mainPanel = null;
    private Component m_activeAcomponent = null;
    private boolean m_showingHrGlass = false;
    private Component m_hrGlassComponent = null;
    /**
     * Counts the actions that have started but not yet completed. The indicator starts on the 0→1
     * change and stops on the 1→0 change.
     */
    private int  requestCount = 0;
	
    /**
     * Constructor of ProgressListenerImpl
     */
    public ProgressListenerImpl(MainPanel mainPanel) {
        m_mainPanel = mainPanel;
    }
	
    public void setActiveComponent(Component comp) {
        m_activeAcomponent = comp;
    }
	
	
    /**
     * Called when an action initiated by Transaction Manager is started
     */
    public void started() {
        // Only the first of several overlapping actions starts the indicator.
        if( requestCount == 0 )
            m_mainPanel.startProgressIndicator();
        requestCount++;
    }
	
    /**
     * Called when an action initiated by Transaction Manager is completed
     */
    public void completed() {
        requestCount--;
        // An extra completed() pushes the count below zero, and the next started() then does not
        // reach the 0 test.
        if( requestCount == 0 )
            m_mainPanel.stopProgressIndicator();
    }
	
    /**
     * Called when a GUI refresh can is started
     */
    public void refreshStarted() {
        started();
    }
	
    /**
     * Called when a GUI refresh is completed
     */
    public void refreshCompleted() {
        completed();
    }	
	
    /**
     * Called when an hourglass is to be shown
     */
    public void showHourglass() {
        Component glass = m_activeAcomponent;

        // A MainPanel set as the active component is treated the same as no component, and the
        // frame glass pane is used instead.
        if ( glass == null || 
             m_activeAcomponent instanceof MainPanel ) {
            // if there is an active component defined in ProgressListenerImpl,
            // display an hourglass on that component, otherwise
            // display an hourglass with the glasspane of the main frame.
            glass = m_mainPanel.getRootPaneContainer().getGlassPane();
            glass.setVisible(true);
        }

        glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_hrGlassComponent = glass;
        m_showingHrGlass = true;
    }
	
    /**
     * Called when an hourglass is to be hidden
     */
    public void hideHourglass() {
        // hideHourglass does nothing unless showHourglass ran earlier, so extra calls are
        // harmless.
        if ( m_showingHrGlass ) {
            // The component used by showHourglass is restored here, even if the active component
            // changed between show and hide.
            Component glass = m_hrGlassComponent;

            if ( glass == m_mainPanel.getRootPaneContainer().getGlassPane() ) {
                // if there is an active component defined in ProgressListenerImpl,
                // restore the cursor on that component, otherwise
                // hide the glasspane of the main frame.
                glass.setVisible(false);
            }

            glass.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_showingHrGlass = false;
        }
    }
}
