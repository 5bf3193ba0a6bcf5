package com.obroren.web.newperf;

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

/**
 * Abstract storage place for panel data.
 * The extended class must implement getAttributes and
 * setAttributes, which return an ArrayList that contains
 * the data for this doc.  This class also provides the
 * ability to test two Docs data for equality.
 */
public abstract class Doc implements Serializable, PerfConstants {

    /**
     * Logger for this class.
     */
    private static Logger logger = WTLoggerFactory.getLogger( Doc.class );

    /**
     * Holds the type of Doc.
     */
    private int type;

    /**
     * Holds the differences between this Doc and another Doc.
     * @see #equals
     */
    private transient BitSet difference;

    /**
     * Return the number of attributes in this Doc.
     * @return the number of attributes in this Doc.
     */
    public abstract int getAttributeCount();

    /**
     * Constructs and returns an empty BitSet for this Doc.
     * @return a BitSet with a size equal to this Doc's attribute
     * count, and with all bits initialized to false.
     * @see #getAttributeCount
     */
    public final BitSet getEmptyAttributeSet() {
        return new BitSet( getAttributeCount() );
    }

    /**
     * Retreive the differences between this Doc and
     * another Doc, as calculated by the last invocation of
     * equals( Object ).
     */
    protected final BitSet getDifference() {
        return difference;
    }

    /**
     * Store the differences between this Doc and
     * another Doc.  This method is provided as a convenience
     * for subclasses of Doc.
     */
    protected final void setDifference( BitSet difference ) {
        this.difference = difference;
    }

    /**
     * Marks the attribute at index as different, creating the
     * difference set first if needed.
     * @param index the index of the attribute that is different.
     * @param size the size of a newly created difference set.
     */
    protected final void setIsDifferent( int index, int size ) {
        BitSet b = getDifference();
        if ( b == null ) {
            b = new BitSet( size );
            setDifference( b );
        }
        b.set( index );
    }

    /**
     * Retrieve the type of Doc.
     * @return the Doc type.
     */
    public final int getType() {
        return type;
    }

    /**
     * Set the type of Doc.
     * @param docType the type of Doc.
     * @see #getType
     */
    public final void setType( int docType ) {
        type = docType;
    }

    /**
     * Return the current attribute values in this Doc
     */
    public abstract ArrayList getAttributes();

    /**
     * Store a new set of attribute values in this Doc
     */
    public abstract void setAttributes( ArrayList attributes );

    /**
     * This method allows a client to test two Docs for equality.
     * It makes sure that each attribute in this class is identical
     * to the same attribute in the specified Doc.
     * @param other the other Doc to compare with this one.
     * @see #getAttributes
     * @see #vectorEquals( Vector, Vector )
     */
    public boolean equals( Object other ) {

        if ( null == other ) {
            return false;
        }

        // Comparing Docs of different types is an error rather than a plain inequality.
        if ( getType() != ((Doc)other).getType() ) {
            throw new IllegalArgumentException( "docType" );
        }

        Object myAttr;
        Object otherAttr;
        ArrayList myAttributes = getAttributes();
        ArrayList otherAttributes = ((Doc)other).getAttributes();
        if ( myAttributes.size() != otherAttributes.size() ) {
            return false;
        }
        int i;
        // Clears the previous result; the difference set stays null unless some attribute differs,
        // so null means equal.
        setDifference( null );
        for ( i = 0; i < myAttributes.size(); i++ ) {
            myAttr = myAttributes.get( i );
            otherAttr = otherAttributes.get( i );
            if ( myAttr == null ) {
                if ( otherAttr != null ) {
                    setIsDifferent( i, myAttributes.size() );
                    continue;
                }
            }
            else if ( ! myAttr.equals( otherAttr ) ){
                // Vectors that fail equals are compared again element by element, recursively.
                if ( myAttr instanceof Vector &&
                            otherAttr instanceof Vector ) {
                    if ( ! vectorEquals( (Vector)myAttr,
                                         (Vector)otherAttr ) ) {
                        setIsDifferent( i, myAttributes.size() );
                        continue;
                    }
                }
                else {
                    setIsDifferent( i, myAttributes.size() );
                    continue;
                }
            }
        }
        return getDifference() == null;
    }

