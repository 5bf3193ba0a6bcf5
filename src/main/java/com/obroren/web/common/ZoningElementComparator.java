package com.obroren.web.common;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * This class implements Comparator, and is used to compare zoning elements.
 * zoning elements could be complicate: domain,index, domain,port, wwn or an
 * alias.
 * 
 *
 */
public class ZoningElementComparator implements Comparator {

	/**
	 * Fields hold parse state between calls, so one instance must not be used by several threads
	 * at once.
	 */
	private int domainID1;

	private int areaID1;

	private int domainID2;

	private int areaID2;

	private String listObject1;

	private String listObject2;

	/**
	 * Compare two zoning elements.  
	 * 
	 * If both objects are in the domain,area format then they are compared
	 * both by domain and/or by area.  If one of the objects is in the
	 * domain,area format then it is always considered to be smaller than
	 * a non domain,area object.  This only success in comparing domain,area
	 * and non domain area objects relative order if they are inserted into a
	 * list in the following fashion:
	 * 
	 * - inserting first domain, area extries, followed by non domain area entires.
	 * Example: 
	 * 0,0
	 * 0,0
	 * 0,1
	 * 1,1
	 * alias1
	 * alias2
	 *
	 * Based off the above example the domain,area pair will have all been sorted
	 * by the domain elements.  And the alias entries will have been sorted by
	 * themselves as Strings.
	 * 
	 */
	public int compare(Object first, Object second) {

		// A null on either side counts as equal to anything.
		if (first == null || second == null)
			return 0;
		else {
			listObject1 = first.toString();
			listObject2 = second.toString();

			StringTokenizer st1 = new StringTokenizer
									(listObject1, ",");
			StringTokenizer st2 = new StringTokenizer
									(listObject2, ",");
		
			try {
				// Both elements need at least two comma tokens to be compared numerically as
				// domain,area.
				if (st1.countTokens() > 1 && st2.countTokens() > 1) {
					domainID1 = Integer.parseInt(st1.nextToken());
					areaID1 = Integer.parseInt(st1.nextToken());
					domainID2 = Integer.parseInt(st2.nextToken());
					areaID2 = Integer.parseInt(st2.nextToken());
	
					if (domainID1 == domainID2) {
						// Equal pairs return 1, never 0, so "1,2" against "1,2" does not report
						// equality.
						if (areaID1 < areaID2)
							return -1;
						else
							return 1;
					} else if (domainID1 < domainID2) {
						return -1;
					} else {
						return 1;
					}
				}
			}

			catch (NumberFormatException ne) {
				// A non-numeric token in either element makes the two compare as equal.
				return 0;
			}

			// if element2 is not in domain,area format then it should
			// always be greater than the provides element 1
			if (st1.countTokens() > 1 && st2.countTokens() <= 1) {
				return -1;
			}

			// if element1 is not in domain,area format then it should
			// always be greater than the provides element 2
			if (st2.countTokens() > 1 && st1.countTokens() <= 1) {
				return 1;
			}

			// here both elements are non domain,area entries to simply 
			// compare them as strings
			if (st1.countTokens() <= 1 && st2.countTokens() <= 1) {
				// Case is ignored, so "Alias1" and "alias1" compare as equal.
				if (listObject1.compareToIgnoreCase(listObject2) < 0) {
					return -1;
				} else if (listObject1.compareToIgnoreCase(listObject2) > 0) {
					return 1;
				}
			}
		}

		return 0;
	}

}
