package com.obroren.web.common;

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
 * Description: Base class for typed data objects made of an ordered attribute list.
 * Supports deep copying, attribute-wise comparison and change log text.
 */
public abstract class Doc implements Serializable, SwitchConstantsIf
{
    private static Logger logger = WTLoggerFactory.getLogger(Doc.class);

    /** The type of this doc. */
    private int type;

    /** New instance of a BitSet sized to the attribute count. */
    public final BitSet getEmptyAttributeSet()
    {
	// Sized to the attribute count so each attribute index fits in the set.
	return new BitSet(getAttributeCount());
    }

    /** Indexes of the attributes found different by the last call to equals(Object), or null. */
    private transient BitSet difference;

    /** Sets the type of this doc. */
    public final void setType(final int type) {
        this.type = type;
    }

    /** Returns the type of this doc. */
    public final int getType(){
        return this.type;
    }

    /** Returns the number of attributes in the subtype concrete class. */
    public abstract int getAttributeCount();

    /** Returns the attribute list of this doc. */
    public abstract ArrayList getAttributes();

    /** Populates this doc from the supplied, sequentially ordered attribute list. */
    public abstract void setAttributes(final ArrayList attributes);

    /**
     * Indicates whether this instance has equivalent data of the supplied doc.
     * Records the differing attributes, see getDifference().
     * @throws ClassCastException if supplied argument is not an instance of Doc.
     * @throws IllegalArgumentException if the types do not match.
     * @throws IllegalArgumentException if the number of attributes do not match.
     */
    public boolean equals(final Object doc)
    {
        final int typeName = getType();
        // Throws ClassCastException for a non-Doc argument and NullPointerException for null,
        // rather than returning false.
        final int docType = ((Doc)doc).getType();
        if(typeName != docType)
        {
            throw new IllegalArgumentException("docType");
        }

        // Attributes are compared by index, so both lists must use the same order.
        final ArrayList values = getAttributes();
        final ArrayList docAttributes = ((Doc) doc).getAttributes();
        if (values.size() != docAttributes.size())
        {
            throw new IllegalArgumentException("size");
        }

        // Cleared first so the recorded difference reflects only this comparison; a true result
        // leaves it null.
        setDifference(null);
        Object refVal;
        Object docVal;

        // Compare the attributes pairwise
        for (int i = 0; i < values.size(); i++)
        {
            refVal = values.get(i);
            docVal = docAttributes.get(i);
            if (refVal == null)
            {
                if (docVal == null)
                {
                    continue;
                }
                // A null on one side only counts as a difference.
                setIsDifferent(i, values.size());
                continue;
            }

            // If not equal, watch for the Vector piece.
            if (!refVal.equals(docVal))
            {
                // Unequal Vectors are compared again with vectorEquals, which recurses into nested
                // Vectors.
                if ((refVal instanceof Vector) && (docVal instanceof Vector))
                {
                    if (!vectorEquals((Vector) refVal, (Vector) docVal))
                    {
                        setIsDifferent(i, values.size());
                    }
                }
                else
                {
                    setIsDifferent(i, values.size());
                }
            }
        }
        return (getDifference() == null);
    }

    /** Sets the bit indicating that the corresponding attribute is different. */
    protected final void setIsDifferent(final int index, final int size)
    {
        BitSet bitMask = getDifference();
        if (bitMask == null)
        {
            // Created lazily, so a null difference means no attribute differed.
            bitMask = new BitSet(size);
            setDifference(bitMask);
        }
        bitMask.set(index);
    }

    /** Returns the labels of the attributes marked in the supplied set, one per line. */
    public final String getLabelList(final BitSet markedAttributes)
    {
	StringBuffer attributeLabels = new StringBuffer();
	// Labels come from ChangeLoggableIf, so other subclasses cannot list them.
	if(!(this instanceof ChangeLoggableIf))
	{
	    throw new UnsupportedOperationException();
	}

	for (int i = 0; i < getAttributeCount(); i++)
	{
	    // Alert: marked attributes are indexed from zero, not one.
	    if (markedAttributes.get(i))
	    {
		attributeLabels.append("\n" + "  " + ((ChangeLoggableIf)this).getAttributeLabel(i));
	    }
	}
	return attributeLabels.toString();
    }

    /** Returns the zero-indexed set of changed attributes, or null if none differed. */
    public final java.util.BitSet getDifference()
    {
	return this.difference;
    }

    /** Sets the set of changed attributes. */
    protected final void setDifference(final BitSet diff){
	this.difference = diff;
    }

    /**
     * Compares vectors element by element, recursing into nested vectors.
     * @return True if both are null, or sizes and elements match.
     * @throws IllegalArgumentException if argument is of wrong type.
     */
    protected final boolean vectorEquals(final Vector arg0, final Vector arg1)
    {
	if((arg0 == null) && (arg1 == null)) {
	    return true;
	} else if((arg0 == null) || (arg1 == null)) {
	    return false;
	}


	// Both values are already known to be non-null Vectors here, so this branch cannot throw.
	if(!((arg0 instanceof Vector) && (arg1 instanceof Vector)))
	{
	    throw new IllegalArgumentException();
	}
	if(arg0.size() != arg1.size())
	{
	    return false;
	}
	Iterator i0 = arg0.iterator();
	Iterator i1 = arg1.iterator();

	Object o0;
	Object o1;

	while(i0.hasNext())
	{
	    o0 = i0.next();
	    // Equal sizes were checked above, so i1 has an element for every one of i0.
	    o1 = i1.next();

	    if(o0 == null)
	    {
		if(o1 == null)
		{
		    continue;
		}
		return false;
	    }
	    if(!o0.equals(o1))
	    {
		if((o0 instanceof Vector) && (o1 instanceof Vector))
		{
		    if(!vectorEquals((Vector)o0, (Vector)o1))
		    {
			return false;
		    }
		}
		else
		{
		    return false;
		}
	    }
	}
	return true;
    }