    /**
     * A utility method used by equals( Object ) to compare an attribute
     * that is a Vector.  Two Vectors are equal if all of their elements
     * meet these requirements:
     * <ul>
     * <li>if both Vectors are null, then return true.
     * <li>if the element is not a Vector then it must equal
     *     the element in the other vector.
     * <li>if the element is a Vector, then elem.equals( otherElem ) must
     *     be true or both elements must be Vectors that are equal by
     *     this method.
     * <li>if elem is null, then otherElem must be null.
     * </ul>
     * @param myVec a Vector to be tested for equality.
     * @param otherVec another Vector to be tested for equality.
     * @return true if the vectors are equal, false if they are not
     *         or if only one of them is null.
     * @see #equals( Object )
     */
    protected final boolean vectorEquals( Vector myVec, Vector otherVec ) {

        if ( myVec == null && otherVec == null ) {
            return true;
        }
        if ( myVec != null && otherVec != null ) {
            // Both arguments are already declared as Vector, so this check always passes when
            // neither is null.
            if ( myVec instanceof Vector && otherVec instanceof Vector ) {
                if ( myVec.size() != otherVec.size() ) {
                    return false;
                }
                Iterator existingI = myVec.iterator();
                Iterator newI = otherVec.iterator();
                Object elem, otherElem;
                while ( existingI.hasNext() ) {
                    elem = existingI.next();
                    otherElem = newI.next();
                    if ( elem == null ) {
                        if ( otherElem == null ) {
                            continue;
                        }
                        return false;
                    }
                    if ( ! elem.equals( otherElem ) ) {
                        if ( elem instanceof Vector &&
                                    otherElem instanceof Vector ) {
                            if ( ! vectorEquals( (Vector)elem,
                                                 (Vector)otherElem ) ) {
                                return false;
                            }
                            continue;
                        }
                        else {
                            return false;
                        }
                    }
                }
                return true;
            }
            else {
                throw new IllegalArgumentException();
            }
        }
        // Reached when exactly one of the vectors is null.
        return false;
    }

    /**
     * Validate that all of the attribute values are correct.
     */
    public abstract void validate();

    /**
     * Copy an Object by serializing and deserializing it.
     * The returned Object is a clone of the parameter.
     * To use deepCopy, do something like:<br>
     *     Doc d = (Doc)deepCopy( aDoc );<p>
     *
     * If an unexpected error occurs, deepCopy will log the error then
     * return null.
     * @param object an Object that is Serializable.
     * @return a replica of the specified Object.
     */
    public static Object deepCopy( Object object ) {

        ObjectOutputStream outputStream = null;
        ObjectInputStream inputStream = null;
        try {
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            outputStream=new ObjectOutputStream(bos);
            outputStream.writeObject(object);
            outputStream.flush();

            ByteArrayInputStream bis=new ByteArrayInputStream(bos.toByteArray());
            inputStream=new ObjectInputStream(bis);

            // Serializing and reading back gives an independent copy of the whole object graph;
            // every reachable object must be Serializable.
            return inputStream.readObject();
        } catch (Exception e) {
            logger.error( "Exception in ObjectCloner = ", e, new Object[0] );
        } finally {
            // If the output stream could not be opened, closing it throws here and the error is
            // logged; null is then returned.
            try {
                outputStream.close();
                inputStream.close();
            }catch (Exception e) {
                logger.error( "Error in closing the output streams", new Object[0] );
            }
        }
        return null;
    }

    /**
     * Returns the log value of the attribute, which is the new value itself.
     */
    public Object getAttributeLogValue( int attributeID, Object newValue ) {
        return newValue;
    }

    /**
     * Describes, by index, the changes between the old and new attribute values.
     * This requires the indexes to be correct, which makes it slightly brittle.
     * @param attributeID a constant that represents the number of the attribute changed.
     * @param oldValue an Object that represents the old value of the attribute.
     * @param newValue an Object that represents the new value of the attribute.
     */
    public Object getAttributeLogValue( int attributeID, Object oldValue, Object newValue ) {
        StringBuffer buff = new StringBuffer();
        ArrayList oldValues = (ArrayList)oldValue;
        ArrayList newValues = (ArrayList)newValue;
        try {
            if ( oldValues.size() != newValues.size() ) {
                buff.append( "Unable to determine changed attributes." );
            }
            else {
                int i=0;
                // Compares position by position; the whole-list equals check stops the loop at
                // once when the lists are equal.
                while ( ! oldValues.equals( newValues ) && i < oldValues.size() ) {
                    Object b = oldValues.get(i);
                    Object x = newValues.get(i);
                    if (b instanceof Boolean && x instanceof Boolean) {
                        if (!b.equals(x)) {
                            // A changed Boolean is reported as turned on or off instead of giving
                            // both values. Example: index 2 going from false to true gives "#2 has
                            // been turned on".
                            buff.append( "#" + i + " has been turned " + ( ((Boolean)x).booleanValue() ? "on" : "off" ) );
                            buff.append( '\n' );
                        }
                    }
                    else if ( ! oldValues.get(i).equals(newValues.get(i)) ) {
                        buff.append( "Changed #" + i + " from " + oldValues.get(i) + " to " + newValues.get(i) );
                        buff.append( '\n' );
                    }
                    i++;
                }
            }
        }
        catch ( Exception e ) {
            logger.error( "Failed to get the attribute list:{0}", new Object[]{e.getMessage()} );
        }
        return buff.toString();
    }
}
