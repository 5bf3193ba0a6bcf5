package com.obroren.pm.framework;

import javax.swing.JComponent;

/**
 * A page is the displayed view of a PageableObject, with activation and close notifications.
 */
public interface Page {

    public void activated();
    public void deactivated();

    public PageableObject getPageableObject();
    public javax.swing.JComponent getComponent();
    public String getName();

    /**
     * Returns <b>true</b> if the two pages represent the same thing
     */
    public boolean equals(Page other);

    /**
     * A notification that the page is being deleted.
     */
    public void pageClosed();

    
    public String getHelpId();

    public boolean isActive();
   
}
