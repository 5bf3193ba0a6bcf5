package com.obroren.util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A combo box for a date. Its item is the date as text in the box's date format ("MMM dd yyyy"
 * unless set), typed in when the box is editable or picked from the month calendar that its
 * drop-down shows.
 */
public class DateComboBox extends JComboBox
{
	private SimpleDateFormat m_dateFormat = new SimpleDateFormat("MMM dd yyyy");

	/**
	 * The month the calendar shows.
	 */
	private final Calendar m_month = Calendar.getInstance();

	private final JPopupMenu m_calendar = new JPopupMenu();

	public DateComboBox()
	{
		// the drop-down list is replaced by the calendar as soon as it opens
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Deferred until the list popup has finished opening, so hiding it here is not
				// undone when the list then shows.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						hidePopup();
						showCalendar();
					}
				});
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	public void setDateFormat(SimpleDateFormat dateFormat)
	{
		m_dateFormat = dateFormat;
	}

	public SimpleDateFormat getDateFormat()
	{
		return m_dateFormat;
	}

	/**
	 * A Calendar or a Date is shown in the box's date format; any other item as it is.
	 */
	public void setSelectedItem(Object item)
	{
		if (item instanceof Calendar)
		{
			item = ((Calendar) item).getTime();
		}
		if (item instanceof Date)
		{
			// A Calendar has already become a Date above, so both reach the model as text in the
			// box's format.
			item = m_dateFormat.format((Date) item);
		}
		// A non-editable JComboBox only selects items already in its list, so the date text goes
		// to the model directly.
		if (isEditable())
		{
			super.setSelectedItem(item);
		}
		else
		{
			getModel().setSelectedItem(item);
		}
	}

	/**
	 * The date text as it stands, typed or picked, trimmed; "" when there is none.
	 */
	public String getSelectedDateText()
	{
		// The editor is read because text the user typed may not have reached the model yet.
		Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
		return (item == null) ? "" : item.toString().trim();
	}

	private void showCalendar()
	{
		try
		{
			// The date format must be able to parse what it formats, or the calendar never moves
			// to the box's date.
			m_month.setTime(m_dateFormat.parse(getSelectedDateText()));
		}
		catch (java.text.ParseException e)
		{
			// no valid date in the box: the calendar keeps the month it showed
		}
		fillCalendar();
		// Opens just below the box, aligned with its left edge.
		m_calendar.show(this, 0, getHeight());
	}

	private void fillCalendar()
	{
		JPanel head = new JPanel(new BorderLayout());
		head.add(monthButton("<", -1), BorderLayout.WEST);
		head.add(new JLabel(new SimpleDateFormat("MMMM yyyy").format(m_month.getTime()),
				SwingConstants.CENTER), BorderLayout.CENTER);
		head.add(monthButton(">", 1), BorderLayout.EAST);

		JPanel days = new JPanel(new GridLayout(0, 7));
		// A clone, so walking through the days leaves the shown month unchanged.
		Calendar day = (Calendar) m_month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// There is one empty cell for each weekday before the 1st, counting from Sunday. A month
		// starting on Wednesday (4) gets three blanks.
		for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++)
		{
			days.add(new JLabel());
		}
		int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= last; d++)
		{
			day.set(Calendar.DAY_OF_MONTH, d);
			// Each button keeps its own Date, taken before the next set moves the shared Calendar.
			final Date date = day.getTime();
			JButton button = new JButton(String.valueOf(d));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					m_calendar.setVisible(false);
					setSelectedItem(date);
				}
			});
			days.add(button);
		}

		// Emptied first, because the month buttons refill the popup in place while it is showing.
		m_calendar.removeAll();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(head, BorderLayout.NORTH);
		panel.add(days, BorderLayout.CENTER);
		m_calendar.add(panel);
		m_calendar.pack();
	}

	private JButton monthButton(String text, final int step)
	{
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Only the shown month moves; the box's text changes only when a day is picked.
				m_month.add(Calendar.MONTH, step);
				fillCalendar();
			}
		});
		return button;
	}
}