    /** Throws <code>DataConflictException</code> if data is inconsistent within document or conflicts with Model. */
    public abstract void validate() throws DataConflictException;

    // Deep copies the object by serializing and deserializing it.
    public static Object deepCopy(final Object obj) throws Exception
    {
	ObjectOutputStream out = null;
	ObjectInputStream in = null;

	try
	{
	    // Every object reachable from obj must be Serializable or the copy fails; transient fields
	    // such as the difference set come back null.
	    ByteArrayOutputStream objectOut = new ByteArrayOutputStream();
	    out = new ObjectOutputStream(objectOut);
	    out.writeObject(obj);
	    out.flush();

	    ByteArrayInputStream objectIn = new ByteArrayInputStream(objectOut.toByteArray());
	    in = new ObjectInputStream(objectIn);
	    return in.readObject();
	}
	catch(Exception e)
	{
	    logger.error("Exception in ObjectCloner = ", e);
	    // The exception is logged and rethrown, and the streams are closed either way.
	    throw e;
	}
	finally
	{
	    if (out != null) {
		out.close();
	    }
	    if (in != null) {
		in.close();
	    }
	}
    }

    /**
     * Returns the supplied value unchanged.
     * Override in subtypes with more than one attribute.
     */
    public Object getAttributeLogValue(final int attributeIndex, final Object value) { return value; }

    /** Returns the past tense string of container for the attribute index and values supplied as arguments. */
    public Object getAttributeLogValue(final int attributeIndex, final Object before, final Object after) {
	return getAttributeLogValue(attributeIndex, before, after, true);
    }

    /**
     * Returns the display label of an element of a list attribute.
     * Returns the element itself by default.
     */
    public Object getElementLabel(final int collectionIndex, final Object key) { return key; }

    /**
     * Returns a per-port summary of the element changes between two list attributes,
     * one line per changed element, in past or present tense.
     */
    public Object getAttributeLogValue(final int attributeIndex, final Object before, final Object after,
	    final boolean isPast) {
	String actionModifier;
	String actionModifier1;
	String actionModifier2;
	String actionModifier3;
	String actionModifier4;
	if(isPast) {
	    actionModifier = "Changed ";
	    actionModifier1 = "Set value ";
	    actionModifier2 = "Removed value ";
	    actionModifier3 = "Enabled ";
	    actionModifier4 = "Disabled ";

	} else {
	    actionModifier = "Change ";
	    actionModifier1 = "Set value ";
	    actionModifier2 = "Remove value ";
	    actionModifier3 = "Enable ";
	    actionModifier4 = "Disable ";
	}

	StringBuffer returnStr = new StringBuffer();

	try
	{
	    if((before instanceof ArrayList) && (after instanceof ArrayList))
	    {

		ArrayList list0 = (ArrayList)before;
		ArrayList list1 = (ArrayList)after;

		// Lists of different sizes cannot be paired by index, so only a fixed message is returned.
		if(list0.size() != list1.size())
		{
		    returnStr.append("Unable to determine changed attributes.");
		}
		else
		{
		    int i = 0;

		    // The equals check stops the loop before any element is compared when both lists are
		    // equal; such lists give an empty string.
		    while(!list0.equals(list1) && i < list0.size())
		    {
            Object elem0 = list0.get(i);
            Object elem1 = list1.get(i);

            // Boolean elements are reported as Enabled or Disabled using the new value; for
            // example false to true at index 2 gives "Port 2: Enabled".
            if(elem0 instanceof Boolean && elem1 instanceof Boolean)
            {
                if(!elem0.equals(elem1))
                {
                    returnStr.append("Port " + i + ": ");
                    returnStr.append(((Boolean) elem1).booleanValue() ? actionModifier3 : actionModifier4);
                    returnStr.append("\n");
                }
            }
            else
            {
			// A null element throws here; the catch logs it and returns the text built up to that
			// point.
			if(!list0.get(i).equals(list1.get(i)))
			{
			    // An empty old label with a non-empty new one reads as a set; the reverse reads as
			    // a removal; anything else reads as a change from old to new.
			    if(getElementLabel(attributeIndex, list0.get(i)).equals("") &&
				    !getElementLabel(attributeIndex, list1.get(i)).equals(""))
			    {
				returnStr.append("Port " + i + ": ");
				returnStr.append(actionModifier1);
				returnStr.append("\"");
				returnStr.append(getElementLabel(attributeIndex, list1.get(i)));
				returnStr.append("\"\n");
			    }
			    else if(!getElementLabel(attributeIndex, list0.get(i)).equals("") &&
				    getElementLabel(attributeIndex, list1.get(i)).equals(""))
			    {
				returnStr.append("Port " + i + ": ");
				returnStr.append(actionModifier2);
				returnStr.append("\"");
				returnStr.append(getElementLabel(attributeIndex, list0.get(i)));
				returnStr.append("\"\n");
			    }
			    else
			    {
				returnStr.append("Port " + i + ": ");
				returnStr.append(actionModifier);
				returnStr.append("from \"");
				returnStr.append(getElementLabel(attributeIndex, list0.get(i)));
				returnStr.append("\" to \"");
				returnStr.append(getElementLabel(attributeIndex, list1.get(i)));
				returnStr.append("\"\n");
			    }
            }
					}
					i++;
				}
			}
		}
	} catch(Exception e) {
	    logger.error("Exception in getting attribute list:{0}", e.getMessage());
	}

	return returnStr.toString();
    }
}
