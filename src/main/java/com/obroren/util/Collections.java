package com.obroren.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This <code>com.obroren.util.Collections</code> is a set of utility methods
 * for working with java <code>Collection</code> classes.
 */
public class Collections
{
    /**
     * Compare the set elements of <code>first</code> and <code>second</code>
     * for equality using the their <code>equals()</code> method.
     * 
     * This class provides output parameters <code>firstOnly</code>, 
     * <code>secondOnly</code>, and <code>both</code> for storing the
     * elements unique to <code>first</code> and <code>second</code> and
     * elements in <code>both</code> sets.
     * 
     * @param first     first set to compare.
     *                  Pass <code>null</code> for an empty set.
     *                  
     * @param second    second set to compare.
     *                  Pass <code>null</code> for an empty set.
     * 
     * @param firstOnly The output set that stores elements
     *                  <code>e<code>, where <code>e</code>
     *                   is an element of <code>first</code>
     *                   and <code>e</code> is not an element
     *                   of <code>second</code>.  Must not be
     *                  <code>null</code>.
     *                  
     * @param secondOnly The output set that stores elements
     *                  <code>e<code>, where <code>e</code>
     *                   is an element of <code>second</code>
     *                   and <code>e</code> is not an element
     *                   of <code>first</code>.  Must not be
     *                  <code>null</code>.
     * 
     * @param both       The output set that stores elements
     *                   that exist in both <code>first</code>
     *                   and <code>second<code>.  Must not be
     *                     <code>null</code>.
     *
     * @return
     *  <code>true</code>  if <code>first</code> and <code>second</code> are
     *         not equal using the <code>equals()</code> method.
     *  <code>false</code> if <code>first</code> and <code>second</code> are
     *         equal using the <code>equals()</code> method.
     */
   public static boolean diff(Set first,
                              Set second,
                              Set firstOnly,
                              Set secondOnly,
                              Set both )
     {
         // Output sets are checked before anything is cleared, so a bad call leaves the caller's
         // sets untouched.
         if(firstOnly == null || secondOnly == null || both == null)
         {
             throw new IllegalArgumentException(
                 "Arguments firstOnly, secondOnly, " +
                 "and both cannot be null!");
         }
            
         firstOnly.clear();
         secondOnly.clear();
         both.clear();
        
         // A null set counts as empty: two nulls are equal, and a single null puts all of the
         // other set into its "only" output.
         if (first == null)
         {
             if (second == null)
                 return false;
             
            secondOnly.addAll(second);
            return true;
         }
         if(second == null)
         {
             firstOnly.addAll(first);
             return true;
         }
        
        boolean setsAreDifferent = false;
        
        //-------------------------------------------
        // find elements in first-only, and both sets
        //-------------------------------------------
        for(java.util.Iterator ii = first.iterator(); ii.hasNext();)
        {
            Object element = ii.next();
            
            // Common elements are added to both from each loop; since both is a Set, each is
            // stored only once.
            if (second.contains(element))
            {
                both.add(element);
            }
            else
            {
                firstOnly.add(element);
                setsAreDifferent = true;
            }
        }
        
        //--------------------
        // find second-only
        //--------------------
        for(java.util.Iterator ii = second.iterator(); ii.hasNext();)
        {
            Object element = ii.next();
            
            if (first.contains(element))
            {
                both.add(element);
            }
            else
            {
                secondOnly.add(element);
                setsAreDifferent = true;
            }
        }
        return setsAreDifferent;
    }


