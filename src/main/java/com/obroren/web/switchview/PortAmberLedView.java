/*
 * Draws one port's amber LED, choosing the fast, slow or solid amber image from the port status
 * and solid black for any other state, and sets a tooltip showing the port number and speed.
 */
package com.obroren.web.switchview;

import java.awt.Image;

public class PortAmberLedView extends PortLedView {
	private int bladeId = 0;

	/** Constuctor - initializes the class members */
	public PortAmberLedView(LedImageModelIntf ledImageModel, int bladeId) {
		super(ledImageModel, bladeId);
		this.bladeId = bladeId;
	}

	/**
	 * Returns null, drawing nothing, when there is no status model or display is disabled. The
	 * speed is shown without its sign, so -8 appears as 8G.
	 */
	protected Image getDrawImage() {
		PortStatusModel portStatusModel = getPortStatusModel();
		Image amberImage = null;

		if (portStatusModel != null && isDisplayEnabled()) {
			int state = portStatusModel.getAmberLedState();

			switch (state) {
			case LedState.FAST_AMBER:
				amberImage = getLedImageModel().getFastAmber();
				break;
			case LedState.SLOW_AMBER:
				amberImage = getLedImageModel().getSlowAmber();
				break;
			case LedState.SOLID_AMBER:
				amberImage = getLedImageModel().getSolidAmber();
				break;
			default:
				amberImage = getLedImageModel().getSolidBlack();
				break;
			}

			int portId = portStatusModel.getPortNumber();

			String temp = "Port " + portId;

			setToolTipText(temp + ", Speed "
					+ Math.abs(portStatusModel.getPortSpeed()) + "G");
			return amberImage;
		}
		return null;
	}

}
