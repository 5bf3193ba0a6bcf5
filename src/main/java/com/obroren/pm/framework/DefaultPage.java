package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page of one pageable object. Its action bar holds the buttons that makeLabelBarButtons gives
 * and, when asked for, a close button that closes the page. Each activation refreshes the display
 * and then the controls.
 */
public abstract class DefaultPage extends JPanel implements Page {

    private PageableObject m_object;
    private boolean m_active = false;

    public DefaultPage(PageableObject object) {
        this(object, false);
    }

    public DefaultPage(PageableObject object, boolean hasCloseButton) {
        m_object = object;
        setLayout(new BorderLayout());
        setBackground(ColorAndFont.PAGE_BG);

        // This is called from the constructor, before a subclass's fields are set. An override
        // must not rely on those fields.
        ActionBarButton[] buttons = makeLabelBarButtons();
        int count = (buttons == null) ? 0 : buttons.length;
        // One slot is kept at the end for the close button, because ActionBar takes the last
        // button as the close button.
        ActionBarButton[] barButtons = new ActionBarButton[hasCloseButton ? count + 1 : count];
        for (int i = 0; i < count; i++) {
            barButtons[i] = buttons[i];
        }
        if (hasCloseButton) {
            barButtons[count] = new ActionBarButton(ImageFactory.getInstance().m_iconClose,
                ResManager.getString("btn.Close.label"),
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        closePage();
                    }
                });
        }
        // With no buttons and no close button, the page gets no action bar.
        if (barButtons.length > 0) {
            add(new ActionBar(barButtons, hasCloseButton), BorderLayout.NORTH);
        }
    }

    /**
     * The buttons of the action bar, besides the close button; none by default.
     */
    protected ActionBarButton[] makeLabelBarButtons() {
        return null;
    }

    protected void updateDisplay() {
    }

    protected void updateControls() {
    }

    /**
     * Removes the page from the main panel.
     */
    protected void closePage() {
        // The main panel removes the page through its pageable object.
        MainPanel.getInstance().remove(m_object);
    }

    public void activated() {
        m_active = true;
        // On every activation, not only the first, the display is refreshed first and then the
        // controls.
        updateDisplay();
        updateControls();
    }

    public void deactivated() {
        m_active = false;
    }

    public PageableObject getPageableObject() {
        return m_object;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * This overloads equals(Object) and does not override it. Callers typed as Object, and
     * collections, still compare by identity. Two pages are equal when their pageable objects are
     * equal.
     */
    public boolean equals(Page other) {
        if (other != null) {
            return getPageableObject().equals(other.getPageableObject());
        }
        return false;
    }

    public void pageClosed() {
        // Closing only marks the page inactive.
        m_active = false;
    }

    public boolean isActive() {
        return m_active;
    }
}
