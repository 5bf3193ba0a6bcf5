/*
 * Wraps JEditorPane without adding behavior; the String and URL constructors load the initial page
 * through the superclass and let its IOException propagate to the caller.
 */
package com.obroren.gui.common;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

public class BrcdJEditorPane extends JEditorPane
{

    public BrcdJEditorPane()
    {
        super();
    }

    public BrcdJEditorPane(String url) throws IOException
    {
        super(url);
    }

    public BrcdJEditorPane(URL initialPage) throws IOException
    {
        super(initialPage);
    }

    public BrcdJEditorPane(String type, String text)
    {
        super(type, text);
    }

}
