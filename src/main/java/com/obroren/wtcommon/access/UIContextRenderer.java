package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;

/**
 * Interface for entities which render UI components according to a
 * UIPermission.
 */
public interface UIContextRenderer extends ContextAwareEntity {        
    Component render(Component comp, UIPermission permission);
    /**
     * Renders comp according to permission and returns the component to show.
     */
    Component getComponent();
    UIPermission getPermission();            
}
