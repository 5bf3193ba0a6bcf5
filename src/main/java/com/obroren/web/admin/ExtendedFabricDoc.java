/*
 * Holds long distance settings for ports, organised per blade. All port data lives in one portInfo
 * map that is supplied from outside. That map carries "bladeCount" and "startBlade", plus one map
 * per blade under "BLADE_<n>"; each blade map holds lists of port distance levels, VC link init
 * flags, trunking, speeds and weights. setPortInfo must come before any blade accessor, and
 * setSelectedBlade picks the blade that getAttributes, validate and getAttributeLabel work on. A
 * static matrix gives the weight for moving from one distance level to another.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public final class ExtendedFabricDoc extends Doc
    implements SwitchAdminConstantsIf, ChangeLoggableIf {


    /* Port DataStructure */
    private ArrayList attributes;
    /**
     * Top-level map with scalar entries "bladeCount" and "startBlade" and one HashMap per blade,
     * keyed as getMap and setMap build it. It stays null until setPortInfo runs.
     */
    private HashMap portInfo;
    /**
     * Blade the attribute methods act on. A negative value gives an empty getAttributes list and
     * makes validate do nothing, and 0 leaves labels without a slot suffix.
     */
    private int selectedBlade;

    /* Field Definitions */
    private final int FIELD_PORTDISTANCE = 0;
    /**
     * Together with FIELD_PORTDISTANCE these index both the getAttributes list and fieldName. They
     * must stay 0, 1, 2, because ArrayList.add(index, value) throws when the index is past the
     * current size.
     */
    private final int FIELD_VCXLTLINKINIT = 1;
    private final int FIELD_EXTENDEDFABRIC = 2;
    /**
     * MAX_FIELD is the last field index, not the number of fields.
     */
    private final int MAX_FIELD = 2;

    /* ExtendedFabric */
    private boolean extFabMode;
    /**
     * getAttributes reports extMode, not extFabMode, as the third attribute.
     */
    private boolean extMode;
    private static HashMap levels;
    private static HashMap matrix;
    private static HashMap speed;

    /**
     * Each row holds three weights indexed by the newWeight argument of getWeight. Rows match
     * Levels by position, so both arrays must keep six entries in the same order.
     */
    private static final Object[] LongDistanceMatrix = {
	new int[] { 0, 0, 0 }, // L0
	new int[] { 3, 5, 3 }, // L1
	new int[] { 6, 7, 6 }, // L2
	new int[] { 1, 2, 1 }, // LE
	new int[] { 2, 4, 2 }, // L0.5
	new int[] { 0, 0, 0 } };

    /**
     * A level's position in this array is the level index that getWeight takes.
     */
    private static String[] Levels = {
	"L0", "L1", "L2", "LE", "L0.5", "LD" };

    /**
     * The speed map stores each name's position, so "AUTO" maps to 2.
     */
    private static String[] Speeds = { "1G", "2G", "AUTO" };
    
    static {
	levels = new HashMap();
	for ( int i = 0; i < Levels.length; i++ ) {
	    levels.put( Levels[i], Levels[i] );
	}
	speed = new HashMap();
	for ( int i = 0; i < Speeds.length; i++ ) {
	    speed.put( Speeds[i], new Integer( i ) );
	}
	// Pairs Levels[i] with LongDistanceMatrix[i], which lets getWeight reach a row by level index
	// through its name.
	matrix = new HashMap();
	for ( int i = 0; i < LongDistanceMatrix.length; i++ ) {
	    matrix.put( Levels[i], LongDistanceMatrix[i] );
	}
    }

    /**
     * Finds the row for level index currentWeight and returns its entry at newWeight; getWeight(1,
     * 1) picks row "L1" {3, 5, 3} and returns 5. An index outside Levels or outside the row's
     * three entries throws inside the try, which prints the trace and returns 0, the same as a
     * real zero weight.
     */
    public static int getWeight( int currentWeight, int newWeight ) {
	int weight = 0;
	try {
	    weight = Array.getInt(
		matrix.get( Levels[currentWeight] ), newWeight );
	} catch ( Exception e ) {
	    Debug.printTrace( e );
	}
	return weight;
    }

    /**
     * Per-blade lists are read straight from the blade map. A blade with no "BLADE_<n>" entry
     * makes getMap return null, and these getters then throw NullPointerException.
     */
    public ArrayList getCurrentWeight( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "currentWeight" );
    }

    public ArrayList getNewWeight( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "newWeight" );
    }

    public ArrayList getExtFabric( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "portDistance" );
    }

    /**
     * portType is used as the blade number of the target map, and that map must already exist.
     */
    public void setExtFabric( int portType, ArrayList portDist ) {
	getMap( portType ).put( "portDistance", portDist );
    }

    public ArrayList getVcXltLinkInit( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "vcXltLinkInit" );
    }

    public ArrayList getIsTrunked( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "isTrunked" );
    }

    public ArrayList getPortSpeed( int blade ) {
	return ( ArrayList ) getMap( blade ).get( "portSpeed" );
    }

    public void setPortInfo( HashMap info ) {
	this.portInfo = info;
    }

    public HashMap getPortInfo() {
	return this.portInfo;
    }

    public void setSelectedBlade( int value ) {
	this.selectedBlade = value;
    }

    public int getSelectedBlade() {
	return this.selectedBlade;
    }

    /**
     * These unboxing casts throw NullPointerException when "bladeCount" or "startBlade" is
     * missing.
     */
    public int getBladeCount() {
	return ( Integer ) portInfo.get( "bladeCount" );
    }

    public int getStartBlade() {
	return ( Integer ) portInfo.get( "startBlade" );
    }

    /**
     * Returns -1 when the blade has no map and clamps a negative stored "portCount" to 0, so
     * callers can tell a missing blade from an empty one.
     */
    public int getNumPorts( int blade ) {
	Integer  p;
	HashMap map = getMap( blade );
	if ( map != null ) {
	    p = ( Integer ) getMap( blade ).get( "portCount" );
	    int portCount = p.intValue();
	    Debug.print( "Num of ports: " + portCount );
	    if ( portCount < 0 )
		portCount = 0;
	    return portCount;
	} else {
	    return -1;
	}
    }

    /**
     * Counts the list built by the latest getAttributes call, so it is 0 until that call has run.
     */
    public final int getAttributeCount() {
	int count = 0;
	if ( getSelectedBlade() >= 0 ) {
	    if ( attributes != null )
		count = attributes.size();
	}
	return count;
    }

    /**
     * Builds a fresh attributes list on every call, in field-index order: the distance list, the
     * VC link init list, then extMode as a Boolean.
     */
    public ArrayList getAttributes() {
	attributes = new ArrayList();
	int  s = getSelectedBlade();
	if ( s >= 0 ) {
	    attributes.add( FIELD_PORTDISTANCE, getExtFabric( s ) );
	    attributes.add( FIELD_VCXLTLINKINIT, 
		    getVcXltLinkInit( s ) );
	    attributes.add( FIELD_EXTENDEDFABRIC,
		    new Boolean( getExtMode() ) );
	}
	return attributes;
    }

    public void setAttributes( ArrayList al ) {
    }
    
    public void setExtFabMode( boolean mode ) {
	this.extFabMode = mode;
    }

    public boolean getExtFabMode() {
	return this.extFabMode;
    }

    public void setExtMode( boolean mode ) {
	this.extMode = mode;
    }

    public boolean getExtMode() {
	return this.extMode;
    }

    /**
     * Flags every port whose VC link init is true while its distance level is 0. The check runs
     * only when both lists have exactly getNumPorts entries; a size mismatch returns with no
     * exception.
     */
    public void validate() throws DataConflictException {
	boolean conflict = false;
	int  s = getSelectedBlade();
	StringBuffer offendingPorts = new StringBuffer();
	if ( s >= 0 ) {
	    ArrayList pdArrList = getExtFabric( s );
	    ArrayList vcArrList = getVcXltLinkInit( s );
	    int numPorts = getNumPorts( s );
	    if ( pdArrList.size() == numPorts
		    && vcArrList.size() == numPorts ) {
		boolean vc;
		int pd;
		for ( int i = 0; i < numPorts; i++ ) {
		    vc = ( ( Boolean ) vcArrList.get( i ) ).booleanValue() ;
		    pd = ( ( Integer ) pdArrList.get( i ) ).intValue();
		    if ( vc == true && pd == 0 ) {
			conflict = true;
			offendingPorts.append( i + ", " );
		    }
		}
		// drop the separator after the last port
		if ( offendingPorts.length() > 0
			&& offendingPorts.charAt( offendingPorts.length()
			    - 2 ) == ',' ) {
		    // With ports 1 and 3 flagged the text is "1, 3, ". Deleting the character at length
		    // minus 2 removes the last comma and leaves "1, 3 ".
		    offendingPorts.deleteCharAt( offendingPorts.length() - 2 );
		}
	    }
	    if ( conflict == true ) {
		String s1 = "Link Initialization and Long Distance Conflict\n";
		s1 += "Disable VCXLT Link Init in order to initialize\n";
		s1 += "the link for L0 (Normal) distance.\n";
		// Blade 0 gets a plain heading, and any other blade names its slot, for example "Offending
		// ports for slot [2]:".
		if ( s == 0 ) {
		    offendingPorts.insert( 0, s1 + "Offending Ports:\n" );
		} else {
		    offendingPorts.insert( 0, s1 + "Offending ports for slot ["
			    + s + "]:\n" );
		}
		throw new DataConflictException( offendingPorts.toString() );
	    }
	}
    }

    /**
     * Index 0 with blade 3 selected gives "Long Distance Level for slot_3". An index outside 0 to
     * 2 throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel( int attributeIndex ) {
	String displayName;
	displayName = fieldName[ attributeIndex ];
	if ( getSelectedBlade() != 0 ) {
	    displayName = displayName + " for slot_" + getSelectedBlade();
	}
	return displayName;
    }

    public Object getAttributeLogValue( int attributeIndex,
	    Object value ) {
	return value;
    }

    /**
     * Blade 2 is stored under "BLADE_2", and setMap replaces any map already under that key.
     */
    public HashMap getMap( int blade ) {
	String key = "BLADE_" + blade;
	return ( HashMap ) portInfo.get( key );
    }
    
    public void setMap( int blade, HashMap map ) {
	String key = "BLADE_" + blade;
	portInfo.put( key, map );
    }

    /**
     * Labels by field index. Although declared after the methods, this initializer runs during
     * construction, before any method can read it.
     */
    private final String[] fieldName = {
	"Long Distance Level", 
	"VC Translation Link Initialization",
	"Extended Fabric Mode" };
    
    /**
     * Only FIELD_PORTDISTANCE is translated: level codes 0 to 5 become display names and any other
     * code becomes "Unknown". Other indexes return the value unchanged. A non-Integer value makes
     * the cast throw before ov changes, so the catch logs it and the original value is returned.
     */
    public Object getElementLabel( int index, Object value ) {
	Object ov = value;
	try {
	    switch ( index ) {
	    case FIELD_PORTDISTANCE:
		switch ( ( ( Integer ) value ).intValue() ) {
		case 0:
		    ov = "Normal";
		    break;
		case 1:
		    ov = "Medium";
		    break;
		case 2:
		    ov = "Long";
		    break;
		case 3:
		    ov = "Extended Normal";
		    break;
		case 4:
		    ov = "0.5 Medium";
		    break;
		case 5:
		    ov = "Auto";
		    break;
		default:
		    ov = "Unknown";
		    break;
		}
		break;
	    default:
		break;
	    }
	} catch ( Exception e ) {
	    Debug.print( "Exception in getElementLabel method: "
		    + e.getMessage() );
	}
	return ov;
    }

}
