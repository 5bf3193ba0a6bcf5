/*
 * Holds the shared palette of java.awt.Color constants for the table and page GUI. A few base
 * colors come first, and most role-specific constants below are aliases of them or of the standard
 * Color fields, so changing a base color changes every alias that refers to it. Color objects are
 * immutable, so one instance can be shared by all components.
 */
package com.obroren.web.common.gui.table;

import java.awt.Color;

/**
 * Only static constants; the class has no instance state or behaviour.
 */
public class ColorAndFont {
    /**
     * DEFAULTGRAY, LIGHTGRAY and GRAY are the base grays reused by the PAGE_, COOL_TAB_, TABLE_,
     * PROP_TAB_ and other groups below. They must stay declared above those users because static
     * fields are initialized in textual order, and a qualified reference such as
     * ColorAndFont.DEFAULTGRAY to a field not yet initialized reads null instead of failing to
     * compile.
     */
    public static final Color DEFAULTGRAY = new Color(0xd4d0c8);
    public static final Color LIGHTGRAY = new Color(0xcecece);
    public static final Color GRAY = new Color(0x848484);
    public static final Color DARKGRAY = Color.darkGray;

    public static final Color DARKBLUE = new Color(0x11558c);
    public static final Color LIGHTBLUE = new Color(0xd1dfe8);
    public static final Color ORANGE = new Color(0xbf7213);

    public static final Color ERROR = Color.red;
    public static final Color MARGINAL = Color.yellow;
    public static final Color OK = Color.green;
    public static final Color HYPERLINK = new Color(0x0f00fd);

    /**
     * darker() scales each channel by 0.7, so the standard gray (128,128,128) becomes (89,89,89).
     */
    public static final Color CAP_BAR_BG = Color.gray.darker();
    /**
     * brighter() divides each channel by 0.7 and caps at 255, so lightGray's 192 becomes 255 and
     * this is white, while CAP_BAR_FG_DARK keeps 192.
     */
    public static final Color CAP_BAR_FG_LIGHT = Color.lightGray.brighter();
    public static final Color CAP_BAR_FG_DARK = Color.lightGray;

    /**
     * PAGE_BG aliases DEFAULTGRAY and is itself aliased by LOGIN_DLG_BG, so both depend on this
     * declaration order.
     */
    public static final Color PAGE_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color PAGE_FG = Color.black;

    public static final Color COOL_TAB_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color COOL_TAB_CAPTION = ColorAndFont.DARKGRAY;
    public static final Color COOL_TAB_ROW_COL_HDRS = ColorAndFont.GRAY;
    public static final Color COOL_TAB_HYPERLINK = ColorAndFont.HYPERLINK;
    public static final Color COOL_TAB_NO_HYPERLINK = Color.black;
    public static final Color COOL_TAB_ERROR_BG = Color.red;
    public static final Color COOL_TAB_PANE_FG = Color.black;
    public static final Color COOL_TAB_PANE_BG = ColorAndFont.LIGHTGRAY;
    public static final Color COOL_TAB_PANE_SEL_FG = Color.white;
    public static final Color COOL_TAB_PANE_SEL_BG = ColorAndFont.GRAY;

    public static final Color TABLE_COL_HEADER_BG = ColorAndFont.LIGHTGRAY;
    public static final Color TABLE_COL_HEADER_FG = ColorAndFont.DARKGRAY;
    public static final Color TABLE_COL_HEADER_MARGIN = ColorAndFont.GRAY;
    public static final Color TABLE_ROW_HEADER_BG = ColorAndFont.LIGHTGRAY;
    public static final Color TABLE_ROW_HEADER_FG = ColorAndFont.DARKGRAY;
    public static final Color TABLE_ROW_HEADER_SEL_BG = ColorAndFont.DARKGRAY;
    public static final Color TABLE_ROW_HEADER_SEL_FG = Color.white;
    public static final Color TABLE_ROW_HEADER_MARGIN = ColorAndFont.GRAY;
    public static final Color TABLE_HYPERLINK_FG = ColorAndFont.HYPERLINK;
    public static final Color TABLE_NO_HYPERLINK_FG = Color.black;
    public static final Color TABLE_CELL_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color TABLE_CELL_SEL_BG = Color.white;
    public static final Color TABLE_CELL_SEL_BORDER = Color.black;
    public static final Color TABLE_HYPERLINK_SEL_FG = ColorAndFont.HYPERLINK;
    public static final Color TABLE_NO_HYPERLINK_SEL_FG = Color.black;
    public static final Color TABLE_GRID_COLOR = ColorAndFont.DEFAULTGRAY;
    public static final Color TABLE_DISABLED_FG = Color.lightGray;
    public static final Color TABLE_DISABLED_SEL_FG = Color.lightGray;
    /**
     * TABLE_ALTERNATE_ROW_COLOR and TABLE_ROW_SELECTED_COLOR are the only TABLE_ entries given as
     * literal RGB values rather than aliases.
     */
    public static final Color TABLE_ALTERNATE_ROW_COLOR = new Color(0xF0F0F0);
    public static final Color TABLE_ROW_SELECTED_COLOR = new Color(0xFFEABA);

