/*
 * Singleton status bar that adds a "View Details" link button, and in the port variant a mode
 * label, to the base status bar. setStatusBar moves its work to the event dispatch thread, where a
 * non-empty error collection shows the button and an error message and an empty one hides the
 * button. Clicking the button opens an ErrorViewDialog over the top-level window given by
 * GUIServices, using the title, heading and errors kept from the last setStatusBar call.
 * getInstance and getPortInstance share one instance, so whichever runs first decides the variant
 * until clearInstance.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Extends WTStatusBar by adding the error information button
 * to the status bar and providing the automatic error-view-dialog openup capability.
 *
 */
public class StatusBar extends WTStatusBar {
	
	private JLabel  modeLabel = new JLabel();
	
	private Collection  m_errors = null; 
	private String m_errorDialogTitle = "";
	private String m_headingInDialog = "";

	private BButton m_viewButton = null;

	private static StatusBar m_instance = null;
	
	public static synchronized StatusBar getInstance() {
		if (m_instance == null) {
			m_instance = new StatusBar();
		} 
		
		return m_instance;
	}
	
	/**
	 * If getInstance already built the bar, that instance is returned unchanged and may have no
	 * mode label.
	 */
	public static synchronized StatusBar getPortInstance(){
		if (m_instance == null) {
			m_instance = new StatusBar(true);
		} 
		
		return m_instance;
	}
	
	private StatusBar() {
	    super(false);
		
		m_viewButton = new BButton ("View Details");
		// The button goes to the base class's init and is hidden right after, so it holds its slot
		// in the bar but shows only when errors arrive.
		init(new JComponent[] { m_viewButton }, null);
		m_viewButton.makeLinkable();
		
		m_viewButton.addActionListener(new ViewDetailsAction());
		
		m_viewButton.setVisible(false);
	}
	
	/**
	 * Same as the other private constructor, but also places modeLabel after the button.
	 */
	private StatusBar(boolean addDefaultFields){
		super(false);
		m_viewButton = new BButton ("View Details");
		init(new JComponent[] { m_viewButton ,modeLabel}, null);
		m_viewButton.makeLinkable();
		
		m_viewButton.addActionListener(new ViewDetailsAction());
		
		m_viewButton.setVisible(false);
	}
	
	public void setModeText(String value){
		modeLabel.setText("Mode:"+value);
	}
	
	public void setModeLabelVisible(boolean flag){
		modeLabel.setVisible(flag);
	}
	
	public static void clearInstance() {
		// Only drops the reference; the next getInstance or getPortInstance call builds a new bar.
		m_instance = null;
	}
	
	public void setStatusBar (Collection errors) {
		setStatusBar ("", "", errors);
	}
	
	public void setStatusBar (final String errorDialogTitle, final String headingInDialog, final Collection errors) {
		// Swing components must be changed on the event dispatch thread, so calls from other
		// threads are queued with invokeLater and return before the bar changes.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable () {
				public void run() {
					setStatusBarGui (errorDialogTitle, headingInDialog, errors);
				}
			});
		} else {
			setStatusBarGui (errorDialogTitle, headingInDialog, errors);
		}
	}

	private void setStatusBarGui (String errorDialogTitle, String headingInDialog, Collection errors) {
		m_errorDialogTitle = errorDialogTitle;
		m_headingInDialog = headingInDialog;
		// m_errors is replaced only when errors are non-empty; on null or empty the earlier
		// collection is kept while the button is hidden.
		if (errors != null && errors.size() != 0) {
			 m_viewButton.setVisible(true);
			displayErrorMessage(" Error(s) encountered: ");
			 m_errors = errors;
		} else {
			m_viewButton.setVisible(false);
			updateLabel(getMessageLabel(), getMessageLabel().getForeground(), getMessageLabel().getText());
		}
				
		updateUI();
		revalidate();
		
		// Repaints the top-level container only when it is a JFrame, JDialog or JApplet.
		Container cont = GUIServices.getInstance().getTopLevelParent();
		if (cont instanceof JFrame) {
			((JFrame) cont).repaint();
		} else if (cont instanceof JDialog) {
			((JDialog) cont).repaint();
		} else if (cont instanceof JApplet) {
			((JApplet) cont).repaint();
		}
	}
	
	public Collection getErrorCollection(){
		return m_errors;
	}
	
	public void setErrorCollection(Collection errors){
		m_errors = errors;
	}
	
	class ViewDetailsAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			Container cont = GUIServices.getInstance().getTopLevelParent();
			if (cont instanceof JFrame) {
				// A JFrame is used directly as the dialog's owner.
				ErrorViewDialog evd = new ErrorViewDialog ((JFrame) cont, m_errorDialogTitle, m_headingInDialog, m_errors);  	
				evd.setVisible(true);
			} else if (cont instanceof JApplet || cont instanceof JDialog) {
				// An applet or dialog is not a frame itself, so this walks up the parents to the
				// nearest Frame; the dialog gets a null owner if none is found.
				cont = cont.getParent();
				Frame frame = null;
				while (true) {
					if (cont == null) break;
					if (cont instanceof Frame) {
						frame = (Frame) cont;
						break;
					} else cont = cont.getParent();
				}
				ErrorViewDialog evd = new ErrorViewDialog (frame, m_errorDialogTitle, m_headingInDialog, m_errors);  	
				evd.setVisible(true);
			}		
		}
	}

}
