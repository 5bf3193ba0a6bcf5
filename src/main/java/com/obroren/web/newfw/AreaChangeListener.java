/*
 * Callback that is passed an AreaChangeEvent when an area changes.
 */
package com.obroren.web.newfw;

import java.util.EventListener;

public interface AreaChangeListener extends EventListener {
    public void areaChanged(AreaChangeEvent ev);
}
