/*
 * Stand-in for com.smp.common.laf.CommonLookAndFeel, the shared look and feel of an outside UI
 * library that WTApplet.setLookAndFeel installs; the library is not available, so this stands in
 * with the Swing cross-platform (Metal) look and feel.
 */
package com.smp.common.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class CommonLookAndFeel extends MetalLookAndFeel {
}
