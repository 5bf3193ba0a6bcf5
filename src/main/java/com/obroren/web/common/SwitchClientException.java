package com.obroren.web.common;

/**
 * A failure found on the client side of a switch operation, with the severity and the dialog
 * title it is shown with (severity 0 is a message, 1 a warning, 2 an error).
 */
public abstract class SwitchClientException extends Exception
{
    /**
     * 0 is a message, 1 a warning and 2 an error.
     */
    private byte severity;

    /**
     * The dialog title; null for the caller's default title.
     */
    private String title = null;

    /**
     * The subclass fixes the initial severity; setSeverity can change it later.
     */
    protected SwitchClientException(String message, byte severity)
    {
        super(message);
        this.severity = severity;
    }

    public byte getSeverity()
    {
        return severity;
    }

    public void setSeverity(byte severity)
    {
        this.severity = severity;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
