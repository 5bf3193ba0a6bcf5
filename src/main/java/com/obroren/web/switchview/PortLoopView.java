/*
 * Swing panel that shows loop statistics for one switch port, read from a PortLoopModel, and turns
 * clicks on its four command buttons into PortLoopCmdEvents for registered listeners. The panel
 * registers itself as the model's change listener, and every model change rebuilds all three text
 * areas from the model's current values. Statistic labels and their values sit in two side-by-side
 * text areas, so the two texts must keep the same line layout. The command buttons are created,
 * wired and laid out but start hidden.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortLoopView extends JPanel implements ModelChangeListener, ActionListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private boolean loopBack = false;
    JPanel jPanel9 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel10 = new JPanel();
    JTextArea jtaLoopInfoRight = new JTextArea();
    BorderLayout borderLayout5 = new BorderLayout();
    JTextArea jtaLoopInfoLeft = new JTextArea();
    JButton jbtnEnable = new JButton();
    JButton jbtnBypass = new JButton();
    JButton jbtnLip = new JButton();
    JButton jbtnDiag = new JButton();
    JPanel jPanel6 = new JPanel();
    /**
     * The port value copied into every PortLoopCmdEvent this panel fires.
     */
    private int portNumber;
    private PortLoopModel portLoopModel;
    /**
     * Copy-on-write list: add and remove build a new Vector and swap it in rather than changing
     * the old one. It is transient, so it is not serialized with the panel.
     */
    private transient Vector portLoopCmdListeners;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JTextArea jtaLoopInfoLeftData = new JTextArea();
    GridLayout gridLayout1 = new GridLayout();
    private static Logger logger = WTLoggerFactory.getLogger(PortLoopView.class);

    /**
     * With no model, the jbInit call ends by blanking all three text areas.
     */
    public PortLoopView() {
	try {
	    jbInit();
	}
	catch (Exception e) {
	    logger.error("Error Occurred:", e, new Object[0]);
	}

    }

    public PortLoopView(int index, int port) {
	try {
	    // The model is attached before jbInit so that the showPortLoopInfo call at the end of
	    // jbInit already has data to render.
	    setPortLoopModel(new PortLoopModel(index, port));
	    jbInit();
	}
	catch (Exception e) {
	    logger.error("Error Occurred:", e, new Object[0]);
	}
    }

    private void jbInit()
	    throws Exception {
        jPanel9.setLayout(gridLayout1);
	setLayout(borderLayout1);
	jPanel10.setLayout(flowLayout1);
	jtaLoopInfoRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
	// Read-only text areas take the panel background so they look like labels rather than input
	// fields.
	jtaLoopInfoRight.setBackground(getBackground());
	jtaLoopInfoRight.setColumns(30);
	jtaLoopInfoRight.setEditable(false);
	jtaLoopInfoRight.setLineWrap(true);
	jtaLoopInfoRight.setWrapStyleWord(true);
	jtaLoopInfoRight.setText("");
	jtaLoopInfoLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
	jtaLoopInfoLeft.setBackground(getBackground());
	jtaLoopInfoLeft.setEditable(false);
	jtaLoopInfoLeft.setText("");
	jbtnEnable.setText("Enable");
	jbtnEnable.addActionListener(this);
	jbtnBypass.setText("Bypass");
	jbtnBypass.addActionListener(this);
	jbtnLip.setText("LIP");
	jbtnLip.addActionListener(this);
	jbtnDiag.setText("Diag");
	jbtnDiag.addActionListener(this);
	jPanel6.setLayout(borderLayout5);
	jPanel6.setBackground(getBackground());
	jPanel6.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
	jPanel2.setLayout(borderLayout3);
	jPanel1.setLayout(borderLayout4);
	jtaLoopInfoLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
	// A fixed 80-pixel width keeps the value column narrow beside the label column.
	jtaLoopInfoLeftData.setPreferredSize(new Dimension(80, 17));
	jtaLoopInfoLeftData.setMinimumSize(new Dimension(80, 17));
	jtaLoopInfoLeftData.setBackground(getBackground());
	jtaLoopInfoLeftData.setEditable(false);
	jtaLoopInfoLeftData.setText("");
	jPanel9.setBackground(getBackground());
	jPanel2.setBackground(getBackground());
	jPanel1.setBackground(getBackground());
	jPanel10.setBackground(getBackground());
	// Two equal columns: jPanel2 holds the labels and values on the left, and jPanel1 holds the
	// AL_PA list on the right.
	gridLayout1.setColumns(2);
	gridLayout1.setHgap(10);
        add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jPanel2, null);
	jPanel2.add(jtaLoopInfoLeft, BorderLayout.WEST);
	jPanel2.add(jtaLoopInfoLeftData, BorderLayout.CENTER);
        jPanel9.add(jPanel1, null);
	jPanel1.add(jtaLoopInfoRight, BorderLayout.WEST);
        jPanel6.add(jPanel10, BorderLayout.SOUTH);
	jPanel10.add(jbtnDiag, null);
	jPanel10.add(jbtnLip, null);
	jPanel10.add(jbtnBypass, null);
	jPanel10.add(jbtnEnable, null);
	// All four buttons stay hidden, although each is still registered with this panel as an
	// ActionListener.
	jbtnDiag.setVisible(false);
	jbtnLip.setVisible(false);
	jbtnBypass.setVisible(false);
	jbtnEnable.setVisible(false);
	// Fills the text areas from whatever model is set at this point.
	showPortLoopInfo();
    }

    /**
     * Picks one of three displays: blank when there is no model, a notice when the port is not an
     * L-port, or the full statistics.
     */
    private void showPortLoopInfo() {
	PortLoopModel model = getPortLoopModel();

	if (model == null) {
	    jtaLoopInfoLeft.setText("");
	    jtaLoopInfoLeftData.setText("");
	    jtaLoopInfoRight.setText("");
	    return;
	}
	else {
	    if (!model.isLPort()) {
		// The leading newlines push the notice down toward the middle of the area.
		jtaLoopInfoLeft.setText("\n\n\n\n\n\n\n        NOT AN L-PORT\n        NO LOOP INFO AVAILABLE");
		jtaLoopInfoLeftData.setText("");
		jtaLoopInfoRight.setText("");
		return;
	    }
	    else {
		// The label text and the value text in s4 line up row by row. The label text opens with a
		// blank line and a heading, and s4 opens with "\n\n", so the first value lands on the FL
		// Port Transfer row.
		jtaLoopInfoLeft.setText("\nLoop Statistics:\n   FL Port Transfer: \n   FL Tenancies: \n   NL Tenancies: ");
		    StringBuffer s4 = new StringBuffer();
		    s4.append("\n\n   " + model.getSwFlPortXfer());
		    s4.append("\n   " + model.getSwFlPortFlTenancy());
		    s4.append("\n   " + model.getSwFlPortNlTenancy());
		if (model.isQlMode()) {
		    // Each heading line here is matched by an extra blank line in s4: "\n\n" before
		    // getQlInits and before getQlNumInits. Adding a label without a matching value line
		    // shifts every value below it.
		    jtaLoopInfoLeft.append("\nQuickLoop Looplet Statistics :\n"
			    + "   Number of QL/Zone Inits Caused: \n"
			    + "   Number of Successful QL/Zone Inits: \n"
			    + "   Number of Failed QL/Zone Inits: \n"
			    + "   Number of Times Being-Bypassed: \n"
			    + "   Last Time Bypassed: \n"
			    + "QuickLoop Statistics:\n"
			    + "   Number of QL Init Attempts: \n"
			    + "   Number of Successful QL Inits: \n"
			    + "   Number of Times in Single Switch Mode: \n"
			    + "   Number of Times in Dual Switch Mode: \n"
			    + "   Time of Last QL Init: \n"
			    + "   Switch,Port Caused the Last Init: ");

		    s4.append("\n\n   " + model.getQlInits());
		    s4.append("\n   " + model.getSuccess());
		    s4.append("\n   " + model.getQlFailure());
		    s4.append("\n   " + model.getQlByPass());
		    s4.append("\n   " + model.getOutTime());
		    s4.append("\n\n   " + model.getQlNumInits());
		    s4.append("\n   " + model.getQlSuccess());
		    s4.append("\n   " + model.getQlSingle());
		    s4.append("\n   " + model.getQlDual());
		    s4.append("\n   " + model.getQlLipTime());
		    s4.append("\n   " + model.getQlInitDid());
		}
		jtaLoopInfoLeftData.setText(s4.toString());

		StringBuffer s5 = new StringBuffer();
		s5.append("\nLocal AL_PA List: ");
		// Commas become spaces so that word-wrap can break the long AL_PA list between entries.
		s5.append("\n   " + model.getAlpaList().replace(',', ' '));
		jtaLoopInfoRight.setText(s5.toString());
	    }

	}
    }

    public void modelChanged(ModelChangeEvent event) {
        showPortLoopInfo();
    }

    public void setPortNumber(int index, int port) {
	setPortLoopModel(new PortLoopModel(index, port));
    }

    /**
     * Returning early for the same model prevents registering this panel twice. The old model is
     * unsubscribed so it stops refreshing this view.
     */
    public void setPortLoopModel(PortLoopModel model) {
	if (portLoopModel == model) {
	    return;
	}
	if (portLoopModel != null) {
	    portLoopModel.removeModelChangeListener(this);
	}
	if (model != null) {
	    model.addModelChangeListener(this);
	}
	portLoopModel = model;
    }

    public PortLoopModel getPortLoopModel() {
	return portLoopModel;
    }

    /**
     * All four buttons feed into this method. The event's action command is the button text, such
     * as "LIP", because no separate command is set.
     */
    public void actionPerformed(ActionEvent event) {
	fireActionPerformed(new PortLoopCmdEvent(event.getSource(),
		event.getActionCommand(),
		portNumber));
    }

    /**
     * The loop reads the current Vector without locking. Add and remove replace the Vector instead
     * of changing it, so a listener added or removed during dispatch does not affect this pass.
     */
    protected void fireActionPerformed(PortLoopCmdEvent event) {
	if (portLoopCmdListeners != null) {
	    Vector v = portLoopCmdListeners;
	    int i = v.size();
	    for (int j = 0; j < i; j++) {
		((PortLoopCmdListener) v.elementAt(j)).actionPerformed(event);
	    }

	}
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public synchronized void removePortLoopCmdListener(PortLoopCmdListener l) {
	if (portLoopCmdListeners != null && portLoopCmdListeners.contains(l)) {
	    Vector v = (Vector) portLoopCmdListeners.clone();
	    v.removeElement(l);
	    portLoopCmdListeners = v;
	}
    }

    /**
     * Adding a listener that is already registered is ignored, so it is never notified twice.
     */
    public synchronized void addPortLoopCmdListener(PortLoopCmdListener l) {
	Vector v = portLoopCmdListeners == null ? new Vector(2) : (Vector) portLoopCmdListeners.clone();
	if (!v.contains(l)) {
	    v.addElement(l);
	    portLoopCmdListeners = v;
	}
    }
}
