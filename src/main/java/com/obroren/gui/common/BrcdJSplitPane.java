/*
 * Subclasses JSplitPane with no members, leaving only the implicit no-argument constructor.
 */
package com.obroren.gui.common;

import javax.swing.JSplitPane;

public class BrcdJSplitPane extends JSplitPane
{

}
