/*
 * Single-method callback that receives a URI string for help content.
 */
package com.obroren.web.switchexplorer.gui;

public interface HelpListener
{
    public void showHelpMessage(String uri);
}
