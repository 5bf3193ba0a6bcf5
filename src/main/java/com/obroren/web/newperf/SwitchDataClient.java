package com.obroren.web.newperf;

import com.obroren.dm.Switch.BasicSwitchInfo;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.SwitchFactory;

import java.util.Iterator;

/**
 * Client of the SwitchData doc: reads from the switch its basic information, the switches of
 * its fabric and the entries of the name server. The doc is only read, never posted.
 */
public class SwitchDataClient extends DocClient {
    private static final String SWITCH_PAGE = "NewSwitch.html";
    private static final String FABRIC_PAGE = "FabricInfo.html";
    private static final String NAMESERVER_PAGE = "nsinfo.htm?format=1";

    public Doc getDoc() throws Exception {
        // The client is set before setFabInfo because that reads through it. The fabric is read
        // eagerly here; the name server and the trunks are read later.
        SwitchData data = (SwitchData) getDocInstance();
        data.setClient(this);
        data.setFabInfo();
        return data;
    }

    public Object putDoc(Doc dc) throws Exception {
        // The doc is read-only; posting it always fails.
        throw new UnsupportedOperationException();
    }

    public BasicSwitchInfo getBasicSwitchInfo() throws Exception {
        return SwitchFactory.getInstance().getBasicSwitchInfo(doOrderedGet(SWITCH_PAGE));
    }

    public FabricInfo getFabricInfo() throws Exception {
        return SwitchFactory.getInstance().getFabricInfoForPerf(doOrderedGet(FABRIC_PAGE));
    }

    /**
     * One map of the entry's fields for each device the name server knows.
     */
    public Iterator getNameServerEntries() throws Exception {
        // Each element of the iterator is a HashMap of one entry's fields.
        return doOrderedGet(NAMESERVER_PAGE);
    }
}
