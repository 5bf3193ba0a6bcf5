/*
 * Wraps one FCIP port as a configuration table entry. Built from a port, it clones that port and
 * sets status to Exist. Built from null, or with no argument, it leaves both ports null and status
 * Init.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

class FCIPPortTableEntry implements FCIPCfgTableEntry {

    public FCIPPort origport = null;

    public FCIPPort workport = null;

    public DataObjectStatus status = DataObjectStatus.Init;

    public FCIPPortTableEntry(FCIPPort fcipport) {
    	Logger logger = WTLoggerFactory.getLogger(FCIPPortTableEntry.class);
        try {
            if (fcipport != null) {
                origport = (FCIPPort) fcipport.clone();
                // workport is the same object as origport, not a second clone, so getOldData and
                // getNewData return one object until workport is reassigned.
                workport = origport;
                status = DataObjectStatus.Exist;
            }
        } catch (Exception e) {
        	logger.error("Error Occurred:", e);
            // A failed clone is logged and then turned into an IllegalArgumentException that
            // carries no cause.
            throw new IllegalArgumentException();
        }
    }

    public FCIPPortTableEntry() {
        this(null);
    }

    public Class getDataObjectType() {
        return FCIPPort.class;
    }

    public DataObjectStatus getEntryStatus() {
        return status;
    }

    public Object getNewData() {
        return workport;
    }

    public Object getOldData() {
        return origport;
    }

}
