/*
 * Keeps a log of reported exceptions in a modeless dialog that has no owner. Entries arrive
 * through addException, are wrapped in ExceptionInfo and appended to an ExceptionLogTableModel,
 * which an ExceptionLogTable displays. The dialog becomes visible only when showLog is called.
 * Table selection drives updateControls, which enables Details only when the selected entry holds
 * an exception. The four buttons share actionPerformed, which hides the dialog, clears both the
 * log and the main panel's exception display, copies the log to the system clipboard as text, or
 * opens an ExceptionDetailsDlg for the selected entry.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.AWTPermission;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ExceptionLogDlg contains a modeless dialog for displaying a log of exceptions.
 * <p>
 *
 */
public class ExceptionLogDlg extends JDialog implements ActionListener, ListSelectionListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // STATICS
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static int DIALOG_WIDTH = 700;

    private static int DIALOG_HEIGHT = 400;

    /**
     * Static, so it applies to every instance; showLog reads it on each call, so a change takes
     * effect at the next showLog.
     */
    private static boolean m_showDetailsButton = true;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE INSTANCE VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private MainPanel               m_mainPanel                 = null;

    private ExceptionLogTable       m_exceptionLogTable         = null;

    private ExceptionLogTableModel  m_exceptionLogTableModel    = null;

    private JButton                 m_btnClose                  = ResManager.getButton("btn.Close", false, false);

    private JButton                 m_btnClear                  = ResManager.getButton("btn.Clear", false, false);

    private JButton                 m_btnCopy                   = ResManager.getButton("btn.Copy", false, false);
    
    /**
     * Starts disabled; updateControls enables it when the selected entry holds an exception, while
     * showLog decides whether it is visible at all.
     */
    private JButton                 m_btnDetails                = ResManager.getButton("btn.showDetails", false, false);

    private JPanel                  m_pnlButtons                = new JPanel();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC FUNCTIONS
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Create a modeless dialog (owned by nobody) for viewing a log of exceptions
     * 
     * @param motherOfAllParents
     *            the main panel whose exception display is cleared with the log
     */
    public ExceptionLogDlg(MainPanel motherOfAllParents) {
        // A null Frame owner leaves the dialog without a parent window, and setModal(false) keeps
        // the rest of the interface usable while the log is open.
        super((Frame) null);

        this.setModal(false);
        super.setTitle(ResManager.getString("string.errorLog.text"));

        m_mainPanel = motherOfAllParents;

        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());

        JButton[] buttons = {m_btnDetails, m_btnCopy, m_btnClear, m_btnClose};

        // The Copy button is hidden when a security manager denies clipboard access; that check
        // also sets the cached flag that later calls use.
        m_btnCopy.setVisible(canAccessSystemClipboard());

        layoutButtons(buttons);
        cp.add(m_pnlButtons, BorderLayout.SOUTH);

        m_btnDetails.setEnabled(false);

        m_exceptionLogTableModel = new ExceptionLogTableModel();

        boolean isSortingAllowed = false;
        m_exceptionLogTable = new ExceptionLogTable(m_exceptionLogTableModel, isSortingAllowed);
        // Every selection change reaches valueChanged, which refreshes the Details button.
        m_exceptionLogTable.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrPane = new JScrollPane(m_exceptionLogTable);
        scrPane.getViewport().setBackground(ColorAndFont.PAGE_BG);
        cp.add(scrPane, BorderLayout.CENTER);

        // Fixed size of 700 by 400 pixels, taken from the static constants.
        this.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

    }

    // This is a class static so it should work for all dialogs.
    public static void showDetailsButton(boolean b) {
        m_showDetailsButton = b;
    }

    public void addException(Exception e, String msg) {
        // ExceptionInfo's constructor stamps the entry with the current time.
        addException(new ExceptionInfo(e, msg));
    }

    public void addException(ExceptionInfo einfo) {
        m_exceptionLogTableModel.addException(einfo);
    }

    public void showLog() {
        // Visibility is set from the static flag on every showLog, separately from the enabled
        // state that updateControls sets.
        if (m_showDetailsButton) {
            m_btnDetails.setVisible(true);
        } else {
            m_btnDetails.setVisible(false);
        }
        // Modeless, so show returns at once; repeated calls show the same dialog again with its
        // entries kept.
        this.show();
    }

    public int countExceptions() {
        // Equals the number of logged entries, since each model row is one ExceptionInfo.
        return m_exceptionLogTableModel.getRowCount();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE FUNCTIONS

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void layoutButtons(JButton[] buttons) {

        int col = 0;
        int row = 0;

        int buttonCount = buttons.length;
        // The button strip sits in the EAST slot of a BorderLayout, which pushes the buttons to
        // the right edge.
        m_pnlButtons.setLayout(new BorderLayout());

        JPanel b = new JPanel();
        m_pnlButtons.add(b, BorderLayout.EAST);

        b.setLayout(new GridBagLayout());
        GridBagConstraints bc = new GridBagConstraints();
        bc.insets = new Insets(5, 5, 5, 5);

        col = 0;
        row = 0;

        // Every button gets the same 12-point plain font, in the family named in the resources.
        Font f = new Font(ResManager.getString("font.plain.text.family"), Font.PLAIN, 12);
        for (int i = 0; i < buttonCount; i++) {
            buttons[i].setFont(f);
            // Each button takes the next column of row 0, so the array order {Details, Copy,
            // Clear, Close} is the left-to-right order on screen.
            LayoutUtils.addComp(b, buttons[i], bc, col++, row, 1, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, 0.0, 0.0);
            buttons[i].addActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == m_btnClose) {
            // Hiding keeps the dialog and its entries for the next showLog.
            hide();
        } else if (evt.getSource() == m_btnClear) {
            // Clears the main panel's exception display as well as the log itself.
            m_mainPanel.showException(null);
            m_exceptionLogTableModel.removeAll();
        } else if (evt.getSource() == m_btnCopy) {
            // Keeps the tab-separated text of all entries, then hands it to the clipboard with the
            // shared owner.
            m_errText = m_exceptionLogTableModel.getErrorMessagesAsText();
            getClipboard().setContents(new StringSelection(m_errText), m_defaultClipboardOwner);
        } else if (evt.getSource() == m_btnDetails) {
            int row = m_exceptionLogTable.getSelectedRow();
            if (row >= 0) {
                // Counts the selection from the other end of the model list: with 5 entries,
                // selected row 0 becomes model row 4, and row 4 becomes row 0.
                row = m_exceptionLogTableModel.getRowCount() - 1 - row;
                Exception exception = m_exceptionLogTableModel.getExceptionAt(row);
                // A null exception leaves nothing to show. Otherwise the modal details dialog
                // blocks here until it is closed, and its null owner leaves it without a parent
                // frame.
                if (exception != null) {
                    // The details dialog has no owner frame
                    new ExceptionDetailsDlg(null, exception).showDialog();
                }
            }
        }
    }

    /**
     * Holds the text most recently copied to the clipboard.
     */
    private String m_errText = "";
    private boolean m_canAccessSystemClipboard = true;

    /**
     * Clipboard owner that ignores loss of ownership; all dialogs share one static instance.
     */
    static class ClipboardObserver implements ClipboardOwner {
        public void lostOwnership(Clipboard clip, Transferable cont) {
            // Nothing to do when another owner takes the clipboard.
        }
    }

    private static ClipboardOwner m_defaultClipboardOwner = new ClipboardObserver();

    private Clipboard getClipboard() {
        if (canAccessSystemClipboard()) {
            // Returns null when clipboard access is denied.
            return this.getToolkit().getSystemClipboard();
        } else {
            return null;
        }
    }

    /**
     * Without a security manager, access is allowed. With one, the accessClipboard AWTPermission
     * is checked. A denial is cached in m_canAccessSystemClipboard, so later calls return false
     * without checking again, while a grant is checked again on every call.
     */
    private boolean canAccessSystemClipboard() {
        if (m_canAccessSystemClipboard) {
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                try {
                    security.checkPermission(new AWTPermission("accessClipboard"));
                    return true;
                } catch (SecurityException e) {
                    m_canAccessSystemClipboard = false;
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // ListSelectionListener

    public void valueChanged(ListSelectionEvent e) {
        updateControls();
    }

    public void updateControls() {

        int row = m_exceptionLogTable.getSelectedRow();
        if (row >= 0) {
            // Same reversal as in the Details action: the table row counts from the end of the
            // model list.
            row = m_exceptionLogTableModel.getRowCount() - 1 - row;
            Exception exception = m_exceptionLogTableModel.getExceptionAt(row);
            if (exception != null) {
                m_btnDetails.setEnabled(true);
            } else {
                m_btnDetails.setEnabled(false);
            }
        } else {
            m_btnDetails.setEnabled(false);
        }

    }

}
