package com.obroren.wtcommon.gui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 *  A flexible JLabel which can wrap the message as per \n
 *  if the message being set into JLabel is multi-lined
 *  
 */
public class FlexTextLabel extends JLabel
{
	/**
	 * A 2-pixel left inset keeps the text off the edge.
	 */
	private static final EmptyBorder EMPTY_BORDER = new EmptyBorder(0, 2, 0, 0);

	private String origText = null;
	
	/**
	 * Creates a <code>JLabel</code> instance with the specified text, image
	 * and horizontal alignment. The label is centered vertically in its display
	 * area. The text is on the trailing edge of the image.
	 * 
	 * @param text
	 *            The text to be displayed by the label.
	 * @param icon
	 *            The image to be displayed by the label.
	 * @param horizontalAlignment
	 *            One of the following constants defined in
	 *            <code>SwingConstants</code>: <code>LEFT</code>,
	 *            <code>CENTER</code>, <code>RIGHT</code>,
	 *            <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public FlexTextLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
		// Set again after super in case the override ran before the field initializer reset
		// origText to null.
		origText = text;
		initialize();
	}

	/**
	 * Creates a <code>JLabel</code> instance with the specified text and
	 * horizontal alignment. The label is centered vertically in its display
	 * area.
	 * 
	 * @param text
	 *            The text to be displayed by the label.
	 * @param horizontalAlignment
	 *            One of the following constants defined in
	 *            <code>SwingConstants</code>: <code>LEFT</code>,
	 *            <code>CENTER</code>, <code>RIGHT</code>,
	 *            <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public FlexTextLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
		origText = text;
		initialize();
	}

	/**
	 * Creates a <code>JLabel</code> instance with the specified text. The
	 * label is aligned against the leading edge of its display area, and
	 * centered vertically.
	 * 
	 * @param text
	 *            The text to be displayed by the label.
	 */
	public FlexTextLabel(String text)
	{
		super(text);
		origText = text;
		initialize();
	}

	/**
	 * Creates a <code>JLabel</code> instance with the specified image and
	 * horizontal alignment. The label is centered vertically in its display
	 * area.
	 * 
	 * @param image
	 *            The image to be displayed by the label.
	 * @param horizontalAlignment
	 *            One of the following constants defined in
	 *            <code>SwingConstants</code>: <code>LEFT</code>,
	 *            <code>CENTER</code>, <code>RIGHT</code>,
	 *            <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public FlexTextLabel(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
		initialize();
	}

	/**
	 * Creates a <code>JLabel</code> instance with the specified image. The label
	 * is centered vertically and horizontally in its display area.
	 * 
	 * @param image
	 *            The image to be displayed by the label.
	 */
	public FlexTextLabel(Icon image)
	{
		super(image);
		initialize();
	}

	/**
	 * Creates a <code>JLabel</code> instance with no image and with an empty
	 * string for the title. The label is centered vertically in its display
	 * area. The label's contents, once set, will be displayed on the leading
	 * edge of the label's display area.
	 */
	public FlexTextLabel()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		setBorder(EMPTY_BORDER);
	}

	/**
	 * Wraps plain text in HTML so that line breaks are shown.
	 */
	public void setText(String text)
	{
		// A null text is ignored and leaves the label unchanged.
		if (text != null)
		{
			origText = text;
			// Text already containing <html> is passed through as is; it is not escaped or
			// rewrapped.
			if (text.indexOf("<html>") < 0)
			{
				String newstr = "<html>"
						+ text.replaceAll("\n", "<br>") + "</html>";
				super.setText(newstr);
			}
			else
			{
				super.setText(text);
			}
		}
	}

	public String getOriginalText()
	{
		return origText;
	}

	/**
	 * Reverses the HTML wrapping; a <br> the caller wrote itself also becomes a newline.
	 */
	public String getDisplayText()
	{
		String str = super.getText();
		str = str.replaceAll("<br>", "\n");
		str = str.replaceAll("<html>", "");
		str = str.replaceAll("</html>", "");
		return str;
	}


	public static void main(String[] args)
	{
	}

}
