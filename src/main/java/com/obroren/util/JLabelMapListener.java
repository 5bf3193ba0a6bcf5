package com.obroren.util;

import javax.swing.JLabel;

/**
 * Shows the new value of a changed label key as the text of that label; other keys are ignored.
 */
public class JLabelMapListener implements MapListener
{
	public void mapChanged(MapChangedEvent event)
	{
		if (event.getKey() instanceof JLabel)
		{
			// A null value clears the label instead of showing "null".
			Object value = event.getValue();
			((JLabel) event.getKey()).setText(value == null ? "" : value.toString());
		}
	}
}
