/*
 * Provides a JOptionPane subclass with no added behavior. Its seven constructors form a chain of
 * growing argument lists, from none up to message, message type, option type, icon, option array
 * and initial value, and each passes its arguments unchanged to the JOptionPane constructor of the
 * same shape.
 */
package com.obroren.gui.common;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class BrcdJOptionPane extends JOptionPane
{

    public BrcdJOptionPane()
    {
        super();
    }

    public BrcdJOptionPane(Object message)
    {
        super(message);
    }

    public BrcdJOptionPane(Object message, int messageType)
    {
        super(message, messageType);
    }

    public BrcdJOptionPane(Object message, int messageType, int optionType)
    {
        super(message, messageType, optionType);
    }

    public BrcdJOptionPane(Object message, int messageType, int optionType,
            Icon icon)
    {
        super(message, messageType, optionType, icon);
    }

    public BrcdJOptionPane(Object message, int messageType, int optionType,
            Icon icon, Object[] options)
    {
        super(message, messageType, optionType, icon, options);
    }

    public BrcdJOptionPane(Object message, int messageType, int optionType,
            Icon icon, Object[] options, Object initialValue)
    {
        super(message, messageType, optionType, icon, options, initialValue);
    }

}
