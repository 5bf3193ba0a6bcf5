package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import org.junit.Test;

public class HexFormatterTest {

    @Test
    public void textThatIsNotHexIsNotTakenAsTheValue() {
        JFormattedTextField field = new JFormattedTextField(new MyFormatterFactory(), Integer.valueOf(31));
        field.setText("xyz");
        try {
            field.commitEdit();
        } catch (ParseException expected) {
        }
        assertEquals(Integer.valueOf(31), field.getValue());
    }
}
