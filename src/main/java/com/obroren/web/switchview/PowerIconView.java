/*
 * Shows a single "Power" button whose badge icon follows the state of a PowerIconModel, and passes
 * the button's clicks on to this panel's own action listeners. setModel registers the view on the
 * model, and each modelChanged call reads the model's current state and sets the button's normal
 * and disabled icon to the same badge. setImageUrl is a separate path: it loads icons from that
 * URL instead and caches each one by index in images.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PowerIconView extends JPanel implements ModelChangeListener, SwitchViewConstants {

	/**
	 * Entries come in pairs, an enabled image then a disabled image for each state, and loadImages
	 * relies on this with its index and index + 1 lookups.
	 */
	private static final String[] imageNames = { "button_power_ok.gif",
			"button_power_ok.gif", "button_power_bad1.gif",
			"button_power_bad1.gif", "button_power_bad2.gif",
			"button_power_bad2.gif","button_power_unmon.gif","button_power_unmon.gif" };

	/**
	 * Parallel to imageNames; a null slot means the image has not been loaded yet or its load
	 * returned null.
	 */
	private Image images[] = new Image[imageNames.length];

	private URL imageUrl = null;

	private PowerIconModel model = null;

	private Hashtable hash = new Hashtable();

	JButton jPower = new JButton("Power");

	GridLayout gridLayout1 = new GridLayout();

	private transient Vector actionListeners;

	private static Logger logger =
				WTLoggerFactory.getLogger(PowerIconView.class);
	
	Icon icon = null;
	
	private IImageManager imageManager = CommonImageManager.getInstance();

	public PowerIconView() {
		try {
			// The model has to be set before jbInit because jbInit reads its state; an exception
			// from either call is logged and leaves the panel as far as it got.
			setModel(new PowerIconModel());
			jbInit();
		}
		catch (Exception exception) {
			logger.error("Error Occurred:", exception);
		}
	}

	public PowerIconView(PowerIconModel model) {
		try {
			setModel(model);
			jbInit();
		}
		catch (Exception exception) {
			logger.error("Error Occurred:", exception);
		}
	}

	public AbstractButton getButton() {
		return jPower;
	}

	private void jbInit() throws Exception {
		// Only these four states get an icon; any other value leaves the button showing only its
		// text, while modelChanged falls back to the unknown badge.
		if (model.getState() == PowerIconModel.STATE_NORMAL) {
			icon = imageManager.getIcon("badges/status/operational.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
		}
		else if (model.getState() == PowerIconModel.STATE_WARNING) {
			icon = imageManager.getIcon("badges/status/marginal.png");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
		}
		else if (model.getState() == PowerIconModel.STATE_ALERT) {
			icon = imageManager.getIcon("badges/status/failed.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
		}
		else if (model.getState() == PowerIconModel.STATE_UNMONITORED) {
			icon = imageManager.getIcon("badges/status/unknown.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
		}

		jPower.setActionCommand("Power");
		jPower.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jPower_actionPerformed(e);
			}
		});
            	jPower.setToolTipText(ToolTipUtil.formatToolTip("Power", "Status"));
		jPower.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jPower_mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				jPower_mouseExited(e);
			}
		});

		// With only one component added, the default GridLayout lets the button fill the panel.
		setLayout(gridLayout1);
		add(jPower, null);
	}

	private void loadImages() {
		// Uses the pair of entries in imageNames that matches the model state for the enabled and
		// disabled icons; unexpected states use the unmonitored pair.
		int state = model != null ? model.getState() : 1;
		// Example: state 2 gives index 2, so button_power_bad1.gif is used for both icons; state 0
		// or 5 gives index 6, the unmonitored pair.
		int index = (state >= 1 && state <= 3) ? (state - 1) * 2 : 6;
		loadImagesToButtons(index, index + 1);
	}

	private void loadImagesToButtons(int imageType,
					    int disabledImageType) {
		// A slot is fetched only while it is still null, so a successful load is reused and a null
		// result is tried again on the next call.
		if (images[imageType] == null)
			images[imageType] = loadSingleImage(imageNames[imageType]);
		if (images[imageType] != null)
			jPower.setIcon(new ImageIcon(images[imageType]));
		if (images[disabledImageType] == null)
			images[disabledImageType] = loadSingleImage(imageNames[disabledImageType]);
		if (images[disabledImageType] !=null)
			jPower.setDisabledIcon(new ImageIcon(images[disabledImageType]));
	}

	private Image loadSingleImage(String name) {
		// Without a URL from setImageUrl nothing is downloaded, and the button keeps its
		// image-manager icons.
		if (imageUrl != null) {
			return ImageDownLoader.getSingleImage(imageUrl, name);
		}
		else {
			return null;
		}
	}

	/**
	 * Reloads at once, replacing the badge for the current state with the URL images until the
	 * next modelChanged sets a badge again.
	 */
	public void setImageUrl(URL url) {
		imageUrl = url;
		loadImages();
	}

	public void modelChanged(ModelChangeEvent event) {
		switch (model.getState()) {
		case PowerIconModel.STATE_NORMAL:
			icon = imageManager.getIcon("badges/status/operational.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
			break;
		case PowerIconModel.STATE_WARNING:
			icon = imageManager.getIcon("badges/status/marginal.png");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
			break;
		case PowerIconModel.STATE_ALERT:
			icon = imageManager.getIcon("badges/status/failed.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
			break;
		default:
			icon = imageManager.getIcon("badges/status/unknown.gif");
			jPower.setIcon(icon);
			jPower.setDisabledIcon(icon);
			break;
		}
	}

	public void setModel(PowerIconModel newModel) {
		// Leaving the old model first keeps the view registered on at most one model; the icon is
		// not redrawn here, only on the next modelChanged.
		if (model != null)
			model.removeModelChangeListener(this);

		if (newModel != null) {
			newModel.addModelChangeListener(this);
		}
		this.model = newModel;
	}

	public PowerIconModel getModel() {
		return this.model;
	}
	/****************************************************
	 *
	 * The following methods are for ActionListener
	 *
	 ****************************************************/
	void jPower_actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	public synchronized void removeActionListener(ActionListener l) {
		// The list is swapped for an edited copy, so a fireActionPerformed loop already running
		// over the old Vector is not disturbed.
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		// Same copy-on-write as removeActionListener; a listener already present is ignored, so
		// each one is notified once per click.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners
				.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Holding one reference to the current Vector means that listeners added or removed
			// during dispatch take effect from the next event.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	void jPower_mouseEntered(MouseEvent e) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jPower_mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
