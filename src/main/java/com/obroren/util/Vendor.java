package com.obroren.util;

/**
 * Tells the maker of a device from its WWN.
 */
public class Vendor
{
	/**
	 * Whether the WWN holds the given company id (OUI, such as "08:00:88"). The id stands in
	 * bytes 3 to 5 of an NAA 1 or 2 WWN (10:00:08:00:88:..) and right after the first digit of an
	 * NAA 5 or 6 WWN (50:80:08:8..); other WWNs hold none.
	 */
	public static boolean isVendorForWWN(String oui, String wwn)
	{
		if (oui == null || wwn == null)
		{
			return false;
		}
		String digits = wwn.replace(":", "");
		String id = oui.replace(":", "");
		// A WWN is 16 hex digits once the colons are dropped; any other length holds no id.
		if (digits.length() != 16)
		{
			return false;
		}
		switch (digits.charAt(0))
		{
			case '1':
			case '2':
				// Digits 4 to 9. For example, 10:00:08:00:88:.. gives 080088.
				return digits.substring(4, 10).equalsIgnoreCase(id);
			case '5':
			case '6':
				// Digits 1 to 6, right after the NAA digit. For example, 50:80:08:8.. gives
				// 080088.
				return digits.substring(1, 7).equalsIgnoreCase(id);
			default:
				return false;
		}
	}
}
