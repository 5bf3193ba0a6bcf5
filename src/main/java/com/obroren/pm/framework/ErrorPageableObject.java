package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Navigation entry whose page shows an error message, named by the string.error.text resource.
 */
public class ErrorPageableObject extends PageableObject {

    private String m_message;

    public ErrorPageableObject(String message) {
        m_message = message;
    }

    public Page makePage() {
        // An anonymous subclass, because DefaultPage is abstract. The page has no help id, no
        // action buttons and no close button.
        DefaultPage page = new DefaultPage(this) {
            public String getHelpId() {
                return null;
            }
        };
        page.add(new FlexTextLabel(m_message), BorderLayout.CENTER);
        // Leaves a 20-pixel margin left and right of the message.
        page.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        return page;
    }

    public JDialog makeDialog() {
        // This entry has no dialog and no icon; both getters return null.
        return null;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getNavBarString() {
        return ResManager.getString("string.error.text");
    }

    public String getName() {
        return ResManager.getString("string.error.text");
    }
}
