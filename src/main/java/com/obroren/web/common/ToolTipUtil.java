package com.obroren.web.common;

/**
 * Utility class to format the text in a tool tip into HTML
 * format to allow for multiple lines of data.
 *
 */
public class ToolTipUtil {
	
	/**
	 * Formats a String into Html such that a string can be inserted to into a
	 * tip tool. 
	 * @param str a tool tip to display. 
	 * @return HTML formatted String.
	 * @see formatToolTip 	 
	 */

	public static String formatToolTip(String str) {
		return formatToolTip(str, null);
	}
	
	/**
	 * Formats a String into Html such that a string can be inserted to into a
	 * tip tool. This method allows for a stamp to be appended after the text.
	 * @param str a tool tip to display. 
	 * @param stamp optional text appended after the tool tip, may be null.
	 * @return HTML formatted String.
	 * @see formatToolTip 	 
	 */
	
	public static String formatToolTip(String str, String stamp) {
 
		final StringBuffer sb = new StringBuffer();
		
		sb.append ("<html>");
		sb.append (str);
		
		if (stamp != null) {
			// A non-breaking space keeps the stamp apart from the text, since HTML would collapse
			// an ordinary space.
			sb.append ("&nbsp;");
			sb.append (stamp);
		}
		sb.append ("</html>");
		
		return sb.toString();
		
	}
}
