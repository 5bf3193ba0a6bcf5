/*
 * Abstract holder for port-module images, with the file names supplied by a subclass through
 * getModuleImageNames. loadImages must succeed before any getter can load an image; until then
 * each getter returns only what is already cached, which at first is null. Images are loaded
 * lazily and cached. purgeImages drops the cache and the loaded flag, so loadImages has to be
 * called again afterwards.
 */
package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

public abstract class PortModuleImageModel extends Object {
	public final static int MODULE_NO_PORT = 0;
	public final static int MODULE_NO_GBIC = 1;
	public final static int MODULE_CU_GBIC = 2;
	public final static int MODULE_SW_GBIC = 3;
	public final static int MODULE_LW_GBIC = 4;
	public final static int MODULE_ID_CU_GBIC = 5;
	public final static int MODULE_ID_SW_GBIC = 6;
	public final static int MODULE_ID_LW_GBIC = 7;
	public final static int MODULE_SW_GBIC_ECLIPSE = 8;
	public final static int MODULE_ELEMENT_COUNT = 9;
	private URL imageUrl;
	private String[] imageNames;
	private boolean loaded = false;
	private Image cuGbic;
	private Image cuidGbic;
	private Image lwGbic;
	private Image lwidGbic;
	private Image swGbic;
	private Image swidGbic;
	private Image noGbic;
	private Image noPort;
	private Image swGbicEclipse;
	private static final String MODELNAME = "Port Module Image Model";

	protected PortModuleImageModel() {
	}

	/**
	 * Clearing loaded makes the getters return null until the next successful loadImages, which
	 * also reads the names again.
	 */
	protected synchronized void purgeImages() {
		loaded = false;
		cuGbic = null;
		cuidGbic = null;
		lwGbic = null;
		lwidGbic = null;
		swGbic = null;
		swidGbic = null;
		noGbic = null;
		noPort = null;
		swGbicEclipse = null;
	}

	public Image getDefaultImage() {
		return getNoPort();
	}

	/**
	 * When loaded is false this returns the cached field unchanged, which is null after
	 * purgeImages.
	 */
	public Image getNoPort() {
		if (loaded) {
			if (noPort == null) {
				noPort = loadSingleImage(imageNames[MODULE_NO_PORT]);
			}
		}
		return noPort;
	}

	public Image getNoGbic() {
		if (loaded) {
			if (noGbic == null) {
				noGbic = loadSingleImage(imageNames[MODULE_NO_GBIC]);
			}
		}
		return noGbic;
	}

	public Image getCuGbic() {
		if (loaded) {
			if (cuGbic == null)
				cuGbic = loadSingleImage(imageNames[MODULE_CU_GBIC]);
		}
		return cuGbic;
	}

	public Image getSwGbic() {
		if (loaded) {
			if (swGbic == null)
				swGbic = loadSingleImage(imageNames[MODULE_SW_GBIC]);
		}
		return swGbic;
	}

	public Image getLwGbic() {
		if (loaded) {
			if (lwGbic == null)
				lwGbic = loadSingleImage(imageNames[MODULE_LW_GBIC]);
		}
		return lwGbic;
	}

	public Image getIdCuGbic() {
		if (loaded) {
			if (cuidGbic == null)
				cuidGbic = loadSingleImage(imageNames[MODULE_ID_CU_GBIC]);
		}
		return cuidGbic;
	}

	public Image getIdSwGbic() {
		if (loaded) {
			if (swidGbic == null)
				swidGbic = loadSingleImage(imageNames[MODULE_ID_SW_GBIC]);
		}
		return swidGbic;
	}

	public Image getIdLwGbic() {
		if (loaded) {
			if (lwidGbic == null)
				lwidGbic = loadSingleImage(imageNames[MODULE_ID_LW_GBIC]);
		}
		return lwidGbic;
	}

	public Image getSwGbicEclipse() {
		if (loaded) {
			if (swGbicEclipse == null)
				swGbicEclipse = loadSingleImage(imageNames[MODULE_SW_GBIC_ECLIPSE]);
		}
		return swGbicEclipse;
	}

	/**
	 * Returns null and logs a message when no image can be created.
	 */
	private synchronized Image loadSingleImage(String name) {
		Debug.print("SwitchView", "Loading Port Module Image Model image:"
				+ name);
		if (name == null) {
			System.out.println("System error:Missing image " + name);
			return null;
		}

		Image img = ImageUtil.createImage(name);
		if (img == null) {
			System.out.println("System error:Missing image " + name);
		}
		return img;
	}

	/**
	 * Must return exactly MODULE_ELEMENT_COUNT names in MODULE_* order, with index 0 for
	 * MODULE_NO_PORT, or loadImages will not mark the model as loaded.
	 */
	public abstract String[] getModuleImageNames();

	public abstract Rectangle[] getModuleMaskBounds();

	/**
	 * Has an effect only while loaded is false. With, say, 8 names, loaded stays false, every
	 * getter returns null, and a later call tries again.
	 */
	public synchronized void loadImages(URL imageUrl) {
		if (!loaded) {
			this.imageUrl = imageUrl;
			imageNames = getModuleImageNames();
			if (imageNames != null && imageNames.length == MODULE_ELEMENT_COUNT) {
				loaded = true;
			}
		}
	}
}
