/*
 * Builds HTML tooltip strings in a smaller size of the look-and-feel's tooltip font, whose name is
 * read once at class load; the one-argument form calls the two-argument form with no detail.
 */
package com.obroren.wtcommon.util;

import java.awt.Font;

import javax.swing.UIManager;

public class ToolTipUtil {
  private static Font f = (Font) UIManager.get("ToolTip.font");
  private static String face = f.getFontName();

  /**
   * Formats the tooltip for the application.
   */
  public static String formatToolTip(String text) {
      return formatToolTip(text, null);
  }

  public static String formatToolTip(String text, String detail) {
    StringBuffer sb = new StringBuffer();

    sb.append("<html>");
    sb.append("<font face=\"");
    sb.append(face);
    sb.append("\" size=\"-1\">");
    sb.append("&nbsp;");
    sb.append(text);

    // A non-null detail goes on a second line, indented by a non-breaking space like the first.
    if (detail != null) {
      sb.append("<br>&nbsp;");
      sb.append(detail);
    }

    sb.append("</font>");
    sb.append("</html>");

    return sb.toString();
  }
}
