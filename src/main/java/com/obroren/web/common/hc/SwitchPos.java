/*
 * Models four switch positions as shared instances, each holding an int code, with lookup by code
 * and a display name.
 */
package com.obroren.web.common.hc;

public class SwitchPos {
	private final int pos;
	
	/**
	 * Private, so only the four constants exist and `getInstance` always returns one of them,
	 * which allows comparison with `==`.
	 */
	private SwitchPos(int pos)
	{
		this.pos = pos;
	}
	
	public int getPos() {
		return pos;
		}

	public static final int SWITCHPOS_LEFT  = 0;
    public static final int SWITCHPOS_RIGHT = 1;
    public static final int SWITCHPOS_FULL  = 2;
    public static final int SWITCHPOS_NONE = 3;
    
    public static final SwitchPos LEFT = new SwitchPos(SWITCHPOS_LEFT); 
    public static final SwitchPos RIGHT = new SwitchPos(SWITCHPOS_RIGHT); 
    public static final SwitchPos FULL = new SwitchPos(SWITCHPOS_FULL); 
    public static final SwitchPos NONE = new SwitchPos(SWITCHPOS_NONE);
    
    /**
     * Any unmatched code, such as 7 or -1, yields NONE rather than failing.
     */
    public static SwitchPos getInstance(int pos) {
    	switch(pos) {
    	case SWITCHPOS_LEFT: return LEFT;
    	case SWITCHPOS_RIGHT: return RIGHT;
    	case SWITCHPOS_FULL: return FULL;
    	default: return NONE;
    	}
    }
    
    /**
     * Indexed by `pos`, so entries must stay in code order 0 to 3.
     */
    private static String names[] = {"Left", "Right", "Full", "None"};
    public String toString() {
    	return names[pos];
    }

}
