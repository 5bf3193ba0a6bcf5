/*
 * Holds free-form report text as a Doc with no attributes. The attribute methods report zero or
 * empty, so equals treats two such docs of the same type as equal. Text is rebuilt with
 * clearContent followed by appendContent calls.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;

public class ConfigReportDoc extends Doc
{
    private StringBuffer content = new StringBuffer();

    // ==============================================================
    // Doc interface
    // ==============================================================

    public void setAttributes(ArrayList list)
    {}

    public int getAttributeCount()
    {
        return 0;
    }

    public ArrayList getAttributes()
    {
        return new ArrayList();
    }

    public void validate() throws DataConflictException
    {}

    // ==============================================================
    // Local methods
    // ==============================================================

    public void clearContent()
    {
        content = new StringBuffer();
    }

    public void appendContent(String content)
    {
        this.content.append( content );
    }

    public String getContent()
    {
        return content.toString();
    }

}