    public static final Color LABEL_BAR_BG = ColorAndFont.GRAY;
    /**
     * White already has every channel at 255, so brighter() leaves it white; darker() on the next
     * line gives (178,178,178).
     */
    public static final Color LABEL_BAR_ENABLED_FG = Color.white.brighter();
    public static final Color LABEL_BAR_DISABLED_FG = Color.white.darker();

    public static final Color IMG_IND_RNDR_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color IMG_IND_RNDR_SEL_BG = Color.white;
    public static final Color SEL_IND_RNDR_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color SEL_IND_RNDR_SEL_BG = Color.white;
    public static final Color NAV_BAR_BG = Color.white;
    public static final Color NAV_BAR_FG = Color.black;
    public static final Color NAV_BAR_SEL_BG = Color.white;
    public static final Color NAV_BAR_SEL_FG = Color.black;
    public static final Color NAV_BAR_GRID = Color.white;
    public static final Color NAV_BAR_SEL_BORDER = Color.black;

    public static final Color PROP_TAB_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color PROP_TAB_FG = Color.black;
    public static final Color PROP_TAB_HYPERLINK = ColorAndFont.HYPERLINK;
    /**
     * brighter() cannot scale channels that are zero, so on pure black it returns the very dark
     * gray (3,3,3) rather than black.
     */
    public static final Color PROP_TAB_HEADER = Color.black.brighter();
    public static final Color PROP_TAB_LABEL = ColorAndFont.DARKGRAY;
    public static final Color PROP_TAB_LINE = ColorAndFont.GRAY;
    public static final Color PROP_TAB_BTN_BG = Color.black;
    public static final Color PROP_TAB_BTN_FG = Color.white;

    public static final Color STATUS_BAR_SRVR_BG = Color.white;
    public static final Color STATUS_BAR_SRVR_FG = Color.black;
    public static final Color STATUS_BAR_STATUS_BG = Color.white;
    public static final Color STATUS_BAR_STATUS_FG_ERROR = new Color(0xe50000);
    public static final Color STATUS_BAR_STATUS_FG = Color.black;

    public static final Color WIZ_DLG_EXCEPTION_FG = Color.red;
    public static final Color WIZ_DLG_FG = Color.black;
    public static final Color WIZ_DLG_CAPTION_FG = Color.black;

    public static final Color ROADMAP_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color ROADMAP_FG = Color.black;
    public static final Color ROADMAP_FG_DISABLED = Color.lightGray;

    /**
     * PORT_ colors are literal RGB values separate from the status colors ERROR, MARGINAL and OK,
     * so changing one set leaves the other unchanged.
     */
    public static final Color PORT_GREEN = new Color(0x00cc33);
    public static final Color PORT_RED = new Color(0xff0000);
    public static final Color PORT_YELLOW = new Color(0xffff00);
    public static final Color PORT_GREY = new Color(0xb3b3b3);
    public static final Color PORT_BLACK = Color.black;

    public static final Color ADMIN_PORTS_TAB_LEGEND_BG = ColorAndFont.GRAY; // Color for port legend labels
    public static final Color ADMIN_TRUNKING_TAB_LABEL_FG = new Color(0x7ca1bf); // Color for Trunking Tab
                                                                                 // labels

    public static final Color LOGIN_DLG_FG = new Color(0x7a91bb);
    /**
     * Aliases PAGE_BG rather than DEFAULTGRAY directly, so it follows any change to the page
     * background.
     */
    public static final Color LOGIN_DLG_BG = ColorAndFont.PAGE_BG;

    // page-specific colors
    public static final Color SWITCH_VIEW_BG = Color.black;
    public static final Color SWITCH_VIEW_FG = Color.white;
    /**
     * The legends use the page background gray, while the switch view itself uses white on black.
     */
    public static final Color SWITCH_VIEW_LEGENDS_BG = ColorAndFont.DEFAULTGRAY;
    public static final Color SWITCH_VIEW_LEGENDS_FG = Color.black;

    public static final Color DEVICE_PAGE_LEGENDS_TITLE = ColorAndFont.DARKGRAY;

    public static final Color PERSEUS_PSNUM_FG = new Color(0xcccccc);
    public static final Color PORT_PAGE_ICON_PORT_NUM_FG = new Color(0x7a91bb);
}
