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

/**
 * This class represents the fan in the Switchview.
 *
 * To be enabled and track the data correctly, the following items
 * need be set up correctly:
 * <list>
 * <item>imageUrl:  The url of the directory in which the image reside.
 *<item>imageNames: The image names we use here.
 *<item>data:		The data which tracks the fan state and is passed to this
 *					class to retrieve data from.
 */

public class FanView extends JPanel
	implements ModelChangeListener, SwitchViewConstants {

	/**
	 * Entries come in pairs, an enabled and a disabled image per state. loadImages uses the pair
	 * of the model state.
	 */
	private static final String[] imageNames =
		{
		"button_fan_ok.gif",
		"button_fan_ok.gif",
		"button_fan_bad1.gif",
		"button_fan_bad1.gif",
		"button_fan_bad2.gif",
		"button_fan_bad2.gif",
		"button_fan_unmon.gif",
		"button_fan_unmon.gif"};
	private Image[] images = new Image[imageNames.length];
	private URL imageUrl = null;
	private FanModel model;

	private static Logger logger =
		WTLoggerFactory.getLogger(FanView.class);

	JButton jFan = new JButton("Fan");
	GridLayout gridLayout1 = new GridLayout();
	private transient Vector actionListeners;

	private Hashtable hash = new Hashtable();
	private IImageManager imageManager = CommonImageManager.getInstance();
	Icon icon = null;

	/**
	 * Constructs a new FanView to represent the fan
	 * in the UI with a default model.  Also calls
	 * jbInit which performs some initialization.
	 */
	public FanView() {
		try {
			// Fan number 0 marks a placeholder model until a real one is set.
			setModel(new FanModel(0));
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

	}

	/**
	 * This method sets up the model as supplied by the constuctor
	 * and then performs the init method.
	 * @param model  the <code>FanModel</code> to be used.
	 */
	public FanView(FanModel model) {
		try {
			setModel(model);
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	/**
	 * This method returns the <code>JButton</code> associated with this Fan.
	 * @return  the <code>JButton</code> associated with this Fan.
	 */
	public AbstractButton getButton() {
		return jFan;
	}

	private void jbInit() throws Exception {

		// These status numbers choose the badge shown before any model event arrives. With the
		// default STATUS_NORMAL of 0 no branch matches, so the button starts without an icon.
		if (model.getStatus() == 1) {
			icon = imageManager.getIcon("badges/status/operational.gif");
			jFan.setIcon(icon);
			jFan.setDisabledIcon(icon);
		} else if (model.getStatus() == 2) {
			icon = imageManager.getIcon("badges/status/marginal.png");
			jFan.setIcon(icon);
			jFan.setDisabledIcon(icon);
		} else if (model.getStatus() == 3) {
			icon = imageManager.getIcon("badges/status/failed.gif");
			jFan.setIcon(icon);
			jFan.setDisabledIcon(icon);
		} else if (model.getStatus() == 4) {
			icon = imageManager.getIcon("badges/status/unknown.gif");
			jFan.setIcon(icon);
			jFan.setDisabledIcon(icon);
		}
		jFan.setActionCommand("Fan");
		jFan.setToolTipText(ToolTipUtil.formatToolTip("Fan", "Status"));
		// Button presses are passed on to jFan_actionPerformed.
		jFan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jFan_actionPerformed(e);
			}
		});
		jFan.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jFan_mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				jFan_mouseExited(e);
			}
		});
		this.setLayout(gridLayout1);
		this.add(jFan, null);
	}

	private void loadImages() {
		int state = model != null ? model.getState() : 1;
		int index = (state >= 1 && state <= 3) ? (state - 1) * 2 : 6;
		loadImagesToButtons(index, index + 1);
	}

	private Image loadSingleImage(String aName) {
		if (imageUrl != null) {
			return ImageDownLoader.getSingleImage(imageUrl, aName);
		}
		return null;
	}

	/**
	 * Sets the url of the images which represent this
	 * switch view.
	 * @param aUrl  the url to use when retrieving image
	 */
	public void setImageUrl(URL aUrl) {
		imageUrl = aUrl;
		loadImages();
	}

	private void loadImagesToButtons(int onIc, int offIc) {
		// Assign each image to a tag value by index mapping.

		if (images[onIc] == null) {
			// Loaded only once; a null result from a missing URL is retried on the next call.
			images[onIc] = loadSingleImage(imageNames[onIc]);
		}
		if (images[onIc] != null) {
			jFan.setIcon(new ImageIcon(images[onIc]));
		}
		if (images[offIc] == null)
			images[offIc] = loadSingleImage(imageNames[offIc]);
		if (images[offIc] != null) {
			jFan.setDisabledIcon(new ImageIcon(images[offIc]));
		}
	}

	/**
	 * This method listens for change events then sets the icon which
	 * represents the state of the fan: operational, marginal,
	 * failed or unknown.
	 */
	public void modelChanged(ModelChangeEvent e) {
		// Cases 1 to 3 match STATE_OK, STATE_WARNING and STATE_ALERT. Any other value,
		// STATE_UNMONITORED included, shows the unknown badge.
		switch (model.getState()) {
			case FanModel.STATE_OK :
				icon = imageManager.getIcon("badges/status/operational.gif");
				// The same icon is used for the disabled state, so a disabled button still shows
				// the fan state.
				jFan.setIcon(icon);
				jFan.setDisabledIcon(icon);
				break;
			case FanModel.STATE_WARNING :
				icon = imageManager.getIcon("badges/status/marginal.png");
				jFan.setIcon(icon);
				jFan.setDisabledIcon(icon);
				break;
			case FanModel.STATE_ALERT :
				icon = imageManager.getIcon("badges/status/failed.gif");
				jFan.setIcon(icon);
				jFan.setDisabledIcon(icon);
				break;
			default :
				icon = imageManager.getIcon("badges/status/unknown.gif");
				jFan.setIcon(icon);
				jFan.setDisabledIcon(icon);
		}
	}

	/**
	 * This method sets the model that the view uses to draw
	 * the representation.
	 */
	public void setModel(FanModel aModel) {
		if (model != null)
			model.removeModelChangeListener(this);
		if (aModel != null)
			aModel.addModelChangeListener(this);
		model = aModel;
	}

	/**
	 * This method returns the model used in this view.
	 */
	public FanModel getModel() {
		return model;
	}

	void jFan_actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	/**
	 * Removes an <code>ActionListener</code>.
	 * @param l  the <code>ActionListener</code> to remove
	 */
	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			// Copy-on-write, so fireActionPerformed can iterate without locking while listeners
			// change.
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Adds an <code>ActionListener</code>.
	 * The <code>ActionListener</code> will receive an action event
	 * if the Fan button is pushed.
	 * @param l  the <code>ActionListener</code> to be added
	 */
	public synchronized void addActionListener(ActionListener l) {
		// Duplicate listeners are ignored, so each listener receives an event only once.
		Vector v =
			actionListeners == null
				? new Vector(2)
				: (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Takes a snapshot reference; add and remove replace the vector instead of mutating
			// it, so iteration needs no lock.
			Vector vector = actionListeners;
			int count = vector.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) vector.elementAt(i)).actionPerformed(e);
			}
		}
	}

	void jFan_mouseEntered(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jFan_mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
