/*
 * Lays out the wizard's button groups and decides which buttons are enabled. The constructor
 * discards whatever the MenuItemPanel constructor added and rebuilds the panel, with the first
 * button array on the left and the second and third on the right, so buttonsList must hold at
 * least three String arrays.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Panel for buttons (menu items).
 */
public class WizardButtonPanel extends MenuItemPanel
		implements ConfigureGigEPortWizardConstant {

	private HashMap map = new HashMap();
	private HashMap m_menuMap = new HashMap();

	public WizardButtonPanel(ArrayList buttonsList,
                                   ActionListener actionListener ) {
		super(buttonsList, actionListener);
		setLayout(new BorderLayout());
        setBackground( ColorAndFont.DEFAULTGRAY );
		map = new HashMap();
		this.removeAll();

        JPanel iPanel = new JPanel();
        iPanel.add(createButtons((String[])buttonsList.get(0), actionListener));
        JPanel iPanel1 = new JPanel();
        iPanel1.add(createButtons((String[])buttonsList.get(1), actionListener));
        iPanel1.add(createButtons((String[])buttonsList.get(2), actionListener));
        this.add(iPanel, BorderLayout.WEST);
        this.add(iPanel1, BorderLayout.EAST);

    }

    /**
     * Keys are the HTML button labels, matched exactly. With an empty pStates only Add Interface
     * and Add Route are allowed. Update needs exactly one entry, so two entries disable it while
     * other buttons stay allowed.
     */
    public boolean isAllowed(String key, Collection pStates) {
        if(pStates.size() <= 0 
        		&& !key.equals("<html>Add Interface</html>") && !key.equals("<html>Add Route</html>")){
        	return false;
        }
        
        if(key.equals("<html>Update</html>")){
        	
        	if(pStates.size() > 1){
        		return false;
        	} else {
        		return true;
        	}
        }
        
        return true;
    }
}
