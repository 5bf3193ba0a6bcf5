package com.obroren.web.zoning;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Base class of the zoning dialogs, owned by a frame or by another dialog, with the zoning
 * strings at hand.
 */
public class ZDialog extends JDialog {
    /**
     * The bundle is fetched once per dialog when it is constructed, and subclasses read their
     * strings from this field.
     */
    protected ResourceBundle res = ProgramResource.getBundle();

    public ZDialog(Frame parent) {
        super(parent);
    }

    public ZDialog(Dialog parent) {
        super(parent);
    }
}
