package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

/**
 * Refresher for the statistics tab; its domain object must be a PortStatisticModel.
 */
public class StatsRefresher extends AbstractRefresher {

	/**
	 * Re-reads the port statistics and notifies the listeners of the model.
	 */
	@Override
	public void doRefreshTask() {
		PortStatisticModel domainObject = (PortStatisticModel) getDomainObject();

		PortStatisticParser parser = new PortStatisticParser(AdvSwitchFactory
				.getInstance().getCodeBase());
		parser.setPortStatisticModel(domainObject);
		// Parses fresh statistics into the same model object, then fires a change event so the
		// view redraws.
		parser.parseHtmlData(domainObject);

		// Send a change event so it can be rendered.
		ModelChangeEvent swEvent = new ModelChangeEvent(domainObject,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		domainObject.fireModelChange(swEvent);
	}
}
