/*
 * Modal dialog that lists ErrorInfo records in a sortable table at the top of a vertical split
 * pane, and below it shows a Details toggle, a Close button and the stack trace of the selected
 * record's exception. Callers fill the table through setErrorCollection; ErrorTableModel copies
 * the records and returns four display columns, plus the record itself at column index 4.
 * Selecting exactly one row enables the Details button. Pressing it flips its state, prints the
 * selected exception's stack trace into the MessageArea, logs it, and moves the divider so the
 * trace panel shows or hides. The selection listener refreshes the trace while details are on and
 * resets the button when the selection is cleared.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * <code>BErrorInfoDialog</code> is a dialog that displays an error table
 * and a details panel.
 * User can select table row to get detailed error information through
 * the details button.
 */
public class BErrorInfoDialog extends JDialog {
    /**
     * Shared by the dialog and MessageArea; each stack trace shown and each failed document
     * insertion is logged here at error level.
     */
    private static Logger logger = WTLoggerFactory
	.getLogger(BErrorInfoDialog.class);

    /**
     * Numeric severity codes checked by setSeverity; its range test relies on INFO_LEVEL being the
     * lowest and FATAL_LEVEL the highest.
     */
    public static final int INFO_LEVEL = 0;	
    public static final int WARN_LEVEL = 1;	
    public static final int CRITICAL_LEVEL = 2;	
    public static final int FATAL_LEVEL = 3;	

    public static final String FATAL = "Fatal Error";
    public static final String CRITICAL = "Error";
    public static final String WARN = "Warning";
    public static final String INFO = "Information";

    /**
     * Indexed by the level constants above, so ERROR_NAMES[WARN_LEVEL] is "Warning".
     */
    public static final String[] ERROR_NAMES 
	= { INFO, WARN, CRITICAL, FATAL};
    public static Icon[] ERROR_IMAGES = null;

    public static final String DetailsOn_LABEL = "Details >>";
    public static final String DetailsOff_LABEL = "Details <<";
    public static final String Reason_LABEL = "Reason";
    public static final String InternalMessage_LABEL = "Internal Message";

    /**
     * Floor for the trace panel's preferred size: setInternalMessage keeps this height and only
     * widens it to the panel's current width.
     */
    public static final Dimension InternalMessage_DefaultView_SIZE 
	= new Dimension(300,100);

    public static final Font Caption_FONT;
    public static final Font Message_FONT;

    static {
	// Both fonts derive from the look-and-feel label font, read once when the class loads; a
	// 12-point plain label font gives a 13-point bold Caption_FONT and a 12-point plain
	// Message_FONT.
	Font f = UIManager.getFont("Label.font");
	
	Caption_FONT = new Font(f.getFamily(), 
	                   Font.BOLD, f.getSize()+1);
	Message_FONT = new Font(f.getFamily(), 
	                   f.getStyle(), f.getSize());
    }
 
    private DetailsButton detailsButton;
    private MessageArea intMsgArea;
    private BPanel intMsgPanel;
    private String internalMessage;
    /**
     * -1 lies outside INFO_LEVEL..FATAL_LEVEL and marks that no severity has been set yet.
     */
    private int severity = -1;  //UNDEFINED

    private BSortedTable errorTable;
    private ErrorTableModel tableModel;
    private JSplitPane splitPane;
 
    /**
     * Constructor for BErrorInfoDialog, set the default values for member
     * variables.
     *
     * @param owner - If the owner is not null, the dialog is always on top
     * of the owner.
     */
    public BErrorInfoDialog(Frame owner) {
        super(owner, true);
        // The size must be set before createMainPanel runs, because that method reads getSize to
        // place the divider; at 300 pixels high the collapsed divider sits at 230.
        setSize(600,300);
        setLocationRelativeTo(owner);

        setTitle("Error Details");
        this.internalMessage = "";
        // Closing only hides the dialog, so the same instance and its loaded table can be shown
        // again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        createMainPanel();
    }


    /**
     * Get the error information from the collection and map them into 
     * the table.
     *
     * @param theErrorInfos - the <code>Collection</code> which contains
     *      many <code>ErrorInfo</code>s.
     */
    public void setErrorCollection(Collection theErrorInfos) {
        // Each element must be an ErrorInfo, since getValueAt casts it; a null collection makes
        // the Vector copy throw NullPointerException.
        tableModel.loadTableModel(theErrorInfos);
        tableModel.fireTableDataChanged();
        errorTable.updateUI();
        // Column widths are recomputed after loading so they fit the new content.
        BColumnResizer.adjustColumnPreferredWidths(errorTable);
    }

