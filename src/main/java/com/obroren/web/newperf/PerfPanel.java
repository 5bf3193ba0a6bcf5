/*
 * Base for performance graph panels: painting delegates to the abstract drawGraph, and a
 * right-click popup offers Print. myInit paints once synchronously, builds the popup, and takes
 * the refresh rate from the context. setPanelFromDoc starts or restarts a timer; when it fires,
 * actionPerformed calls showContent and stops it, so each refresh needs another setPanelFromDoc.
 * procPerformanceException reports an error and removes the panel from its PerfFrame, and exit
 * stops the timer and drops the client reference.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * PerfPanel is the base class for all panels of performance graphs.
 * <p>
 * Supports:
 *	Timed refresh
 *	Right Button Popup menu
 *	Title
 *	Printing
 */
public abstract class PerfPanel
extends DocPanel 
implements PerfConstants,Printable,ActionListener {

	private static Logger logger = WTLoggerFactory.getLogger(PerfPanel.class);
	
    /**
     * Refresh interval in seconds, turned into milliseconds for the timer; it only takes effect if
     * set before the first setPanelFromDoc.
     */
    protected int m_refrate = 30;

    protected String m_title;
    protected PerfGraphData m_graphdata = null;

    private Timer m_timer;
    protected JPopupMenu m_popup;
    protected int m_pages = 1;
    /**
     * Passed on through setReducedSize, which then calls the setGraphSize hook so subclasses can
     * resize.
     */
    protected boolean reducedSize = true;
    private Integer menuKey = null;
    
    /**
     * The order matters: the synchronous first paint runs before the popup and mouse listener
     * exist, and the refresh rate is set before any timer is created.
     */
    protected void myInit() throws Exception {
        setBackground(BEIGE);
        setDoubleBuffered(true);
        // do the first paint synchronously
        showContentSync();
        // set up the popup menu
        buildPopup();
        addMouseListener(new PopupListener());
        setRefRate(getContext().getPerfRefRate(getType()));
    }
    
    protected void buildPopup() {
        m_popup = new JPopupMenu();
        addMenuItem("Print");
    }

    public String getPanelTitle() {
        // note that this is a panel title which is used for labeling
        // tabs, it is not the gaph title.
        return m_title;
    }

    public Integer getMenuKey(){
        return menuKey;
    }
    public void setMenuKey(Integer menuKey){
        this.menuKey = menuKey;
    }


    /**
     * Every added item reports to this panel's actionPerformed; only the "Print" command is
     * handled here.
     */
    protected JMenuItem addMenuItem(String title) {	// registers listener
        JMenuItem jmi = new JMenuItem(title);
        jmi.addActionListener(this);
        m_popup.add(jmi);
        return jmi;
    }

    private void doRightClick(int x, int y) {
        logger.debug("right click",new Object[0]);
        m_popup.show(this, x, y);
    }

    /**
     * Passes height before width, matching drawGraph's parameter order, with the origin at the
     * panel's top-left corner.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawGraph(g, 0, 0, getHeight(), getWidth());
    }

    public void actionPerformed(ActionEvent ae) { // could be refresh or menuitem
        logger.debug("action performed for refresh",new Object[0]);
        // Stopping after showContent makes the timer fire once per setPanelFromDoc call rather
        // than repeatedly.
        if (ae.getSource() == m_timer) {
            showContent();
            m_timer.stop();
        } else {
            // a menu item
            // hand it off to Print
            logger.debug("action cmd = {0}",new Object[]{ae.getActionCommand()});
            if (ae.getActionCommand().equals("Print")) {
                // Printing runs on a new thread, so actionPerformed returns before the print
                // dialog appears. The background is white while printing and restored to BEIGE in
                // finally, even when printing fails.
                new Thread() {
                    public void run() {
                        PrinterJob printerJob = PrinterJob.getPrinterJob();
                        PageFormat pf = new PageFormat();
                        pf.setOrientation(PageFormat.LANDSCAPE);
                        if (printerJob.printDialog()) {
                            try {
                                printerJob.setPrintable((Printable)PerfPanel.this, pf);
                                setBackground(Color.white);
                                printerJob.print();
                            } catch (Exception ex) {
                                logger.error("Error:", ex);
                            } finally {
                                setBackground(BEIGE);
                            }
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Scales the panel so its width fills the imageable width, and counts pages as ceil(scale *
     * height / pageHeight). For an 800x600 panel on a 720 by 468 area, scale is 0.9 and 540/468
     * rounds up to 2, so page index 2 returns NO_SUCH_PAGE. Each page shifts up by pageIndex *
     * pageHeight before scaling, showing the next slice.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        int numPages = 1;
        Graphics2D g2 = (Graphics2D)g;
        disableDoubleBuffering((Component)this);
        Dimension d = getSize(); //get size of document
        double panelWidth = d.width;
        double panelHeight = d.height;  //height in pixels
        double pageHeight = pf.getImageableHeight(); //height of printer page
        double screenHeight = panelHeight;
        double scale = pf.getImageableWidth()/panelWidth;
        if (pageIndex >= (Math.ceil(scale*screenHeight/pageHeight) ))
            return NO_SUCH_PAGE;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.translate(0, -pageIndex*pageHeight);
        g2.scale(scale, scale);
        paint(g2); //repaint the page for printing
        enableDoubleBuffering((Component)this);
        return PAGE_EXISTS;
    }

    /**
     * Changes the RepaintManager for the component, which is shared across components, not just
     * this panel.
     */
    public static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager
           = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    public static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager
           = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }
    
    /**
     * abstract methods to be implemented by subclasses
     */
    public abstract void drawGraph(Graphics g, int ULX, int ULY, int height, int width);
    public abstract void drawGraph(Graphics g, int ULX, int ULY, int height, int width, int scaleRatio);

    /**
     * the following are utility methods to be used by the concrete implementations of 
     * PerfPanel.
     */
    protected void setGraphSize(){
    }
    
    protected void setRefRate(int refRate){
        this.m_refrate = refRate;
    }

    public void setReducedSize(boolean reducedSize) {
        this.reducedSize = reducedSize;
        setGraphSize();
    }

    public void setGraphData(PerfGraphData data) {
        m_graphdata = data;
    }
    
    /**
     * Lazily creates empty graph data for this panel's type, so callers never get null.
     */
    public PerfGraphData getGraphData() {
        if(null == m_graphdata) {
            m_graphdata = new PerfGraphData(getType());
        }
        return m_graphdata;
    }

    /**
     * The first call creates the timer with a delay of m_refrate * 1000 ms, for example 30 gives
     * 30000. Later calls restart it with that delay, even if setRefRate changed m_refrate since.
     */
    public void setPanelFromDoc(){
        if (m_timer == null) {    // initial
            m_timer = new Timer(m_refrate * 1000, this);
            m_timer.start();
        } else {
            m_timer.restart();
        }
    }

    public void resumePanelFromDoc() {
    	setPanelFromDoc();
    }


    public void setDocFromPanel() {
        // nothing
    }
    
    /**
     * procPerformanceException - shows the error, split at '#' into a message
     * and details, and removes this panel from its frame.
     */
    public void procPerformanceException(PerformanceException pe) {
        // Splits the message at the first '#': the text before it loses its last character, so
        // "Port down #cause" gives "Port down" and "cause". With no '#' the whole text is the
        // message and there are no details; with '#' first the message is empty.
        PerfFrame pfrm = (PerfFrame)getContext().getFrame();
        String exMsg = pe.getMessage();
        String td = null; String msg = null;
        if(null != exMsg) {
            int i = -1;
            i = exMsg.indexOf('#');
            if (i < 0) {
                msg = exMsg;
            } else {
                msg = exMsg.substring(0,Math.max(i-1,0));
                td = exMsg.substring(i+1);
            }
        }
        JPanel mp = null;
        String dgMsg = msg + "\n " + " " + m_graphdata.getGraphTitle() +
        " graph will be closed.";
        // When '#' ends the message the details are empty, and the label uses HTML so the message
        // and closing notice sit on separate lines.
        if(td != null && td.length() == 0) {
            dgMsg = "<html>" + msg + "<br> " + m_graphdata.getGraphTitle() + 
            " graph will be closed.</html>";            
        }
        mp = new JPanel(new BorderLayout());
        JLabel lbl = new JLabel(dgMsg);
        mp.add(lbl,BorderLayout.NORTH);
        // The scrollable details area is added only when the details hold non-blank text.
        if(td != null && !td.trim().isEmpty() && td.length() != 0) {
            JPanel tp = new JPanel();
            JTextArea ta = new JTextArea(3,30);
            ta.setText(td);
            JScrollPane sp = new JScrollPane(ta);
            sp.setPreferredSize(new Dimension(500,80));
            tp.add(sp,BorderLayout.CENTER);
            mp.add(tp,BorderLayout.CENTER);
        }
        // The error is shown before the panel is removed from the frame.
        getContext().showError(pfrm,"Error",mp);
        pfrm.removePanel(this);
    }
    
    /**
     * Requires setPanelFromDoc to have created the timer. A failure to remove the client reference
     * is only logged.
     */
    public void exit() {
        m_timer.stop();
        PerfClient pc = (PerfClient)getDocClient();
        try {
            pc.removeReference();	
        }catch(Exception e) {
        	logger.debug("failed to remove references",e);
        }
    }

    public String getDisplayName() {
        return "";
    }

    /**
     * Both press and release are checked because the popup trigger fires on different events on
     * different platforms.
     */
    class PopupListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            logger.debug("mouse clicked",new Object[0]);
            if (e.getModifiers() == MouseEvent.BUTTON1_MASK && e.getClickCount() == 2) {
            }
        }
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                doRightClick(e.getX(), e.getY());
            }
        }
    }
}
