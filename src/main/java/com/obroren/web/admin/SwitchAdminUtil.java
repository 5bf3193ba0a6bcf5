/*
 * Adds link-cost bounds to the shared switch utilities, and a check that a string's getInt value
 * divides evenly by factor; a zero factor throws ArithmeticException.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchUtil;

public class SwitchAdminUtil extends SwitchUtil {
    public final static int MAX_LINK_COST_VALUE = 65535;
    public final static int MIN_LINK_COST_RANGE = 32766;
    public final static int MAX_LINK_COST_RANGE = 65534;

    public static boolean isMultipleOf(String value, int factor) {
        if ((getInt(value) % factor) ==  0) {
            return true;
        } else {
            return false;
        }
    }
}
