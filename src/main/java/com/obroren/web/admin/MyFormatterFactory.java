/*
 * Supplies a new HexFormatter each time a formatted text field asks for its default formatter.
 */
package com.obroren.web.admin;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

class MyFormatterFactory extends DefaultFormatterFactory {

    public JFormattedTextField.AbstractFormatter getDefaultFormatter() {
        return new HexFormatter();
    }

}
