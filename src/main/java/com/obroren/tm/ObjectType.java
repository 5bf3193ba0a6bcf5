/*
 * Defines the integer codes that transports share: object types 0 to 9 select what is fetched, and
 * the operation codes start again from zero.
 */
package com.obroren.tm;

public interface ObjectType
{
    // object info types
    public static final int TYPE_FABRIC 		= 0;
    /**
     * Each object type value is also the row index HTTPTransport uses to choose its pages, so the
     * codes must stay contiguous from zero.
     */
    public static final int TYPE_LOCAL_SWITCH 	= 1;
    public static final int TYPE_EVENTS 		= 2;
    public static final int TYPE_FCNS 			= 3;
    public static final int TYPE_FIRMWARE 		= 4;
   	public static final int TYPE_USER_ADMIN 	= 5;
   	public static final int TYPE_ZONING 		= 6;
   	public static final int TYPE_CHASSIS 		= 7;
   	public static final int TYPE_CHANGE 		= 8;
   	public static final int TYPE_ZONE_RESPONSE  = 9;

    // operation level parameter types
    public static final int OPERATION_SWITCH_RENAME = 0;
    public static final int OPERATION_ZONE_SAVE     = 1;
    public static final int OPERATION_ZONE_COMMIT   = 1;
}
