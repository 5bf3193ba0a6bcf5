/*
 * Shows one Fabric Watch button whose enabled state, icon and tooltip follow the license flag of a
 * FabricWatchModel. The model's change events call modelChanged, which enables the button and then
 * loads the icon. The icon is downloaded from imageUrl only once and then kept. Clicks reach
 * registered ActionListeners only while the model is licensed. The listener list is copy-on-write,
 * so firing needs no lock.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Represents the fabric watch button
 *
 *
 */
public class FabricWatchView extends JPanel
	implements ModelChangeListener {

	private static final String[] imageNames =
{"button_watch.gif"};
	/**
	 * Cache parallel to imageNames; each slot stays null until its image has been downloaded.
	 */
	private Image[] images =
new Image[imageNames.length];
	private FabricWatchModel model;
	private URL imageUrl =
null;
	JButton jbtnWatch =
new JButton();
	GridLayout gridLayout1 =
new GridLayout();
	private transient Vector actionListeners;

	private static Logger logger =
WTLoggerFactory.getLogger(FabricWatchView.class);

	/**
	 * Constructor, creates a default model.
	 */

	public FabricWatchView() {
		// The model must be set before jbInit. Any exception is logged and leaves the view partly
		// built.
		try {
			setModel(new FabricWatchModel());
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

	}

	public AbstractButton getButton() {
		return jbtnWatch;
	}

	private void jbInit()
throws Exception {
		// wire up buttons and labels

		jbtnWatch.setMargin(new Insets(0, 0, 0, 0));
		jbtnWatch.addMouseListener(
new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jbtnWatch_mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				jbtnWatch_mouseExited(e);
			}
		}
);
		jbtnWatch.setRequestFocusEnabled(false);
		jbtnWatch.setPreferredSize(new Dimension(38, 38));
		jbtnWatch.setBorder(null);
		jbtnWatch.addActionListener(
new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnWatch_actionPerformed(e);
			}
		}
);
		this.setLayout(gridLayout1);
		this.add(jbtnWatch, null);
	}

	public void setToolTipOn() {
		jbtnWatch.setToolTipText(ToolTipUtil.formatToolTip("Display Fabric", "Watch Window"));
	}

	public void setToolTipOff() {
		jbtnWatch.setToolTipText(null);
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.switchview.ModelChangeListener#modelChanged(com.obroren.web.switchview.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent event) {
		// The enabled state is set from the license first, then loadImages sets the icon and
		// tooltip to match.
		boolean licensed = model.isLicensed();
		jbtnWatch.setEnabled(licensed);
		loadImages();
	}

	private void loadImages() {
		// When unlicensed, the icon and tooltip are removed. When licensed, the image is
		// downloaded only if no URL-less or earlier load has filled the slot; with a null imageUrl
		// the slot stays empty and the next call tries again.
		if (!model.isLicensed()) {
			jbtnWatch.setIcon(null);
			setToolTipOff();
		} else {
			setToolTipOn();
			// load watch image on demand

			if (images[0] == null) {
				if (imageUrl != null) {
					images[0] = ImageDownLoader.getSingleImage(imageUrl, imageNames[0]);
				}
			}
			if (images[0] != null) {
				jbtnWatch.setIcon(new ImageIcon(images[0]));
			}
		}
	}

	/**
	 * Loading here as well as in modelChanged means the icon appears whichever of the URL or the
	 * license arrives last.
	 */
	public void setImageUrl(URL imageUrl) {
		this.imageUrl = imageUrl;
		loadImages();
	}

	public void setModel(FabricWatchModel model) {
		// Moves the listener registration from the old model to the new one; passing null detaches
		// the view.
		if (this.model != null) this.model.removeModelChangeListener(this);
		if (model != null) model.addModelChangeListener(this);
		this.model = model;
	}

	public FabricWatchModel getModel() {
		return model;
	}

	void jbtnWatch_actionPerformed(ActionEvent e) {
		// A click is dropped while unlicensed, so listeners never see it.
		if (model.isLicensed()) {
			fireActionPerformed(e);
		}
	}

	/**
	 * Removes an <code>ActionListener</code>.
	 * @param l  the <code>ActionListener</code> to remove
	 */
	public synchronized void removeActionListener(ActionListener l) {
		// A changed copy replaces the vector, so a fire loop already holding the old reference is
		// not disturbed.
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v =
(Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Adds an <code>ActionListener</code>.
	 * The <code>ActionListener</code> will receive an action event
	 * when the watch button is pressed.
	 * @param l  the <code>ActionListener</code> to be added
	 */
	public synchronized void addActionListener(ActionListener l) {
		// The first add creates a vector of capacity 2. Adding a listener already present changes
		// nothing.
		Vector v =
actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Reads the current reference once without locking; adds or removes during the loop go
			// into a new vector and do not affect it.
			Vector vector =
actionListeners;
			int count = vector.size();
			for (int i =
0; i < count; i++) {
				((ActionListener) vector.elementAt(i)).actionPerformed(e);
			}
		}
	}

	void jbtnWatch_mouseEntered(MouseEvent e) {
		// The hand cursor is shown only when the button is both licensed and enabled.
		if (model.isLicensed() && jbtnWatch.isEnabled())
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jbtnWatch_mouseExited(MouseEvent e) {
		// The default cursor is restored only while licensed.
		if (model.isLicensed())
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

}
