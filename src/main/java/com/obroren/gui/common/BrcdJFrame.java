/*
 * Subclasses JFrame with no members, so only the implicit no-argument constructor exists.
 */
package com.obroren.gui.common;

import javax.swing.JFrame;

public class BrcdJFrame extends JFrame
{

}
