/*
 * Metal look-and-feel theme that uses smaller Dialog fonts: 11-point bold for controls and window
 * titles, 11-point plain for system and user text, 9-point plain for menus and sub-text.
 */
package com.obroren.web.admin;

import java.awt.Font;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SwitchAdminTheme extends DefaultMetalTheme {

    public String getName() { return "SwitchAdmin"; }

    /**
     * Each font is created once and shared by every getter that returns it.
     */
    private final FontUIResource dialogBold12 =
       new FontUIResource("Dialog", Font.BOLD, 11);
    private final FontUIResource dialogPlain10 =
       new FontUIResource("Dialog", Font.PLAIN, 9);
    private final FontUIResource dialogPlain12 =
       new FontUIResource("Dialog", Font.PLAIN, 11);

    public FontUIResource getControlTextFont() { return dialogBold12; }
    public FontUIResource getMenuTextFont() { return dialogPlain10; }
    public FontUIResource getSubTextFont() { return dialogPlain10; }
    public FontUIResource getSystemTextFont() { return dialogPlain12; }
    public FontUIResource getUserTextFont() { return dialogPlain12; }
    public FontUIResource getWindowTitleFont() { return dialogBold12; }
}
