/*
 * Caches switch models by WWN and looks them up by connection IP. Both methods are synchronized on
 * the factory, which guards the shared HashMap.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Switch model factory
 * 
 */
public class HTTPSwitchModelFactory implements SwitchModelFactory {

    private URL proxyUrl = null;
    
    private HashMap switchModels = new HashMap();
    
    public void setProxyUrl(URL proxyUrl) {
        this.proxyUrl = proxyUrl;
    }
	/**
	 * Creates new switch model instance if it does not exist.
	 * @param wwn
	 */
	public synchronized SwitchModel createSwitchModel(String wwn) {
	    SwitchModel sModel = null;
	    // Repeated calls with the same WWN return the same instance.
	    if(switchModels.containsKey(wwn)) {
	        sModel = (SwitchModel)switchModels.get(wwn);
	    } else {
	        sModel = new SwitchModel(wwn);
	        switchModels.put(wwn, sModel);
	    }
		return sModel;
	}

    /* (non-Javadoc)
     * @see com.obroren.web.switchexplorer.factory.SwitchModelFactory#createSwitchModelForIP(java.lang.String)
     */
    public synchronized SwitchModel createSwitchModelForIP(String ip) {
        // Scans the cached models in map order and returns the first one whose connection IP
        // matches, ignoring case. If none matches, the fresh model built here is returned without
        // being stored, so each miss yields a new instance.
        SwitchModel sModel = new SwitchModel(ip);
        for (Iterator it = switchModels.values().iterator(); it.hasNext();) {
            SwitchModel model = (SwitchModel) it.next();
            if(model.getConnectionIP().equalsIgnoreCase(ip)) {
                sModel = model;
                break;
            }            
        }
        return sModel;
    }
}
