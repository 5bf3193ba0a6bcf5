/*
 * Creates a new FabricModel for the given URL on every call; nothing is cached.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

public class HTTPFabricModelFactory implements FabricModelFactory {

    /* (non-Javadoc)
     * @see com.obroren.web.switchexplorer.factory.FabricModelFactory#createFabricModel(java.net.URL)
     */
    public FabricModel createFabricModel(URL url) {
        return new FabricModel(url);
    }
}
