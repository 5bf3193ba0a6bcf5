/*
 * Builds Slot objects from one slot's attribute map, copying slot number, blade ID and type,
 * feature flags, license status and license features onto a new Slot. getInstance hands out a
 * single shared instance. Each createSlot call with a non-null slot also replaces the license map
 * that getSlotLicenseMap returns, so that getter reflects the most recent such call.
 */
package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;

public class AdvSlotFactory
{
    private static final String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
    private static final String ISFCRCAPABLE = "isBladeFCRCapable";
    private final String SLOTNUM = "blSlotNum";
    private final String BLADEID = "blBladeId";
    private final String BLADETYPE = "blBladeType";
    private final String IS_SLOT_LICENSED = "isSlotLicensed";
	private final String GIGEMODE = "gige_mode";

    private static AdvSlotFactory inst = null;
    
    private HashMap slotLicensesMap = new HashMap();
    
    /**
     * Returns null when slot is null, and the stored license map is left unchanged in that case.
     */
    public Slot createSlot(HashMap slot, String totalSlots,String SlotLicense, HashMap slotLicensesMap) throws SwitchException
    {
        
        Slot  blade = null;
        if (slot != null)
        {
            final int slotNum = SwitchUtil.getSafeIntValue(slot,
                SLOTNUM);
            // totalSlots arrives as a string and is parsed by SwitchUtil before the two-int
            // overload builds the Slot.
            blade = createSlot(
                SwitchUtil.getIntegerParsedValue(totalSlots),
                slotNum);
            blade.setBladeId(SwitchUtil.getSafeIntValue(slot,BLADEID));
            blade.setBladeType(SwitchUtil.getSafeStringValue(slot,BLADETYPE));
            
            boolean isFCFastWriteEnabled = SwitchUtil.getSafeBooleanValue(
                    slot,
                    FCFASTWRITE_FEATURE);
            blade.setFCFastWriteModeEnabled(isFCFastWriteEnabled);
            boolean isFCRCapable = SwitchUtil.getSafeBooleanValue(
                    slot,
                    ISFCRCAPABLE);
            blade.setFCRSupported(isFCRCapable);
            
	        // The gige mode is copied only when the blade ID is 75 and the map actually holds the
	        // key; for any other blade setGigeMode is never called.
	        if ((blade.getBladeId()==75) && slot.containsKey(GIGEMODE)){ 
	        	blade.setGigeMode(SwitchUtil.getSafeStringValue(slot, GIGEMODE));
	        }
            blade.setSlotLicenseStatus(SwitchUtil.getSafeBooleanValue(slot,IS_SLOT_LICENSED));
            
            blade.setSlotLicenseFeatures(SlotLicense);
            
            // Stored on the shared instance rather than on the Slot, so every slot created with a
            // non-null map overwrites it.
            this.slotLicensesMap = slotLicensesMap;
        }
        
        return blade;
    }
    
    public HashMap getSlotLicenseMap()
    {
        return this.slotLicensesMap;
    }
    
    public static AdvSlotFactory getInstance()
    {
        if (inst == null)
        {
            inst = new AdvSlotFactory();
        }
        return inst;
    }
    
    public Slot createSlot(int totalSlots, int slotNum)
    {
        return new Slot(totalSlots,slotNum);
    }
}
