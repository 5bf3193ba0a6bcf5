package com.obroren.web.newfw;

import java.util.ArrayList;

/**
 * The area configuration can be changed with this document class.
 *
 */
public final class AreaThreshConfigDoc 
	extends Doc implements FabricWatchConstants, ChangeLoggable {

    // Logical names for the fields
	public static final int FIELD_UNIT = 0;	
	public static final int FIELD_TIMEBASE = 1;
	public static final int FIELD_LOW = 2;
	public static final int FIELD_HIGH = 3;
	public static final int FIELD_BZ = 4;
	public static final int FIELD_ACTIVATE = 5;
	/**
	 * These indexes fix the position of each value in getAttributes and setAttributes and the
	 * entry in FIELD_NAMES; the count matches ATTRIBUTE_COUNT.
	 */
	public static final int MAX_FIELD = FIELD_ACTIVATE;

    // Logical display names for the changeable fields
    public static final String[] FIELD_NAMES = {
		 "Unit", "Time Base", "Low Boundary", "High Boundary", "Buffer Size",
		"Activate Level"
    };
    
	/**
	 * Defines whether to update flash memory or not (default is false).
	 */
	private boolean isUpdateFlash = false;
    
    /**
     * Unlike the defaults, custom thresholds are held for one area only and are replaced on each
     * fetch.
     */
    private FWAreaThresh customThresh;

    // Default thresholds cached per class and area
    private FWAreaThresh[][] defaultCache = null;        
    
    /**
     * -1 means not yet read from the switch; getDoc sets 1 or 2, and getReport prints no activate
     * line for any other value.
     */
    private int activateLevel = -1;

    public void setDefaultThresh(FWAreaThresh thresh) {
    	storeDefault(thresh);
    }
    
    public FWAreaThresh getDefaultThresh() {
    	return retrieveDefault();
    }
    
    public void setCustomThresh(FWAreaThresh thresh) {
    	this.customThresh = thresh;
    }
    
    public FWAreaThresh getCustomThresh() {
    	return this.customThresh;
    }

    public void setActivateLevel(int lv) {
    	this.activateLevel = lv;
    }
    
    public int getActivateLevel() {
    	return this.activateLevel;
    }

	/**
     * Sets the unit.
     *
     */
    public void setCustomUnit(String s) {    	    	
		// The custom setters and getters dereference the custom threshold directly and throw
		// NullPointerException until getDoc has filled it.
		getCustomThresh().setUnit(s);
    }
    
    public String getCustomUnit() {
    	return getCustomThresh().getUnit();
    }
    
    public String getDefaultUnit() {
    	// Default accessors throw NullPointerException while no default is cached for the current
    	// class and area.
    	return getDefaultThresh().getUnit();
    }
    
    /**
     * Sets the time base.
     *
     */
    public void setCustomTimeBase(int i) {
    	getCustomThresh().setTimeBase(i);
    }
    
    public int getCustomTimeBase() {
    	return getCustomThresh().getTimeBase();
    }

    public int getDefaultTimeBase() {
    	return getDefaultThresh().getTimeBase();
    }

    /**
     * Sets low boundary value.
     *
     */
    public void setCustomLow(int l) {    	
		getCustomThresh().setLow(l);
    }
    
    public int getCustomLow() {
    	return getCustomThresh().getLow();
    }

    public int getDefaultLow() {
    	return getDefaultThresh().getLow();
    }

    /**
     * Sets high boundary value.
     *
     */
    public void setCustomHigh(int h) { 
		getCustomThresh().setHigh(h);
    }
    
    public int getCustomHigh() {
    	return getCustomThresh().getHigh();
    }
    
    public int getDefaultHigh() {
    	return getDefaultThresh().getHigh();
    }

    
    /**
     * Sets buffer size value.
     *
     */
    public void setCustomBufferSize(int b) { 
		getCustomThresh().setBufferSize(b);
    }

    public int getCustomBufferSize() {
    	return getCustomThresh().getBufferSize();
    }

    public int getDefaultBufferSize() {
    	return getDefaultThresh().getBufferSize();
    }
    
    public boolean hasValidData() {
    	return (getCustomThresh() != null && getDefaultThresh() != null);
    }
    
    private FWAreaThresh[][] getDefaultCache() {
    	if (defaultCache == null) {
    		// The cache is sized for class ids 0 through 14, each row holding one slot per area of
    		// that class; ids outside those ranges throw ArrayIndexOutOfBoundsException on store
    		// or retrieve.
    		defaultCache = new FWAreaThresh[15][];
    		for (int i = 0; i <= 14; i++) {
    			defaultCache[i] = new FWAreaThresh[FabricWatchUtil.getClassAreaCount(i)];
    		}
    	}
    	return defaultCache;
    }
    
    private void storeDefault(FWAreaThresh th) {
    	// Defaults are keyed by the doc's current class and area, so setClassId and setAreaId must
    	// be set before storing or reading them.
    	getDefaultCache()[getClassId()][getAreaId()] = th;
    }
    
    private FWAreaThresh retrieveDefault() {
		 return getDefaultCache()[getClassId()][getAreaId()];
    }
    
    /**
	 * Sets whether to update flash memory or not.
	 * @param flag is true to update flash, otherwise false.
	 */
	public void setUpdateFlash (boolean flag) {
		isUpdateFlash = flag;
	}
	
	/**
	 * Gets whether to update flash memory or not.
	 * @return true if update flash, otherwise false.
	 */
	public boolean isUpdateFlash() {
		return isUpdateFlash;
	}

    //---------------------------------
    // Attributed interface
    //---------------------------------

    private static final int ATTRIBUTE_COUNT = 6;


    /**
     * Gets the number of attributes in the doc.
     * @return number of attributes that can be changed.
     */
    public final int getAttributeCount() {
        return ATTRIBUTE_COUNT;
    }
    
    /**
     * Gets the changeable attributes in an
     * order defined by the implementor.
     *
     * @return a data structure with methods to gets its items by
     *	<code>int</code> Strings or
     * Objects (such as Integer, Boolean, etc.).
     */
    public final ArrayList getAttributes() {

    	if( getCustomThresh() == null ){
            throw new IllegalStateException(
                "Invalid operation: object is not initialized");
    	}

        // Values are added in field index order so each add lands at its logical position.
        ArrayList al = new ArrayList(getAttributeCount());
       	al.add(FIELD_UNIT, this.getCustomUnit());
    	al.add(FIELD_TIMEBASE, new Integer(this.getCustomTimeBase()));        	        		
       	al.add(FIELD_LOW, new Integer(this.getCustomLow()));        		
        al.add(FIELD_HIGH, new Integer(this.getCustomHigh()));
       	al.add(FIELD_BZ, new Integer(this.getCustomBufferSize()));
       	al.add(FIELD_ACTIVATE, new Integer(this.getActivateLevel()));
        
        return al;
    }

    /**
     * Sets the changeable attributes in an
     * order defined by the implementor.
     *
     * @param attrs the data structure holding
     *	the new values to set.
     */
    public final void setAttributes(ArrayList attrs) {

    	if( getCustomThresh() == null ){
            throw new IllegalStateException(
                "Invalid operation: object is not initialized");
    	}

    	// The list must hold exactly six entries in FIELD order: a String unit, then Integers; a
    	// wrong type throws ClassCastException partway through, leaving earlier fields already
    	// changed.
    	if (attrs.size() != getAttributeCount()) {
            throw new IllegalArgumentException(
                "Invalid operation: attributes do not match");
        }
        
        setCustomUnit(((String)attrs.get(FIELD_UNIT)));
        setCustomTimeBase(((Integer)attrs.get(FIELD_TIMEBASE)).intValue());
        setCustomLow(((Integer)attrs.get(FIELD_LOW)).intValue());
        setCustomHigh(((Integer)attrs.get(FIELD_HIGH)).intValue());
        setCustomBufferSize(((Integer)attrs.get(FIELD_BZ)).intValue());
        setActivateLevel(((Integer)attrs.get(FIELD_ACTIVATE)).intValue());
        
    }


    /**
     * Gets the label at a given location.
     *
     * @param item the item in the sequence defined by the
     * class implementor.
     */
    public final String getAttributeLabel(int item) {
        return FIELD_NAMES[item];
    }
    
    //
    //	Traits Configuration Report 
	public String getReport() {
		
		FWAreaThresh def = getDefaultThresh();
		FWAreaThresh custom = getCustomThresh();
		
		if (custom == null || def == null)
			return "No traits configuration data in the area";
		
		int classId = getClassId();
		int areaId = getAreaId();
		String classAreaName = FabricWatchUtil.getClassAreaName(classId, areaId);
		StringBuffer sb = new StringBuffer();
		
		sb.append("Threshold Configuration for Class: "
			+ AGENT_NAMES[classId] + "\n");
		sb.append("Begin Area " + classAreaName + "\n");
		final String indent = "     ";
		switch (getActivateLevel()) {
			case 1:
				addTextWithFormat(sb, "Activate Level", "System Default", indent);
				break;
			case 2:
				addTextWithFormat(sb, "Activate Level", "Custom Defined", indent);
				break;
			default:
		}

		sb.append("\n" + indent + "System Default" + ":\n");
		addTextWithFormat(sb, "Unit", "" + def.getUnit(), indent);
		addTextWithFormat(sb, "Time Base", 
			TIME_BASES.get(def.getTimeBase()), indent);
		// Values of this class/area are reported in hundredths
		if (classId == AGENT_VEPORT && areaId == VE_PORT_POCKET_LOSS) {
			addTextWithFormat(sb, "Low Boundary", 
				"" + ((float)def.getLow()/(float)100.0), indent);			
			addTextWithFormat(sb, "High Boundary", 
				"" + ((float)def.getHigh()/(float)100.0), indent);
		} else {		
			addTextWithFormat(sb, "Low Boundary", "" + def.getLow(), indent);
			addTextWithFormat(sb, "High Boundary", "" + def.getHigh(), indent);
		}
		addTextWithFormat(sb, "Buffer Size", "" + def.getBufferSize(), indent);

		sb.append("\n" + indent + "Custom Defined" + ":\n");
		addTextWithFormat(sb, "Unit", "" + custom.getUnit(), indent);
		addTextWithFormat(sb, "Time Base", 
			TIME_BASES.get(custom.getTimeBase()), indent);
		if (classId == AGENT_VEPORT && areaId == VE_PORT_POCKET_LOSS) {
			addTextWithFormat(sb, "Low Boundary", 
				"" + ((float)custom.getLow()/(float)100.0), indent);			
			addTextWithFormat(sb, "High Boundary", 
				"" + ((float)custom.getHigh()/(float)100.0), indent);
		} else {		
			addTextWithFormat(sb, "Low Boundary", "" + custom.getLow(), indent);
			addTextWithFormat(sb, "High Boundary", "" + custom.getHigh(), indent);
		}
		addTextWithFormat(sb, "Buffer Size", "" + custom.getBufferSize(), indent);

		sb.append("End Area " + classAreaName + "\n\n");
		
		return sb.toString();
	}
	
}
