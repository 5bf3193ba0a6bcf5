/*
 * Holds the shared java.awt.Color constants for the web GUI, grouped by screen area. A small set
 * of base colors (DEFAULTGRAY, LIGHTGRAY, GRAY, DARKGRAY, HYPERLINK) is reused by reference in
 * many area-specific constants. Changing a base value therefore recolors every area that aliases
 * it, while constants built from Color's own fields or from their own hex values stay as they are.
 * Color objects are immutable, so all users share the same instances.
 */
package com.obroren.web.common.gui;

import java.awt.Color;

/**
 * Static finals are initialized in textual order, so every alias must stay below the base color it
 * copies.
 */
public class ColorAndFont
{
	// Colors used by various pages etc
	public static final Color DEFAULTGRAY = new Color(0xD4D0C8);
	/**
	 * These hex literals pack red, green and blue into bits 16 to 23, 8 to 15 and 0 to 7, and the
	 * single-argument Color constructor makes them fully opaque.
	 */
	public static final Color LIGHTGRAY = new Color(0xCECECE);
	/**
	 * GRAY is reused by the cool-tab headers and selection background, both table margins, the
	 * label bar, the property tab line and the ports tab legend.
	 */
	public static final Color GRAY = new Color(0x848484);
	public static final Color DARKGRAY = Color.darkGray;
	public static final Color DARKBLUE = new Color(0x11558C);
	public static final Color LIGHTBLUE = new Color(0xD1DFE8);
	public static final Color ORANGE = new Color(0xBF7213);
	/**
	 * ERROR, MARGINAL and OK are the standard AWT red, yellow and green; COOL_TAB_ERROR_BG and the
	 * wizard exception color use Color.red directly, so they do not follow ERROR.
	 */
	public static final Color ERROR = Color.red;
	public static final Color MARGINAL = Color.yellow;
	public static final Color OK = Color.green;
	public static final Color HYPERLINK = new Color(0x0F00FD);

	// Main Frame Caption Bar
	public static final Color CAP_BAR_BG = Color.gray.darker();
	/**
	 * CAP_BAR_BG above is gray darkened, and 128 times 0.7 truncates to 89 in each component.
	 * brighter instead divides by 0.7 and caps at 255, so light gray's 192 becomes 255 and this
	 * color is plain white.
	 */
	public static final Color CAP_BAR_FG_LIGHT = Color.lightGray.brighter();
	public static final Color CAP_BAR_FG_DARK = Color.lightGray;

	// Pages
	public static final Color PAGE_BG = DEFAULTGRAY;
	/**
	 * PAGE_BG is DEFAULTGRAY itself, and LOGIN_DLG_BG in turn aliases PAGE_BG, so both follow
	 * DEFAULTGRAY.
	 */
	public static final Color PAGE_FG = Color.black;

	// Cool Tabs
	public static final Color COOL_TAB_BG = DEFAULTGRAY;
	public static final Color COOL_TAB_CAPTION = DARKGRAY;
	public static final Color COOL_TAB_ROW_COL_HDRS = GRAY;

	/**
	 * The hyperlink colors for cool tabs, table cells (plain and selected) and the property tab
	 * all share HYPERLINK.
	 */
	public static final Color COOL_TAB_HYPERLINK = HYPERLINK;
	public static final Color COOL_TAB_NO_HYPERLINK = Color.black;
	public static final Color COOL_TAB_ERROR_BG = Color.red;
	
	public static final Color COOL_TAB_PANE_FG = Color.black;
	public static final Color COOL_TAB_PANE_BG = LIGHTGRAY;
	public static final Color COOL_TAB_PANE_SEL_FG = Color.white;
	public static final Color COOL_TAB_PANE_SEL_BG = GRAY;

	// Tables
	public static final Color TABLE_COL_HEADER_BG = LIGHTGRAY;
	public static final Color TABLE_COL_HEADER_FG = DARKGRAY;
	public static final Color TABLE_COL_HEADER_MARGIN = GRAY;

	public static final Color TABLE_ROW_HEADER_BG = LIGHTGRAY;
	public static final Color TABLE_ROW_HEADER_FG = DARKGRAY;
	public static final Color TABLE_ROW_HEADER_SEL_BG = DARKGRAY;
	public static final Color TABLE_ROW_HEADER_SEL_FG = Color.white;
	public static final Color TABLE_ROW_HEADER_MARGIN = GRAY;

	public static final Color TABLE_HYPERLINK_FG = HYPERLINK;
	public static final Color TABLE_NO_HYPERLINK_FG = Color.black;
	/**
	 * Cells and grid lines both use DEFAULTGRAY, so the grid matches the cell background.
	 */
	public static final Color TABLE_CELL_BG = DEFAULTGRAY;
	
	public static final Color TABLE_CELL_SEL_BG = Color.white;
	public static final Color TABLE_CELL_SEL_BORDER = Color.black;
	
