/*
 * Metal theme that gives HA admin text Dialog fonts. Control text and window titles use bold
 * 11-point. Menu and sub text use plain 9-point. System and user text use plain 11-point. getName
 * reports the theme as HaAdmin.
 */
package com.obroren.web.haadmin;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/*
 * THEME for HA Admin defining font styles (bold, plain)
 */
public class HaAdminTheme extends DefaultMetalTheme {

    public HaAdminTheme() {
        super();
    }

    public String getName() { return "HaAdmin"; }

    private final FontUIResource dialogBold12 = new FontUIResource( "Dialog", Font.BOLD, 11 );
    private final FontUIResource dialogPlain10 = new FontUIResource( "Dialog", Font.PLAIN, 9 );
    private final FontUIResource dialogPlain12 = new FontUIResource( "Dialog", Font.PLAIN, 11 );

    public FontUIResource getControlTextFont() { return dialogBold12; }
    public FontUIResource getMenuTextFont() { return dialogPlain10; }
    public FontUIResource getSubTextFont() { return dialogPlain10; }
    public FontUIResource getSystemTextFont() {  return dialogPlain12; }
    public FontUIResource getUserTextFont() { return dialogPlain12; }
    public FontUIResource getWindowTitleFont() { return dialogBold12; }
}
