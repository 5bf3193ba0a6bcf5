/*
 * Shows a modal dialog listing, for one input port, the output port that leads to each destination
 * domain. The constructor stores the three strings and calls showDialog, which builds a read-only
 * styled text pane inside a scroll pane, registers the regular and bold styles, and then fills the
 * text through display. The dialog is not made visible until showInCenter is called. display
 * splits the two lists on commas, spaces or newlines and pairs their tokens row by row, writing
 * through append and appendBOLD, which add text at the end of the shared document.
 */
package com.obroren.web.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Pop up dialog that displays from ports to outports.
 */

class LineDialog extends JDialog {

    String inputPort;
    String destDomains;
    String outputPorts;
    Style def;
    Style boldStyle;
    private JTextPane pane;
    private StringBuffer textArea;
    private StyledDocument doc;
    private JScrollPane scrollPane;

    public static final String REGULAR = "regular";
    public static final String BOLD = "bold";


    /**
     * Constructor
     *
     * @param frame           the parent frame
     * @param fromPort        source port
     * @param destinationList list of destination domains
     * @param outPortList     list of output ports
     */
    public LineDialog(Component frame, String fromPort, String destinationList,
                      String outPortList) {
        // The parent must be a Frame or this cast throws ClassCastException; true makes the dialog
        // modal, so the later show call blocks until the dialog closes.
        super((Frame) frame, true);

        inputPort = fromPort;
        destDomains = destinationList;
        outputPorts = outPortList;

        showDialog();
    }  //  End of Constructor


    public void showInCenter() {

        // A temporary Frame is made only to reach the toolkit's screen size and is disposed at
        // once.
        Frame f = new Frame();
        Rectangle screenRect = new Rectangle(f.getToolkit().getScreenSize());
        f.dispose();
        JFrame frame = null;

        Dimension dim = getSize();
        // For a 1920x1080 screen and the 500x300 size set in showDialog, x = (1920 - 500) / 2 =
        // 710 and y = (1080 - 300) / 2 = 390.
        int x = screenRect.x + (screenRect.width - dim.width) / 2;
        int y = screenRect.y + (screenRect.height - dim.height) / 2;

        // A dialog larger than the screen gives a negative offset, which is clamped to 0 so the
        // top left corner stays on screen.
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        setLocation(x, y);
        show();
    }


    protected void initStylesForTextPane(JTextPane textPane) {
        // First, we'll get the default style to use as the parent
        def = StyleContext.getDefaultStyleContext()
                .getStyle(StyleContext.DEFAULT_STYLE);

        // create a regular style
        Style regular = textPane.addStyle(REGULAR, def);
        // regular has def as its parent, so the SansSerif family set on def reaches regular and,
        // through it, bold.
        StyleConstants.setFontFamily(def, "SansSerif");


        // create a bold style
        boldStyle = textPane.addStyle(BOLD, regular);
        StyleConstants.setBold(boldStyle, true);
    }

    public void appendHeader() {
        appendBOLD("\tRoute from input port " + inputPort + "\n\n");
        appendBOLD("\tTo destination domain:\tThrough output port:\n");

    }

    public void appendValue(String destDomain, String outPort) {
        append("\t\t" + destDomain + "\t              " + outPort + "\n");
    }


    public void append(String text) {
        try {
            // Text always goes at the current end of the document, so rows appear in the order the
            // calls are made.
            doc.insertString(doc.getLength(), text, pane.getStyle(REGULAR));
        } catch (BadLocationException e) {
            // don't do anything
        }
    }

    public void appendBOLD(String text) {
        try {
            doc.insertString(doc.getLength(), text, pane.getStyle(BOLD));
        } catch (BadLocationException e) {
            // don't do anything
        }
    }

    /**
     * Fills the text pane with the destination domains and output ports
     */
    private void display() {
        StringTokenizer tok1 = new StringTokenizer(destDomains, ", \n");
        StringTokenizer tok2 = new StringTokenizer(outputPorts, ", \n");

        // The header is written only when at least one list has a token, so two empty strings
        // leave the pane blank.
        if (tok1.hasMoreElements() || tok2.hasMoreElements()) {
            appendHeader();
        }

        while (tok1.hasMoreElements() || tok2.hasMoreElements()) {
            String destDomain;
            String outPort;

            // The shorter list is padded with a single space; for "A,B" and "1" the rows are (A,
            // 1) and (B, " ").
            if (tok1.hasMoreElements()) {
                destDomain = tok1.nextToken();
            } else {
                destDomain = " ";
            }

            if (tok2.hasMoreElements()) {
                outPort = tok2.nextToken();
            } else {
                outPort = " ";
            }

            appendValue(destDomain, outPort);
        }
    }


    public void showDialog() {
        JPanel cp = new JPanel();
        getContentPane().add(cp, BorderLayout.SOUTH);

        // set the components we need for the JTextPane
        doc = new DefaultStyledDocument();
        pane = new JTextPane(doc);
        pane.setBackground(cp.getBackground());
        pane.setMargin(new Insets(40, 40, 20, 20));
        pane.setEditable(false);
        StyleContext context = StyleContext.getDefaultStyleContext();

        def = context.getStyle("default");

        scrollPane = new JScrollPane(pane);
        // set up the look and feel.
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // This document replaces the one given to the pane's constructor. The styles must be
        // registered on the pane before display runs, because append and appendBOLD look them up
        // by name.
        doc = new DefaultStyledDocument();
        pane.setStyledDocument(doc);
        initStylesForTextPane(pane);

        setTitle("Row Value");
        setSize(500, 300);

        display();
        // Moves the caret back to the start so the scroll pane opens at the top instead of at the
        // last appended line.
        pane.setCaretPosition(0);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent w) {
                // Closing the window both hides the dialog and disposes it, releasing its native
                // window resources.
                setVisible(false);
                dispose();
            }
        });
    }
}
