/*
 * Shows a time of day as three number fields for hours, minutes and seconds, separated by colon
 * labels in one GridBag row. Each field is a NumberTextField subclass limited to two characters.
 * Its isValidString narrows accepted input to the field's range, and its getter parses and
 * range-checks the current text, throwing with that field's message on failure. setTime fills the
 * fields with zero-padded values, and getTimeText rebuilds HH:mm:ss from the parsed values.
 * setEditable and setEnabled keep the panel and labels painted in the hour field's current
 * background.
 */
package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeTextField extends JPanel
{
	//====================================================================================
	// CONSTANT DEFINITIONS
	//====================================================================================

	public static final String MSG_ERR_TEXT_INVALID_HOUR = ResManager.getString("TimeTextField.msg.err.TextInvalidHour");
	public static final String MSG_ERR_TEXT_INVALID_MINUTE = ResManager.getString("TimeTextField.msg.err.TextInvalidMinute");
	public static final String MSG_ERR_TEXT_INVALID_SECOND = ResManager.getString("TimeTextField.msg.err.TextInvalidSecond");

	public static final String HOUR_TOOLTIP    = ResManager.getString("TimeTextField.hour.tooltip");
	public static final String MINUTE_TOOLTIP  = ResManager.getString("TimeTextField.minute.tooltip");
	public static final String SECOND_TOOLTIP  = ResManager.getString("TimeTextField.second.tooltip");

	//====================================================================================
	// DATA MEMBERS
	//====================================================================================

	protected SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Each field's constructor already runs setText("0") through the range-checking document, so
	 * each starts out showing 0.
	 */
	protected HourTextField    hourField = new HourTextField();
	protected MinuteTextField  minuteField = new MinuteTextField();
	protected SecondTextField  secondField = new SecondTextField();

	/**
	 * Running totals kept by the two add helpers: height is the tallest child's preferred height,
	 * and width is the sum of every child's preferred width.
	 */
	protected int              preferredHeight = 0;
	protected int              preferredWidth  = 0;

	//====================================================================================
	// PUBLIC MEMBER FUNCTIONS
	//====================================================================================

	//====================================================================================
	// Constructor and Initializers
	//====================================================================================

	public TimeTextField()
	{
		// Add components
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLoweredBevelBorder());

		// Each add helper increments gridx before adding, so the children take columns 1 to 5 in
		// the order hour, colon, minute, colon, second.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.insets = new Insets(0, 0, 0, 0);

		addTimeField(hourField, gc);
		addSeparatorField(":", gc);
		addTimeField(minuteField, gc);
		addSeparatorField(":", gc);
		addTimeField(secondField, gc);

		// Fix the background color to dynamically match between enable and disable.
		setBackground(hourField.getBackground());
	}

	/**
	 * Puts a field in the next column and folds its preferred size into the totals. validate()
	 * lays out the panel before the size is read.
	 */
	private void addTimeField(JTextField fld, GridBagConstraints gc)
	{
		gc.gridx++;
		add(fld, gc);

		validate();

		Dimension d = fld.getPreferredSize();

		if (preferredHeight < d.height)
		{
			preferredHeight = d.height;
		}

		preferredWidth += d.width;
	}

	/**
	 * The colon label is opaque and painted in the hour field's background, so the gaps between
	 * fields match them. Its size is counted the same way as a field's.
	 */
	private void addSeparatorField(String text, GridBagConstraints gc)
	{
		JLabel fld = new JLabel(text);
		fld.setBorder(null);
		fld.setBackground(hourField.getBackground());
		fld.setForeground(Color.gray);
		fld.setOpaque(true);
		gc.gridx++;
		add(fld, gc);

		validate();

		Dimension d = fld.getPreferredSize();

		if (preferredHeight < d.height)
		{
			preferredHeight = d.height;
		}

		preferredWidth += d.width;
	}

	//====================================================================================
	// Methods
	//====================================================================================

	//====================================================================================
	// Editable Set Methods
	//====================================================================================

	public void setEditable(boolean editable)
	{
		// The hour field's background is read only after all three fields change state. It is then
		// copied to the panel and to every child, labels included, so the whole row shows one
		// colour.
		hourField.setEditable(editable);
		minuteField.setEditable(editable);
		secondField.setEditable(editable);

		// Fix the background color to dynamically match between enable and disable.
		setBackground(hourField.getBackground());

		Component comps[] = getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setBackground(hourField.getBackground());
		}
	}

	/**
	 * Same colour handling as setEditable, applied after the enabled state changes.
	 */
	public void setEnabled(boolean enable)
	{
		hourField.setEnabled(enable);
		minuteField.setEnabled(enable);
		secondField.setEnabled(enable);

		// Fix the background color to dynamically match between enable and disable.
		setBackground(hourField.getBackground());

		Component comps[] = getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setBackground(hourField.getBackground());
		}
	}

	//====================================================================================
	// Utilities
	//====================================================================================

	public void addKeyListenerForFields(KeyListener listener)
	{
		// The one listener is registered on each field rather than on the panel, so keys typed
		// into any of the three reach it.
		hourField.addKeyListener(listener);
		minuteField.addKeyListener(listener);
		secondField.addKeyListener(listener);
	}

	/**
	 * Focus goes to the hour field, the first column, so input starts at the hours.
	 */
	public void requestFocus() 
	{
		hourField.requestFocus();
	}

	//====================================================================================
	// Set Methods
	//====================================================================================

	public void setTime(Calendar cal)
	{
		// A null calendar writes a single "0" to each field instead of the two-digit form used for
		// real times.
		if (cal == null)	// Specifying null denotes to clear the field.
		{
			hourField.setText("0");
			minuteField.setText("0");
			secondField.setText("0");
		}
		else
		{
			// Each part is left-padded to two digits, which is each field's maximum length. For
			// example, 9:05:30 gives "09", "05" and "30".
			int h = cal.get(Calendar.HOUR_OF_DAY);

			if (h < 10)
			{
				hourField.setText("0" + String.valueOf(h));
			}
			else
			{
				hourField.setText(String.valueOf(h));
			}

			int m = cal.get(Calendar.MINUTE);

			if (m < 10)
			{
				minuteField.setText("0" + String.valueOf(m));
			}
			else
			{
				minuteField.setText(String.valueOf(m));
			}

			int s = cal.get(Calendar.SECOND);

			if (s < 10)
			{
				secondField.setText("0" + String.valueOf(s));
			}
			else
			{
				secondField.setText(String.valueOf(s));
			}

			validate();
		}
	}

	/**
	 * The values are not checked here. Each setText clears its field and then inserts through the
	 * document, so an hour of 24 is refused with an error dialog and leaves that field empty. A
	 * value of 100 or more, or a negative value once "0" is prepended, fails the two-character
	 * length check the same way.
	 */
	public void setTime(int h, int m, int s)
	{
		if (h < 10)
		{
			hourField.setText("0" + String.valueOf(h));
		}
		else
		{
			hourField.setText(String.valueOf(h));
		}

		if (m < 10)
		{
			minuteField.setText("0" + String.valueOf(m));
		}
		else
		{
			minuteField.setText(String.valueOf(m));
		}

		if (s < 10)
		{
			secondField.setText("0" + String.valueOf(s));
		}
		else
		{
			secondField.setText(String.valueOf(s));
		}

		validate();
	}

	//====================================================================================
	// Get Methods
	//====================================================================================

	public int getHour() throws Exception
	{
		// The field's getter throws an Exception carrying the hour message when the text is empty,
		// unparsable or outside 0 to 23.
		return hourField.getHour();
	}

	public int getMinute() throws Exception
	{
		return minuteField.getMinute();
	}

	public int getSecond() throws Exception
	{
		return secondField.getSecond();
	}

	public String getTimeText() throws Exception
	{
		// Rebuilds the text from parsed values, padding each to two digits. For example, hour 7,
		// minute 5 and second 30 give "07:05:30". The getters keep each value to at most two
		// digits, so each padding loop runs once or not at all. The first getter that fails
		// throws, and no text is returned.
		StringBuffer sb = new StringBuffer();

		String h = String.valueOf(getHour());

		for (int i = 0; i < 2 - h.length(); i++)
		{
			sb.append("0");
		}

		sb.append(h + ":");

		String m = String.valueOf(getMinute());

		for (int i = 0; i < 2 - m.length(); i++)
		{
			sb.append("0");
		}

		sb.append(m + ":");

		String s = String.valueOf(getSecond());

		for (int i = 0; i < 2 - s.length(); i++)
		{
			sb.append("0");
		}

		sb.append(s);

		return sb.toString();
	}

	/**
	 * Returns the held format object itself, so changes a caller makes to it are seen by later
	 * callers.
	 */
	public SimpleDateFormat getDateFormat()
	{
		return timeFormat;
	}

	//====================================================================================
	// HourTextField
	//====================================================================================

	class HourTextField extends NumberTextField
	{
		//====================================================================================
		// HourField Constructor
		//====================================================================================

		public HourTextField()
		{
			// The superclass constructor inserts "0" through the document, and that insert already
			// dispatches to this class's range check.
			super("0", 2);

			setColumns(2);
			setHorizontalAlignment(JTextField.CENTER);
			setBorder(null);
			setToolTipText(HOUR_TOOLTIP);
		}

		//====================================================================================
		// HourField Member Methods
		//====================================================================================

		/**
		* Returns true if the input String can be parsed and is a number from 0 to 23; returns
		* false otherwise.
		*/
		public boolean isValidString(String text)
		{
			// For example, "07" parses to 7 and passes, while "24" is refused. A parse failure
			// gets the same hour message, shown in a dialog after a beep.
			try
			{
				Number n = format.parse(text);

				int i = n.intValue();

				if((i < 0) || (i > 23))
				{
					handleException(MSG_ERR_TEXT_INVALID_HOUR);
					return false;
				}

				return true;
			}
			catch (Exception e)
			{
				handleException(MSG_ERR_TEXT_INVALID_HOUR);
				return false;
			}
		}

		public int getHour() throws Exception
		{
			Number n;

			try
			{
				// An empty field makes parse throw. Both that failure and an out-of-range value
				// become an Exception with the hour message, so callers see one message for either
				// case.
				n = format.parse(getText().trim());
			}
			catch(Exception e)
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_HOUR);
			}

			int i = n.intValue();

			if((i < 0) || (i > 23))
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_HOUR);
			}

			return i;
		}
	}

	//====================================================================================
	// MinuteTextField
	//====================================================================================

	class MinuteTextField extends NumberTextField
	{
		//====================================================================================
		// MinuteField Constructor
		//====================================================================================

		public MinuteTextField()
		{
			// Same set-up as the hour field; only the tooltip and the ranges in the overridden
			// methods differ.
			super("0", 2);

			setColumns(2);
			setHorizontalAlignment(JTextField.CENTER);
			setBorder(null);
			setToolTipText(MINUTE_TOOLTIP);
		}

		//====================================================================================
		// MinuteField Member Methods
		//====================================================================================

		/**
		* Returns true if the input String can be parsed and is a number from 0 to 59; returns
		* false otherwise.
		*/
		public boolean isValidString(String text)
		{
			try
			{
				// For example, "60" parses to 60 and is refused with the minute message.
				Number n = format.parse(text);

				int i = n.intValue();

				if((i < 0) || (i > 59))
				{
					handleException(MSG_ERR_TEXT_INVALID_MINUTE);
					return false;
				}

				return true;
			}
			catch (Exception e)
			{
				handleException(MSG_ERR_TEXT_INVALID_MINUTE);
				return false;
			}
		}

		public int getMinute() throws Exception
		{
			Number n;

			try
			{
				// Same parse-and-check as getHour, using the minute range and message.
				n = format.parse(getText().trim());
			}
			catch(Exception e)
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_MINUTE);
			}

			int i = n.intValue();

			if((i < 0) || (i > 59))
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_MINUTE);
			}

			return i;
		}
	}

	//====================================================================================
	// SecondTextField
	//====================================================================================

	class SecondTextField extends NumberTextField
	{
		//====================================================================================
		// SecondField Constructor
		//====================================================================================

		public SecondTextField()
		{
			// Same set-up as the minute field, with the second tooltip.
			super("0", 2);

			setColumns(2);
			setHorizontalAlignment(JTextField.CENTER);
			setBorder(null);
			setToolTipText(SECOND_TOOLTIP);
		}

		//====================================================================================
		// SecondField Member Methods
		//====================================================================================

		/**
		* Returns true if the input String can be parsed and is a number from 0 to 59; returns
		* false otherwise.
		*/
		public boolean isValidString(String text)
		{
			try
			{
				// For example, "59" passes and "60" is refused with the second message.
				Number n = format.parse(text);

				int i = n.intValue();

				if((i < 0) || (i > 59))
				{
					handleException(MSG_ERR_TEXT_INVALID_SECOND);
					return false;
				}

				return true;
			}
			catch (Exception e)
			{
				handleException(MSG_ERR_TEXT_INVALID_SECOND);
				return false;
			}
		}

		public int getSecond() throws Exception
		{
			Number n;

			try
			{
				// Empty text or a value outside 0 to 59 throws with the second message.
				n = format.parse(getText().trim());
			}
			catch(Exception e)
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_SECOND);
			}

			int i = n.intValue();

			if((i < 0) || (i > 59))
			{
				throw new Exception(MSG_ERR_TEXT_INVALID_SECOND);
			}

			return i;
		}
	}
}