	public static final Color TABLE_HYPERLINK_SEL_FG = HYPERLINK;
	public static final Color TABLE_NO_HYPERLINK_SEL_FG = Color.black;
	
	public static final Color TABLE_GRID_COLOR = DEFAULTGRAY;
	
	public static final Color TABLE_DISABLED_FG = Color.lightGray;
	public static final Color TABLE_DISABLED_SEL_FG = Color.lightGray;

	// Label Bar
	public static final Color LABEL_BAR_BG = GRAY;
	/**
	 * White is already 255 in every component, so brighter leaves it unchanged and this equals
	 * Color.white.
	 */
	public static final Color LABEL_BAR_ENABLED_FG = Color.white.brighter();
	/**
	 * darker multiplies by 0.7, so 255 becomes 178 in each component, a mid gray.
	 */
	public static final Color LABEL_BAR_DISABLED_FG = Color.white.darker();
	
	// Icon Cell Renderers
	public static final Color IMG_IND_RNDR_BG = DEFAULTGRAY;
	public static final Color IMG_IND_RNDR_SEL_BG = Color.white;
	
	public static final Color SEL_IND_RNDR_BG = DEFAULTGRAY;
	public static final Color SEL_IND_RNDR_SEL_BG = Color.white;

	// Navigation Bar
	public static final Color NAV_BAR_BG =  Color.white;
	public static final Color NAV_BAR_FG = Color.black;
	public static final Color NAV_BAR_SEL_BG = Color.white;
	public static final Color NAV_BAR_SEL_FG = Color.black;
	public static final Color NAV_BAR_GRID = Color.white;
	public static final Color NAV_BAR_SEL_BORDER = Color.black;
	
	// Property Tab
	public static final Color PROP_TAB_BG = DEFAULTGRAY;
	public static final Color PROP_TAB_FG = Color.black;
	public static final Color PROP_TAB_HYPERLINK = HYPERLINK;
	/**
	 * For pure black, brighter cannot scale zero and instead returns 3 in each component, so this
	 * header is almost black.
	 */
	public static final Color PROP_TAB_HEADER = Color.black.brighter();
	public static final Color PROP_TAB_LABEL = DARKGRAY;
	public static final Color PROP_TAB_LINE = GRAY;
	public static final Color PROP_TAB_BTN_BG = Color.black;
	public static final Color PROP_TAB_BTN_FG = Color.white;
		
	// Status Bar
	public static final Color STATUS_BAR_SRVR_BG = Color.white;
	public static final Color STATUS_BAR_SRVR_FG = Color.black;
	public static final Color STATUS_BAR_STATUS_BG = Color.white;
	public static final Color STATUS_BAR_STATUS_FG_ERROR = new Color(0xE50000);
	public static final Color STATUS_BAR_STATUS_FG = Color.black;
	
	// Wizard
	public static final Color WIZ_DLG_EXCEPTION_FG = Color.red;
	public static final Color WIZ_DLG_FG = Color.black;
	public static final Color WIZ_DLG_CAPTION_FG = Color.black;
	public static final Color ROADMAP_BG = DEFAULTGRAY;
	public static final Color ROADMAP_FG = Color.black;
	public static final Color ROADMAP_FG_DISABLED = Color.lightGray;
	
	
	//FCIP
	public static final Color PORT_GREEN = new Color(0x00CC33);
	public static final Color PORT_RED = new Color(0xFF0000);
	public static final Color PORT_YELLOW = new Color(0xFFFF00);
	public static final Color PORT_GREY = new Color(0xB3B3B3);
	public static final Color PORT_BLACK = Color.black;
	
	public static final Color ADMIN_PORTS_TAB_LEGEND_BG = GRAY;
	public static final Color ADMIN_TRUNKING_TAB_LABEL_FG = new Color(0x7CA1BF);
	
	// Login dialog
	public static final Color LOGIN_DLG_FG = new Color(0x7A91BB);
	public static final Color LOGIN_DLG_BG = PAGE_BG;
	
	// Tab - Switch View in Home Page
	public static final Color SWITCH_VIEW_BG = Color.black;
	public static final Color SWITCH_VIEW_FG = Color.white;
	/**
	 * Because this reference is qualified, the field could be moved above DEFAULTGRAY without a
	 * compile error, but it would then read null during class initialization.
	 */
	public static final Color SWITCH_VIEW_LEGENDS_BG = ColorAndFont.DEFAULTGRAY;
	public static final Color SWITCH_VIEW_LEGENDS_FG = Color.black;
	
	//Perseus New Features
	public static final Color DEVICE_PAGE_LEGENDS_TITLE = DARKGRAY;
	public static final Color PERSEUS_PSNUM_FG = new Color(0xCCCCCC);
	public static final Color PORT_PAGE_ICON_PORT_NUM_FG = new Color(0x7A91BB);
}
