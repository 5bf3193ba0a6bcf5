/*
 * Shows the saved canvas configurations of a ConfigDoc in a single-selection list and acts on the
 * selected entry through Load, Edit, Copy, Remove and Close buttons. setPanelFromDoc copies the
 * doc's Vector of PerfCanvasData into m_listData and hands that vector to the list, so row indexes
 * match vector indexes. Copy and Remove change m_listData and then call myApply. myApply pushes
 * the change through the superclass apply; on failure it restores the doc from the backup stored
 * by updateDoc. Load hands the canvas's graphs to the PerfFrame and waits on a background thread
 * for loading to finish. setParentFrame must be called before Close or Escape is used.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class ConfigPanel extends DocPanel {

    private static String LOAD = "Load";

    private static String EDIT = "Edit";

    private static String COPY = "Copy";

    private static String REMOVE = "Remove";

    private static String CLOSE = "Close";

    /**
     * Frame disposed by Close and by Escape; it stays null until setParentFrame is called.
     */
    private JFrame m_parent;

    // the list that contains the name of saved canvases
    private JList m_list;

    // The loadBtn, EditBtn, CopyBtn and RemoveBtn are linked with
    // the selected item in the list
    private JButton m_loadBtn;

    private JButton m_editBtn;

    private JButton m_copyBtn;

    private JButton m_removeBtn;

    private JButton m_closeBtn;

    /**
     * Canvas entries in list order; replaced on every setPanelFromDoc and written back to the doc
     * by setDocFromPanel.
     */
    private Vector m_listData;

    /**
     * Default constructor
     */
    public ConfigPanel() {

        setLayout(new BorderLayout());
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        // The list and buttons are created inside getCenterPanel and getSouthPanel, so listeners
        // can only be attached after those calls; each component gets its own listener that closes
        // the panel on Escape.
        m_list.addKeyListener(new KeyListenerImp());
        m_loadBtn.addKeyListener(new KeyListenerImp());
        m_editBtn.addKeyListener(new KeyListenerImp());
        m_copyBtn.addKeyListener(new KeyListenerImp());
        m_removeBtn.addKeyListener(new KeyListenerImp());
        m_closeBtn.addKeyListener(new KeyListenerImp());
    }

    /**
     * @return A panel in the center that displays all existing canvas
     */
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        m_list = new JList();
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_list.setFont(new Font("Courier", Font.BOLD, 12));

        m_list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Debug.print("e.getMod()= " + e.getModifiers());
                // Equality with BUTTON1_MASK alone means only a plain left double-click loads; the
                // same click with Shift or Ctrl held adds modifier bits and is ignored.
                if ((e.getModifiers() == (InputEvent.BUTTON1_MASK))
                        && (e.getClickCount() == 2)) {
                    doLoad();
                }

            }
        });

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(m_list);

        panel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setColumnHeaderView(new JLabel(
                "Canvas Name                                             Description"));
        return panel;
    }

    /**
     * @return Control Panel in the south that displays buttons: LOAD, EDIT, COPY, REMOVE and CLOSE
     */
    private JPanel getSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        m_loadBtn = new JButton(LOAD);
        m_loadBtn.setMnemonic('L');
        m_loadBtn.setToolTipText("Load graph(s) from this canvas configuration.");
        panel.add(m_loadBtn);
        m_loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doLoad();
            }
        });

        m_editBtn = new JButton(EDIT);
        m_editBtn.setMnemonic('E');
        m_editBtn.setToolTipText("Add (or) Remove (or) Update graph for this canvas configuration.");
        panel.add(m_editBtn);
        m_editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doEdit();
            }
        });

        m_copyBtn = new JButton(COPY);
        m_copyBtn.setMnemonic('C');
        m_copyBtn.setToolTipText("Copy this canvas configuration.");
        panel.add(m_copyBtn);
        m_copyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCopy();
            }
        });

        m_removeBtn = new JButton(REMOVE);
        m_removeBtn.setMnemonic('R');
        m_removeBtn.setToolTipText("Remove this canvas configuration.");
        panel.add(m_removeBtn);
        m_removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRemove();
            }
        });

        m_closeBtn = new JButton(CLOSE);
        // Uses 'o' because 'C' is already Copy's mnemonic.
        m_closeBtn.setMnemonic('o');
        m_closeBtn.setToolTipText("Exit this dialog without changing canvas configurations.");
        panel.add(m_closeBtn);
        m_closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        return panel;
    }

    /**
     * Needs a selected row, because the list index is used directly to read m_listData.
     */
    private void doLoad() {
        final PerfFrame pFrame = (PerfFrame) getContext().getFrame();

        final int index = m_list.getSelectedIndex();
        final PerfCanvasData pcd = (PerfCanvasData) m_listData.get(index);
        // The Load button stays disabled and the wait cursor shows until the thread below sees
        // loading finish, so the button cannot start a second load meanwhile.
        m_loadBtn.setEnabled(false);
        setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        pFrame.loadAllGraphs(pcd.getGraphData(), ConfigPanel.this);
        // Polls the frame's loading count once a second off the calling thread; interruptions are
        // ignored, and the loop ends only when the count is zero or below.
        Thread t = new Thread(new Runnable() {
            public void run() {

                while (pFrame.getGraphLoadingCount() > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

                pFrame.setTitle("Performance Monitor "
                        + getContext().getSwitchData().getSwitchName()
                        + " (Canvas : " + pcd.getName() + " )");
                ConfigPanel.this.m_loadBtn.setEnabled(true);
                // Climbs the component tree to the enclosing CanvasListFrame and shows it again;
                // if there is none, nothing is made visible.
                Container c = m_loadBtn.getParent();
                while (c != null) {
                    if (c instanceof CanvasListFrame)
                        break;
                    c = c.getParent();
                }
                if (c != null)
                    c.setVisible(true);
                
                ConfigPanel.this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        });
        t.start();

        Debug.print("do load");
    }

    private void doEdit() {
        Debug.print("do edit");
        // Uses the selected value itself, so it needs a selection.
        PerfCanvasData canvasData = (PerfCanvasData) m_list.getSelectedValue();
        String title = "Performance Monitor Canvas: " + canvasData.getName();

        // The dialog gets this panel and the canvas's graphs as a Vector.
        PerfGraphDialog dialog = new PerfGraphDialog(this, getContext(), title);
        dialog.updateList(canvasData.getGraphDataInVector());
        dialog.setVisible(true);
    }

    private void doCopy() {
        Debug.print("do copy");

        ConfigDoc doc = (ConfigDoc) getDoc();

        String name = getSelectedName();

        SaveDialog dialog = new SaveDialog(doc, 1, name,
                (PerfFrame) getContext().getFrame());

        dialog.setVisible(true);

        // Cancelling the dialog leaves the list and doc unchanged.
        if (dialog.getValidated()) {
            Debug.print("selected name is " + name);

            // The source canvas is looked up in the doc by its old name; the clone is then renamed
            // and given the dialog's description.
            PerfCanvasData d = (PerfCanvasData) doc.getCanvas(name).clone();

            d.setName(dialog.getName());
            d.setDescription(dialog.getDesc());

            // isInProfile gives the doc index of an existing canvas with the new name, or a
            // negative value if there is none. An existing canvas is replaced at the same
            // position; otherwise the copy is appended. For example, copying onto a name at index
            // 2 swaps out entry 2 and the list length stays the same.
            int i = doc.isInProfile(dialog.getName());
            Debug.print("remove index = " + i);
            if (i < 0) {
                m_listData.add(d);
            } else {
                m_listData.removeElementAt(i);
                m_listData.insertElementAt(d,i);
            }
            try {
                // If apply fails, myApply restores the doc from the backup and reloads m_listData,
                // so the change above is dropped before the error is shown.
                myApply();
                selectCanvas(dialog.getName());
            } catch (IllegalStateException ee) {
                String errStr = ee.getMessage();
                if (errStr.equals("SWITCH_STATUS_GOOD")) {
                    getContext().showError(this, "Error",
                            "Failed to copy canvas " + name);
                } else if (errStr.equals("SWITCH_STATUS_BAD")) {
                    getContext().handleConnectionLost();

                }
            } catch (Exception ee) {
                getContext().showError(this, "Error",
                        "Failed to copy canvas " + name);
            }

        }
    }

    private void doClose() {
        // m_parent must already have been set through setParentFrame.
        m_parent.dispose();
        m_parent.setVisible(false);
    }

    private void doRemove() {

        int index = m_list.getSelectedIndex();

        // Without a selection nothing is removed.
        if (index >= 0) {

            PerfCanvasData d = (PerfCanvasData) m_listData.get(index);

            int option = JOptionPane
                    .showConfirmDialog(
                            this,
                            "Are you sure you want to remove the Canvas "
                                    + d.getName() + "?\n",
                            "Confirm Remove Canvas", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

            // Answering No, or closing the confirmation, returns with the list unchanged.
            if (option != JOptionPane.YES_OPTION) {
                return;
            }

            // The entry is removed from the panel's vector first; myApply then writes the change
            // through or rolls it back.
            m_listData.remove(index);
            try {
                myApply();
                // myApply has already reselected row 0, so the old position is restored here,
                // clamped to the new last row. Removing index 2 of three rows leaves two and
                // selects index 1. Removing the only row yields -1, and setButtonState then
                // disables the buttons.
                int curIndex = index;
                if (curIndex >= m_listData.size()) {
                    curIndex = m_listData.size() - 1;
                }
                m_list.setSelectedIndex(curIndex);
                setButtonState();
                PerfFrame f = (PerfFrame) getContext().getFrame();
                // The title format " (Canvas : name )" matches the one set in doLoad; if the
                // removed canvas is the loaded one, the title falls back to the switch name only.
                if (f.getTitle().indexOf(" (Canvas : " + d.getName() + " )") != -1) {
                    f.setTitle("Performance Monitor "
                            + getContext().getSwitchData().getSwitchName());
                }
            } catch (IllegalStateException e) {
                // Same message handling as in doCopy.
                String errStr = e.getMessage();
                if (errStr.equals("SWITCH_STATUS_GOOD")) {
                    getContext().showError(this, "Error",
                            "Failed to remove canvas " + d.getName());
                } else if (errStr.equals("SWITCH_STATUS_BAD")) {
                    getContext().handleConnectionLost();

                }
            } catch (Exception e) {
                getContext().showError(this, "Error",
                        "Failed to remove canvas " + d.getName());
            }

        }
        Debug.print("do remvoe");
    }

    /**
     * Disables the buttons when nothing is selected and enables them when an item is selected.
     */
    private void setButtonState() {
        int index = m_list.getSelectedIndex();
        boolean enabled = index >= 0;
        m_loadBtn.setEnabled(enabled);
        m_editBtn.setEnabled(enabled);
        m_removeBtn.setEnabled(enabled);
        // Close is never disabled here.
        m_copyBtn.setEnabled(enabled);
    }

    private String getSelectedName() {
        int index = m_list.getSelectedIndex();
        // Requires a selected row; elementAt throws for index -1.
        return ((PerfCanvasData) m_listData.elementAt(index)).getName();
    }

    public void setParentFrame(JFrame parent) {
        m_parent = parent;
    }

    public void selectCanvas(String name) {
        // Looks the name up in the doc rather than the list, relying on setPanelFromDoc having
        // loaded m_listData in doc order.
        int i = ((ConfigDoc) getDoc()).isInProfile(name);
        m_list.setSelectedIndex(i);
    }

    public void updateDoc(Doc doc) {
        setDoc(doc);
        // The deep-copied backup is what myApply restores when apply fails, so this must run
        // before any Copy or Remove.
        setBackupDoc((Doc)Doc.deepCopy(doc));
    }

    public int getCanvasCount() {
        // Returns zero until setPanelFromDoc has filled the vector.
        if(m_listData!=null)
            return m_listData.size();
        return 0;
    }
    public void setDocFromPanel() {
        // Writes the panel's entries back into the ConfigDoc.
        Debug.print("in configpanel, setDocFromPanel");
        ((ConfigDoc) getDoc()).setConfigData(m_listData);

    }

    public void myApply() throws Exception {

        try {
            super.apply(null, null, false);
        } catch (Exception e) {
            try{
            setDoc((Doc) Doc.deepCopy(getBackupDoc()));
            setPanelFromDoc();
            } catch(Exception ee) {
                Debug.print("deepcopy exception");
            }
            throw e;
        }
        // On success the panel reloads from the doc, which also reselects the first row.
        setPanelFromDoc();
    }

    public void setSelectedCanvasData(Vector graphData) {
        // Changes the selected entry in place without applying it; needs a selection.
        PerfCanvasData d = (PerfCanvasData) m_list.getSelectedValue();
        d.setGraphDataInVector(graphData);
    }

    public void setPanelFromDoc() {
        m_listData = ((ConfigDoc) getDoc()).getConfigDataInVector();
        m_list.setListData(m_listData);
        
        // An empty list leaves nothing selected, so setButtonState disables the action buttons.
        if (m_listData.size() > 0) {
            m_list.setSelectedIndex(0);
            
        }

        setButtonState();
    }

    public String getTip() {
        return "";
    }

    public String getDisplayName() {
        return "";
    }

    /**
     * Escape from any component this is attached to closes the panel's frame.
     */
    class KeyListenerImp extends KeyAdapter {
        public KeyListenerImp() {
            super();
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                doClose();
            }
        }

    }
}
