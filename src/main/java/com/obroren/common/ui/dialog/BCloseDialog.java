package com.obroren.common.ui.dialog;

import java.awt.Window;

/**
 * Dialog with a single Close button, which is the OK button of its superclass: it runs
 * okButtonHandler, which by default closes the dialog. Escape closes it too.
 */
public class BCloseDialog extends BOkCancelDialog {

    // Runs for every constructor, after the superclass has built the buttons.
    {
        okButton.setText("Close");
        // Only hidden: Escape still runs cancelButtonHandler and hides the dialog.
        cancelButton.setVisible(false);
    }

    /**
     * A modal dialog.
     */
    public BCloseDialog(Window owner) {
        // Modal and resizable, with no title and no size, so initialize packs it.
        super(owner);
    }

    public BCloseDialog(Window owner, boolean modal, boolean resizable) {
        super(owner, modal, resizable);
    }

    public BCloseDialog(Window owner, boolean modal, String title, boolean resizable) {
        super(owner, modal, title, resizable);
    }

    public BCloseDialog(Window owner, boolean modal, String title, int width, int height,
            boolean resizable) {
        super(owner, modal, title, width, height, resizable);
    }
}
