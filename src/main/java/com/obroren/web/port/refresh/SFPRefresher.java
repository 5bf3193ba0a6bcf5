package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

/**
 * Refresher for the SFP tab; its domain object must be a PortGbicModel or the cast in
 * doRefreshTask fails.
 */
public class SFPRefresher extends AbstractRefresher {
	String powerOnTime;
	String portKey;
	Port portObj;

	/**
	 * Re-reads the SFP data and notifies the listeners of the model.
	 */
	@Override
	public void doRefreshTask() {

		PortGbicModel model = (PortGbicModel) getDomainObject();
		PortGbicParser parser = new PortGbicParser(AdvSwitchFactory
				.getInstance().getCodeBase());
		parser.setPortGbicModel(model);
		// The model is parsed in place, so listeners see the new values only after the change
		// event below.
		parser.parseHtmlData(model);
		SFPVAImpl.getPowerOnTime(model);		

		// Send a change event so it can be rendered.
		ModelChangeEvent swEvent = new ModelChangeEvent(model,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		model.fireModelChange(swEvent);

	}
}
