/*
 * Button that opens a window listing events from an EventModel in a table, and shows a status-bar
 * message while the mouse is over it. The first click builds a frame holding a scrolled JTable,
 * looks up its columns by header name, sizes them and keeps the frame in m_eventsFrame. Later
 * clicks only raise that frame. Status text goes to the applet when one was given, otherwise to
 * the Browser service. Restoring a minimised window saves its bounds, disposes it and refires the
 * action, so a fresh frame is built at the saved place.
 */
package com.obroren.web.eventview;

import com.obroren.fabman.Services;
import com.obroren.gui.Browser;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.util.TableHdRenderer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Listens to itself in three roles: as an ActionListener for clicks, as a MouseListener for hover
 * status and cursor, and as a PropertyChangeListener for resetting column widths.
 */
public class EventsButton extends JButton implements MouseListener, ActionListener, PropertyChangeListener{
    /**
     * Passes a null icon URL so constructor skips URL loading, then sets the given Icon directly
     * if it is non-null.
     */
    public EventsButton(EventModel em, String text, Icon icon,
                        String tooltip, String statusBarMessage, Dimension size,
                        int alignment, String title) {
        constructor(em, text, null, tooltip, statusBarMessage, size, alignment, title);
        if (icon != null) {
            setIcon(icon);
        }
    }

    public EventsButton(EventModel em, String text, String iconURL,
                        String tooltip, String statusBarMessage, Dimension size,
                        int alignment, String title) {
        constructor(em, text, iconURL, tooltip, statusBarMessage, size, alignment, title);
    }

    /**
     * Shared setup for the two non-applet constructors. m_applet is cleared before setIcon runs,
     * so a relative icon path cannot be resolved against a code base and is only logged. The same
     * size is used as minimum, preferred and maximum, so layouts keep the button at a fixed size.
     */
    private final void constructor(EventModel em, String text, String iconURL,
                                   String tooltip, String statusBarMessage,
                                   Dimension size, int alignment, String title) {
        m_eventModel = em;
        m_browser = Services.getBrowser();
        m_statusBarMessage  = statusBarMessage;
        m_title = title;
        m_appletContext = null;
        m_applet = null;
        setIcon(iconURL);
        setText(text);
        setToolTipText(tooltip);
        setHorizontalAlignment(alignment);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        addActionListener(this);
        addMouseListener(this);
        hRenderer = new TableHdRenderer();
    }

    /**
     * Applet variant. m_applet is assigned before setIcon, so a relative icon path resolves
     * against the applet's code base. m_browser is null, so hover status always goes to the
     * applet.
     */
    public EventsButton(EventModel em, String text, String icon, String tooltip,
                        String statusBarMessage, Dimension size, Applet applet,
                        AppletContext appletContext, int alignment, String title) {
        m_eventModel = em;
        m_applet=applet;
        m_appletContext = appletContext;
        m_statusBarMessage  = statusBarMessage;
        m_title = title;
        hRenderer = new TableHdRenderer();
        m_browser = null;
        setIcon(icon);
        setText(text);
        setToolTipText(tooltip);
        setHorizontalAlignment(alignment);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        addActionListener(this);
        addMouseListener(this);
    }

