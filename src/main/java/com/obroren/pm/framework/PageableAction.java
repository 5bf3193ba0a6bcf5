/*
 * Action listener that, when fired, asks the given MainPanel to activate the PageableObject it was
 * built with.
 */
package com.obroren.pm.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PageableAction implements ActionListener
{
    protected PageableObject object;
    // GUI Components
    protected MainPanel mainPanel = null;


    public PageableAction(PageableObject object, MainPanel mainPanel)
    {
        super();
        this.object = object;
        this.mainPanel = mainPanel;        
    }

    public void actionPerformed(ActionEvent e)
    {
        mainPanel.activate(object);	
    }
}