    /**
     * Compare the keys and values of <code>first</code> and <code>second</code>
     * for equality using <code>equals()</code>.
     * 
     * @param first     first map to compare.
     *                  Pass <code>null</code> for an empty map.
     *                  
     * @param second    second map to compare.
     *                  Pass <code>null</code> for an empty map.
     * 
     * @param firstOnly The output set that stores a map entry
     *                  with key <code>k<code> that is 
     *                  in <code>first</code> but not in <code>second</code>.  
     *                   Must not be <code>null</code>.
     *                  
     * @param secondOnly The output set that stores a map entry
     *                  with key <code>k<code> that is 
     *                  in <code>second</code> but not in <code>first</code>.  
     *                   Must not be <code>null</code>.
     * 
     * 
     * @param same      The output set that stores map entries with keys
     *                  <code>k<code> where the values of <code>first.get(k)</code>
     *                   and <code>second.get(k)</code> are equal.  The
     *                   test that determines sameness given <code>v1</code> = 
     *                   <code>first.get(k)</code> and <code>v2</code> = 
     *                   <code>second.get(k)</code> is that both are
     *                   <code>null</code> or <code>v1.equals(v2)</code>.
     *
     * @param  different The output set that stores map entries where there
     *                   is a key <code>k</code> where <code>first.containsKey(k)</code>
     *                   and <code>second.containsKey(k)</code> are <code>true</code>
     *                   but the values of <code>first.get(k)</code> and
     *                   <code>second.get(k)</code> are not equal.
     *
     * @return
     *  <code>true</code>  if:
     *             a. <code>firstOnly</code> is  not empty, or
     *             b. <code>secondOnly</code> is not empty, or 
     *             c. <code>different</code> is  not empty.
     *               
     *   
     *  <code>false</code> if 
     *         a. <code>firstOnly</code> is empty and
     *         b. <code>secondOnly</code> is empty, and
     *         c. <code>different</code> is empty.
     *
     */
   public static boolean diff(Map first,
                              Map second,
                              Set firstOnly,
                              Set secondOnly,
                              Set same,
                              Set different )
     {
         // The message names "changed", but the parameter checked is different.
         if(firstOnly == null ||
            secondOnly == null ||
            same == null ||
            different == null)
         {
             throw new IllegalArgumentException(
                 "Arguments firstOnly, secondOnly, " +
                 "same, and changed cannot be null!");
         }
         
         firstOnly.clear();
         secondOnly.clear();
         different.clear();
         same.clear();
         
         if(first == null)
         {
             if (second == null)
             {
                return false;
             }
             // With one map null, only the keys go into the "only" output and same and different
             // stay empty.
             secondOnly.addAll(second.keySet());
             return true;
         }
         
         if(second == null)
         {
             firstOnly.addAll(first.keySet());
             return true;
         }
         
         Set firstKeys   = first.keySet();
         Set secondKeys  = second.keySet();
         Set common = new HashSet();
         
         // Find keys that are only in one of the maps
         boolean diffInValues = diff(
           firstKeys,
           secondKeys,
           firstOnly,
           secondOnly,
           common);
         
         // compare values in keys that are in both maps
         for(Iterator ii = common.iterator(); ii.hasNext();)
         {
             Object key = ii.next();
             Object value1 = first.get(key);
             Object value2 = second.get(key);
        
             // A key whose value is null in both maps counts as same.
             if( value1 == null )
             {
                 if ( value2 == null )
                 {
                     // same null values, same keys, no difference!
                     same.add(key);
                     continue;
                 }
                 // value1 is null, value2 is not null
                 // difference
                 different.add(key);
                 diffInValues = true;
                 continue;
             }  
             
             // value1 not null
             if ( value2 == null )
             {
                 // value2 is null, value 1 is not null ==> difference
                 different.add(key);
                 diffInValues = true;
             }
             // both value1, value2 are not null and equal.
             else if ( value1.equals(value2))
             {
                 // no difference!
                 same.add(key);
             }
             // else value1 and value2 are not null, and are not
             // equal.  Difference!!!
             else
             {
                 different.add(key);
                 diffInValues = true;
             }
         }
         
         return diffInValues;
    }

    
    /**
     * Wraps <code>map</code> in a map whose <code>equals()</code>
     * method also compares each value with the value stored under
     * the same key in the other map.
     *
     * The returned map is backed by <code>map</code>, so changes to
     * either are reflected in the other.
     *
     * @param map a map whose keys and values will be compared using
     * <code>equals</code> for each pair of key/value.
     * @return a map wrapping the passed map, with the same keys and values.
     */
    public static Map fullEqualityMap(Map map)
    {
        return new FullEqualityMap(map);
    }
    
    /**
     * Creates a string representation of a <code>java.util.Collection</code>.
     * This method places one collection element per line.
     * 
     * @param c Collection to be placed in the string representation.
     * @return the sting representation of <code>c</code>.
     */
     public static String toString(java.util.Collection c)
     {
         return toString(c, 1);
     }

    /**
     * Creates a string representation of a <code>java.util.Collection</code>.
     * This method places <code>itemsPerLine</code> collection elements
     * per line.
     * 
     * @param c Collection to be placed in the string representation.
     * @param itemsPerLine number of items separated by commas per line.
     * @return the sting representation of <code>c</code>.
     */
     public static String toString(java.util.Collection c, int itemsPerLine)
     {
         // A null collection gives a null string, not an empty one.
         if(c == null)
         {
             return null;
         }
         
         // Zero also fails here, since it would make the inner loop never advance the iterator and
         // the outer loop would never end.
         if(itemsPerLine <= 0)
         {
             throw new IllegalArgumentException(
                "items per line is negative:" + itemsPerLine);
         }
         
         StringBuffer buffer = new StringBuffer();
         
         for(Iterator ii = c.iterator(); ii.hasNext(); )
         {
             for(int jj = 0; jj < itemsPerLine && ii.hasNext(); ++jj)
             {
                  buffer.append(ii.next());
                  // The separator goes after every item except a line's last slot, so a short
                  // final line ends with ", ", e.g. 3 items at 2 per line give "a, b\nc, \n".
                  if (jj != itemsPerLine-1)
                  {
                      buffer.append(", ");
                  }
             }
             buffer.append("\n");
         }
         return buffer.toString();
     }
}
