/*
 * Registry from object class name to the ErrorMsgBuilder that formats that class's errors; only
 * the switch FC port class has an entry.
 */
package com.obroren.da;

import java.util.HashMap;
import java.util.Map;

public class PropertyErrorMsgBuilder {

    static Map<String, ErrorMsgBuilder> classNameToMsgBuilder;

    static {
        classNameToMsgBuilder = new HashMap<>();
        classNameToMsgBuilder.put("Obroren_SwitchFCPort", FCPortErrorMsgBuilder.getInstance());
    }
}
