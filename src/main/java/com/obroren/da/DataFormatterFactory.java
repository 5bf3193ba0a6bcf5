/*
 * Lazily creates one shared formatter per supported type under synchronized methods. Only type 0
 * (CAL_XML_FORMATTER) is supported; it yields a CALXMLRequestFormatter that later calls reuse.
 */
package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLRequestFormatter;

/**
 * A singleton factory for data formatters
 * 
 * 
 */
public class DataFormatterFactory {
    /** Value 0 */
    public static final int CAL_XML_FORMATTER = 0;
    private static DataFormatterFactory dataFormatterFactory;

    private DataFormatter calXmlRequestFormatter = null;

    public static synchronized DataFormatterFactory getInstance() {
        if (dataFormatterFactory == null) {
            dataFormatterFactory = new DataFormatterFactory();
        }
        return dataFormatterFactory;
    }

    public synchronized DataFormatter getFormatter(int type) {
        if (type == CAL_XML_FORMATTER) {
            if (calXmlRequestFormatter == null) {
                calXmlRequestFormatter = new CALXMLRequestFormatter();
            }
            return calXmlRequestFormatter;
        }
        // Any other type returns null, so callers must check the result.
        return null;
    }
}
