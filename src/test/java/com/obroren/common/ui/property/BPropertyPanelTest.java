package com.obroren.common.ui.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BPropertyPanelTest {

    @Test
    public void propertiesAreFoundByNameAndCategory() {
        DefaultPropertyModel model = new DefaultPropertyModel();
        // Same name, different category. The fourth argument is the category that
        // getProperty(name, category) matches.
        Property first = new Property("Slot No", Integer.valueOf(1), "Slot No", "Circuit 1");
        Property second = new Property("Slot No", Integer.valueOf(2), "Slot No", "Circuit 2");
        model.addProperty(first);
        model.addProperty(second);

        assertSame(second, model.getProperty("Slot No", "Circuit 2"));
        // A lookup by name alone gives the first property added with that name.
        assertSame(first, model.getProperty("Slot No"));
        assertNull(model.getProperty("Slot No", "Circuit 3"));
        model.removeProperty(first);
        assertSame(second, model.getProperty("Slot No"));

        List<Property> replacement = new ArrayList<Property>();
        replacement.add(new Property("Name", "sw1"));
        // setProperties replaces the whole set, so earlier properties are no longer found.
        model.setProperties(replacement);
        assertNull(model.getProperty("Slot No"));
    }

    @Test
    public void groupedPanelShowsOnePanelPerCategoryAndKeepsCollapsedOnesAfterAChange() throws Exception {
        DefaultPropertyModel model = new DefaultPropertyModel();
        model.addProperty(new Property("Last updated at", "now", "Time", ""));
        model.addProperty(new Property("Name", "sw1", "Switch name", "Switch"));
        model.addProperty(new Property("IP", "10.0.0.1", "Address", "Ethernet"));
        model.addProperty(new Property("WWN", "10:00", "World wide name", "Switch"));
        // Three categories appear in order of first use: "", Switch and Ethernet.
        BPropertyPanel panel = new BPropertyPanel(model, "", 1, null, false);

        List<BCategoryPanel> panels = panel.getCategoryPanels();
        assertEquals(3, panels.size());
        assertEquals("", panels.get(0).getCategory());
        assertEquals("Switch", panels.get(1).getCategory());
        // Switch holds two properties and each takes two components, so there are 4.
        assertEquals(4, panels.get(1).getContentPanel().getComponentCount());
        // The panel for the empty category stays expanded even when asked to collapse.
        panels.get(0).collapse();
        assertTrue(!panels.get(0).isCollapsed());
        panels.get(2).collapse();

        model.addProperty(new Property("Mask", "255.0.0.0", "Mask", "Ethernet"));
        // Fired off the event thread, the panel is rebuilt on it.
        model.fireModelChanged();
        // An empty task run with invokeAndWait returns only after the rebuild queued before it on
        // the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        BCategoryPanel ethernet = panel.getCategoryPanels().get(2);
        // After the rebuild the Ethernet panel (index 2) is still collapsed and now shows both its
        // properties.
        assertTrue(ethernet.isCollapsed());
        assertEquals(4, ethernet.getContentPanel().getComponentCount());
    }

    @Test
    public void shortPanelListsTheRowsAndShowsEachListEntry() throws Exception {
        DefaultPropertyModel model = new DefaultPropertyModel();
        Property state = new Property("State", "Active");
        model.addProperty(state);
        model.addProperty(new Property("Members", Arrays.asList("a", "b"), List.class, "Members"));
        // With these arguments no category panels are made and the rows are listed directly.
        BPropertyPanel panel = new BPropertyPanel(model, null, 2, null, false);
        assertEquals(0, panel.getCategoryPanels().size());

        state.setValue("Inactive");
        model.fireModelChanged();
        SwingUtilities.invokeAndWait(() -> { });
        // Components alternate name and value, so 1 is the first row's value and 3 the second's.
        JLabel value = (JLabel) findContent(panel).getComponent(1);
        assertEquals("Inactive", value.getText());
        // A list value is shown one entry per line.
        assertEquals("a\nb", ((JTextArea) findContent(panel).getComponent(3)).getText());
    }

    /**
     * The rows sit in the first child of the view inside the panel's first component, a scroll
     * pane.
     */
    private static JPanel findContent(BPropertyPanel panel) {
        JScrollPane scrollPane = (JScrollPane) panel.getComponent(0);
        JPanel view = (JPanel) scrollPane.getViewport().getView();
        return (JPanel) view.getComponent(0);
    }
}
