package com.obroren.common.ui.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Search action of a text or HTML pane: selects the next occurrence of the search text after
 * the caret, wrapping round to the start of the document.
 */
public class TextComponentSearchAction extends SearchAction {
    private static Logger logger = WTLoggerFactory.getLogger(TextComponentSearchAction.class);

    protected boolean search(JComponent cmp, String regex) {
        JTextComponent textComponent = (JTextComponent) cmp;
        Document doc = textComponent.getDocument();
        String text;
        try {
            // The document's text, not getText(), so that offsets of an HTML pane fit its view.
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            logger.error("Error Occurred:", e);
            return false;
        }
        // The regex is used with find(), not matches(), so getRegExPattern does not apply here.
        // CASE_INSENSITIVE without UNICODE_CASE folds only ASCII letters.
        Matcher matcher = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0)
                .matcher(text);
        // Searching from the selection end skips the current match: with 5..8 selected, the search
        // starts at 8, then wraps to 0.
        if (!matcher.find(textComponent.getSelectionEnd()) && !matcher.find(0)) {
            return false;
        }
        textComponent.setCaretPosition(matcher.start());
        // Setting and then moving the caret selects the match, leaving the caret at its end.
        textComponent.moveCaretPosition(matcher.end());
        // Keeps the selection shown while focus is still returning from the dialog.
        textComponent.getCaret().setSelectionVisible(true);
        return true;
    }
}
