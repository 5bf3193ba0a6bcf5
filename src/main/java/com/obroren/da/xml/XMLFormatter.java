package com.obroren.da.xml;

import com.obroren.da.DataFormatter;

/**
 * Empty base class for formatters of the XML communication.
 */
public abstract class XMLFormatter implements DataFormatter {

}
