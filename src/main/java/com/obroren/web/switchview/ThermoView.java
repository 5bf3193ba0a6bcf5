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
 * This class is used for displaying a thermo button.
 * 
 */
public class ThermoView extends JPanel implements ModelChangeListener,
		SwitchViewConstants {
	/**
	 * Shared by all instances; errors raised while building the button are logged here rather than
	 * thrown from the constructors.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(ThermoView.class);
	// array of names for temp buttons on the switch
	private static final String[] imageNames = { "button_temp_ok.gif",
			"button_temp_ok.gif", "button_temp_bad1.gif",
			"button_temp_bad1.gif", "button_temp_bad2.gif",
			"button_temp_bad2.gif", "button_temp_unmon.gif",
			"button_temp_unmon.gif" };
	// array of temp button images
	private Image[] images = new Image[imageNames.length];
	// image url
	private URL imageUrl = null;

	// thermo button model
	private ThermoModel model = null;

	/**
	 * Kept as a field but never read or written by the methods of this class.
	 */
	private Hashtable hash = new Hashtable();

	JButton jThermo = new JButton("Temp");

	GridLayout gridLayout1 = new GridLayout();

	/**
	 * Copy-on-write list: add and remove replace the whole Vector under the lock, so a fire in
	 * progress keeps iterating its own snapshot.
	 */
	private transient Vector actionListeners;
	
	private Icon icon = null;
	private IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Starts with a model in state 0, which matches none of the branches in jbInit, so the button
	 * shows text only until the first model change.
	 */
	public ThermoView() {
		try {
			// The model must be set before jbInit, which reads model.getState(); with a null model
			// jbInit throws, the error is logged and the button is never added.
			setModel(new ThermoModel(0));
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}

	}

	/**
	 * Constructor calls jbInit and also initializes the model.
	 * 
	 * @param model
	 *            thermo button model
	 */

	public ThermoView(ThermoModel model) {
		// A null model is accepted by setModel but makes jbInit fail, leaving an empty panel.
		try {
			setModel(model);
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
	}

	/**
	 * Returns instance of this button.
	 * 
	 * @return thermo button
	 */
	public AbstractButton getButton() {
		return jThermo;
	}

	/**
	 * Button initialization.
	 * 
	 * @exception java.lang.Exception
	 */
	private void jbInit() throws Exception {

		// States 1 to 4 pick the icon; any other state leaves the button without one here, unlike
		// modelChanged, which falls back to the unknown icon.
		if (model.getState() == ThermoModel.STATE_NORMAL) {
			icon = imageManager.getIcon("badges/status/operational.gif");
			jThermo.setIcon(icon);
			jThermo.setDisabledIcon(icon);
		} else if (model.getState() == ThermoModel.STATE_WARNING) {
			icon = imageManager.getIcon("badges/status/marginal.png");
			jThermo.setIcon(icon);
			jThermo.setDisabledIcon(icon);
		} else if (model.getState() == ThermoModel.STATE_ALERT) {
		  icon = imageManager.getIcon("badges/status/failed.gif");
          jThermo.setIcon(icon);
          jThermo.setDisabledIcon(icon);
		} else if (model.getState() == ThermoModel.STATE_UNMONITORED) {
            icon = imageManager.getIcon("badges/status/unknown.gif");
            jThermo.setIcon(icon);
            jThermo.setDisabledIcon(icon);
		}
		

		jThermo.setActionCommand("Temp");
		jThermo.setToolTipText(ToolTipUtil.formatToolTip("Temp", "Status"));

		// Clicks are forwarded to jThermo_actionPerformed; hovering changes the cursor.
		jThermo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jThermo_actionPerformed(e);
			}
		});
		jThermo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent event) {
				jThermo_mouseEntered(event);
			}

			public void mouseExited(MouseEvent event) {
				jThermo_mouseExited(event);
			}

		});

		// A default GridLayout is one row, so the single button fills the whole panel.
		this.setLayout(gridLayout1);
		this.add(jThermo, null);

	}

	/**
	 * Load all images and attach to buttons.
	 */
	private void loadImages() {
		// Loads indexes 0 and 1 of imageNames only; both name the same ok image, so enabled and
		// disabled look alike.
		loadImagesToButtons(0, 1);
	}

	/**
	 * Load the enabled and disabled images onto the button.
	 * 
	 * @param idx_on
	 *            on button index
	 * @param idx_off
	 *            off button index
	 */
	private void loadImagesToButtons(int idx_on, int idx_off) {

		// Each image is downloaded once and cached; a null result is retried on the next call.
		if (images[idx_on] == null)
			images[idx_on] = loadSingleImage(imageNames[idx_on]);

		if (images[idx_on] != null)
			jThermo.setIcon(new ImageIcon(images[idx_on]));

		if (images[idx_off] == null)
			images[idx_off] = loadSingleImage(imageNames[idx_off]);

		if (images[idx_off] != null)
			jThermo.setDisabledIcon(new ImageIcon(images[idx_off]));
	}

	/**
	 * Load image into an image array with its corresponding name.
	 * 
	 * @param name
	 *            image filename
	 */
	private Image loadSingleImage(String name) {
		Image image = null;

		// Without an image URL nothing is fetched and the button keeps its current icons.
		if (imageUrl != null) {
			image = ImageDownLoader.getSingleImage(imageUrl, name);
		}
		return image;
	}

	/**
	 * Set image url.
	 * 
	 * @param url
	 *            image url
	 */
	public void setImageUrl(URL url) {
		imageUrl = url;
		// Replaces the status-badge icon with the downloaded one; a later model change puts the
		// badge back.
		loadImages();
	}

	/**
	 * Model change to update the temp button on the switch display.
	 * 
	 * @param event
	 *            model change event
	 */
	public void modelChanged(ModelChangeEvent event) {

		// Reads the state from the held model, not from the event.
		switch (model.getState()) {

		case ThermoModel.STATE_NORMAL:
			icon = imageManager.getIcon("badges/status/operational.gif");
			jThermo.setIcon(icon);
			jThermo.setDisabledIcon(icon);
			break;
		case ThermoModel.STATE_WARNING:
			icon = imageManager.getIcon("badges/status/marginal.png");
			jThermo.setIcon(icon);
			jThermo.setDisabledIcon(icon);
			break;
		case ThermoModel.STATE_ALERT:
		    icon = imageManager.getIcon("badges/status/failed.gif");
		    jThermo.setIcon(icon);
		    jThermo.setDisabledIcon(icon);
            break;
		// States other than 1, 2 and 3, including 0 and 4, show the unknown icon.
		default:
		    icon = imageManager.getIcon("badges/status/unknown.gif");
		    jThermo.setIcon(icon);
		    jThermo.setDisabledIcon(icon);
		    break;
		}
	}

	/**
	 * Set model to ths class.
	 * 
	 * @param model
	 *            thermo button model
	 */
	public void setModel(ThermoModel model) {
		// Detach from the old model first so this view is never notified by two models at once; a
		// null model simply detaches.
		if (this.model != null)
			this.model.removeModelChangeListener(this);

		if (model != null)
			model.addModelChangeListener(this);

		this.model = model;
	}

	/**
	 * Returns thermo button model.
	 * 
	 * @return thermo button model
	 */
	public ThermoModel getModel() {
		return model;
	}

	void jThermo_actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	/**
	 * Nothing is done when the listener was never added.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		Vector v = actionListeners == null ? new Vector(2)
				: (Vector) actionListeners.clone();
		// A listener is registered at most once; a duplicate add leaves the list unchanged.
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Notifies the registered action listeners.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Takes a local reference so a concurrent add or remove, which swaps in a new Vector,
			// cannot change the list mid-loop.
			Vector<?> listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	void jThermo_mouseEntered(MouseEvent event) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jThermo_mouseExited(MouseEvent event) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

}
