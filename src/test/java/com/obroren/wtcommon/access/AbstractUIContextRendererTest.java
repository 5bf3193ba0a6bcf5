package com.obroren.wtcommon.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;

import javax.swing.JButton;

import org.junit.Test;

/**
 * A renderer whose component narrows the permission its context grants.
 */
public class AbstractUIContextRendererTest {

    @Test
    public void aNarrowedPermissionIsTheOneRendered() {
        final StringBuilder rendered = new StringBuilder();
        AbstractUIContextRenderer renderer = new AbstractUIContextRenderer(new JButton(), "button") {
            public void renderReadOnlyView() { rendered.append("read-only"); }
            public void renderNoAccessView() { rendered.append("no access"); }
            public void renderFullAccessView() { rendered.append("full"); }
            public void renderFilterNeededView() { }
            public void addStateChangeListener() { }
            public void removeStateChangeListener() { }
            public UIPermission getComponentPermission(UIPermission uiPerm) {
                return new UIPermission(PermissionType.ReadOnly);
            }
        };
        renderer.render(new Context() {
            public String getName() { return "full access"; }
            public void updateContext() { }
            public void addContextChangeListener(ContextListener l) { }
            public void removeContextChangeListener(ContextListener l) { }
            public void removeAllContextChangeListener() { }
            public Object checkAccess(ContextAwareEntity entity) {
                return new UIPermission(PermissionType.FullAccess);
            }
        });
        assertTrue(renderer.getPermission().isReadOnly());
        assertEquals("read-only", rendered.toString());
    }
}
