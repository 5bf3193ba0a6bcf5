/*
 * Wraps a fixed string key as a map model element; the key never changes after construction.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapModelElement;

public class StringMapModelElement implements MapModelElement {
    private final String m_key;
    
    public StringMapModelElement(String key) {
        m_key = key;
    }
    
    /**
     * Get the key of this MapModelElement
     */
    public String getKey() {
        return m_key;
    }
}
