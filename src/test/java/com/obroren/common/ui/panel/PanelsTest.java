package com.obroren.common.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class PanelsTest {

    /**
     * A single click at (1,1) with no modifiers. titleBar is reached directly, so this test must
     * stay in the panel's package.
     */
    private static void clickTitle(CollapsiblePanel panel) {
        panel.titleBar.dispatchEvent(new MouseEvent(panel.titleBar, MouseEvent.MOUSE_CLICKED,
                0, 0, 1, 1, 1, false));
    }

    @Test
    public void titleClicksCollapseAndExpandTheContent() {
        JLabel content = new JLabel("members");
        CollapsiblePanel panel = new CollapsiblePanel(content, "Port Members");
        assertFalse(panel.isCollapsed());

        panel.collapse();
        assertTrue(panel.isCollapsed());
        assertFalse(content.isVisible());

        clickTitle(panel);
        assertFalse(panel.isCollapsed());
        assertTrue(content.isVisible());

        clickTitle(panel);
        assertTrue(panel.isCollapsed());
    }

    @Test
    public void constructorFlagsSetTheFirstStateAndWhetherClicksCollapse() {
        // With the third argument false the panel starts collapsed.
        assertTrue(new CollapsiblePanel(new JLabel(), "t", false).isCollapsed());

        // With the fourth argument false, title clicks do not toggle, so the panel stays expanded.
        CollapsiblePanel fixed = new CollapsiblePanel(new JLabel(), "t", true, false);
        clickTitle(fixed);
        assertFalse(fixed.isCollapsed());
    }

    @Test
    public void containerStacksPanelsInOrderAtTheTop() {
        // 5 is the vertical gap between stacked panels. Each panel is stretched to the container's
        // width.
        CollapsiblePanelContainer container = new CollapsiblePanelContainer(5);
        JPanel first = new JPanel();
        JPanel second = new JPanel();
        container.add(first);
        container.add(second);
        container.setSize(200, 400);
        container.doLayout();

        assertEquals(0, first.getY());
        assertEquals(first.getHeight() + 5, second.getY());
        assertEquals(200, second.getWidth());
    }

    @Test
    public void enablePanelReachesNestedComponents() {
        // The check box sits one container deeper, so enablePanel must recurse rather than only
        // touch direct children.
        BPanel panel = new BPanel();
        JPanel nested = new JPanel();
        JCheckBox box = new JCheckBox();
        nested.add(box);
        panel.add(nested);

        panel.enablePanel(false);
        assertFalse(box.isEnabled());
        panel.enablePanel(true);
        assertTrue(box.isEnabled());
    }

    @Test
    public void detailsButtonShowsAndHidesTheDetails() {
        JLabel details = new JLabel("trace");
        MoreInfoPanel panel = new MoreInfoPanel(new JLabel("summary"), details);
        // The button is found by position: first child of the panel's second component. Changing
        // MoreInfoPanel's layout breaks this lookup.
        JButton button = (JButton) ((JPanel) panel.getComponent(1)).getComponent(0);
        assertFalse(details.isVisible());

        button.doClick();
        assertTrue(details.isVisible());
        button.doClick();
        assertFalse(details.isVisible());
    }
}
