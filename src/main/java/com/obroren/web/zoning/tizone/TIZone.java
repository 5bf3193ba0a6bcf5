/*
 * Models one TI zone as a zoning element whose children are its members. It carries a configured
 * pair and an enabled pair of activate and failover flags, plus a state recording whether the zone
 * came from the switch or was created, changed or deleted. checksumString flattens all of this
 * into one string so two zones can be compared, and getClone gives an editable copy whose member
 * list is separate from the original's.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TIZone extends ZoningElement implements Cloneable {
	private static Logger logger = WTLoggerFactory.getLogger(TIZone.class);

    public enum TIZONE_STATE {

        NEW, MODIFIED, DELETED, FROM_SWITCH
    };

    private boolean isActive = true;
    private boolean isFailOverAllowed = true;

    /**
     * The configured pair starts true and the enabled pair false; the factory overwrites all four
     * when the parsed text supplies them.
     */
    private boolean isConfigureActive = true;// activate(configured)
    private boolean isConfigureFailOverAllowed = true;//failover(configured)

    private boolean isEnableActive = false;// activate(enabled)
    private boolean isEnableFailOverAllowed = false;// failover(enabled)

    /**
     * Stays null until setObjectState is called.
     */
    private TIZONE_STATE state;
    protected DefaultMutableTreeNode root = null;

    public TIZone(String name) {
        super(name, null);

        // The tree node holds this zone as its user object.
        root = new DefaultMutableTreeNode(this);
    }

    
    public boolean isConfiguredActive() {
        return isConfigureActive;
    }

    public void setConfiguredActive(boolean ConfigureActive) {
        this.isConfigureActive = ConfigureActive;
    }
    
    
    public boolean isEnabledActive() {
        return isEnableActive;
    }

    public void setEnabledActive(boolean EnableActive) {
        this.isEnableActive = EnableActive;
    }


    public boolean isConfiguredFailOverAllowed() {
        return isConfigureFailOverAllowed;
    }

    public void setConfiguredFailOverAllowed(boolean ConfigureFailOverAllowed) {
        this.isConfigureFailOverAllowed = ConfigureFailOverAllowed;
    }
    
    public boolean isEnabledFailOverAllowed() {
        return isEnableFailOverAllowed;
    }

    public void setEnabledFailOverAllowed(boolean enableFailOverAllowed) {
        this.isEnableFailOverAllowed = enableFailOverAllowed;
    }
   

    public void setObjectState(TIZONE_STATE state) {
        this.state = state;
    }

    public TIZONE_STATE getObjectState() {
        return state;
    }

    /**
     * Example: a zone named ti1 with default flags, no state set and no members gives "name=ti1,
     * isActive=true, ..., state=null, members=[]".
     */
    public String checksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("name=").append(
                toString()).append(", isActive=").append(
                isActive).append(", isFailOverAllowed=").append(
                isFailOverAllowed).append(", isConfiguredActive=").append(
                isConfigureActive).append(", isConfiguredFailOverAllowed=").append(
                isConfigureFailOverAllowed).append(", isEnabledActive=").append(
                isEnableActive).append(", isEnabledFailOverAllowed=").append(
                isEnableFailOverAllowed).append(", state=").append(
                state).append(", members=").append(getChildrenList());
        return sb.toString();
    }

    /**
     * The comparison ignores case, so zones whose names or members differ only in letter case
     * count as unchanged; the argument must not be null.
     */
    public boolean hasAttributeChanged(TIZone tiZoneToBeCompared) {
        return !tiZoneToBeCompared.checksumString().equalsIgnoreCase(
                this.checksumString());
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the member objects and the root
     * tree node. Only the member vector is copied, which lets members be added or removed on the
     * clone without touching the original. Returns null only if clone throws.
     */
    public TIZone getClone() {
        TIZone cloneZone = null;
        try {
            cloneZone = (TIZone) this.clone();
            cloneZone.childrenList = (Vector)this.childrenList.clone();
        } catch (CloneNotSupportedException e) {
        	logger.error("Error Occurred:", e);
        }
        return cloneZone;
    }
}
