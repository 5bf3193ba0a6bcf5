/*
 * Abstract base for documents whose data is an ordered attribute list supplied by subclasses.
 * equals compares two docs of the same type attribute by attribute and records each differing
 * index in a transient BitSet that subclasses read through getDifference, so equals also changes
 * the receiver. The change-log helpers turn indices and old/new values into text, and deepCopy
 * clones a doc by serialization.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

abstract public class Doc 
  implements Serializable, FabricWatchConstants
{
    private static Logger	logger  = WTLoggerFactory.getLogger( Doc.class );

    private int classId = -1;
    private int areaId  = -1;
    private int type;
    /**
     * Because the field is transient, a serialized or deepCopy'd doc comes back with no difference
     * set.
     */
    private transient BitSet difference;



    public final int getType() { return type; }

    public final void setType(int type) {
	this.type = type;
    }

    public boolean isUpdateFlash() {
	return false;
    }

    public abstract int getAttributeCount();

    /**
     * Returns a BitSet with no bits set, sized by the attribute count, for callers to mark
     * attributes in.
     */
    public final BitSet getEmptyAttributeSet() {
	return new BitSet(getAttributeCount());
    }

    public final String getLabelList(BitSet labels) {
	StringBuffer buf = new StringBuffer();
	// Only ChangeLoggable subclasses can label attributes; any other doc throws. Each set bit
	// below getAttributeCount adds a line of two spaces plus that attribute's label, and higher
	// bits are ignored.
	if (! (this instanceof ChangeLoggable) )
	    throw new UnsupportedOperationException();
	for ( int ii = 0; ii < getAttributeCount(); ii++ ) {
	    if ( labels.get(ii) ) {
		buf.append("\n  " + (((ChangeLoggable)this).getAttributeLabel(ii)));
	    }
	}
	return buf.toString();
    }

    public boolean equals(Object obj) {
	// obj must be a Doc of the same type with the same attribute count. A mismatch throws
	// IllegalArgumentException rather than returning false.
	if (getType() != ((Doc) obj).getType())
	    throw new IllegalArgumentException("docType");

	ArrayList current;
	ArrayList reference;

	current = getAttributes();
	reference = ((Doc) obj).getAttributes();

	if (current.size() != reference.size())
	    throw new IllegalArgumentException("size");
	
	setDifference(null);

	Object currentObj;
	Object refObj;

	for (int ii = 0; ii < current.size(); ii++) {
	    currentObj = current.get(ii);
	    refObj = reference.get(ii);

	    if (currentObj == null) {
		if (refObj != null)
		    setIsDifferent(ii, current.size());
	    } else if (! currentObj.equals(refObj)) {
		// A failed equals is rechecked with vectorEquals when both values are Vectors. Any other
		// unequal pair is marked different.
		if (!(currentObj instanceof Vector &&
		     refObj instanceof Vector) ||
		    ! vectorEquals((Vector)currentObj,
			       (Vector)refObj))
		setIsDifferent(ii, current.size());
	    }
	}
	
	// Returns true when no index was marked. After a false result, getDifference holds the
	// differing indices, for example bits 1 and 3 if only attributes 1 and 3 differ.
	return (getDifference() == null);
    }

    protected final void setIsDifferent(int attr, int size) {
	BitSet bs = getDifference();

	if (bs == null) {
	    bs = new BitSet(size);
	    setDifference(bs);
	}
	bs.set(attr);
    }

    protected final BitSet getDifference() {
	return difference;
    }

    protected final void setDifference(BitSet set) {
	difference = set;
    }

    /**
     * Both null counts as equal and one null as unequal. Otherwise sizes must match, elements are
     * compared in order, and nested Vectors that fail equals are compared recursively.
     */
    protected final boolean vectorEquals(Vector vec1, Vector vec2) {
	if (vec1 == null && vec2 == null)
	    return true;
	else if (vec1 == null || vec2 == null)
	    return false;

	if ((vec1 instanceof Vector) &&
	    (vec2 instanceof Vector)) {
	    Vector v1 = vec1;
	    Vector v2 = vec2;

	    if (v1.size() != v2.size())
		return false;

	    Iterator i1 = v1.iterator();
	    Iterator i2 = v2.iterator();

	    while (i1.hasNext()) {
		Object e1 = i1.next();
		Object e2 = i2.next();
		if (e1 == null) {
		    if (e2 != null)
			return false;
		} else if (! e1.equals(e2))
		    if ((e1 instanceof Vector) &&
			(e2 instanceof Vector)) {
			if (! vectorEquals((Vector)e1, (Vector)e2))
			    return false;
		    } else
			return false;
	    }
	    return true;
	} else
	    throw new IllegalArgumentException();
    }
    
    public abstract ArrayList getAttributes();

    public abstract void setAttributes(ArrayList list);

    public void validate() throws DataConflictException {
    }

    /**
     * Clones the object by writing it to an in-memory serialization stream and reading it back, so
     * the whole object graph must be serializable. Failures are logged and rethrown.
     */
    public static Object deepCopy(Object object) throws Exception {
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	try {
	    //Os
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    oos = new ObjectOutputStream(baos);
	    oos.writeObject(object);
	    oos.flush();
	    //Is
	    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	    ois = new ObjectInputStream(bais);
	    return ois.readObject();
	} catch(Exception ex) {
	    logger.error( "Exception in ObjectCloner = ", ex );	    
	    throw ex;
	} finally {
	    if (oos != null)
		oos.close();
	    if (ois != null)
		ois.close();
	}
    }

    public static final int		TB_NONE		= 0;
    public static final int		TB_SECONDS	= 1;
    public static final int		TB_MINUTE	= 2;
    public static final int		TB_HOUR		= 3;
    public static final int		TB_DAY		= 4;

    public Object getAttributeLogValue(int index, Object obj) {
	return obj;
    }

    public Object getAttributeLogValue(int index, Object orig, Object del) {
	StringBuffer buf = new StringBuffer();
	// orig and del must be ArrayLists or these casts throw. Inside the try, any exception, such as
	// a null list or element, is swallowed and the text built so far is returned.
	ArrayList orig_list = (ArrayList)orig;
	ArrayList del_list = (ArrayList)del;
        try {
            if (orig_list.size() != del_list.size() ) {
                buf.append("Unable to determine changed attributes.");
            } else {
                Object orig_obj;
                Object del_obj;
                // The loop runs only when the lists differ. With the default getElementLabel, orig
                // [true, 5] and del [false, 7] give "#0 has been turned off" and "Changed #1 from
                // 5 to 7", each on its own line.
                for (int ii = 0;
                     (orig_list.equals(del_list) != true) && (ii < orig_list.size());
                     ii++) {
                    orig_obj = orig_list.get(ii);
                    del_obj = del_list.get(ii);
                    if (orig_obj instanceof Boolean && del_obj instanceof Boolean) {
			if (! orig_obj.equals(del_obj))
			    buf.append("#" + ii + " has been turned " +
				       (((Boolean)del_obj).booleanValue() ? "on" : "off") + "\n");
                    } else if (orig_list.get(ii).equals(del_list.get(ii)) != true) {
                        buf.append("Changed"
                                   + " #" + ii
                                   + " from "
                                   + this.getElementLabel(index, orig_list.get(ii))
                                   + " to "
                                   + this.getElementLabel(index, del_list.get(ii)) + "\n");
                    }
                }
            }
        } catch (Exception e) {
        }
	return buf.toString();
    }

    /**
     * Return a string which describes the value of the passed object
     *
     * @param nthAttr Specifies what attribute the value corresponds to
     * @param attr The value to display for "nthAttr"
     */
    public Object getElementLabel(int nthAttr, Object attr) {
        return attr;
    }

    public String getReport()
    {
        return "";
    }

    public void setClassId( int classId )
    {
        this.classId    = classId;
    }

    public int getClassId()
    {
        return classId;
    }

    public void setAreaId( int areaId )
    {
        this.areaId     = areaId;
    }

    public int getAreaId()
    {
        return areaId;
    }

    static public void addTextWithFormat( 
        StringBuffer buf,
        String label, 
        String value, 
        String tab )
    {

        buf.append( tab );
        buf.append( label );
        // Pads the label with spaces to 18 characters so the '=' signs line up. "Area" gets 14
        // spaces, and labels of 18 or more characters get none.
        for ( int i = 0; i < ( 18 - label.length() ); i++ )
            buf.append( " " );
        buf.append( "= " + value + "\n" );
    }

    static {
        // The keys match TB_NONE, TB_MINUTE, TB_HOUR and TB_DAY above.
        TIME_BASES.put( 0, "None" );
        TIME_BASES.put( 2, "Minute" );
        TIME_BASES.put( 3, "Hour" );
        TIME_BASES.put( 4, "Day" );
    }
}
