package com.obroren.transport;

/**
 * Error reported by the switch: return code, description, area, severity and severity
 * description.
 */
public class TransportError
{
    /**
     * Codes are stored as given; nothing checks their range.
     */
    private int    returnCode;
    private String description;
    private int    area;
    private int    severity;
    private String severityDescription;

    public TransportError(
        int    returnCode,
        String description,
        int    area,
        int    severity,
        String severityDescription)
    {
        this.returnCode = returnCode;
        this.description = description;
        this.area = area;
        this.severity = severity;
        this.severityDescription = severityDescription;
    }

    /**
     * For filling in through the setters. Until then the ints are 0 and the strings null.
     */
    public TransportError()
    {
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public void setReturnCode(int returnCode)
    {
        this.returnCode = returnCode;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getArea()
    {
        return area;
    }

    public void setArea(int area)
    {
        this.area = area;
    }

    public int getSeverity()
    {
        return severity;
    }

    public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    public String getSeverityDescription()
    {
        return severityDescription;
    }

    public void setSeverityDescription(String severityDescription)
    {
        this.severityDescription = severityDescription;
    }

    public String toString()
    {
        // Gives e.g. "Return Code: 5, Description: x, Area: 2, Severity: 1, Severity Description:
        // y". Null strings print as "null".
        StringBuffer buffer = new StringBuffer("Return Code: ");
        buffer.append(returnCode)
              .append(", Description: ").append(description)
              .append(", Area: ").append(area)
              .append(", Severity: ").append(severity)
              .append(", Severity Description: ").append(severityDescription);
        return buffer.toString();
    }
}
