/*
 * Data exception for an expected attribute that was absent; it builds its message from the
 * attribute name and logs it at info level.
 */
package com.obroren.da;

import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

public class MissingAttributeException extends DataException {
    public MissingAttributeException(String attribute) {
        super("Expected Attribute '" + attribute + "' was not found");
        WTLogger.getLogger(WTModule.DataAccess).info("Missing Attribute " + attribute);
    }

}
