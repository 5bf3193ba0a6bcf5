package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

/**
 * Whether a blade's row in a snapshot graph is expanded into its ports (status 0) or collapsed
 * (status 1). Listeners hear of every change of the status.
 */
public class SlotExpandStatusModel extends ModelChangeBase {
    private Slot slot;
    private int slotStatus;

    /**
     * Setting the status here notifies no one; only setSlotStatus does.
     */
    public SlotExpandStatusModel(Slot slot, int slotStatus) {
        this.slot = slot;
        this.slotStatus = slotStatus;
    }

    public Slot getSlot() {
        return slot;
    }

    public int getSlotStatus() {
        return slotStatus;
    }

    public void setSlotStatus(int slotStatus) {
        // Listeners are told even when the status is set to the value it already had, and each
        // listener may rebuild its whole view.
        this.slotStatus = slotStatus;
        fireModelChanged(new ModelChangeEvent(this));
    }
}
