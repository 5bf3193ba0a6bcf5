/*
 * Provides a Swing text field that accepts only digits and keeps its value between a minimum and a
 * maximum, with an optional multiple. As the user types, NumericDocument refuses non-digits and
 * removes digits that push the value past the maximum. focusLost then checks the finished text
 * against the range and the multiple through SwitchAdminUtil. Each change of range installs a
 * fresh document that starts with the minimum.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JNumericTextField extends JTextField
{

	private Color defaultColor = getBackground();

	private int minRange = 0;

	private int maxRange = Integer.MAX_VALUE;

	private SwitchContextIf saci = null;

	private String quickHelpText = null;

	/**
	 * Multiples are checked only when this is positive; -1 leaves the check off.
	 */
	private int multiple = -1; // no multiples

	// Class representing the custom document
	private class NumericDocument extends PlainDocument {
		private static final String MESSAGE = "Please enter a value within the range ";

		// Minimum and maximum allowed values
		private int minRange;

		private int maxRange;

		public NumericDocument(int minRange, int maxRange) {
			this.minRange = minRange;
			this.maxRange = maxRange;
			try {
				// A new document starts out showing the minimum, so a range of 1 to 100 displays
				// 1.
				super.insertString(0, String.valueOf(minRange), null);
			} catch (Exception e) {
			}
		}

		@Override
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			// verify all of the characters are within numeric range
			for (int i = 0; i < str.length(); i++) {
				// Any other character, including a minus sign, makes the whole insert be refused,
				// so negative values cannot be typed.
				if ((str.charAt(i) < '0') || (str.charAt(i) > '9')) {
					// Otherwise do nothing
					return;
				}
			}

			// The text is inserted before it is validated and taken out again past the maximum,
			// with a dialog. With a range of 1 to 100, typing "150" leaves 15. A value below the
			// minimum may still grow as digits are typed, so it is left to the callers' checks.
			super.insertString(offset, str, attr);
			// permit for nothing to be entered
			if (getLength() >= 1) {
				try {
					int suggestedValue = Integer.parseInt(this.getText(0,
							getLength()));
					if (suggestedValue > maxRange) {
						// Only the characters just inserted are taken out, at the same offset, so
						// the earlier text stays.
						super.remove(offset, str.length());
						String message = MESSAGE + " "
								+ String.valueOf(minRange) + " to "
								+ String.valueOf(maxRange);
						JNumericTextField.this
								.showDialogBox(message);							
					}
				} catch (Exception e) {
					// Reached when the text cannot be parsed as an int, such as eleven nines,
					// which is past Integer.MAX_VALUE. The message is shown and the inserted
					// digits are left in place.
					String message = MESSAGE + String.valueOf(minRange)
							+ " to " + String.valueOf(maxRange);
					JNumericTextField.this.showDialogBox(message);
				}
			}
		}

	}

	public JNumericTextField() {
		super();
		this.setDocument(new NumericDocument(minRange, maxRange));
	}

	public JNumericTextField(int minRange, int maxRange) {
		super();
		this.minRange = minRange;
		this.maxRange = maxRange;
		this.setDocument(new NumericDocument(minRange, maxRange));
	}

	public JNumericTextField(int minRange, int maxRange, int multiple) {
		super();
		this.minRange = minRange;
		this.maxRange = maxRange;
		this.multiple = multiple;
		this.setDocument(new NumericDocument(minRange, maxRange));
	}

	public JNumericTextField(SwitchContextIf saci, int minRange, int maxRange) {
		super();
		this.saci = saci;
		this.minRange = minRange;
		this.maxRange = maxRange;
		this.setDocument(new NumericDocument(minRange, maxRange));
	}

	/**
	 * This constructor installs no NumericDocument, so the field keeps the default document and
	 * filters nothing until setRange is called.
	 */
	public JNumericTextField(SwitchContextIf saci) {
		super();
		this.saci = saci;
	}

	public void setQuickHelpText(String helpText) {
		this.quickHelpText = helpText;
	}

	public void setRange(int min, int max) {
		this.minRange = min;
		this.maxRange = max;

		// Replacing the document discards the current text, so setRange(5, 10) leaves the field
		// showing 5.
		this.setDocument(new NumericDocument(minRange, maxRange));
	}

	public int getMinRange() {
		return minRange;
	}

	public int getMaxRange() {
		return maxRange;
	}

	public void setContext(SwitchContextIf context) {
		this.saci = context;
	}

	public void focusGained(FocusEvent e) {
		if (saci != null && quickHelpText != null)
			saci.setQuickHelp(quickHelpText);

	}

	private void showDialogBox(String message) {
		if (saci == null)
			JOptionPane
					.showMessageDialog(null, message, "Range Check",
							JOptionPane.INFORMATION_MESSAGE);
		else {
			// With a context, the quick help and the beep come before the modal dialog; without
			// one, only the dialog shows.
			saci.setQuickHelp(message);
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message,
					"Range Check", JOptionPane.INFORMATION_MESSAGE);
		}

		this.requestFocus();
	}

	public void focusLost(FocusEvent e) {
		if (!(e.isTemporary())) {
			// is valid range and multiple
			if (!SwitchAdminUtil.isValidRange(this.getText(), minRange,
					maxRange)) {
				Toolkit.getDefaultToolkit().beep();
				showDialogBox("Invalid value, must be between " + minRange
						+ " and " + maxRange);
			} else if ((multiple > 0)
					&& !SwitchAdminUtil.isMultipleOf(this.getText(), multiple)) {
				Toolkit.getDefaultToolkit().beep();
				showDialogBox("Invalid value, must be a multiple of "
						+ multiple);
			}
		}

	}

}
