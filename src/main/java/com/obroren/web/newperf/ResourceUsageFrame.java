/*
 * Shows the resource-usage table for the current switch in a window with Refresh and Cancel
 * buttons. The constructor gets the panel from DocFactory, gives it the context and a table model,
 * and lays it out above the buttons. Refresh reloads the panel on a background thread; Cancel
 * hides and disposes the frame.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Display resource usage.
 */
public class ResourceUsageFrame extends JFrame
    implements PerfConstants, ActionListener {

    private final String REFRESH = "Refresh";
    private final String CANCEL = "Cancel";

    private ResourceUsePanel m_resPanel;
    private PerfContext context;
    /*
     * Construct an instance.
     */
    public ResourceUsageFrame (PerfContext context) {
	super("Resource Usage for "+context.getSwitchData().getSwitchName());
	this.context = context;

        // The factory result is cast to ResourceUsePanel, so id 17 must yield that panel type;
        // setContext runs first because the table model's first column header reads the context.
        m_resPanel = (ResourceUsePanel) DocFactory.getInstance(context).
	    getDocPanel(17);
	m_resPanel.setContext(context);
	m_resPanel.setModel();

	Container p = getContentPane();
	p. setLayout(new BorderLayout());
	p.add(m_resPanel, BorderLayout.CENTER);

	JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
	JButton rbtn = new JButton(REFRESH);
	bp.add(rbtn);
	rbtn.addActionListener(this);

	JButton cbtn = new JButton(CANCEL);
	bp.add(cbtn);
	cbtn.addActionListener(this);
	p.add(bp, BorderLayout.SOUTH);

	setBounds(50,50,549,493);
    }
    /*
     * Initialize content synchronously.
     */
    public void showContentSync() throws Exception {
	m_resPanel.showContentSync();
    }
    /*
     * Initialize content asynchronously.
     */
    public void showContent() {
	m_resPanel.showContent();
    }
    /*
     * Handle action events from buttons.
     */
    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if(cmd.equals(REFRESH)){

	    // A separate thread keeps the event thread free while data loads, and the wait cursor is
	    // reset after success or failure. A SWITCH_STATUS_BAD state error triggers lost-connection
	    // handling, other state errors are dropped, and any other failure is shown in an error
	    // dialog.
	    new Thread(){
		public void run() {
		    setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    try {
			showContentSync();
		    }
		    catch (IllegalStateException ex) {
			if(ex.getMessage().equals("SWITCH_STATUS_BAD")) {
			    context.handleConnectionLost();
			}
		    }
		    catch (Exception ec) {
			context.showError(ResourceUsageFrame.this,"Error",
					  ec.getMessage());
			Debug.print("dialog shown");
		    }
		    setCursor(Cursor.getDefaultCursor());
		}
	    }.start();
	} else if (cmd.equals(CANCEL)){
	    setVisible(false);
	    dispose();
	}
    }

}
