package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
* The NumberTextField is default a subclass of JTextField that uses a
* PlainDocument as its Document model but it overrides isValidChar(char) and
* isValidString() methods to allow only user defined maximum length number
* input.
* 
* <p> The JTextField setText() does not allow preprocessing before replacing the
* text with the new String text so it creates a subclass document model in order
* to prevent invalid character source text from being inserted.
* 
* <p> It also does not allow maximum length of the text field to be specified
* but a user setable default maximum length is used to prevent inserting any
* more text that exceed the max limit.
*/
public class NumberTextField extends JTextField implements ResKeys
{

	//====================================================================================
	// CONSTANT DEFINITIONS
	//====================================================================================

	public static final String MSG_ERR_TEXT_INVALID_CHAR = ResManager.getString("JPrtAsciiTextField.msg.err.TextInvalidChar");
	public static final String MSG_ERR_TEXT_INVALID_LENGTH = ResManager.getString("JPrtAsciiTextField.msg.err.TextInvalidLength");
	public static final String MSG_ERR_TEXT_INVALID_STR = ResManager.getString("NumberTextField.msg.err.TextInvalidNumber");

	//====================================================================================
	// DATA MEMBERS
	//====================================================================================

	protected int           maxLen = 1;
	protected String        origStr = "";
	protected NumberFormat  format = new DecimalFormat();

	//====================================================================================
	// PUBLIC MEMBER FUNCTIONS
	//====================================================================================

	//====================================================================================
	// Constructor and Initializers
	//====================================================================================

	/**
	* Constructs a number text field with maximum length of one and initial text
	* to be zero.
	*/
	public NumberTextField()
	{
		this("0", 1);
	}

	/**
	* Constructs a number text field with maximum length of the input and initial
	* value of the text field is the input string.
	* 
	* 
	* @param text      Initial text
	* @param maxLength Maximum number of digits allowed in the number string
	* @exception IllegalArgumentException Thrown if maxLength is less than zero
	*/
	public NumberTextField(String text, int maxLength)
	{
		// The superclass constructor already calls the overridden setText before this class's
		// field initializers run. At that point the document is a default PlainDocument, so the
		// else branch in setText is taken.
		super("0");	// Initialize text to 0
		setScrollOffset(0);
		// From here on, every insert, including those made by setText, passes the length, digit
		// and parse checks in NumberPlainDocument.
		setDocument(new NumberPlainDocument());

		// The maxLength argument is applied first, so the initial text is checked against it
		// rather than the field value of 1.
		setMaxLength(maxLength);
		setText(text);
	}

	/**
	* Set the NumberFormat.
	*/
	public void setFormat(NumberFormat format)
	{
		this.format = format;
	}

	/**
	* Sets the specified string as the new text on this text component.
	* 
	* @param text  New text to be displayed
	* @exception IllegalArgumentException  Thrown if text is null
	*/
	public void setText(String text)
	{
		if (text == null)
		{
			throw new IllegalArgumentException("String cannot be null");
		}

		// Records the requested text even when the document then rejects it, so it can differ from
		// getText().
		origStr = text;

		// Guards calls made before the custom document is installed, such as the one from the
		// superclass constructor.
		if(getDocument() instanceof NumberPlainDocument)
		{
			((NumberPlainDocument)getDocument()).setText(text);
		}
		else
		{
			super.setText(text);
		}
	}

	/**
	* Sets the maximum length for the text.
	* 
	* @param maxLength  Maximum length for the text.
	* @exception IllegalArgumentException Thrown if maxLength is less than zero
	*/
	public void setMaxLength(int maxLength)
	{
		if (maxLength < 0)
		{
			throw new IllegalArgumentException("Maximum length cannot be negative number");
		}

		maxLen = maxLength;

		// validate() here is the Container layout call, not a text check. The new limit only
		// affects later inserts, so existing text longer than maxLen stays.
		validate();
	}

	//====================================================================================
	// Overridable Functions
	//====================================================================================

	/**
	* Returns true if the input character is a number character (0-9); returns
	* false otherwise.
	*/
	public boolean isValidChar(char ch)
	{
		// Only ASCII digits pass, so minus signs, decimal separators and grouping characters are
		// refused. The caller stops at the first bad character, so one insert shows at most one
		// dialog.
		if((ch < '0') || (ch > '9'))
		{
			handleException(MSG_ERR_TEXT_INVALID_CHAR);
			return false;
		}

		return true;
	}

	/**
	* Returns true if the input String can be parsed and is a number; returns
	* false otherwise.
	*/
	public boolean isValidString(String text)
	{
		try
		{
			// Only digit strings reach this point. An empty string throws ParseException and
			// shows the dialog.
			format.parse(text);
			return true;
		}
		catch (Exception e)
		{
			handleException(MSG_ERR_TEXT_INVALID_STR);
			return false;
		}
	}

	/**
	* Returns the Number object represented by the current text field. 
	* 
	* @exception Exception Thrown if the text is not a number
	*/
	public Number getNumber() throws Exception
	{
		// Empty text throws ParseException. Text set via setText("") ends up empty because
		// nothing is inserted.
		return format.parse(getText());
	}

	//====================================================================================
	// Exception Handler
	//====================================================================================

	/**
	* Handle the textfield exception by beeping and popping up the message.
	*/
	public void handleException(String msg)
	{
		// Beeps first, then shows a modal dialog that blocks until the user dismisses it.
		Toolkit.getDefaultToolkit().beep();

		JOptionPane.showMessageDialog(this, msg, ResManager.getString("win.Error.title"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	* Handle the textfield exception by beeping.
	*/
	public void handleException()
	{
		Toolkit.getDefaultToolkit().beep();
	}

	//====================================================================================
	// NumberPlainDocument Class
	//====================================================================================

	/**
	* NumberPlainDocument is the document model used in NumberTextField.
	*/
	class NumberPlainDocument extends PlainDocument
	{
		//====================================================================================
		// NumberPlainDocument Constructor
		//====================================================================================

		public NumberPlainDocument()
		{}

		//====================================================================================
		// NumberPlainDocument Member Methods
		//====================================================================================

		/**
		* Clear the current text and replace with the specified text.
		*/
		public void setText(String text)
		{
			try
			{
				// Removes the text before validating the new text. If insertString rejects it, the
				// field is left empty rather than restored.
				remove(0, getLength());
				if(text.length() > 0)
				{
					insertString(0, text, null);
				}
			}
			catch(BadLocationException e)
			{ }
		}

		/**
		* Insert the text only if it does not exceed the user defined maximum length,
		* all its characters are numeric and it is a valid number; otherwise the
		* text is rejected and the error is reported.
		*/
		public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException
		{
			// Compares the whole current length plus the new text against maxLen, whatever the
			// offset. Example: with maxLen 2 and "1" present, pasting "23" gives 1 + 2 = 3 > 2 and
			// is rejected.
			if((getLength() + text.length()) > maxLen)
			{
				handleException(MSG_ERR_TEXT_INVALID_LENGTH);
				return;
			}

			for(int i = 0; i < text.length(); i++)
			{
				if(!isValidChar(text.charAt(i)))
				{
					return;
				}
			}

			// Only the inserted fragment is parsed, not the resulting text. Typing 2 and then 5
			// into an hour field checks "2" and "5" separately.
			if(!isValidString(text))
			{
				return;
			}

			super.insertString(offset, text, attrs);
		}
	}
}
