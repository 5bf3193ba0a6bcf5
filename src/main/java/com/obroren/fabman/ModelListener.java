package com.obroren.fabman;

/**
 * An interface for being notified of a change to an existing entry in a model.
 */

public interface ModelListener
{
    /**
     * Notify listener that <B>key</B> had its value changed from <B>pValue</B> to <B>nValue</B>.
     */
    public void modelChanged(ModelChangedEvent event);
}
