package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.text.Document;

/**
 * Text field with a help text, shown under the field when its document refuses an edit, and an
 * error text, shown under the field while showError marks its value as wrong.
 */
public class BTextField extends JTextField {

    private static final Color ERROR_BACKGROUND = new Color(255, 220, 220);

    private String helpText;
    private String errorText;
    /** Background to put back when the error mark is cleared; null while no error is shown. */
    private Color normalBackground;
    private Popup popup;
    /**
     * Tells which message is up, so showHelp(false) and showError(false) each hide only their own.
     */
    private boolean popupIsHelp;

    {
        // A shown message belongs to the edit in progress, so it goes when the field loses focus.
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                hideMessage();
            }
        });
    }

    public BTextField() {
        super();
    }

    public BTextField(int columns) {
        super(columns);
    }

    public BTextField(String text) {
        super(text);
    }

    public BTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * Shows the help text under the field, or hides it; an error message shown by showError is
     * left alone by showHelp(false).
     */
    public void showHelp(boolean show) {
        if (show) {
            showMessage(helpText, true);
        } else if (popupIsHelp) {
            hideMessage();
        }
    }

    /**
     * Marks the field with the error background and shows the error text under it, or takes the
     * mark and the error message away.
     */
    public void showError(boolean show) {
        if (show) {
            // The background is saved only on the first call, so a second showError(true) does not
            // save the error color as the normal one.
            if (normalBackground == null) {
                normalBackground = getBackground();
                setBackground(ERROR_BACKGROUND);
            }
            showMessage(errorText, false);
        } else {
            if (normalBackground != null) {
                setBackground(normalBackground);
                normalBackground = null;
            }
            // A help message shown since is left up.
            if (!popupIsHelp) {
                hideMessage();
            }
        }
    }

    public void removeNotify() {
        // The message is a popup of its own, so it is hidden before the field leaves the screen.
        hideMessage();
        super.removeNotify();
    }

    /**
     * The message is shown only while the field is on screen; a field not yet shown keeps just
     * its mark.
     */
    private void showMessage(String text, boolean isHelp) {
        // Only one message is up at a time; a new one takes the old one's place.
        hideMessage();
        if (text != null && text.length() != 0 && isShowing()) {
            JToolTip tip = createToolTip();
            tip.setTipText(text);
            // getLocationOnScreen throws unless the field is showing, which the check above
            // ensures.
            Point p = getLocationOnScreen();
            // The tip appears level with the field's left edge, just under it.
            popup = PopupFactory.getSharedInstance().getPopup(this, tip, p.x, p.y + getHeight());
            popupIsHelp = isHelp;
            popup.show();
        }
    }

    private void hideMessage() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        // Reset even with no popup up, so the flag never outlasts its message.
        popupIsHelp = false;
    }
}
