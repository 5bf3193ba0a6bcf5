package com.obroren.common.ui.dialog;

import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Dialog whose body is the panel that createMainPanel builds when initialize is called.
 */
public class BDialog extends JDialog {

    public BDialog(Window owner) {
        super(owner);
    }

    /**
     * Builds the body from createMainPanel. A dialog that was given no size yet is packed, and
     * the dialog is centred on its owner.
     */
    public void initialize() throws Exception {
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        // A zero side means no size was set, as with setSize(0, 0); a size set before initialize
        // is kept.
        if (getWidth() == 0 || getHeight() == 0) {
            pack();
        }
        // Comes after pack, since centring depends on the final size.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Returns the body of the dialog: by default an empty panel laid out with a GridBagLayout.
     */
    protected BPanel createMainPanel() throws Exception {
        return new BPanel();
    }
}
