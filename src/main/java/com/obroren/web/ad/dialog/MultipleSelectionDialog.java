/*
 * Dialog that shows a given list as checkboxes, all checked at first, so the user can choose a
 * subset. It also offers Select All and Deselect All buttons, a search button and a fixed note
 * about deleting ADs. After OK, getSelectedList returns the checked items taken from the original
 * list, in list order. Before OK it returns null.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.web.ad.view.ADListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleSelectionDialog extends BOkCancelDialog {

    /**
     * Null until OK is pressed, then filled with the checked items.
     */
    private List listToDelete;

    private BCheckBoxList list;

    /**
     * The empty list is replaced by the constructor argument. Checkbox indices map straight onto
     * this list, because the list widget is built from a copy in the same order.
     */
    private List dataList = new ArrayList();

    private JButton selectAllButton;

    private JButton deselectAllButton;

    private String message;

    private static final int WIDTH = 400;

    private static final int HEIGHT = 370;

    public MultipleSelectionDialog(JDialog parent, boolean modal, String title, boolean resizable,
            List list, String message) throws Exception {
        // message and dataList are set before initialize, which builds the panels that read them.
        super(parent, modal, title, WIDTH, HEIGHT, resizable);
        dataList = list;
        this.message = message;
        initialize();
    }

    public MultipleSelectionDialog(JFrame parent, boolean modal, String title, boolean resizable,
            List list, String message) throws Exception {
        super(parent, modal, title, WIDTH, HEIGHT, resizable);
        dataList = list;
        this.message = message;
        initialize();
    }

    public MultipleSelectionDialog(Frame parent, boolean modal, String title, boolean resizable,
            List list, String message) throws Exception {
        super(parent, modal, title, WIDTH, HEIGHT, resizable);
        dataList = list;
        this.message = message;
        initialize();
    }

    /**
     * Puts the caller's message in a single full-width row above the list.
     */
    public JPanel createDetailsPanel() {
        BPanel detailsPanel = new BPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        detailsPanel.add(new JLabel(message), gbc);
        return detailsPanel;
    }

    public List getSelectedList() {
        return listToDelete;
    }

    public void initialize() throws Exception {
        super.initialize();
        setFocusTraversalPolicy(new TraversalPolicy(okButton));
    }

    /**
     * Every button routed here, including the base dialog's buttons, first clears the list
     * selection model across all rows. Select All and Deselect All are then handled here, and any
     * other source goes to the base handler.
     */
    public void actionPerformed(ActionEvent ae) {
        list.getSelectionModel().removeSelectionInterval(0, dataList.size());
        Object action = ae.getSource();
        if (action.equals(selectAllButton)) {
            list.selectAllIndices();
        } else if (action.equals(deselectAllButton)) {
            list.clearCheckBoxIndices();
        } else {
            super.actionPerformed(ae);
        }
    }

    /**
     * Maps checked indices back to dataList. Example: dataList [a, b, c] with indices [0, 2]
     * checked gives [a, c]. The dialog is then disposed directly instead of going through the base
     * OK handler.
     */
    protected void okButtonHandler() throws Exception {
        listToDelete = new ArrayList();
        int[] selectedIndices = list.getSelectedCheckBoxIndices();
        for (int i = 0; i < selectedIndices.length; i++) {

            listToDelete.add(dataList.get(selectedIndices[i]));

        }
        dispose();
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();

        mainPanel.setLayout(new BorderLayout(3, 3));

        JPanel buttonPanel = new JPanel(new EqualsLayout(3));

        selectAllButton = new JButton("Select All");
        deselectAllButton = new JButton("Deselect All");

        buttonPanel.add(selectAllButton);
        buttonPanel.add(deselectAllButton);

        JLabel infoLabel = new JLabel();
        infoLabel.setText("Note: Deletion will fail if zone configuration exists in the AD.");
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(5, 5));
        southPanel.add(BorderLayout.NORTH, buttonPanel);
        southPanel.add(BorderLayout.SOUTH, infoLabel);

        // Both buttons report to this dialog, so clicks arrive at actionPerformed.
        selectAllButton.addActionListener(this);
        deselectAllButton.addActionListener(this);
        mainPanel.add(BorderLayout.NORTH, createDetailsPanel());
        mainPanel.add(BorderLayout.CENTER, createListPanel());

        mainPanel.add(BorderLayout.SOUTH, southPanel);

        mainPanel.setBorder(BorderFactory.createCompoundBorder(mainPanel.getBorder(), BorderFactory
                .createEmptyBorder(5, 5, 5, 5)));

        return mainPanel;
    }

    /**
     * The copy of dataList keeps row positions equal to dataList indices, which okButtonHandler
     * depends on. Every item starts checked.
     */
    private JPanel createListPanel() {
        BPanel zoneSearchEastPanel = new BPanel();

        zoneSearchEastPanel.setLayout(new EqualsLayout(3));
        zoneSearchEastPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        list = new BCheckBoxList(new Vector(dataList));
        list.setCellRenderer(new ADListCellRenderer());
        list.selectAllIndices();
        JPanel listPanel = new JPanel(new BorderLayout());

        ListSearchAction searchAction = new ListSearchAction();
        searchAction.install(list);
        BButton searchButton = new BButton("Search");
        searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
        searchButton.setAction(searchAction);
        // The search button is bound to the list it searches through its client property and its
        // installed action.
        searchButton.putClientProperty("COMPONENT", list);
        searchButton.makeLinkable();

        zoneSearchEastPanel.add(searchButton);

        listPanel.add(BorderLayout.NORTH, zoneSearchEastPanel);
        listPanel.add(BorderLayout.CENTER, list.getCheckBoxList());
        listPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        return listPanel;

    }

}
