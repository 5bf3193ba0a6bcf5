/*
 * Panel that draws the active-CP LED for one blade, showing the solid blue image when the blade
 * model reports that state and the solid black image otherwise. It registers itself on the current
 * BladeModel and repaints whenever that model reports a change. Hiding shrinks the panel to zero
 * size and saves its old bounds so they can be restored. Painting is skipped when the view is
 * marked disconnected or when no image is available.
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

public class ActiveCPLedView extends JPanel implements ModelChangeListener {

	private static Logger logger = WTLoggerFactory.getLogger(ActiveCPLedView.class);

	BorderLayout borderLayout1 = new BorderLayout();
	private PortLedImageModel ledImageModel;
	private BladeModel bladeModel;
	private boolean imageLoaded = true;
	private boolean connected = true;
	private boolean displayEnabled = true;
	/**
	 * Last bounds given through setBounds(Rectangle), or captured just before hiding;
	 * setDisplayEnabled(true) restores them.
	 */
	private Rectangle bounds;
	
	// keep a copy of the bounds so they can be restored when the display is re-enabled
	public void setBounds( Rectangle b){
		super.setBounds( b);
		bounds = b;
	}

	/**
	 * Acts only on a real change. Disabling captures the current bounds and collapses the panel to
	 * 0x0, and enabling puts back the saved bounds, so a disable/enable pair returns the panel to
	 * where it was.
	 */
	public void setDisplayEnabled( boolean b){
		if (displayEnabled != b){
			displayEnabled = b;
			if (displayEnabled)
				super.setBounds( bounds);
			else {
				bounds = getBounds();
				super.setBounds( 0,0,0,0);
			}
		}
	}
	public boolean isDisplayEnabled(){
		return displayEnabled;
	}
	
	/**
	 * Setup errors are logged rather than thrown, so a view is still returned to the caller.
	 */
	public ActiveCPLedView(PortLedImageModel lim) {
		try {
			setLedImageModel(lim);
			jbInit();
		} catch (Exception e) {
			logger
					.error(
							"Error occurred while initializing the Active CP Led View",
							e, new Object[] {

							});
		}
	}

	private void jbInit() throws Exception {
		setOpaque(false);
		this.setLayout(borderLayout1);
	}

	protected void displayBladeId() {
	}

	public void setLedImageModel(PortLedImageModel model) {
		if (ledImageModel == model)
			return;
		ledImageModel = model;

	}

	public PortLedImageModel getLedImageModel() {
		return ledImageModel;
	}

	/**
	 * Moves this listener from the old model to the new one so only the current model triggers
	 * repaints; passing the same model again returns early and avoids a second registration.
	 */
	public void setBladeModel(BladeModel model) {
		if (bladeModel == model)
			return;

		if (bladeModel != null)
			bladeModel.removeModelChangeListener(this);

		if (model != null)
			model.addModelChangeListener(this);

		bladeModel = model;
	}

	public BladeModel getBladeModel() {
		return bladeModel;
	}

	/* returns null if it doesn't exist */
	protected Image getDrawImage() {
		// Also null with no blade model or while hidden, which paintComponent logs and draws
		// nothing for.
		if (bladeModel == null)
			return null;
		if (!isDisplayEnabled())
			return null;
		
		Image img = null;

		// state 9 is the blue LED, anything else is drawn off
		switch ( bladeModel.getActiveLedState() ) {
		case LedState.SOLID_BLUE:
			img = ledImageModel.getSolidBlue();
			break;

		default:
			img = ledImageModel.getSolidBlack();
			break;
		}
				
		return img;
	}

	// ModelChangeListeners stuff

	public void modelChanged(ModelChangeEvent event) {
		// Event contents are not inspected; repaint only schedules a paint, which reads the blade
		// state again through getDrawImage.
		if (imageLoaded) {
			logger.debug("PortLedView modelchanged(parse) repaint for blade "
					+ bladeModel.getBladeNum(), new Object[] {

			});
			repaint();
		} else {
			logger.debug("PortLedView modelchanged"
					+ " image not loaded for blade " + bladeModel.getBladeNum(),
					new Object[] {

					});
		}
	}

	// override core
	public void paintComponent(Graphics g) {
		// With setOpaque(false) no background is filled, so whatever lies behind shows around the
		// LED.
		super.paintComponent(g);
		if (!isConnected()) {
			logger.debug("ActiveCPLedView PaintComponent skipped"
					+ " not connected" + " for blade " + bladeModel.getBladeNum(),
					new Object[] {

					});

		} else if (!imageLoaded) {
			logger.debug("ActiveCPLedView PaintComponent skipped"
					+ " no image" + " for blade " + bladeModel.getBladeNum(),
					new Object[] {
					});
		} else {
			Image i = getDrawImage();
			if (i != null) {
				Insets insets = getInsets();
				// Drawn unscaled at the inset corner, with this panel as the image observer so it
				// repaints as image data arrives.
				g.drawImage(i, insets.left, insets.top, this);
			} else {
				logger.debug("ActiveCPLedView PaintComponent has null image"
						+ " for blade " + bladeModel.getBladeNum(), new Object[] {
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
