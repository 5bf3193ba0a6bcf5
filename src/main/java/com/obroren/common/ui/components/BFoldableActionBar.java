package com.obroren.common.ui.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Bar of action buttons that folds onto further rows when it is too narrow for one. Each button
 * has a twin item in a popup menu, so a table or tree can offer the same actions as its context
 * menu; the item follows the button's enabled state and clicks the button. Buttons and items are
 * keyed by their text.
 */
public class BFoldableActionBar extends JPanel implements BActionBarI {

    /**
     * Kept in the order added, which getButtons returns. A second button with the same text takes
     * the first one's place in both maps, though both stay in the bar and the menu.
     */
    private Map<String, AbstractButton> buttons = new LinkedHashMap<String, AbstractButton>();

    private Map<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();

    private JPopupMenu popupMenu = new JPopupMenu();

    public BFoldableActionBar() {
        super(new FlowLayout(FlowLayout.LEFT));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // The rows follow the width, so a new width may call for a new height.
                if (getPreferredSize().height != getHeight()) {
                    revalidate();
                }
            }
        });
    }

    /**
     * Adds a button whose action command is its text.
     */
    public JButton addActionButton(String text, String toolTip, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        button.addActionListener(listener);
        addActionButton(button);
        return button;
    }

    public JButton addActionButton(String text, String toolTip, String actionCommand,
            char mnemonic, ActionListener listener) {
        JButton button = addActionButton(text, toolTip, listener);
        button.setActionCommand(actionCommand);
        button.setMnemonic(mnemonic);
        return button;
    }

    public void addActionButton(final JButton button) {
        // The item copies the text, tool tip and enabled state the button has now; afterwards only
        // the enabled state is followed.
        final JMenuItem item = new JMenuItem(button.getText());
        item.setToolTipText(button.getToolTipText());
        item.setEnabled(button.isEnabled());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // doClick runs the button's listeners as a real click would, with no press delay.
                button.doClick(0);
            }
        });
        button.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                item.setEnabled(button.isEnabled());
            }
        });
        // Keyed by the text at the time it is added; a later text change does not move the key.
        buttons.put(button.getText(), button);
        menuItems.put(button.getText(), item);
        popupMenu.add(item);
        add(button);
    }

    public void addSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(2, 20));
        add(separator);
        // The popup gets a separator at the same place among its items.
        popupMenu.addSeparator();
    }

    public JButton getButton(String key) {
        // Null for an unknown key. The cast holds because only JButtons are ever added.
        return (JButton) buttons.get(key);
    }

    public Collection<AbstractButton> getButtons() {
        return buttons.values();
    }

    public void setButtonEnabled(String key, boolean flag) {
        AbstractButton button = buttons.get(key);
        if (button != null) {
            button.setEnabled(flag);
        }
    }

    public void setButtonEnabled(List keyList, boolean flag) {
        for (Iterator it = keyList.iterator(); it.hasNext();) {
            setButtonEnabled((String) it.next(), flag);
        }
    }

    public void setButtonVisible(String key, boolean flag) {
        AbstractButton button = buttons.get(key);
        if (button != null) {
            button.setVisible(flag);
            // Every key in buttons has an item too, since addActionButton puts both.
            menuItems.get(key).setVisible(flag);
        }
    }

    public void setButtonVisible(List keyList, boolean flag) {
        for (Iterator it = keyList.iterator(); it.hasNext();) {
            setButtonVisible((String) it.next(), flag);
        }
    }

    /**
     * Returns null while the bar is hidden, so a view whose bar is hidden offers no context menu.
     */
    public JPopupMenu getPopup() {
        return isVisible() ? popupMenu : null;
    }

    /**
     * FlowLayout wraps its rows but asks for the height of one; once the bar has a width, the
     * height of all the rows it folds into is asked for, counted the way FlowLayout places them.
     * A bar given another layout (a row of boxes) asks for that layout's size.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!(getLayout() instanceof FlowLayout)) {
            return size;
        }
        Insets insets = getInsets();
        FlowLayout layout = (FlowLayout) getLayout();
        // The width the rows can use: the insets and the hgap FlowLayout keeps at each side are
        // taken off.
        int maxWidth = getWidth() - insets.left - insets.right - 2 * layout.getHgap();
        // Before the bar is laid out its width is 0, so the one-row size is returned.
        if (maxWidth <= 0) {
            return size;
        }
        // Starts with the vgap above the first row.
        int height = insets.top + insets.bottom + layout.getVgap();
        int x = 0;
        int rowHeight = 0;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!components[i].isVisible()) {
                continue;
            }
            Dimension d = components[i].getPreferredSize();
            // A component that fits stays on the row; so does the first of a row, even if it alone
            // is too wide.
            if (x == 0 || x + d.width <= maxWidth) {
                if (x > 0) {
                    x += layout.getHgap();
                }
                x += d.width;
                rowHeight = Math.max(rowHeight, d.height);
            } else {
                // Closing a row adds its height and the vgap under it.
                height += rowHeight + layout.getVgap();
                x = d.width;
                rowHeight = d.height;
            }
        }
        // Adds the last row and the vgap under it, e.g. two rows of 25, vgap 5, no insets: 5 + 25
        // + 5 + 25 + 5 = 65. The width stays the superclass's.
        return new Dimension(size.width, height + rowHeight + layout.getVgap());
    }
}
