package com.obroren.common.ui.components;

import java.util.regex.Pattern;

/**
 * Text field for a WWN, eight two-digit hex groups joined by colons. Only a leading part of that
 * form can be typed; isValidWWN tells whether the form is complete.
 */
public class BWWNTextField extends BTextField {

    /**
     * The complete form, such as 01:23:45:67:89:ab:cd:ef, 23 characters.
     */
    private static final String WWN_REG_EX = "([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}";

    public BWWNTextField() {
        setDocument(new WWNDocument(this));
    }

    public boolean isValidWWN() {
        // Needs the whole form, so a leading part such as "10:00" is accepted while typing but is
        // not a valid WWN.
        return Pattern.matches(WWN_REG_EX, getText());
    }

    /**
     * Accepts the empty text and every leading part of the WWN form: "1", "10", "10:" and "10:0"
     * pass, "100" and "10::" fail. 23 characters are the full form.
     */
    private static class WWNDocument extends BBasicDocument {

        WWNDocument(BTextField textField) {
            super(textField);
            // 23 = 8 groups of 2 digits + 7 colons.
            setLimit(23);
        }

        public boolean isValid(String text) {
            // The pattern allows any number of groups; the limit is what stops at eight, since
            // eight groups each followed by a colon would be 24 characters.
            return Pattern.matches("([0-9a-fA-F]{2}:)*[0-9a-fA-F]{0,2}", text);
        }
    }
}
