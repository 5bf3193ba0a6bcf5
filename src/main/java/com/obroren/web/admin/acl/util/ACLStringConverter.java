/*
 * Maps ACL policy scope codes 0, 1 and 2 to and from the names Absent, Tolerant and Strict, and
 * maps a boolean to Yes or No; unknown codes or letters fall back to Absent or 0.
 */
package com.obroren.web.admin.acl.util;

/**
 * This utility class provides methods to convert String values to its int
 * values.
 * 
 * 
 */
public class ACLStringConverter {

	public static String getPolicyScopeStringValue(int intValue) {

		switch (intValue) {
		case 0:
			return "Absent";
		case 1:
			return "Tolerant";
		case 2:
			return "Strict";
		default:
			return "Absent";
		}
	}

	public static int getPolicyScopeIntValue(String stringValue) {

		// Only the first letter counts, in any case, so "strict" gives 2; null or empty input
		// throws instead.
		char policyScopeChar = stringValue.toUpperCase().toCharArray()[0];

		switch (policyScopeChar) {
		case 'A':
			return 0;
		case 'T':
			return 1;
		case 'S':
			return 2;
		default:
			return 0;
		}
	}

	public static String getAcceptDistributionString(boolean accepted) {

		if (accepted) {
			return "Yes";
		} else {
			return "No";
		}
	}

	public static boolean getAcceptDistributionBool(String value) {
		if ("No".equalsIgnoreCase(value))
			return true;

		return false;
	}

}
