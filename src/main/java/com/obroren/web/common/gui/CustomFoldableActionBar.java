/*
 * Builds an action bar that shows each action twice: as a button or drop-down button in a wrapping
 * row of this panel, and as the original menu item in one shared popup menu. Actions are keyed by
 * their item text, and three maps tie each key to its menu item, top-level button or drop-down
 * entry. This lets setButtonEnabled and setButtonVisible update every copy by key. A fourth map
 * links each drop-down's own popup to the component shown on the bar, so a whole drop-down can be
 * enabled or hidden from the state of its entries.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.web.fcip.FCIPStringConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class CustomFoldableActionBar extends JPanel implements BActionBarI {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by item text, so two actions with the same text overwrite each other's entries while
     * both stay on the bar.
     */
    private Map<String, JMenuItem>		menuItemMap	        = new HashMap<String, JMenuItem>(20);
    private Map<String, JButton>		buttonMap			= new HashMap<String, JButton>(20);
    private Map<String, JMenuItem>		dropMenuItemMap		= new HashMap<String, JMenuItem>(20);
    /**
     * Keys are the popups created in addActionDropButton, which are also the parents of the
     * entries held in dropMenuItemMap.
     */
    private Map<JPopupMenu, JComponent>	dropDownMap			= new HashMap<JPopupMenu, JComponent>();

    private JPopupMenu		  		popupMenu				= null;
    
    int count = 0;
    /**
     * Twelve empty slots; getBasicSeparator hands out this array itself, so slots a caller fills
     * are shared with the bar.
     */
    private JSeparator[] basicModeSeparator = new JSeparator[12];

	public CustomFoldableActionBar() {
	    super (new BWrapLayout());
	    
	    popupMenu = new JPopupMenu();
	}

	/**
	 * This method enables and disables the button/dropdown with the
	 * given key
	 */
	public void setButtonEnabled (String key, boolean flag) {
		if (menuItemMap.containsKey(key)) {
			menuItemMap.get(key).setEnabled(flag);
		}		
		if (buttonMap.containsKey(key)) { // Handle top level button
			buttonMap.get(key).setEnabled(flag);
		}
		if (dropMenuItemMap.containsKey(key)) {
			JMenuItem item = dropMenuItemMap.get(key);
			item.setEnabled(flag);

			// The entry's parent is its drop-down's popup, which is how the lookup in dropDownMap
			// finds the bar component.
			Container cont = item.getParent();
			if (dropDownMap.containsKey(cont)) {
				// The drop-down stays enabled while any entry is enabled: with entries A and B,
				// disabling A alone leaves it enabled, and disabling B as well disables it.
				boolean enable = false;
				Component [] comps = cont.getComponents();
				for (int i = 0; i < comps.length; ++i) {
					if (comps[i].isEnabled()) {
						enable = true;
						break;
					}
				}

				// The result is applied to the drop-down component's children rather than to the
				// component itself.
				comps = dropDownMap.get(cont).getComponents();
				for (int i = 0; i < comps.length; ++i) {
					comps[i].setEnabled(enable);
				}
			}
		}
	}

	public void setButtonEnabled (List keyList, boolean flag) {
	}

	/**
	 * This method makes the button/dropdown with given key
	 * visible or invisible
	 */
	public void setButtonVisible (String key, boolean flag) {
		if (menuItemMap.containsKey(key)) {
			menuItemMap.get(key).setVisible(flag);
		}
		if (buttonMap.containsKey(key)) { // Handle top level button
			buttonMap.get(key).setVisible(flag);
		}
		if (dropMenuItemMap.containsKey(key)) {
			JMenuItem item = dropMenuItemMap.get(key);
			item.setVisible(flag);

			Container cont = item.getParent();
			if (dropDownMap.containsKey(cont)) {
				boolean visible = false;
				Component [] comps = cont.getComponents();
				for (int i = 0; i < comps.length; ++i) {
					if (comps[i].isVisible()) {
						visible = true;
						break;
					}
				}

				JComponent comp = dropDownMap.get(cont);
				// Unlike setButtonEnabled, this hides the drop-down component itself, once every
				// entry is hidden.
				comp.setVisible(visible);
			}
		}
	}


	public void setButtonVisible (List keyList, boolean flag) {
		
	}

	/**
	 * This method exposes the popup menu while the bar is visible.
	 */
	public JPopupMenu getPopup () {
		return (isVisible()? popupMenu : null);
	}

    /**
     * addActionButton
     * 
     * @param button
     * 
     */
    public JMenuItem addActionButton(JMenuItem button)
    {
        menuItemMap.put(button.getText(), button);
        // The bar button copies the text, tooltip, action command and the listeners present now;
        // listeners added to the menu item later are not copied.
        JButton btn = new JButton(button.getText());
        btn.setToolTipText(button.getToolTipText());
        btn.setActionCommand(button.getActionCommand());
        ActionListener[] list = button.getActionListeners();      
        
        for(int i=0; i< list.length; i++)
        {
            btn.addActionListener(list[i]);
        }
        buttonMap.put(button.getText(), btn);
        // The same menu item object goes into the popup, so enabling or hiding it through
        // menuItemMap shows there as well.
        popupMenu.add(button);
        add(btn);
        return button;
    }

	public void addActionDropButton (String label, List<MenuItemButton> actions) {
		JPopupMenu popup = new JPopupMenu();
		MenuItemButton dropButton = null;
		for (Iterator<MenuItemButton> it = actions.iterator(); it.hasNext();) {
			dropButton = it.next();

			String key = dropButton.getText();
			menuItemMap.put(key, dropButton);
			// GigE mode entries are kept out of the popup menu
			if(!(key.equalsIgnoreCase(FCIPStringConstants.GIGE_ONE_G_MODE) || 
					key.equalsIgnoreCase(FCIPStringConstants.GIGE_TEN_G_MODE)|| 
					key.equalsIgnoreCase(FCIPStringConstants.GIGE_DUAL_MODE))) {
			    popupMenu.add(dropButton);
			}            

			// replaceAll treats label as a regular expression: for label "Port" and key "Port
			// Enable" the entry reads "Enable", but a label with regex metacharacters may strip
			// other text or none.
			String displayName = key.replaceAll(label, "").trim();

			JMenuItem item = new JMenuItem(displayName);
			if (item != null) {
				item.setActionCommand(dropButton.getActionCommand());
				item.setToolTipText(displayName);
				dropMenuItemMap.put(key, item);
				popup.add(item);

				ActionListener[] aListeners = dropButton.getActionListeners();
				for (int i = 0; i < aListeners.length; ++i) {
					// The entry shares the original item's listeners, so choosing it runs the same
					// handlers as the popup item.
					item.addActionListener(aListeners[i]);
				}
			}
		}

		BDropDownButton dropdown = new BDropDownButton(label, popup);
		dropdown.setToolTipText(label);
		JComponent comp = dropdown.getComponent();
		// Registered under its popup so that setButtonEnabled and setButtonVisible can reach it
		// from any entry's parent.
		dropDownMap.put(popup, comp);
		comp.setName(label);
		add(comp);
	}

	public void addSeparator () {
	    // Separators go only into the popup menu; the bar row gets none.
	    popupMenu.addSeparator();
	}
	
	 public JSeparator[] getBasicSeparator()
	    {
	        return basicModeSeparator;
	    }
	
	public JButton getButton(String key)
	{
		if(buttonMap.containsKey(key))
			return buttonMap.get(key);
		// Only buttons added by addActionButton are found; keys of drop-down entries return null.
		return null;
	}
	
	public Collection<JButton> getButtons()
	{
		// A live view of the map's values, in no fixed order.
		return buttonMap.values();
	}
}
