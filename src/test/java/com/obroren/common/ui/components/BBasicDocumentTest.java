package com.obroren.common.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.junit.Test;

/**
 * Input rules of the documents and of the WWN field: what can be typed, pasted, set and deleted.
 */
public class BBasicDocumentTest {

    /** Types the keys one by one at the end of the field, as a user would. */
    private static String type(BTextField field, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // The caret goes back to the end before each key, so after a refused key the next one
            // is still appended.
            field.setCaretPosition(field.getDocument().getLength());
            field.replaceSelection(keys.substring(i, i + 1));
        }
        return field.getText();
    }

    private static class RecordingField extends BTextField {
        List<Boolean> help = new ArrayList<Boolean>();

        /**
         * Records each call instead of showing help, one entry per accepted or refused edit.
         */
        public void showHelp(boolean show) {
            help.add(show);
        }
    }

    @Test
    public void plainDocumentTakesWhatItsCallerPutsInIt() throws Exception {
        BTextField field = new BTextField();
        field.setDocument(new BBasicDocument(field));
        field.setText("Name of Zone DB");
        assertEquals("Name of Zone DB", field.getText());
        assertEquals("Name of Zone DB- 1", type(field, "- 1"));
        field.getDocument().remove(0, field.getDocument().getLength());
        assertEquals("", field.getText());
    }

    @Test
    public void limitRefusesTheWholeEditThatGoesPastIt() {
        BTextField field = new BTextField();
        BBasicDocument doc = new BBasicDocument(field);
        doc.setLimit(3);
        field.setDocument(doc);
        // An edit past the limit is refused whole, not truncated, so the field stays empty.
        field.setText("abcd");
        assertEquals("", field.getText());
        // Typed one at a time, the first three keys fit, and the fourth would make length 4.
        assertEquals("abc", type(field, "abcd"));
    }

    @Test
    public void replacingIsCheckedAsOneEditSoARuleRefusingEmptyTextStillTakesNewValues()
            throws Exception {
        BTextField field = new BTextField();
        field.setDocument(new BBasicDocument(field) {
            public boolean isValid(String s) {
                // The rule refuses empty text. If a replace were checked as a remove and then an
                // insert, setText("3") would fail on the empty text between them.
                return Pattern.matches("[2-3]", s);
            }
        });
        field.setText("2");
        field.setText("3");
        assertEquals("3", field.getText());
        // Removing the only character would leave empty text, which is refused, so "3" stays.
        // Typing "2" would then give "32", also refused.
        field.getDocument().remove(0, 1);
        assertEquals("3", type(field, "2"));
        field.selectAll();
        field.replaceSelection("2");
        assertEquals("2", field.getText());
    }

    @Test
    public void replacingGoesThroughTheSubclassInsert() {
        BTextField field = new BTextField();
        field.setDocument(new BBasicDocument(field) {
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                // A replace must go through this override, so "XY" arrives lower-cased.
                super.insertString(offs, str == null ? str : str.toLowerCase(), a);
            }

            public boolean isValid(String s) {
                return Pattern.matches("[a-z]*", s);
            }
        });
        field.setText("ABC");
        assertEquals("abc", field.getText());
        field.selectAll();
        field.replaceSelection("XY");
        assertEquals("xy", field.getText());
    }

    @Test
    public void refusedEditShowsTheHelpAndAnAcceptedOneHidesIt() {
        RecordingField field = new RecordingField();
        field.setDocument(new BBasicDocument(field) {
            public boolean isValid(String s) {
                return Pattern.matches("[a-z]*", s);
            }
        });
        // "1" is refused and shows help (true), then "a" is accepted and hides it (false).
        type(field, "1a");
        assertEquals("a", field.getText());
        assertEquals(2, field.help.size());
        assertTrue(field.help.get(0));
        assertFalse(field.help.get(1));
    }

    @Test
    public void integerDocumentTakesDigitsUpToItsLimit() {
        BTextField field = new BTextField();
        BIntegerDocument doc = new BIntegerDocument(field);
        field.setDocument(doc);
        // The letter is refused and the digits around it are kept.
        assertEquals("123", type(field, "12a3"));
        doc.setLimit(3);
        // A fourth digit would pass the limit of 3.
        assertEquals("123", type(field, "4"));
    }

    @Test
    public void wwnFieldTakesOnlyLeadingPartsOfTheWwnForm() {
        BWWNTextField field = new BWWNTextField();
        String wwn = "10:00:00:05:1e:0A:cd:EF";
        for (int i = 0; i < wwn.length(); i++) {
            // Every proper prefix is refused as a WWN. Only the full eight groups count, and upper
            // and lower case hex are both typed in.
            assertFalse(field.isValidWWN());
            assertEquals(wwn.substring(0, i + 1), type(field, wwn.substring(i, i + 1)));
        }
        assertTrue(field.isValidWWN());
        // Nothing can follow the eighth group.
        assertEquals(wwn, type(field, ":"));

        field.setText("");
        // A group takes two hex digits, so the third digit is refused.
        assertEquals("10", type(field, "100"));
        // A second colon in a row is refused, and so is "g", which is not hex.
        assertEquals("10:", type(field, "::"));
        assertEquals("10:", type(field, "g"));
    }
}
