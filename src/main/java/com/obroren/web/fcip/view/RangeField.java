/*
 * Integer text field limited to the range minValue to maxValue and to a maximum number of
 * characters. Its RangeDocument rejects edits as they are typed. setValue and getValue check the
 * full range again, since a partly typed number may still be below the minimum. The help text
 * states the range, prefixed with the field name when one is given.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.regex.Pattern;

public class RangeField extends BTextField {
	private static Logger logger = WTLoggerFactory.getLogger(RangeField.class);
	private int origValue;
	private int minValue;
	private int maxValue;
	private int length;
	private String fieldName;
	private String helpText;

	/**
	 * origValue is shown only when initValueFlag is set, and then it must lie in range or setValue
	 * throws.
	 */
	public RangeField(int origValue, int minValue, int maxValue, 
			int length, String fieldName, boolean initValueFlag) {
		this.origValue = origValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.length = length;
		this.fieldName = fieldName;
		
		setColumns(length);
		RangeDocument document = new RangeDocument(this);
		setDocument(document);
		if (fieldName != null)
			helpText = fieldName + " " + "value range is " + minValue + "-" + maxValue;
		else
		    helpText = "Value range is " + minValue + "-" + maxValue;
		setHelpText(helpText);
		if (initValueFlag)
			setValue(origValue);
		selectAll();
	}
	
	public void setValue(int newValue) {
		if (newValue < minValue || newValue > maxValue) {
			throw new IllegalArgumentException("Invalid Value:"+newValue );
		}
		setText(String.valueOf(newValue));
	}
	
	/**
	 * Empty, non-numeric and out-of-range text are all reported as one plain Exception carrying
	 * the text; the cause is only logged.
	 */
	public int getValue() throws Exception {
		try {
			int value =Integer.parseInt(getText());
			if (value < minValue || value > maxValue)
				throw new IllegalArgumentException("Invalid value:"+value );
			return value;
		} catch (Exception e) {
			logger.debug("Invaild value"+getText() ,e,new Object[]{});
			throw new Exception("Invalid input is "+getText());
		}	
	}

	public String getHelpText() {
		return helpText;
	}

	
	public String getFieldName () {
		return fieldName;
	}
	
	class RangeDocument extends BBasicDocument {
		
		public RangeDocument(RangeField field) {
			super(field);
			setLimit(RangeField.this.length);
		}

		/* (non-Javadoc)
		 * @see com.obroren.common.ui.components.BBasicDocument#isValid(java.lang.String)
		 */
		public boolean isValid(String str) {
			int value =0;
			if (str == null || str.length()==0 )
				return true;
			try {
				value =Integer.parseInt(str);
				if (value > RangeField.this.maxValue )
					return false;
				// A value below the minimum is accepted while shorter than the length limit, so
				// typing can go on. For example, with minimum 10, maximum 500 and length 3, "5"
				// passes but "005" fails.
				if (str.length()>=RangeField.this.length && value < RangeField.this.minValue) 
					return false;
			} catch (Exception e) {
			
				return false;
			}	
			// Also rejects signs that parseInt accepts, such as "+5" or "-1".
			return Pattern.matches("[0-9]*",str);
			
		}

	}

}