    /**
     * Loads an icon from a URL string and also sets a greyed disabled icon; a null string does
     * nothing. An absolute URL is tried first. If it is malformed and an applet is present, it is
     * resolved relative to the code base, e.g. "images/x.gif" under the applet's directory.
     * Without an applet, or if that also fails, the trace is printed and the icon is left
     * unchanged.
     */
    protected void setIcon(String iconURL) {
        if (iconURL != null) {
            URL image = null;
            try {
                image = new URL(iconURL);
            }catch(MalformedURLException mue) {
                if (m_applet == null) {
                    Debug.printTrace(mue);
                    return;
                }
                try {
                    image = new URL(m_applet.getCodeBase(), iconURL);
                } catch(MalformedURLException mue2) {
                    Debug.printTrace(mue2);
                    return;
                }
            }
            GrayFilter filter = new GrayFilter(true, 75);
            ImageIcon icon = new ImageIcon(image);
            setIcon(icon);
            setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(icon.getImage())));
        }
    }

    /**
     * The frame is built lazily: while m_eventsFrame is non-null, a click only shows and raises
     * the existing window.
     */
    public void actionPerformed(ActionEvent ae) {
        if (m_eventsFrame != null) {
            m_eventsFrame.setVisible(true);
            m_eventsFrame.toFront();
            return;
        }

        m_eventsFrame = new JFrame(m_title);
        m_eventView = new JTable(m_eventModel);
        JScrollPane sp = new JScrollPane();
        sp.setViewportView(m_eventView);
        m_eventsFrame.getContentPane().add(sp);

// Change the default Renderer of the JTable
        m_eventsFrame.setBounds(frameBounds);
        // Every column falls back to DateCellRenderer for Object values. The getColumn calls below
        // look columns up by header text and throw IllegalArgumentException if the model lacks any
        // of these six names.
        m_eventView.setDefaultRenderer(Object.class,new DateCellRenderer());
        TableColumn colEventMessage = m_eventView.getColumn("Message");
        TableColumn colEventTimestamp = m_eventView.getColumn("Time");
        TableColumn colEventCount = m_eventView.getColumn("Count");
        TableColumn colEventNumber = m_eventView.getColumn("Number");
        TableColumn colEventLevel = m_eventView.getColumn("Level");
        TableColumn colMachineName = m_eventView.getColumn("Switch");

        // Preferred widths come first and minimum widths after, so for Message the 690 minimum
        // overrides the preferred 500. The Switch column only gets a minimum.
        colEventMessage.setPreferredWidth(500);
        colEventTimestamp.setPreferredWidth(120);
        colEventCount.setPreferredWidth(50);
        colEventNumber.setPreferredWidth(50);
        colEventLevel.setPreferredWidth(50);

        colMachineName.setMinWidth(130);
        colEventNumber.setMinWidth(70);
        colEventTimestamp.setMinWidth(120);
        colEventCount.setMinWidth(70);
        colEventLevel.setMinWidth(70);
        colEventMessage.setMinWidth(690);

        // With auto-resize off, columns keep their widths and the scroll pane scrolls horizontally
        // instead of squeezing them.
        m_eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_eventView.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
        // The listener registers itself on the table header in its own constructor, so no
        // reference is kept here; clicking a header sorts the model.
        new JTableHeaderMouseListener(m_eventView, m_eventModel);
        m_eventsFrame.setVisible(true);
        // Closing disposes the frame and clears it, so the next click rebuilds it. Restoring from
        // minimised records the current bounds first, then closeAndShow rebuilds the window at
        // those bounds.
        m_eventsFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
                public void windowDeiconified(WindowEvent e) {
                     frameBounds = m_eventsFrame.getBounds();
                    closeAndShow();
                }
            });
           // Header renderers are replaced after the columns are set up, so every header uses the
           // shared hRenderer.
           int ncols = m_eventView.getColumnCount();
           for(int i=0; i<ncols; i++) {
             TableColumn tc = m_eventView.getColumnModel().getColumn(i);
             tc.setHeaderRenderer(hRenderer);
           }
    }
    /**
     * Rebuilds the window by disposing it and firing a synthetic action event, which runs
     * actionPerformed with m_eventsFrame null.
     */
    public synchronized void closeAndShow() {
        dispose();
        fireActionPerformed(new ActionEvent(this, 0, "dummy event"));
    }
    /**
     * Requires an open frame, since m_eventsFrame is dereferenced. Afterwards the field is null,
     * so actionPerformed builds a new window.
     */
    public void dispose() {
         m_eventsFrame.setVisible(false);
         m_eventsFrame.dispose();
         m_eventsFrame = null;
    }

     /**
      * Reacts to any property change by resetting column minimum widths in a SwingWorker started
      * here. It reads m_eventView, so it relies on actionPerformed having created the table.
      */
     public void propertyChange(PropertyChangeEvent  evt){
      System.out.println("in porp change");
      SwingWorker worker = new SwingWorker() {

         // One width per column; columns past the sixth keep their current minimum.
         final int colWidth[] = { 120, 60, 110, 60, 60, 680 };

         public Object construct() {
            TableModel model = m_eventView.getModel();

            for (int i = 0; i < model.getColumnCount() && i < colWidth.length; i++) {
                String columnName = m_eventView.getColumnName(i);

                TableColumn col =
                   m_eventView.getColumnModel().getColumn(i);
                // Each minimum is the listed width plus 10, e.g. column 0 gets 130 and column 5
                // gets 690.
                col.setMinWidth(colWidth[i] + 10);
            }

            // Fits the columns once with subsequent-column resizing, then turns auto-resize back
            // off so later width changes scroll rather than squeeze.
            m_eventView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            m_eventView.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
            m_eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            m_eventView.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

          return model;
         }
      };

     worker.start();
    }

    /**
     * Estimates a header's width by rendering the header value with the table's renderer for that
     * column and adding 10 pixels to the rendered component's preferred width.
     */
    private int columnHeaderWidth(TableColumn col) {
        int c = col.getModelIndex();
        TableCellRenderer renderer = m_eventView.getCellRenderer(-1, c);
        Component comp = renderer.getTableCellRendererComponent(
                    m_eventView, col.getHeaderValue(), false, false, 0, 0);
        return comp.getPreferredSize().width+10;
    }

    /**
     * Returns the largest preferred width the renderer gives any row of the column, or 0 when the
     * table has no rows. Each cell is rendered off-screen only to measure it.
     */
    private int widestCellInColumn(TableColumn col) {
        int c = col.getModelIndex();
        int maxWidth = 0;
        for (int i=0; i<m_eventView.getRowCount(); i++) {
            TableCellRenderer renderer = m_eventView.getCellRenderer(i, c);
            Component comp = renderer.
                getTableCellRendererComponent(m_eventView,
                                              m_eventView.getValueAt(i, c),
                                              false, false, i, c);
            int width = comp.getPreferredSize().width;
            maxWidth = (width > maxWidth ? width : maxWidth);
       }
       return maxWidth;
    }

    /**
     * Hover feedback: shows the hand cursor and the status message. The message goes to the applet
     * if present, else to the Browser service if one was found.
     */
    public void mouseEntered(MouseEvent e) {
        setCursor(HAND_CURSOR);
        if (m_applet == null) {
            if (m_browser != null) {
                m_browser.showStatus(m_statusBarMessage);
            }
        } else {
            m_applet.showStatus(m_statusBarMessage);
        }
    }

    /**
     * Restores the default cursor and blanks the status line, using the same applet-or-browser
     * choice as mouseEntered.
     */
    public void mouseExited(MouseEvent e) {
        setCursor(DEFAULT_CURSOR);
        if (m_applet == null) {
            if (m_browser != null) {
                m_browser.showStatus("");
            }
        } else {
            m_applet.showStatus("");
        }

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
    
    }

    public void mouseClicked(MouseEvent e) {
    
    }

    /**
     * One header renderer instance, shared by every column of the events table.
     */
    private TableHdRenderer hRenderer;
    private EventModel m_eventModel;
    /**
     * Null whenever no events window exists; actionPerformed tests it to decide between building a
     * window and raising the existing one.
     */
    private JFrame m_eventsFrame = null;
    /**
     * Starting position and size for the window. Only windowDeiconified updates it, so a rebuilt
     * window reopens where it was.
     */
    private Rectangle frameBounds = new Rectangle(10, 10, 750, 450);
    /**
     * Created with the frame and not cleared by dispose; propertyChange works on it.
     */
    private JTable m_eventView = null;
    /**
     * Null when the applet constructor is used.
     */
    private Browser m_browser;
    private Applet m_applet;
    private AppletContext m_appletContext;
    private String  m_statusBarMessage;
    private String m_title;
    private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
}