    /**
     * set the internal exception message in the message area to the
     * specified string.
     */
    private void setInternalMessage( String msg ) {
	this.internalMessage = msg;
	detailsButton.setVisible(msg != null);
        // A non-null message gets an "Internal Message:" caption line in the indented label style
        // above it.
        if( msg != null ) {
	    intMsgArea.setContent(InternalMessage_LABEL + ":", 
	                          msg);
	} else {
	    intMsgArea.setText(msg); 
	}
        // Moving the caret to 0 scrolls the pane back to the start of the trace instead of leaving
        // it at the end of the inserted text.
        intMsgArea.setCaretPosition(0);

	// Worked example: if the panel is 450 wide the preferred size becomes 450x100; if it is 200
	// wide it stays 300x100.
	Dimension dim = new Dimension(InternalMessage_DefaultView_SIZE);
	Dimension sizeN = intMsgPanel.getSize();
	if( sizeN.width > dim.width ) {
	    dim.width = sizeN.width;
	}
	intMsgPanel.setPreferredSize(dim);

	// Visibility follows the toggle, so loading a new message does not reopen a collapsed panel.
	intMsgPanel.setVisible(detailsButton.isOnStatus());
    } 

    /**
     * set severity of this error.
     * Only the following values are accepted:
     *    INFO_LEVEL, WARN_LEVEL, CRITICAL_LEVEL, FATAL_LEVEL.
     */ 
    private void setSeverity(int aSeverity) {
        // For example, -1 or 4 is rejected, leaving the previous severity unchanged.
        if( (aSeverity < INFO_LEVEL) ||
	    (aSeverity > FATAL_LEVEL) ) {
	    throw new IllegalArgumentException("Invalid severity level: " +
	                                       aSeverity);
	}
	this.severity = aSeverity;
    } 

    /**
     * act as a toggle switch to show/hide the details information.
     *
     */
    private void detailsPressed() {
	// The state is flipped first so that the divider position and panel visibility below use the
	// new state.
	detailsButton
	    .initiateStatus(!detailsButton.isOnStatus());
	// The trace is rebuilt and logged on every press, including when hiding. It needs a selected
	// row, which holds because the button is enabled only while exactly one row is selected.
	printExceptionStackTrace( getSelectedException() );

        // The divider is measured in pixels from the top; for a 300-pixel-high dialog it goes to
        // 130 when details are on, giving room to the trace, and to 230 when they are off.
        if( detailsButton.isOnStatus() ) {
	    splitPane.setDividerLocation(
		(int)getSize().getHeight()-170);
	} else {
	    splitPane.setDividerLocation(
		(int)getSize().getHeight()-70);
	}

	intMsgPanel.setVisible(detailsButton.isOnStatus());
	// Re-lays out the dialog after the trace panel's visibility has changed.
	validate();
    }

    private void printExceptionStackTrace( Exception e ) {
	// The stack trace is written into the StringWriter and shown in the message area. The
	// exception is also sent to the logger.
	StringWriter sWriter = new StringWriter();
	// With a null exception the writer stays empty, so the area shows only the caption line.
	if( e != null ) {
	    e.printStackTrace(new PrintWriter(sWriter));
	}
	setInternalMessage(sWriter.toString());
	logger.error("Error Occurred:", e);
    }

    /**
     * Get the exception object for showing the detail stack trace.
     */
    private Exception getSelectedException() {
        // Passing a column index equal to getColumnCount (4) hits the default case of getValueAt,
        // which returns the whole ErrorInfo. With no selection, getSelectedRow is -1, so a row
        // must be selected before this is called.
        return ((ErrorInfo)tableModel.getValueAt(
	               errorTable.getSelectedRow(),
		       tableModel.getColumnCount())
	       ).getError();
    }

    private void createMainPanel() {
        getContentPane().setLayout(new BorderLayout());
	splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
	       true);
	splitPane.setDividerSize(8);
	// The dialog is already 300 high here, so 300-70=230 places the divider near the bottom with
	// the details collapsed.
	splitPane.setDividerLocation(
		(int)getSize().getHeight()-70);
	splitPane.setOneTouchExpandable(true);

	intMsgArea = new MessageArea();
	intMsgArea.setStyleFont(Message_FONT);

	intMsgPanel = new BPanel(new BorderLayout());
	JScrollPane scrollPane = new JScrollPane(intMsgArea);
	intMsgPanel.add(scrollPane, BorderLayout.CENTER);

