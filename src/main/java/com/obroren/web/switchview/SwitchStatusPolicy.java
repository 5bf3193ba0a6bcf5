/*
 * Builds a panel holding one button whose label and action command are both "Switch Status
 * Policy", with an icon loaded from the classpath and a formatted tooltip. getButton exposes the
 * button so callers can attach listeners. Icons are cached by name, so repeated lookups reuse one
 * ImageIcon.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.GridLayout;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SwitchStatusPolicy extends JPanel implements SwitchViewConstants {
    private JButton switchStatusBtn = new JButton("Switch Status Policy");

    private GridLayout gridLayout1 = new GridLayout();

    /**
     * Only icons that were found are stored, so a missing name is searched for again on every
     * call.
     */
    private Hashtable<String, ImageIcon> imageTable = new Hashtable<>();

    public SwitchStatusPolicy() {
        try {
            // Any setup exception is swallowed, which can leave the panel only partly built.
            jbInit();
        } catch (Exception e) {

        }
    }

    public AbstractButton getButton() {
        return switchStatusBtn;
    }

    private void jbInit() throws Exception {

        switchStatusBtn.setActionCommand("Switch Status Policy");

        switchStatusBtn.setIcon(getImage("switch_status_policy.png"));
        // The second lookup comes from the cache, so both icons are the same object. If the
        // resource is missing, both are null and the button shows only its text.
        switchStatusBtn.setDisabledIcon(getImage("switch_status_policy.png"));
        switchStatusBtn.setToolTipText(ToolTipUtil.formatToolTip("Switch", "Status Policy"));
        this.setLayout(gridLayout1);
        this.add(switchStatusBtn, null);

    }

    private ImageIcon getImage(String imageName) {
        if (imageTable.get(imageName) == null) {
            URL imageURL = null;
            try {
                // The leading slash resolves the name from the classpath root rather than from
                // this class's package.
                imageURL = getClass().getResource("/" + imageName);

            } catch (Exception e) {
                imageURL = null;
            }
            if (imageURL != null) {
                ImageIcon icon = new ImageIcon(imageURL);
                imageTable.put(imageName, icon);
                return icon;
            } else
                return null;
        } else
            return imageTable.get(imageName);
    }

}
