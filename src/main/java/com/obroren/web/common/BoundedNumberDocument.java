package com.obroren.web.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document model for bounded number inputs.
 */
public class BoundedNumberDocument extends PlainDocument {
    /**
     * Indicates an unlimited fraction digits for decimals
     */
    public static final int UNLIMITED_FRACTION_DIGITS = -1;
    /** minimum bounded value propert */
    protected Number minValue;
    /** maximum bounded value propert */
    protected Number maxValue;
    /** comparator for bounded comparison */
    protected Comparator comparator;
    /** last verified value */
    protected Number currentValue = null;
    /** maximum allowed fraction digits */
    protected int maxFracts = UNLIMITED_FRACTION_DIGITS;

    /**
     * Constructor, requires a minimum and maximum bounded value extremity.
     *
     * @param minVal minimum value (i.e. lower bound, inclusive)
     * @param maxVal maximum value (i.e. upper bound, inclusive)
     */
    public BoundedNumberDocument(Number minVal, Number maxVal) {
	this(minVal, maxVal, new DefaultComparator());
    }

    /**
     * Constructor, requires a minimum and maximum bounded value extremity
     * as well as a comparator used to denote these bounds.
     *
     * @param minVal minimum value (i.e. lower bound, inclusive)
     * @param maxVal maximum value (i.e. upper bound, inclusive)
     * @param comp comparator with which to bound the comparison
     */
    public BoundedNumberDocument(Number minVal, Number maxVal, Comparator comp) {
	// The bounds must be the same Number class, because parsing is chosen by the minimum's class
	// and the comparator compares against both bounds.
	if (minVal.getClass() == maxVal.getClass()) {
	    minValue = minVal;
	    maxValue = maxVal;
	} else {
	    throw new IllegalArgumentException("Bounded values must be of the same class");
	}
	setComparator(comp);
    }

    /**
     * Gets the value of this <code>BoundedNumberDocument</code>.
     *
     * @return the <code>Number</code> object encapsulating the
     * current bounded value value of this document.  It is safe
     * to cast this return value to the class represented by
     * the minimum/maximum-side input value and used in constructing
     * the document.
     * @exception NumberFormatException if the document does not contain a
     * valid decimal number parseable as the type represented by
     * the minimum/maximum-side input value and used in constructing
     * the document.
     * @throws BadLocationException if the document text cannot be read.
     */
    public Number getValue() throws NumberFormatException, BadLocationException {
	return parseNumberFromString(getText(0, getLength()));
    }

    /**
     * sets the comparator used for comparing values
     */
    public void setComparator(Comparator comp) {
	comparator = comp;
    }

    /**
     * sets minimum (i.e. lower-bound, inclusive)
     */
    public void setMinimumValue(Number minVal) {
	minValue = minVal;
    }

    /**
     * returns minimum
     */
    public Number getMinimumValue() {
	return minValue;
    }

    /**
     * sets maximum (i.e. upper-bound, inclusive)
     */
    public void setMaximumValue(Number maxVal) {
	maxValue = maxVal;
    }

    /**
     * returns maximum
     */
    public Number getMaximumValue() {
	return maxValue;
    }

    /**
     * returns maximum allowed fraction digits
     */
    public int getMaximumFractionDigits() {
	return maxFracts;
    }

    /**
     * sets maximum allowed fraction digits
     */
    public void setMaximumFractionDigits(int maxFracts) {
	this.maxFracts = maxFracts;
    }

    /**
     * @see javax.swing.text.Document#insertString(int offset, String str, AttributeSet a)
     *
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
	// The edit is checked on the text it would produce and applied only if that text passes;
	// otherwise the document is left unchanged.
	String currentText = getText(0, getLength());
	String beforeOffset = currentText.substring(0, offset);
	String afterOffset = currentText.substring(offset, currentText.length());
	String proposedResult = beforeOffset + str + afterOffset;

	if (verifyString(proposedResult)) {
	    super.insertString(offset, str, a);
	}
    }

    /**
     * @see javax.swing.text.Document#remove(int offset, int length)
     *
     */
    public void remove(int offset, int length) throws BadLocationException {
	String currentText = getText(0, getLength());
	String beforeOffset = currentText.substring(0, offset);
	String afterOffset = currentText.substring(length+offset, currentText.length());
	String proposedResult = beforeOffset + afterOffset;

	// Deleting everything is always allowed and clears currentValue, because an empty string never
	// verifies.
	if (proposedResult.length() != 0) {
	    if (verifyString(proposedResult)) {
		super.remove(offset, length);
	    }
	} else {
	    super.remove(offset, length);
	    currentValue = null;
	}
    }

    /**
     * Verifies if the given string can be parsed as a number within
     * the min.-max.-value-side bounds, or as the start of one
     */
    protected boolean verifyString(String str) {
	if (str != null && str.length() != 0) {
	    try {
		// A successful check stores the parsed value in currentValue as a side effect.
		if (isMaximumFractionDigitsExceeded(str, getMaximumFractionDigits())) return false;
		Number val = parseNumberFromString(str);
		// A value below the minimum that is neither negative nor as long as the maximum may still
		// grow into bounds as digits are typed (with bounds 10 to 100, "1" on the way to "15").
		if (comparator.compare(val, minValue) < 0
		    && (val.doubleValue() < 0 || str.length() >= maxValue.toString().length())) return false;
		if (comparator.compare(val, maxValue) > 0) return false;
		currentValue = val;
	    } catch (NumberFormatException nfe) {
		return false;
	    }
	} else {
	    return false;
	}

	return true;
    }

    /**
     * returns true if the string representation, when parsed to a number,
     * shall have the FractionDigits exceed maxFractionDigits.
     */
    public boolean isMaximumFractionDigitsExceeded(String str, int maxFractionDigits) {
	if (str == null || str.length() == 0) return false;
	if (maxFractionDigits == UNLIMITED_FRACTION_DIGITS) return false;
	int digits = 0;
	boolean dotEncountered = false;
	for (int i = 0; i < str.length(); i++) {
	    if (dotEncountered == false) {
		if (str.charAt(i) == '.') dotEncountered = true;
		continue;
	    }
	    if (Character.isDigit(str.charAt(i))) digits++;
	}

	if (digits > maxFractionDigits) return true;
	return false;
    }

    /**
     * converts string to the Number object
     *
     * @exception NumberFormatException if the document does not contain a
     * valid decimal number parseable as the type represented by
     * the minimum/maximum-side input value and used in constructing
     * the document.
     */
    public Number parseNumberFromString(String str) throws NumberFormatException {
	// For Integer bounds "0" is accepted but "07" is rejected, so a value cannot have a leading
	// zero.
	if (minValue instanceof Integer) {
		// integers with a leading 0 are rejected
		str = str.trim();
		if (str.length() > 1 && str.startsWith("0")) {
			throw new NumberFormatException("integer should not start from 0 but it is:"+str);
		}
		return Integer.valueOf(str);
	} else if (minValue instanceof Double) {
	    return Double.valueOf(str);
	} else if (minValue instanceof Float) {
	    return Float.valueOf(str);
	} else if (minValue instanceof BigDecimal) {
	    return new BigDecimal(str);
	} else if (minValue instanceof BigInteger) {
	    return new BigInteger(str);
	} else if (minValue instanceof Byte) {
	    return Byte.valueOf(str);
	} else if (minValue instanceof Long) {
	    return Long.valueOf(str);
	} else if (minValue instanceof Short) {
	    return Short.valueOf(str);
	} else {
	    throw new NumberFormatException("Unknown Number class");
	}
    }
}
