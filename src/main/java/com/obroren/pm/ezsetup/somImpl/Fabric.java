package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.impl.FabricBuilderImpl;

import java.net.URL;

/**
 * The fabric of the switch, read from FabricInfo.html: how many switches (domains) it has.
 */
public class Fabric {

    private int numOfDomains = 0;

    public void updateFromPeer(URL peer) throws Exception {
        WrapFabric fabric = (WrapFabric) new FabricBuilderImpl().build(
            HttpTransport.doGetHtml(peer, "FabricInfo.html"));
        numOfDomains = fabric.getSwitchCount();
    }

    public int getNumOfDomains() {
        return numOfDomains;
    }
}
