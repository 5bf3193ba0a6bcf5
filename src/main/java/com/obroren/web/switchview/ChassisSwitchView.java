package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.net.URL;

/**
 * Chassis switch view that lays out one BladeView per slot in the range chosen by switchPosition
 * and shares their models with both parsers.
 */
public class ChassisSwitchView extends SwitchView {

	private static Logger	logger				= WTLoggerFactory.getLogger(ChassisSwitchView.class);

	private ActiveCpIndImageModel	activeCpIndImageModel;
	protected PortSFPImageModel			moduleImageModel;

	private BladeModel[]				bladeModels;
	private BladeView[]					bladeViews;

	private ActiveCpIndView activeCpIndView;

	public ChassisSwitchView(URL codeBase, DrawModel drawModel, SwitchParser switchPrsr, SwitchParser cpPrsr,
			int switchType) {
		super(codeBase, drawModel, switchPrsr, cpPrsr, switchType);
	}

	/**
	 * Order matters: the listener, mouse adapter and background images are set up before
	 * createViews, which uses mouseAdapter and wrapper.
	 */
	protected void jbInit() throws Exception {
		setLayout(null);
		// use same BG color as parent => no border diff will show !
		this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
		super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
		switchModel.addSwitchListener(this);

		mouseAdapter = new SwitchMouseAdapter(this);
		activeCpIndImageModel = ActiveCpIndImageModel.getInstance();

		logger.info("Loading background images");
		loadBackgroundImages();

		logger.info("Getting HardwareCap Wrapper");
		wrapper = SwitchHAMonitor.getHardwareCapWrapper();

		logger.info("Creating views");
		createViews(wrapper);
	}

	private void createActiveCpIndView() {
		logger.info("creating active cp ind view");
		activeCpIndView = new ActiveCpIndView(activeCpIndImageModel);
		activeCpIndView.setSwitchModel(switchModel);
		activeCpIndImageModel.loadImages(urlCodeBase, drawModel);
		// switchPosition indexes the draw model's active CP indicator bounds, so that array needs
		// an entry for every position that reaches here.
		Rectangle bounds = drawModel.getActiveCPIndBounds()[switchPosition];
		activeCpIndView.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		add(activeCpIndView);
	}

	protected void createViews(HardwareCapWrapper wrapper) {
		// Every chassis view uses the Ulysses port module model, whatever the switch type.
		this.moduleImageModel = UlyssesPortModuleImageModel.getInstance();

		createBladeViews();

		// only the chassis-level views (positions 0 and 2) of a chassis-based switch get the active CP indicator
		if (((switchPosition == 0) || (switchPosition == 2)) && wrapper.isChassisBased()) {
			createActiveCpIndView();
		}
	}

	public GbicWindow makeGbicWindow(String name, PortLoopCmdListener l) {
		return new MultiBladesGbicWindow(switchPosition, name, urlCodeBase, l, getBladeModels(), wrapper);
	}

	public BladeModel[] getBladeModels() {
		return bladeModels;
	}

	private void createBladeViews() {
		logger.info("Creating blade views");
		Rectangle[] moduleBounds;
		int max;
		max = drawModel.getMaxModules();
		bladeViews = new BladeView[max];

		int firstBlade = 0;
		int maxBlades = 0;
		bladeModels = new BladeModel[max];
		moduleBounds = drawModel.getModuleBounds();

		// Position 0 covers slots 0 to 5, or 0 to max-1 when max is 8, 10 or 12; position 1 covers
		// slots 4 and 5; position 2 covers slots 4 to 9. Any other position leaves both limits at
		// 0, so no blades are created.
		switch (switchPosition) {
		case 0:
			firstBlade = 0;
			maxBlades = 6;
			if (max == 10) {
				maxBlades = 10;
			} else if (max == 12) {
				maxBlades = 12;
			} else if (max == 8)
				maxBlades = 8;
			break;
		case 1:
			firstBlade = 4;
			maxBlades = 6;
			break;
		case 2:
			firstBlade = 4;
			maxBlades = 10;
			break;
		} // switch on switch position

		int count = 0;
		// bladeViews and bladeModels have length max, so maxBlades must not exceed getMaxModules;
		// slots outside the range stay null.
		for (int i = firstBlade; i < maxBlades; i++) {
			// Blade numbers shown to the user are 1-based, so slot 4 becomes blade 5.
			bladeViews[i] = new BladeView(urlCodeBase, i + 1, switchModel);
			bladeViews[i].setParser(switchExpApp);
			bladeViews[i].addMouseListener(mouseAdapter);

			if (bladeViews[i] != null) {
				if (switchPosition == 2) {
					// Position 2 draws slots 4 to 9 from the start of its own bounds array, so
					// slot 4 takes moduleBounds[0].
					bladeViews[i].setBounds(moduleBounds[i - 4]);
				} else {
					bladeViews[i].setBounds(moduleBounds[i]);
				}
				add(bladeViews[i]);
				bladeModels[i] = bladeViews[i].getBladeModel();
			}
		}

		// Both parsers get the whole array, including its null slots, so they must handle blades
		// this view does not draw.
		if (switchParser != null) {
			switchParser.setBladeModels(bladeModels);
		}
		if (cpParser != null) {
			cpParser.setBladeModels(bladeModels);
		}
	}

	/**
	 * This method is called by the SwitchModel if the model has been changed it
	 * will tell the Views that are connected to that model to call a update
	 * 
	 * @param event
	 *            SwitchEvent
	 */
	public synchronized void modelChanged(SwitchEvent event) {
		boolean connectedFlag = switchModel.isConnected();

		logger.debug(">>>>SwitchView:modelChanged(parse) for " + switchPosition);

		// did we go from disconnected to connected? if yes then we need to
		// repaint
		boolean needrepaint = false;
		// did our conected status change?
		if (connected != connectedFlag) {
			// update the wasConnected status
			logger.debug(">>>>SwitchView:connected different for " + switchPosition);
			wasConnected = connected;

			// remember the status of the connection
			connected = connectedFlag;

			needrepaint = true;
		}
		revalidate();
		repaint();
	}

	public void cleanUp() {
		this.switchModel.removeSwitchListener(this);
	}

}
