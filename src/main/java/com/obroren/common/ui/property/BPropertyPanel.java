package com.obroren.common.ui.property;

import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the properties of a DefaultPropertyModel as name and value rows, and shows them again
 * whenever the model fires a change. In mode 1 the rows are grouped by category in
 * BCategoryPanels; in mode 2 they form one list. A value of a List type shows each entry on its
 * own line.
 */
public class BPropertyPanel extends BPanel {

    /**
     * Any mode other than 2, not only 1, groups the properties by category.
     */
    private static final int LIST_MODE = 2;

    private DefaultPropertyModel model;
    private int mode;
    private boolean collapsed;
    private JPanel contentPanel = new JPanel(new GridBagLayout());
    private List<BCategoryPanel> categoryPanels = new ArrayList<BCategoryPanel>();

    /**
     * @param model the properties to show
     * @param title shown above the properties unless null or empty
     * @param mode 1 to group the properties by category, 2 for one list
     * @param icon shown before the title, or null
     * @param collapsed whether the category panels start collapsed
     */
    public BPropertyPanel(DefaultPropertyModel model, String title, int mode, Icon icon, boolean collapsed) {
        super(new BorderLayout());
        this.model = model;
        this.mode = mode;
        this.collapsed = collapsed;
        if ((title != null && title.length() > 0) || icon != null) {
            JLabel titleLabel = new JLabel(title, icon, JLabel.LEFT);
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
            titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            add(titleLabel, BorderLayout.NORTH);
        }
        // Held at the top of a BorderLayout, the rows keep their preferred height instead of
        // spreading over a taller viewport.
        JPanel viewPanel = new JPanel(new BorderLayout());
        viewPanel.add(contentPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(viewPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, BorderLayout.CENTER);

        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The model may be changed from a worker thread; the rows are built on the event
                // thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    showProperties();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showProperties();
                        }
                    });
                }
            }
        });
        // Shows the model as it is now; later changes arrive through the listener.
        showProperties();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        showProperties();
    }

    /**
     * The category panels shown, in order; none in mode 2.
     */
    public List<BCategoryPanel> getCategoryPanels() {
        // Returns a copy, so callers cannot change the list that showProperties rebuilds.
        return new ArrayList<BCategoryPanel>(categoryPanels);
    }

    /**
     * Builds the rows again from the model. Categories keep their collapsed state.
     */
    private void showProperties() {
        // States are saved by category name before the panels are dropped, so a rebuild keeps what
        // the user collapsed.
        Map<String, Boolean> collapsedStates = new HashMap<String, Boolean>();
        for (BCategoryPanel panel : categoryPanels) {
            collapsedStates.put(panel.getCategory(), Boolean.valueOf(panel.isCollapsed()));
        }
        contentPanel.removeAll();
        categoryPanels.clear();

        // A snapshot taken under the model's lock; later adds or removals do not change it.
        List<Property> properties = model.getProperties();
        if (mode == LIST_MODE) {
            int row = 0;
            for (Property property : properties) {
                addRow(contentPanel, row++, property);
            }
        } else {
            // LinkedHashMap keeps categories in order of first appearance: categories A, B, A give
            // panel A with two rows, then panel B.
            Map<String, List<Property>> categories = new LinkedHashMap<String, List<Property>>();
            for (Property property : properties) {
                // A null and an empty category share one panel, which has no title bar.
                String category = (property.getCategory() == null) ? "" : property.getCategory();
                if (!categories.containsKey(category)) {
                    categories.put(category, new ArrayList<Property>());
                }
                categories.get(category).add(property);
            }
            GridBagConstraints gc = new GridBagConstraints();
            // gridx 0 with gridy left RELATIVE puts each category panel below the one before.
            gc.gridx = 0;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 0, 4, 0);
            for (Map.Entry<String, List<Property>> entry : categories.entrySet()) {
                BCategoryPanel panel = new BCategoryPanel(entry.getKey());
                int row = 0;
                for (Property property : entry.getValue()) {
                    addRow(panel.getContentPanel(), row++, property);
                }
                // Categories new to the panel get the constructor's collapsed flag. So do all of
                // them after leaving mode 2, since list mode keeps no category panels.
                Boolean state = collapsedStates.get(entry.getKey());
                if ((state == null) ? collapsed : state.booleanValue()) {
                    panel.collapse();
                }
                categoryPanels.add(panel);
                contentPanel.add(panel, gc);
            }
        }
        // After removeAll the layout must be computed again, and repaint clears what the removed
        // rows left on screen.
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    private static void addRow(JPanel panel, int row, Property property) {
        GridBagConstraints gc = new GridBagConstraints();
        // The row is fixed by gridy, so name and value share a line. GridBagLayout copies gc on
        // add, so changing it for the value leaves the name's constraints as they were.
        gc.gridy = row;
        // NORTHWEST keeps the name level with the first line of a multi-line value.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(2, 6, 2, 6);
        JLabel nameLabel = new JLabel(property.getName());
        gc.gridx = 0;
        panel.add(nameLabel, gc);

        JComponent valueComponent = createValueComponent(property);
        gc.gridx = 1;
        // Only the value column has weight, so it takes all spare width and names stay at their
        // preferred width.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(valueComponent, gc);

        String description = property.getDescription();
        if (description != null && description.length() > 0) {
            nameLabel.setToolTipText(description);
            valueComponent.setToolTipText(description);
        }
    }

    private static JComponent createValueComponent(Property property) {
        Object value = property.getValue();
        Class type = property.getType();
        // Both conditions must hold: a List type with a non-collection value, or a collection
        // under another type, shows as one label.
        if (type != null && List.class.isAssignableFrom(type) && value instanceof Collection) {
            StringBuffer text = new StringBuffer();
            for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
                // Entries are joined by newlines with none at the end, so [a, b, c] gives three
                // lines. An empty list gives an empty area, and a null entry the text "null".
                text.append(it.next());
                if (it.hasNext()) {
                    text.append('\n');
                }
            }
            JTextArea area = new JTextArea(text.toString());
            area.setEditable(false);
            area.setOpaque(false);
            // The label font keeps list values matching the other values.
            area.setFont(new JLabel().getFont());
            return area;
        }
        // A null value shows as an empty label.
        return new JLabel((value == null) ? "" : value.toString());
    }
}
