/*
 * Panel showing which control processor is active by drawing the left, right or none indicator
 * image from an ActiveCpIndImageModel. It listens to the current SwitchModel and repaints only
 * when the model's active-CP index differs from the last value it saw. Like the LED view, it hides
 * by shrinking to zero size and restores its saved bounds when shown again. Painting is skipped
 * when disconnected or when the chosen image is null.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ActiveCpIndView extends JPanel implements SwitchListener {

	private static Logger logger = WTLoggerFactory.getLogger(ActiveCpIndView.class);

	BorderLayout borderLayout1 = new BorderLayout();
	private ActiveCpIndImageModel activeCpIndImageModel;
	private SwitchModel switchModel;
	private boolean imageLoaded = true;
	private boolean connected = true;
	private boolean displayEnabled = true;
	private Rectangle bounds;
	/**
	 * Last index seen in modelChanged; -1 matches no real index, so the first event always
	 * repaints.
	 */
	private int activeCPIndex = -1;

	// keep a copy of the bounds so they can be restored when the display is re-enabled
	public void setBounds(Rectangle b) {
		super.setBounds(b);
		bounds = b;
	}

	/**
	 * Only a real change acts: hiding saves the current bounds and sets 0x0, and showing puts the
	 * saved bounds back.
	 */
	public void setDisplayEnabled(boolean b) {
		if (displayEnabled != b) {
			displayEnabled = b;
			if (displayEnabled)
				super.setBounds(bounds);
			else {
				bounds = getBounds();
				super.setBounds(0, 0, 0, 0);
			}
		}
	}

	public boolean isDisplayEnabled() {
		return displayEnabled;
	}

	public ActiveCpIndView(ActiveCpIndImageModel acim) {
		try {
			setActiveCpIndImageModel(acim);
			jbInit();
		} catch (Exception e) {
			logger.error("Error occurred while initializing the ActiveCPIndview", e,
					new Object[] {

					});
		}
	}

	private void jbInit() throws Exception {
		setOpaque(false);
		this.setLayout(borderLayout1);
	}

	public void setActiveCpIndImageModel(ActiveCpIndImageModel model) {
		if (activeCpIndImageModel == model)
			return;
		activeCpIndImageModel = model;
	}

	public ActiveCpIndImageModel getActiveCpIndImageModel() {
		return activeCpIndImageModel;
	}

	/**
	 * Moves the listener registration to the new model; the same model returns early.
	 * activeCPIndex is not reset, so a new model with the same index causes no repaint until the
	 * index changes.
	 */
	public void setSwitchModel(SwitchModel model) {
		if (switchModel == model)
			return;
		if (switchModel != null)
			switchModel.removeSwitchListener(this);
		if (model != null)
			model.addSwitchListener(this);
		switchModel = model;
	}

	public SwitchModel getSwitchModel() {
		return switchModel;
	}

	/* returns null if it doesn't exist */
	protected Image getDrawImage() {
		if (switchModel == null || !isDisplayEnabled())
			return null;

		Image img = null;
		// Reads the model directly rather than the cached index, so a paint shows the current
		// state even if no event has arrived. 0 picks left, 1 picks right, and any other value,
		// such as -1 or 5, picks none.
		int activecp = switchModel.getActiveCPIndex();
		if (activecp == ActiveCpIndImageModel.ACTIVE_LEFT) {
			img = activeCpIndImageModel.getLeft();
		} else if (activecp == ActiveCpIndImageModel.ACTIVE_RIGHT) {
			img = activeCpIndImageModel.getRight();
		} else {
			img = activeCpIndImageModel.getNone();
		}
		return img;
	}

	// SwitchListener stuff

	// repaint only when the active CP index has changed
	public synchronized void modelChanged(SwitchEvent ev) {
		// Compares with the last seen value: 0 then 1 repaints, while 1 then 1 does nothing.
		int alt = switchModel.getActiveCPIndex();
		if (alt != activeCPIndex) {
			activeCPIndex = alt;
			logger.debug("active CP is updated in ActiveCpIndView to " + alt,
					new Object[] {

					});
			repaint();
		}
	}

	// override core
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!isConnected()) {
			logger.debug("ActiveCpIndView PaintComponent skipped"
					+ " not connected", new Object[] {

			});
		} else if (!imageLoaded) {
			logger.debug("ActiveCpIndView PaintComponent skipped"
					+ " no image for active cp =" + activeCPIndex, new Object[] {

			});
		} else {
			Image i = getDrawImage();
			if (i != null) {
				Insets insets = getInsets();
				// Drawn unscaled at the inset corner, with this panel as the image observer.
				g.drawImage(i, insets.left, insets.top, this);
			} else {
				logger.debug("ActiveCpIndView PaintComponent has null image"
						+ " for active cp=" + activeCPIndex, new Object[] {
				});
			}
		}
	}

	/**
	 * Only gates painting; changing it does not trigger a repaint.
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

}
