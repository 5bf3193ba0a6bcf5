/*
 * Orders objects by their lowercased toString text. Each string is split into alternating runs of
 * digits and non-digits, and runs at the same position are compared pair by pair. Two digit runs
 * are compared as numbers and any other pair as text. The first pair that differs decides the
 * result.
 */
package com.obroren.web.common.gui;

import java.math.BigInteger;
import java.util.Comparator;

public class AlphaNumericSorter implements
		Comparator<Object> {

	/**
	 * Compares alphanumeric string in a natural order 
	 * - such as:  1, 2, 19, 20, a01, aa1, A4, A5, x, x4, as opposed to 
	 * the lexicographical order: 1, 19, 2, 20, a01, aa1, A4, A5, x, x4, 
	 */
	@Override
	public int compare(Object o1, Object o2) {
		String s1 = o1.toString().toLowerCase();
		String s2 = o2.toString().toLowerCase();
		int thisMarker = 0;
		int thatMarker = 0;
		int s1Length = s1.length();
		int s2Length = s2.length();
		
		if ( s2 != null && s1 != null) {
			while (thisMarker < s1Length && thatMarker < s2Length) {
				char thisChar = s1.charAt(thisMarker);
				char thatChar = s2.charAt(thatMarker);
				// Each buffer is as long as the whole string, which is the longest a single run
				// can be.
				char[] thisChars = new char[s1Length];
				char[] thatChars = new char[s2Length];
				int result = 0;
				int thisCharArrayMarker = 0;
				int thatCharArrayMarker = 0;

				// This gathers one run: characters are taken while their digit-ness matches that
				// of the run's first character.
				do {	
					thisChars[thisCharArrayMarker++] = thisChar;
					thisMarker++;
	
					if (thisMarker >= s1Length) {
						break;
					}
					thisChar = s1.charAt(thisMarker);
				} while (Character.isDigit(thisChar) == Character
						.isDigit(thisChars[0]));
				
				do {
					thatChars[thatCharArrayMarker++] = thatChar;
					thatMarker++;
	
					if (thatMarker >= s2Length) {
						break;
					}
					thatChar = s2.charAt(thatMarker);
				} while (Character.isDigit(thatChar) == Character
						.isDigit(thatChars[0]));
				String thisString = new String(thisChars, 0, thisCharArrayMarker);
				String thatString = new String(thatChars, 0, thatCharArrayMarker);
				if (Character.isDigit(thisChars[0])
						&& Character.isDigit(thatChars[0])) {
					// Digit runs may exceed the range of an int
					BigInteger thisInt = new BigInteger(thisString.trim());
					BigInteger thatInt = new BigInteger(thatString.trim());
					result = thisInt.compareTo(thatInt);
				} else {
					// A digit run paired with a letter run is compared as text, so "2" sorts
					// before "a".
					result = thisString.compareTo(thatString);
				}
				
				if (result != 0) {
					return result;
				}
			}
			// When every compared run is equal, the shorter string sorts first. For example, "x"
			// against "x4" gives 1 - 2 = -1. "a01" against "a1" gives 3 - 2 = 1, since 01 and 1
			// are equal as numbers.
			return (s1Length - s2Length);
		}

		return 0;
	}

}
