/*
 * An exception that carries either a message and cause, handed to the parent exception, or a UI
 * context. That context is a source component, a description, a reason, a suggestion and a
 * Runnable action, each readable and replaceable through accessors.
 */
package com.obroren.web.fcip;

import com.obroren.web.common.BrcdException;

import java.awt.Component;

/**
 * FCIPException. Exceptions from the tunnel portion and other services
 * will let to an exception. 
 */

public class FCIPException extends BrcdException {

    private Component src;
    private String description;
    private String reason;
    private String suggestion;
    /**
     * Only stored here; nothing in this class runs it.
     */
    private Runnable action;

    /**
     * The four message and cause constructors leave all five detail fields null until they are
     * set.
     */
    public FCIPException() {
        super();
    }
    
    public FCIPException(String message) {
        super(message);
    }
    
    public FCIPException(Throwable cause) {
        super(cause);
    }
    
    public FCIPException(String message, Throwable cause) {
        super(message, cause);
    }
  
    /**
     * The parent's no-argument constructor runs implicitly, so no message or cause is set and the
     * five fields hold the detail instead.
     */
    public FCIPException (
            Component src, 
            String    description, 
            String    reason, 
            String    suggestion,
            Runnable  action) {
      this.src = src;
      this.description = description;
      this.reason = reason;
      this.suggestion = suggestion;
      this.action = action;
    }           

    public Runnable getAction() {
        return action;
    }

    
    public void setAction(Runnable action) {
        this.action = action;
    }

    
    public String getDescription() {
        return description;
    }

    
    public void setDescription(String description) {
        this.description = description;
    }

    
    public String getReason() {
        return reason;
    }

    
    public void setReason(String reason) {
        this.reason = reason;
    }

    
    public Component getSrc() {
        return src;
    }

    
    public void setSrc(Component src) {
        this.src = src;
    }

    
    public String getSuggestion() {
        return suggestion;
    }

    
    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

}
