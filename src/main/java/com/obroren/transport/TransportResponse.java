/*
 * Collects the result of a whole transport exchange: an optional top-level error and opcode, a
 * done flag, and a list of OperationResponse objects appended in order by addOperationResponse.
 * hasError combines the top-level error with each operation's own hasError, and toString reports
 * both.
 */
package com.obroren.transport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransportResponse
{
    private TransportError topLevelError;
    private String topLevelOpcode;
    private boolean operationDone;
    private List operationResponses;
    
    public TransportResponse()
    {
        // A new response counts as done until setOperationDone(false) is called.
        operationDone = true;
    }
    
    public void addOperationResponse(OperationResponse opResponse)
    {
        if (operationResponses == null)
        {
            operationResponses = new ArrayList();
        }
        operationResponses.add(opResponse);
    }
    
    public List getOperationResponses()
    {
        return operationResponses;
    }
    
    /**
     * Stores the given list itself, so later calls to addOperationResponse append to the caller's
     * list; passing null makes the next add start a new list.
     */
    public void setOperationResponses(List operationResponses)
    {
        this.operationResponses = operationResponses;
    }
    
    public boolean isOperationDone()
    {
        return operationDone;
    }
    
    public void setOperationDone(boolean operationDone)
    {
        this.operationDone = operationDone;
    }
    
    public TransportError getTopLevelError()
    {
        return topLevelError;
    }
    
    public void setTopLevelError(TransportError topLevelError)
    {
        this.topLevelError = topLevelError;
    }
   
    public String getTopLevelOpcode()
    {
        return topLevelOpcode;
    }
    
    public void setTopLevelOpcode(String topLevelOpcode)
    {
        this.topLevelOpcode = topLevelOpcode;
    }

    
    public boolean hasError()
    {
        // A top-level error decides the result without looking at any operation response.
        if (topLevelError != null)
        {
            return true;
        }
        if (operationResponses == null)
        {
            return false;
        }
        
        OperationResponse opResponse;
        // Stops at the first operation response reporting an error; with a null list, or with none
        // in error, the result is false.
        for(Iterator ii = operationResponses.iterator(); ii.hasNext(); )
        {
            opResponse = (OperationResponse)(ii.next());
            if (opResponse.hasError())
            {
                return true;
            }
        }
        return false;
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Transport Response: Top Level opcode=")
              .append(topLevelOpcode)
              .append(", Has Error=").append(hasError()).append("\n");
        if (topLevelError != null)
        {
            buffer.append("Top Level Error:\n").append(topLevelError);
        }
        if (operationResponses != null)
            buffer.append("Operation Responses:\n" + 
               com.obroren.util.Collections.toString(operationResponses));
        return buffer.toString();
    }
}
