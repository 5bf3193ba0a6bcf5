/*
 * Shows a button whose icon and tooltip follow a ThermoModel's state. The view registers as the
 * model's change listener, and each change reloads the icon for the current state from
 * CommonImageManager, caching the images on first use. Entering the button with the mouse rebuilds
 * the tooltip from the localized status string for that state. Both constructors attach the model
 * before the button is built.
 */
package com.obroren.pm.switchview2;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The thermometer to show temperature information.
 *
 */
public class ThermoView extends JPanel implements ModelChangeListener {

	/**
	 * Indexed by model state - 1, filled by createTempStatusStrings.
	 */
	private String[] tempStatus = new String[ 4 ];
	private String   toolTip;
	
	/**
	 * The order matches states 1 to 4: normal, warning, alert, unmonitored.
	 */
	private static final String[] imageNames = {
	"badges/status/operational.gif",
	"badges/status/degraded.gif",
	"badges/status/failed.gif",
	"badges/status/unknown.gif"
	};

	private Image[] images = new Image[ imageNames.length ];

	private URL imageUrl = null;

	private ThermoModel model = null;

	JButton jThermo = new JButton( ResManager.getString("ThermoView.button.text") );

	GridLayout gridLayout1 = new GridLayout();


	/**
	 * Uses a fresh model with thermometer number 0.
	 */
	public ThermoView(){

		try {
			setModel( new ThermoModel(0) );
			createTempStatusStrings();

			jbInit();
		}
		catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	public ThermoView(ThermoModel model){
		try {
			setModel( model );
			createTempStatusStrings();

			jbInit();
		}catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

  private void jbInit() throws Exception{
		jThermo.setMargin( new Insets(1, 2, 1, 2) );
		jThermo.addMouseListener(
			new MouseAdapter(){
				public void mouseEntered(MouseEvent e) {
					// Assumes the state is between 1 and 4, since it indexes tempStatus with state
					// - 1.
					int state = model.getState();

					jThermo.setToolTipText(
						ToolTipUtil.formatToolTip(toolTip, tempStatus[state-1]));
				}
			}
		);

		this.setLayout(gridLayout1);
		this.add(jThermo, null);

	}

	private void createTempStatusStrings(){
		String normal = ResManager.getString("ThermoView.tempStatus.ok");
		String warning = ResManager.getString("ThermoView.tempStatus.warning");
		String alert = ResManager.getString("ThermoView.tempStatus.alert");
		String  unmonitored = ResManager.getString("ThermoView.tempStatus.unmonitored");
		toolTip = ResManager.getString("ThermoView.tempStatus.toolTip");

		tempStatus[0] = normal;
		tempStatus[1] = warning;
		tempStatus[2] = alert;
		tempStatus[3] = unmonitored;
	}

	private void loadImages(){
		// The second argument 1 always picks the degraded image as the disabled icon; for example,
		// state 3 (alert) gives failed.gif as the normal icon and degraded.gif as the disabled
		// one.
		loadImagesToButtons(model.getState()-1, 1);
	}

	private void loadImagesToButtons(int normal, int unmonitored){
		IImageManager imgMgr = CommonImageManager.getInstance();
		
		// An index outside the image table leaves the icons as they are.
		if (normal < 0 || normal >= imageNames.length)
			return;
		if (unmonitored < 0 || unmonitored >= imageNames.length)
			return;
		
		// The Image is cached only to test whether it exists; the icon itself is fetched by name
		// from the image manager.
		if( images[normal] == null ){
			images[normal] = imgMgr.getImage(imageNames[normal]);
		}
		if( images[normal] != null ){
			jThermo.setIcon(imgMgr.getIcon(imageNames[normal]));
		}
		if( images[unmonitored] == null ){
			images[unmonitored] = imgMgr.getImage(imageNames[unmonitored]);
		}
		if( images[unmonitored] != null ){
			jThermo.setDisabledIcon(imgMgr.getIcon(imageNames[unmonitored]));
		}
	}

	/**
	 * The images are loaded by relative name from the image manager; the stored URL is not used
	 * for that.
	 */
	public void setImageUrl(URL url){
		this.imageUrl = url;

		loadImages();
	}

	public void modelChanged(ModelChangeEvent e){
		loadImages();
	}

	/**
	 * Unregisters from the old model first, so it stops getting its events; the icon is not
	 * refreshed until the next change or setImageUrl.
	 */
	public void setModel(ThermoModel model){
		if (this.model != null){
			this.model.removeModelChangeListener(this);
		}
		if (model != null){
			model.addModelChangeListener(this);
		}

		this.model = model;
	}

	public ThermoModel getModel(){
		return model;
	}
	
	/**
	 * Null listeners are ignored rather than passed to the button.
	 */
	public void addActionListener(ActionListener l){
		if (l != null){
			jThermo.addActionListener(l);
		}
	}

	public void removeActionListener(ActionListener l){
		if (l != null){
			jThermo.removeActionListener(l);
		}
	}
}
