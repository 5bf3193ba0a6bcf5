package com.obroren.common.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Search action of a list, tree, text or combo component: asks for a text and selects the next
 * entry that contains it, after the current selection and wrapping round to the start. It works
 * on the component stored as the "COMPONENT" client property of the button that fires it, else
 * on the component it is installed on, where Ctrl+F fires it too.
 */
public abstract class SearchAction extends AbstractAction {
    public static final String SEARCH_TOOL_TIP = "Search for an entry (Ctrl+F)";

    /**
     * Whether matching ignores case.
     */
    protected boolean ignoreCase = true;

    protected JComponent component;

    private String lastSearch = "";

    public SearchAction() {
        super("Search");
        putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
    }

    /**
     * Makes the component the one searched, and binds Ctrl+F on it to this action.
     */
    public void install(JComponent component) {
        this.component = component;
        // getInputMap() is the WHEN_FOCUSED map, so Ctrl+F fires only while the component has
        // focus.
        component.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "search");
        component.getActionMap().put("search", this);
    }

    public void actionPerformed(ActionEvent e) {
        JComponent target = component;
        // A toolbar button can carry its own target component, which takes precedence over the
        // installed one.
        if (e.getSource() instanceof JComponent) {
            Object c = ((JComponent) e.getSource()).getClientProperty("COMPONENT");
            if (c instanceof JComponent) {
                target = (JComponent) c;
            }
        }
        String text = (String) JOptionPane.showInputDialog(target, "Search for:", "Search",
                JOptionPane.QUESTION_MESSAGE, null, null, lastSearch);
        // Cancel gives null and an empty text is ignored; lastSearch is kept either way.
        if (text == null || text.length() == 0) {
            return;
        }
        // Remembered per action, and offered as the preset text in the next dialog.
        lastSearch = text;
        // The typed text is matched literally, not as a regular expression.
        if (!search(target, Pattern.quote(text))) {
            JOptionPane.showMessageDialog(target, "\"" + text + "\" was not found.", "Search",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Selects the next entry of the component whose text contains a match of the regular
     * expression, and shows it.
     * @return false if no entry matches
     */
    protected abstract boolean search(JComponent component, String regex);

    /**
     * @return the pattern that matches a whole text containing a match of searchString
     */
    protected String getRegExPattern(String searchString) {
        // Pattern.matches needs the whole text to match, hence the wildcards: a quoted "ab"
        // becomes .*\Qab\E.* and matches "xaby". "." does not match line terminators, so a text
        // containing a newline does not match.
        return ".*" + searchString + ".*";
    }

    /**
     * Whether the text contains a match of the regular expression.
     */
    protected boolean matches(String regex, String text) {
        String pattern = getRegExPattern(regex);
        if (ignoreCase) {
            // (?iu) folds Unicode case, so the typed text matches the upper-cased entry text
            // without being upper-cased itself.
            pattern = "(?iu)" + pattern;
            text = text.toUpperCase();
        }
        return Pattern.matches(pattern, text);
    }
}
