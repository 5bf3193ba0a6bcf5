/*
 * Immutable record of one model change: the model, the key, its new value and its previous value.
 */
package com.obroren.fabman;

public class  ModelChangedEvent
{
    
    private Object m_key;
    private Object m_value;
    private Object m_prev;
    private Object m_model;
    
    /**
     * Private, so every event is created with all four values.
     */
    private ModelChangedEvent() { }
    
    
    /**
     * ModelChangedEvent Constructor.
     * @param model the model that changed
     * @param key key
     * @param value value
     * @param previous previous value
     */
    public  ModelChangedEvent(Object model, Object key, Object value, Object previous)
    {
        m_key = key;
        m_value = value;
        m_prev = previous;
        m_model = model;
    }

    public Object getModel() { return m_model; }
    public Object getKey() { return m_key; }
    public Object getValue() { return m_value; }
    public Object getPreviousValue() { return m_prev; }
    /**
     * toString method for ModelChangedEvent.
     */
    public String toString()
    {
    
        // Null parts are left empty and the model is not printed; key "a", value 1 and previous
        // null give "ModelChangedEvent=>key:a: value:1: previous::".
        StringBuffer sb = new StringBuffer("ModelChangedEvent=>key:");
        if (m_key !=null)
            sb.append(m_key.toString());
        sb.append(": value:");
        if (m_value!=null)
            sb.append(m_value.toString());
        sb.append(": previous:");
        if (m_prev!=null)
            sb.append(m_prev.toString());
        sb.append(":");
        
        return(sb.toString());
    
    }
    
}
