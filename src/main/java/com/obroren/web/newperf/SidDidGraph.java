/*
 * Draws a line graph of traffic for one source-ID/destination-ID pair on one switch port. It shows
 * either transmitted and received byte rates, one of them alone, or CRC error rates alone. myInit
 * builds the monitor queries from the port, SID, DID and an optional existing reference before the
 * base graph initializes. setPanelFromDoc loads three series from the document, and drawGraph and
 * getTip render whichever view the popup menu last chose. On close, exit reads the switch's active
 * references to decide whether to keep the monitor silently or ask the user whether to keep it.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SidDidGraph extends LineGraph {
    private Port m_port;
    /**
     * View flags; the popup commands set them only to Tx and Rx, Tx alone, Rx alone, or CRC alone.
     */
    private boolean showTx=true;
    private boolean showRx=true;
    private boolean showCrc= false;

    /**
     * Series read from the document: m_tx is series 0, m_rx series 1, m_crc series 2. m_crc stays
     * null until setPanelFromDoc runs.
     */
    private ArrayList m_tx;
    private ArrayList m_rx;
    private ArrayList m_crc;

    private String    m_sid;
    private String    m_did;
    /**
     * Existing monitor reference on the switch; null means a new reference must be created and
     * later possibly deleted.
     */
    private String    m_ref;

    private JMenuItem m_showTx = null;
    private JMenuItem m_showRx = null;
    private JMenuItem m_showTxRx = null;
    private JMenuItem m_showCrc = null;
    /**
     * Makes exit run only once.
     */
    private boolean isGraphClosed = false;
    /**
     * Set by parseActiveRefs while scanning the switch's active references in exit.
     */
    private boolean isTelnConf = false;
    private boolean isConfSID  = false;
    private boolean isConfDID  = false;

    /**
     * Starts with empty Tx and Rx lists so getTip returns null before any data is loaded.
     */
    public SidDidGraph()
    {
        m_tx = new ArrayList(); 
        m_rx = new ArrayList(); 
    }   

    protected void buildPopup() {
        super.buildPopup();
        m_showTxRx = addMenuItem("Show Tx/Rx");
        m_showTx   = addMenuItem("Show Tx");
        m_showRx   = addMenuItem("Show Rx");
        m_showCrc  = addMenuItem("Show CRC");
        
        updateTxRxMenu();
    }
    
    private void updateTxRxMenu() {
        // Each item is disabled only while its own view is showing. For Tx alone (showTx true,
        // showRx false, showCrc false), "Show Tx" is disabled and the others stay enabled.
        m_showTxRx.setEnabled(!showTx || !showRx || showCrc);
        m_showTx.setEnabled(!showTx || showRx || showCrc);
        m_showRx.setEnabled(!showRx || showTx || showCrc);
        // CRC is never offered when the switch does not report CRC error counts.
        if(!getContext().getSwitchData().isAlpaCrcErrCntSupported())
        {
            m_showCrc.setEnabled(false);
        }
        else
        {
            m_showCrc.setEnabled(!showCrc);
        }        
    }
    
    public void myInit() throws Exception {
        PerfClient docClient = (PerfClient)getDocClient();

        // Query suffix naming the port and the pair; slot 2, port 5 gives
        // ",portlist=2/5,sid=<sid>,did=<did>".
        String sidDidString = ",portlist="+ m_port.getSlot().getSlotNumber() +"/"+ m_port.getPortNumber() + ",sid=" + m_sid + ",did=" + m_did;
        Object objs = null;

        // With no reference, the client is told to create one and is given the matching delete
        // query; with one, data is fetched directly against it.
        if (m_ref == null) {
            docClient.setRefNeeded(true);
            docClient.setGetRefQuery(GETREF_QUERY[getType()] + sidDidString);
            docClient.setDelRefQuery(DELREF_QUERY[getType()] + sidDidString);
            docClient.setGetDataQuery(QUERY_STRING[getType()] + sidDidString);
        }
        else
            docClient.setGetDataQuery(QUERY_STRING[getType()] + sidDidString + ",ref=" + m_ref);

        // Runs after the queries are set, so the base initialization can use them.
        super.myInit();
    }

    /**
     * Must run before myInit, which reads m_port, m_sid, m_did and m_ref.
     */
    public void setGraphData(PerfGraphData pgd) {
        m_graphdata = pgd;
        m_port = pgd.getPort();
        m_sid = pgd.getSid();
        m_did = pgd.getDid();
        m_ref = pgd.getRef();
    }

    /**
     * Built lazily from the current fields with the two unused slots as null; once set, it is
     * returned unchanged.
     */
    public PerfGraphData getGraphData() {
        if (m_graphdata == null) {
            m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPortNumber(), m_sid, m_did, null, null, m_ref);
        }
        return m_graphdata;
    }

    public void actionPerformed(ActionEvent e) {
        String cmdStr = e.getActionCommand();

        if (cmdStr != null) {
            // Each view command sets all three flags, then refreshes menu enablement, the tooltip
            // and the drawing.
            if (cmdStr.equals("Show Tx/Rx")) {
                showTx = true;
                showRx = true;
                showCrc = false;
                updateTxRxMenu();
                setToolTipText(getTip());
                repaint();
            }
            else if (cmdStr.equals("Show Tx")) {
                showTx = true;
                showRx = false;
                showCrc = false;
                updateTxRxMenu();
                setToolTipText(getTip());
                repaint();
            }
            else if (cmdStr.equals("Show Rx")) {
                showTx = false;
                showRx = true;
                showCrc = false;
                updateTxRxMenu();
                setToolTipText(getTip());
                repaint();
            }
            else if (cmdStr.equals("Show CRC")) {
                showTx = false;
                showRx = false;
                showCrc = true;
                updateTxRxMenu();
                setToolTipText(getTip());
                repaint();
            }
            else
                super.actionPerformed(e);
        }
        else
            super.actionPerformed(e);
   }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfLineDoc doc = (PerfLineDoc)getDoc();

        // Series order in the document is fixed: 0 transmit, 1 receive, 2 CRC.
        m_tx = doc.getGraphData(0);
        m_rx = doc.getGraphData(1);
        m_crc = doc.getGraphData(2);

	    m_title = REPORT_TITLE[getType()] + ",Sid=" + m_sid + " ,Did=" + m_did;
    	// The slot is added to the title only for slot numbers above 0. Slot 0, port 3 ends
    	// "...,Port=3 Ref rate=<rate> Secs".
    	if(m_port.getSlot().getSlotNumber() > 0)
    	{
    		m_title += " ,Slot=" + (m_port.getSlot().getSlotNumber());
    	}
	    m_title +=	",Port=" + m_port.getPortNumber() + " Ref rate=" + m_refrate + " Secs";

        this.setToolTipText(getTip());
        this.repaint();
    }

    /**
     * Each visible series gets a line, a small legend bar and a caption. CRC reuses legend space
     * between the other two, which is safe because it is never shown with them.
     */
    public void drawGraph(Graphics g, int x, int y, int w, int h) {
        paintXYCoordinates(g, x, y);
        
        g.drawString(m_title, x + 60, y + 10);
        
        if(showTx) {
            paintLine(g, DARKBLUE, m_tx, x, y);
            g.fillRect(x + 60, y + 25, 60, 4);
            g.setColor(Color.black);
            g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
		}
        
        if(showRx) {
            paintLine(g, LETTUCEGREEN, m_rx, x, y);
            g.fillRect(x + 200, y + 25, 60, 4);
            g.setColor(Color.black);
            g.drawString("Received (Bytes/sec)", x + 200, y + 20);
		}
		
        if(showCrc) {
            paintLine(g, RED, m_crc, x, y);
            g.fillRect(x + 150, y + 25, 60, 4);
            g.setColor(Color.black);
            g.drawString("CRC Errors (Frames/sec)", x + 150, y + 20);
        }
    }
    
    public String getTip() {
        // The transmit series length sets the index of the newest sample for every series; no
        // samples means no tooltip.
        int size = m_tx.size();
        if (size == 0) 
            return null;
            
        // The CRC view reports only CRC. Otherwise both Tx and Rx are reported, even when one line
        // is hidden.
        if(showCrc) {
            String crc = PerfMonUtil.convertDoubleToStr((Double)m_crc.get(size - 1));
            return "CRC=" + crc;
	    }
        else {                	                    
            String tx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_tx.get(size - 1));
            String rx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_rx.get(size - 1));
            
            return "Tx=" + tx + ",Rx=" + rx;
        }
    }

    // Closes the graph; asks whether the SID/DID monitor reference should be kept on the switch
    public void exit(){
        // Returns without doing anything if the graph already closed or its window is already
        // marked closed.
        if (isGraphClosed) return;
        PerfClient docClient = (PerfClient)getDocClient();
        if (((PerfFrame)docClient.getContext()).getWindowForPanel(this).isClosed())
               return;
        if (docClient != null) {
            // Asks the switch for the active references on this slot and port, without SID or DID.
            String getRefCmd  = "?cmd=EE_GETREF,slot="+ m_port.getSlot().getSlotNumber()+ ","+ "port="+ m_port.getPortNumber();
            try {
                 String results = docClient.doGetInputString(docClient.activeRefHtml +getRefCmd);
                 if ((results != null) && (results.contains("--BEGIN REFERENCE"))) {
                     // Keeps only the text from the start marker up to just before the end marker,
                     // then parses it line by line.
                     String results_sub = results.substring(results.indexOf("--BEGIN REFERENCE"), results.indexOf("--END REFERENCE")-1); 
                     StringTokenizer linTokens = new StringTokenizer(results_sub, "\n\r");

                     // The three flags are set independently by any matching line in the block.
                     while(linTokens.hasMoreTokens()) {
                         parseActiveRefs(linTokens.nextToken());
                     }

                     // a TELN session is active on the switch with the same SID/DID configured
                     if (isConfSID && isConfDID && isTelnConf) {
                          isGraphClosed = true;
                          super.exit();
                          return;
                     }
                 }
            }
            catch (Exception c1) {
            }
        }

        // Delete command for this pair, used if the user chooses not to keep the monitor.
        String delCmd = DELREF_QUERY[getType()]+",portlist="+ m_port.getSlot().getSlotNumber() +"/"+ m_port.getPortNumber()+ ",sid=" + m_sid + ",did=" + m_did;
        // Reference to delete: this graph's own, or the one the client created in myInit.
        String delRef = (m_ref == null)? docClient.refString : m_ref;
        // YES keeps the monitor on the switch: the client does not delete the reference, and the
        // reference leaves the context's in-use set.
        if (JOptionPane.showConfirmDialog(docClient.getContext().getFrame(), "Do you want to keep the SID/DID Monitor available for future use?", "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            docClient.setRefNeeded(false);
            docClient.getContext().removeRefFromInUseSet(docClient.swHtml + "?" + delCmd + ",ref=" + delRef);
        }
        else {
             // NO marks the reference for deletion, filling in the delete query and reference only
             // if the client has none yet.
             docClient.setRefNeeded(true);
             if (docClient.delRefQuery == null || docClient.delRefQuery.length() == 0) {
                 docClient.setDelRefQuery(delCmd);
                 docClient.refString = delRef;
             }
        }
        // Set before super.exit so a second call returns at once.
        isGraphClosed = true;
        super.exit();
    }

    // Parses one "name=value" line of the active reference list
    private void parseActiveRefs(String results) throws Exception {
        String parm = null;
        String value = null;
        // Splits at the first '='; a line without one is ignored.
        int i = results.indexOf("=");
        if (i < 0) return;
        parm = results.substring(0, i);
        value = results.substring(i+1, results.length());

        Object indicator = null;
        Object state = null;

        if (parm.equals("Owner_App")) {
           if (value.equals("TELN"))
             isTelnConf = true;
        }
        else if (parm.equals("SID")) {
             String tmpSid = value;
             // A value under six characters gets one leading zero before it is compared, so
             // "10200" becomes "010200". Only one zero is added.
             if (tmpSid.length() < 6) tmpSid = "0" + value;
             if (tmpSid.equals(m_sid)) isConfSID = true;
        }
        else if (parm.equals("DID")) {
             String tmpDid = value;
             if (tmpDid.length() < 6) tmpDid = "0" + value;
             if (tmpDid.equals(m_did)) isConfDID = true;
        }
    }
}
