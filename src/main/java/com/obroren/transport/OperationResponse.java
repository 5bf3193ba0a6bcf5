/*
 * Groups the class responses of one operation by outcome: addResponse files each ClassResponse
 * into an error or an OK list by its hasError flag, and hasError and toString read those lists
 * along with the operation code.
 */
package com.obroren.transport;

import java.util.ArrayList;
import java.util.List;

public class OperationResponse
{
    /**
     * Both lists stay null until addResponse first needs them, so the getters can return null.
     */
    private List okClassResponses;
    private List errorClassResponses;
    private String opCode;
    
    public List getOkClassResponses()
    {
        return okClassResponses;
    }
    public List getErrorClassResponses()
    {
        return errorClassResponses;
    }
    
    public boolean hasError()
    {
        return errorClassResponses != null &&
               !errorClassResponses.isEmpty() ;
    }
    
    public void addResponse(ClassResponse classResponse)
    {
        if (classResponse.hasError())
        {
            if(errorClassResponses == null)
                errorClassResponses = new ArrayList();
            errorClassResponses.add(classResponse);
        }
        else
        {
            if(okClassResponses == null)
                okClassResponses = new ArrayList();
            okClassResponses.add(classResponse);
        }
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Operation Response[opcode=").append(opCode)
              .append(", Has Error=").append(hasError())
              .append("]\n");
        // The error section is written only when there are error responses, and the OK section
        // whenever its list exists, which addResponse only creates while adding to it.
        if (errorClassResponses != null && !errorClassResponses.isEmpty())
            buffer.append("Error Responses:\n" + 
               com.obroren.util.Collections.toString(errorClassResponses));
        if(okClassResponses != null)
            buffer.append("OK Responses:\n" + 
               com.obroren.util.Collections.toString(okClassResponses));
        return buffer.toString();
    }
    
    public String getOpcode()
    {
        return opCode; 
    }
    
    public void setOpCode(String opCode)
    {
        this.opCode = opCode;
    }
}
