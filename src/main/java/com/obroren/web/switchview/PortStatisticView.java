/*
 * Swing panel that shows 29 port statistics from a PortStatisticModel as two pairs of label and
 * value columns. The text is built once at construction and again on each modelChanged call.
 * Replacing the model alone does not redraw the panel.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * jPanel4 places jPanel2, holding the left labels and values, at WEST and jPanel1, holding the
 * right pair, at CENTER. Each inner panel puts its label area at WEST and its value area at
 * CENTER.
 */
public class PortStatisticView extends JPanel implements ModelChangeListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    JTextArea jtaPortStatsLeft = new JTextArea();
    JTextArea jtaPortStatsRight = new JTextArea();
    JPanel jPanel4 = new JPanel();
    private static Logger logger = WTLoggerFactory.getLogger(PortStatisticView.class);
    private PortStatisticModel portStatisticModel = null;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JTextArea jtaPortStatsLeftData = new JTextArea();
    JTextArea jtaPortStatsRightData = new JTextArea();
    /**
     * With no model, the first render clears the label columns and leaves the value columns empty.
     */
    public PortStatisticView()
    {
        try
        {
            jbInit();
        }catch(Exception ex)
        {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
    }

    /**
     * The model is set before jbInit so the first render already shows labels and values. If model
     * creation throws, the layout is never built.
     */
    public PortStatisticView(int bladeNumber, int portNumber)
    {
        try
        {
            setPortStatisticModel(new PortStatisticModel(bladeNumber, portNumber));
            jbInit();
        }catch(Exception ex)
        {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
    }
    /**
     * Read-only text areas stand in for labels. Names use bold, values use plain, all at 10 point,
     * and backgrounds are copied from this panel so they blend in.
     */
    private void jbInit() throws Exception
    {              
        jtaPortStatsRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
        jtaPortStatsRight.setPreferredSize(new Dimension(140, 15));
        jtaPortStatsRight.setBackground(this.getBackground());
        jtaPortStatsRight.setMinimumSize(new Dimension(140, 15));
        jtaPortStatsRight.setEditable(false);
        jtaPortStatsLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
        jtaPortStatsLeft.setPreferredSize(new Dimension(160, 15));
        jtaPortStatsLeft.setBackground(this.getBackground());
        jtaPortStatsLeft.setMinimumSize(new Dimension(160, 15));
        jtaPortStatsLeft.setEditable(false);
        jtaPortStatsLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
        jtaPortStatsLeftData.setPreferredSize(new Dimension(90, 15));
        jtaPortStatsLeftData.setBackground(this.getBackground());
        jtaPortStatsLeftData.setMinimumSize(new Dimension(90, 15));
        jtaPortStatsLeftData.setEditable(false);
        jtaPortStatsRightData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
        jtaPortStatsRightData.setPreferredSize(new Dimension(60, 15));
        jtaPortStatsRightData.setBackground(this.getBackground());
        jtaPortStatsRightData.setMinimumSize(new Dimension(60, 15));
        jtaPortStatsRightData.setEditable(false);
        jPanel2.setLayout(borderLayout2);
        jPanel2.setBackground(this.getBackground());
        jPanel2.add(jtaPortStatsLeft, BorderLayout.WEST);
        jPanel2.add(jtaPortStatsLeftData, BorderLayout.CENTER);
        jPanel1.setLayout(borderLayout3);
        jPanel1.setBackground(this.getBackground());
        jPanel1.add(jtaPortStatsRight, BorderLayout.WEST);
        jPanel1.add(jtaPortStatsRightData, BorderLayout.CENTER);
        jPanel4.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
        jPanel4.setBackground(this.getBackground());
        jPanel4.setLayout(borderLayout4);
        jPanel4.add(jPanel2, BorderLayout.WEST);
        jPanel4.add(jPanel1, BorderLayout.CENTER);
        this.setBackground(this.getBackground());
        this.setLayout(borderLayout1);
        this.add(jPanel4, BorderLayout.CENTER);
        // The initial render, with whatever model is attached at this point.
        showPortStatInfo();

    }

    /**
     * Label and value texts each start with "\n" and hold one line per field, so the nth label
     * lines up with the nth value. A field must be added or reordered in both strings together. A
     * null model clears only the label columns, and the value columns keep their previous text.
     */
    private void showPortStatInfo()
    {
        PortStatisticModel model = getPortStatisticModel();
        if(model == null)
        {
            jtaPortStatsLeft.setText("");
            jtaPortStatsRight.setText("");
            return;
        }
        // Fourteen labels, in the same order as the fourteen values appended below.
        jtaPortStatsLeft.setText("\n4-Byte Word Transmitted: \n4-Byte Word Received: \nFrames Transmitted: \nFrames Received: \nC2 Frames Received: \nC3 Frames Received: \nLink Control Frames Received: \nMcast Frames Received: \nMcast Timeouts: \nMcast Frames Transmitted: \nTime R_RDY Priority: \nTime BB_Credit Zero: \nEncd Errs Inside Frames: \nFrames with CRC Errs: ");
        StringBuffer sb = new StringBuffer();
        sb.append("\n" + model.getStatWtx());
        sb.append("\n" + model.getStatWrx());
        sb.append("\n" +model.getStatFtx());
        sb.append("\n" +model.getStatFrx());
        sb.append("\n" +model.getStatC2Frx());
        sb.append("\n" +model.getStatC3Frx());
        sb.append("\n" +model.getStatLcRx());
        sb.append("\n" +model.getStatMcRx());
        sb.append("\n" +model.getStatMcTo());
        sb.append("\n" +model.getStatMcTx());
        sb.append("\n" +model.getTimRdyPri());
        sb.append("\n" +model.getTimTxcrdZ());
        sb.append("\n" +model.getErrEncIn());
        sb.append("\n" +model.getErrCrc());
        jtaPortStatsLeftData.setText(sb.toString());
        // Fifteen labels. "Last LIP Received" pairs with getLipRxs, and the LIP Ins and Outs rows
        // come in the order Ins then Outs, matching the appends.
        jtaPortStatsRight.setText("\nShort Frames: \nLong Frames: \nBad End-of-Frames: \nEncd Errs Outside Frames: \nC3 Frames Discarded: \nLIP Ins: \nLIP Outs: \nLast LIP Received: \nFrames Rejected: \nFrames Busied: \nLink Failure: \nLoss of Sync: \nLoss of Signal: \nPort Speed: \nPort Trunked: ");
        // Reuses the buffer for the right-hand values.
        sb.setLength(0);
        sb.append("\n" + model.getErrTrunc());
        sb.append("\n" + model.getErrTooLong());
        sb.append("\n" +model.getErrBadEof());
        sb.append("\n" +model.getErrEncOut());
        sb.append("\n" +model.getErrDiscC3());
        sb.append("\n" +model.getLipIns());
        sb.append("\n" +model.getLipOuts());
        sb.append("\n" +model.getLipRxs());
        sb.append("\n" +model.getSwFrjt());
        sb.append("\n" +model.getSwFbsy());
        sb.append("\n" +model.getSwLinkFailure());
        sb.append("\n" +model.getSwLossOfSync());
        sb.append("\n" +model.getSwLossOfSig());
        sb.append("\n" +model.getPortSpeed());
        sb.append("\n" +model.getPortTrunk());
        jtaPortStatsRightData.setText(sb.toString());

    }
    /**
     * Rebuilds all four text areas from the current model on every notification.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        showPortStatInfo();
    }
    /**
     * Swapping the model does not redraw the panel or register it as a listener; the new values
     * appear on the next modelChanged call.
     */
    public void setPortStatisticModel(PortStatisticModel model)
    {
        if(portStatisticModel == model)
            return;
        portStatisticModel = model;
    }
    public PortStatisticModel getPortStatisticModel()
    {
        return (portStatisticModel);
    }

    /**
     * Replaces the model with a new one for the given blade and port, with the same no-redraw
     * behaviour as setPortStatisticModel.
     */
    public void setPortNumber(int bladeNumber, int portNumber)
    {
        setPortStatisticModel(new PortStatisticModel(bladeNumber, portNumber));
    }
}
