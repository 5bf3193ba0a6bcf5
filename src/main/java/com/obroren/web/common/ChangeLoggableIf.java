/*
 * Turns numbered attributes and their old or new values into labels and values for change logging.
 */
package com.obroren.web.common;

public interface ChangeLoggableIf
{
    Object getAttributeLogValue(int attr, Object value);

    Object getAttributeLogValue(int attr, Object value,
        Object localeSpecificMeaning);

    Object getAttributeLogValue(int attr, Object origVal, Object newVal,
        boolean isAdded);

    String getAttributeLabel(int attr);
}