	// The arguments bind to (onName, offName), so the button reads "Details >>" while off and
	// "Details <<" while on.
	detailsButton = new DetailsButton(DetailsOff_LABEL,
					  DetailsOn_LABEL
					  );
        // Stays disabled until the selection listener sees exactly one selected row.
        detailsButton.setEnabled(false);
	detailsButton.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if ( event.getSource() == detailsButton ) {
		    detailsPressed();
		}
            }
        });

	tableModel = new ErrorTableModel();
	errorTable = new BSortedTable( tableModel );
	BColumnResizer.adjustColumnPreferredWidths(errorTable);

	errorTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
	errorTable.getSelectionModel().addListSelectionListener(
	    new ErrorTableSelectionListener(errorTable));

	splitPane.setLeftComponent(errorTable.getTableWithCustomHeader());

	JPanel buttonPanel = new JPanel(new BorderLayout());
	buttonPanel.add(detailsButton, BorderLayout.WEST);

	final BButton okBut = new BButton("Close");
        okBut.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if ( event.getSource() == okBut ) {
		    setVisible(false);
		}
            }
        });
	// The Close button copies the Details button's preferred size so both buttons match.
	okBut.setPreferredSize(detailsButton.getPreferredSize());
	buttonPanel.add(okBut, BorderLayout.EAST);

	JPanel textPanel = new JPanel(new BorderLayout());
	textPanel.add(buttonPanel, BorderLayout.NORTH);
	textPanel.add(intMsgPanel, BorderLayout.CENTER);

	// Hidden at start because the toggle starts in the off state.
	intMsgPanel.setVisible(detailsButton.isOnStatus());

	splitPane.setRightComponent(textPanel);

	getContentPane().add(splitPane, BorderLayout.CENTER);
    } 

    /**
     * Two-state button whose text is switched by initiateStatus between offName and onName.
     */
    private class DetailsButton extends BButton {
	private boolean onStatus = false;
	public String onName, offName;
	public Runnable onAction, offAction;

	public DetailsButton(String onName, String offName) {
	    setOffName(offName);
	    setOnName(onName);

	    initiateStatus(false);
	}

	/**
	 * Changes only the stored state and the label; it fires no action event.
	 */
	public void initiateStatus(boolean onStatus) {
	    this.onStatus = onStatus;
	    setText((onStatus?onName:offName));
	}

	public boolean isOnStatus() {
	    return onStatus;
	}

	public String getOffName() {
	    return offName;
	}

	public void setOffName(String s) {
	    offName = s;
	}

	public String getOnName() {
	    return onName;
	}

	public void setOnName(String s) {
	    onName = s;
	}
    }

    /**
     * Read-only text pane with its own StyleContext and document and two styles: the caption
     * indented by 10, the message not indented.
     */
    private class MessageArea extends JTextPane {
	StyleContext styles = new StyleContext();
	DefaultStyledDocument doc 
	    = new DefaultStyledDocument(styles);
	Style labelStyle, msgStyle;
	Font f;

	/**
	 * initStyles runs before setDocument, and an override in a subclass runs from here; styles and
	 * doc already exist because field initializers run before the constructor body.
	 */
	public MessageArea() {
	    initStyles();
	    setDocument(doc);
	}

	public void initStyles() {
	    labelStyle = styles.addStyle(null, null);
	    msgStyle = styles.addStyle(null, null);

	    StyleConstants.setLeftIndent(labelStyle, 10);
	    StyleConstants.setLeftIndent(msgStyle, 0);

	    setEditable(false);
	}

        /**
         * Set the style background.
         * 
         * @param theBackground background.
         */
	public void setStyleBackground(Color theBackground) {
	    if (theBackground != null) {
		StyleConstants.setBackground(labelStyle, theBackground);
		StyleConstants.setBackground(msgStyle, theBackground);
	    }
	}

        /**
         * Set the style font.
         * 
         * @param theFont Font.
         */
	public void setStyleFont(Font theFont) {
	    if (theFont != null) {
		StyleConstants.setFontFamily(labelStyle, theFont.getFamily());
		StyleConstants.setFontSize(labelStyle, theFont.getSize());
		// Bold only when the style is exactly Font.BOLD; a bold-italic font (BOLD|ITALIC = 3)
		// leaves the text non-bold.
		StyleConstants.setBold(labelStyle, 
		    theFont.getStyle() == Font.BOLD);

		StyleConstants.setFontFamily(msgStyle, theFont.getFamily());
		StyleConstants.setFontSize(msgStyle, theFont.getSize());
		StyleConstants.setBold(msgStyle, 
		    theFont.getStyle() == Font.BOLD);
	    }
	}

	/**
	 * Clears the pane, then writes the optional label line and the text, giving each part's
	 * paragraph its logical style just before that part is inserted.
	 */
	public void setContent(String label, String text) {
	    this.setText("");

	    try {
		int start;
		if (label != null) {
		    start = doc.getLength() - 1;
		    doc.setLogicalStyle(start, labelStyle);
		    doc.insertString(doc.getLength(),
			label + "\n", null);
		}
		start = doc.getLength() - 1;
		doc.setLogicalStyle(start, msgStyle);
		doc.insertString(doc.getLength(),
		    text, null);
	    } catch (BadLocationException e) {
		logger.error("Error Occurred:", e);
	    }
	}
    }

    /**
     * Variant whose initStyles override, called from the MessageArea constructor, also applies
     * Message_FONT and the label background colour.
     */
    private class MessageLabel extends MessageArea {
	private MessageLabel() {
	    super();
	}

	public void initStyles() {
	    labelStyle = styles.addStyle(null, null);
	    msgStyle = styles.addStyle(null, null);

	    StyleConstants.setLeftIndent(labelStyle, 10);
	    StyleConstants.setLeftIndent(msgStyle, 0);

	    setEditable(false);

	    // the following is different from MessageArea.
	    this.setBackground(UIManager.getColor(
		    "Label.background"));

	    setStyleFont(Message_FONT);
	    setStyleBackground(UIManager.getColor(
		    "Label.background"));
	}
    }

    /**
     * One row per ErrorInfo, with four visible columns in the order given by the index constants.
     */
    private class ErrorTableModel 
        extends AbstractTableModel {
	private final int TIME_COL = 0;
	private final int COUNT_COL = 1;
	private final int LEVEL_COL = 2;
	private final int MESSAGE_COL = 3;
	private final int COLUMN_NUM = 4;

	private Vector errors = new Vector();

        public ErrorTableModel() {
        }

        public ErrorTableModel(Collection theCollection) {
            loadTableModel(theCollection); 
        }

        /**
         * create a new vector containing the source collection.
         * 
         * @param theCollection
         */
        public void loadTableModel(Collection theCollection) {
            // Copying isolates the rows from later changes to the caller's collection; the caller
            // must fire the change event, as setErrorCollection does.
            this.errors = new Vector(theCollection);
        }         

	public int getRowCount() {
	    return errors.size();
	}

	public int getColumnCount() {
	    return COLUMN_NUM;
	}

	/**
	 * return the ErrorInfo object itself if 
	 * <code>col</code> is out of range.
	 */
	public Object getValueAt(int row, int col) {
	    Object retVal = null;
	    ErrorInfo errorInfo = (ErrorInfo)errors.get(row);
	    switch (col) {
		case TIME_COL: 
		    retVal = errorInfo.getFirstOccuredAtTime();
		    break;
		case COUNT_COL: 
		    retVal = new Integer(errorInfo.getNumOccurences());
		    break;
		case LEVEL_COL: 
		    // The Level column only ever shows "Warning" or "Error"; "Information" and "Fatal
		    // Error" never appear here.
		    retVal = (errorInfo.isWarning()? 
			WARN:CRITICAL);
		    break;
		case MESSAGE_COL: 
		    retVal = errorInfo.getErrorMessage();
		    break;
		// Any other column, such as 4, returns the record itself; getSelectedException and the
		// selection listener rely on this.
		default:
		    retVal = errorInfo;
		    break;
	    }
	    return retVal;
	}

	public String getColumnName(int col) {
	    switch (col) {
		case TIME_COL: 
		    return "Time";
		case COUNT_COL: 
		    return "Count";
		case LEVEL_COL: 
		    return "Level";
		case MESSAGE_COL: 
		    return "Message";
		default:
		    return "";
	    }
	} 
    }

    private class ErrorTableSelectionListener 
	implements ListSelectionListener {
        BSortedTable table;

        public ErrorTableSelectionListener(BSortedTable t) {
            table = t;
        }

        public void valueChanged(ListSelectionEvent e) {
	    int[] selRows = table.getSelectedRows();

	    // An empty selection turns the toggle off, disables it and moves the divider back to the
	    // collapsed position, returning before any trace work.
	    if( selRows.length == 0 ) {
		intMsgArea.removeAll();
		detailsButton.initiateStatus(false);
		detailsButton.setEnabled(false);
		splitPane.setDividerLocation(
		    (int)getSize().getHeight()-70);
		return;
	    } else if( selRows.length == 1 ) {
		detailsButton.setEnabled(true);
	    } else {
		detailsButton.setEnabled(false);
	    }

            // While details are on, moving to another row replaces the trace with that row's
            // exception and logs it again.
            if( detailsButton.isOnStatus() ) {
	        Exception exc = ((ErrorInfo)tableModel.getValueAt(
	                 errorTable.getSelectedRow(),
		         tableModel.getColumnCount())
	             ).getError();
		intMsgArea.removeAll();
		printExceptionStackTrace(exc);
	    }
	}
    }
}
