/*
 * Shows one exception in a modal dialog. The constructor stores the owner frame and the exception,
 * then initMe builds a scrolling text pane above a Close button. initCenterPanel puts the
 * exception message and the full stack trace into m_msg, but the text pane receives that text only
 * in showDialog, so showDialog both fills and displays the dialog. Closing the window and pressing
 * Close both end in dispose through actionPerformed.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class ExceptionDetailsDlg extends JDialog implements ActionListener {
    
    /**
     * Protected so subclasses can reach it; the window-closing listener clicks it, so every close
     * path goes through actionPerformed.
     */
    protected JButton           m_btnClose      = ResManager.getButton("btn.Close", false, false);

    private JPanel m_pnlButtons = new JPanel();
    private JPanel m_pnlCenter = new JPanel(new BorderLayout());
    private JTextPane m_textPane;
    /**
     * Full text built by initCenterPanel; it is copied into m_textPane only in showDialog.
     */
    private String m_msg;
    
    private Frame m_parentFrame;
    private Exception m_exception;

    /**
     * Read from resources when the dialog is created; the setTitle override below keeps it in step
     * with the title actually shown.
     */
    private String m_title = ResManager.getString("ExceptionDetailsDlg.frame.title");
    
    public ExceptionDetailsDlg(Frame parent, Exception e) {
        super(parent);

        m_parentFrame = parent;
        m_exception = e;

        initMe();

    }

    private void initMe() {
        super.setTitle(m_title);

        // Modal, so the show() call in showDialog blocks the caller until the dialog is closed.
        this.setModal(true);

        /////////////////////////////////////////////////////////////////////////
        // Now setup the Dialog.
        /////////////////////////////////////////////////////////////////////////
        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());

        // The display panel fills up remaining space.
        initCenterPanel();
        cp.add(m_pnlCenter, BorderLayout.CENTER);
        
        // Show the close button.
        layoutButtons();
        cp.add(m_pnlButtons, BorderLayout.SOUTH);
        
        // The size comes from an overridable method; by default it is 800 by 500 pixels.
        Dimension windowSize = getDlgWindowSize();
        this.setSize((int) windowSize.getWidth(), (int) windowSize.getHeight());

        // Centers the dialog over its owner; this must come after setSize, because the centering
        // uses the dialog's current size.
        this.setLocationRelativeTo(this.getParent());
        
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Sends the title-bar close through the Close button, so the window is disposed
                // rather than only hidden.
                m_btnClose.doClick();
            }
        });

    }
    
    /*
     * Keeps the stored title in sync with the title shown by the dialog.
     */
    public void setTitle(String title) {
        m_title = title;
        super.setTitle(m_title);
    }

    /**
     * Subclasses can override this to size the dialog differently; initMe reads it once, during
     * construction.
     */
    protected Dimension getDlgWindowSize() {
        return new Dimension(800, 500);
    }

    public void showDialog() {
        // Loads the text here rather than at construction, moves the caret to the start so the
        // view opens at the top of the message, and makes the pane read-only.
        m_textPane.setText(m_msg);
        m_textPane.setCaretPosition(0);
        m_textPane.setEditable(false);

        super.show();
    }

    private void layoutButtons() {
        m_pnlButtons.removeAll();
        int col = 0;
        int row = 0;
        int colspan = 1;
        GridBagConstraints bc = null;

        m_pnlButtons.setLayout(new GridBagLayout());
        bc = new GridBagConstraints();
        bc.insets = new Insets(5, 5, 5, 5);

        col = 0;
        row = 0;
        JSeparator seperator = new JSeparator(SwingConstants.HORIZONTAL);
        // The separator sits on row 0 and spans two columns (colspan + 1 = 2); its 1.0 x-weight
        // and horizontal fill stretch it across the dialog, and the Close button goes centered
        // below it on row 1.
        LayoutUtils.addComp(m_pnlButtons, seperator, bc, col++, row, colspan + 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        row++;

        col = 0;
        LayoutUtils.addComp(m_pnlButtons, m_btnClose, bc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0.0, 0.0);
        m_btnClose.addActionListener(this);
        
    }

    private void initCenterPanel() {

        m_pnlCenter.setLayout(new GridBagLayout());

        GridBagConstraints bc = new GridBagConstraints();
        bc.insets = new Insets(5, 5, 5, 5);

        int col = 0;
        int row = 0;

        //
        // Show the Text
        //

        m_textPane = new JTextPane();
        m_textPane.setBackground(ColorAndFont.PAGE_BG);
        m_textPane.setForeground(ColorAndFont.PAGE_FG);

        // Exception.getMessage can be null, and string concatenation then writes the word null.
        // The finished text is the exception label, a colon, a newline and the message, then a
        // blank line, the stack-trace label and a colon, then the trace.
        m_msg = ResManager.getString("string.exception.text") + ": " + "\n" + 
           m_exception.getMessage() + "\n";
        m_msg = m_msg + "\n" + ResManager.getString("string.stackTrace.text") + ":" + "\n";
        
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace writes through the PrintWriter into the StringWriter, so the trace and
        // any causes end up in a string instead of on standard error.
        m_exception.printStackTrace(printWriter);
        String stackTrace = stringWriter.toString();

        m_msg = m_msg + stackTrace;

        JScrollPane scrPane = new JScrollPane(m_textPane);
        scrPane.getViewport().setBackground(ColorAndFont.PAGE_BG);

        // The content goes on row 1; row 0 stays empty.
        row++;
        col = 0;
        // Three cells share one row: a 20-pixel strut on each side and, between them, the scroll
        // pane, whose 1.0 weights and BOTH fill let it take all spare space.
        LayoutUtils.addComp(m_pnlCenter, Box.createHorizontalStrut(20), bc, col++, row, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, 0.0, 0.0);
        LayoutUtils.addComp(m_pnlCenter, scrPane, bc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, 1.0, 1.0);
        LayoutUtils.addComp(m_pnlCenter, Box.createHorizontalStrut(20), bc, col++, row, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, 0.0, 0.0);

    }

    // Button handler
    public void actionPerformed(ActionEvent evt) {

        // layoutButtons registers this listener only on the Close button.
        if (evt.getSource() == m_btnClose) {
            this.dispose();
        }

    }
    
}
