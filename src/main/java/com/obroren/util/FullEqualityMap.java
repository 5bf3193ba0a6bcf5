package com.obroren.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map that forwards every operation to the wrapped map; only equals() adds a check of its own.
 */
public class FullEqualityMap implements java.util.Map
{
  /** The map we are truely wrapping
    */
  private Map m_guts;

  /** Constructor which takes the map to wrap, map is used as our
    * state.
    * @param map the Map we will wrap.
    */
  public FullEqualityMap(Map map)
  {
      // The map is wrapped, not copied, so changes on either side show in the other.
      m_guts = map;
  }

  /** equals overridden to also compare each value of the wrapped map
    * with the value stored under the same key in the other map.
    * @param o Object to compare this map to.
    * @return boolean true if the wrapped map equals <code>o</code> and
    * all values are equal.
    */
  public boolean equals(Object o)
  {
      // First check with the wrapped map; if this fails the maps
      // cannot be equal.
      if (m_guts.equals(o))
      {
          // Now compare each value of the wrapped map with the
          // value of the other map for the same key
          //
          Iterator ii = m_guts.keySet().iterator();
          Map compare = (Map)o;
          while(ii.hasNext())
          {
              // A key whose value is null in the wrapped map matches only a null value.
              Object o1 = ii.next();
              Object v1 = m_guts.get(o1);

              // if the values differ, return false
              //
              if (v1 == null ? compare.get(o1) != null : !v1.equals(compare.get(o1)))
                  return false;
          }
          return true ;
      }
      return false;
  }



  /** Clear this Map removing all elements. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#clear()
    */
  public void clear()
  {
      m_guts.clear();
  }

  /** Maps specified Object to specified key. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#put(Object, Object)
    */
  public Object put(Object o1, Object o2)
  {
      return m_guts.put(o1,o2);
  }

  /**  Removes element indexed by the specified key
    * from the map. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#remove(Object)
    */
  public Object remove(Object o)
  {
      return m_guts.remove(o);
  }

  /** Method which reports number of elements in wrapped map.
    * standard forward to wrapped guts data structure.
    * @see java.util.Map#size()
    */
  public int size()
  {
      return m_guts.size();
  }
  /** Method which tests whether wrapped guts map is empty. standard forward 
    * to wrapped guts data structure.
    * @see java.util.Map#isEmpty()
    */
  public boolean isEmpty()
  {
      return m_guts.isEmpty();
  }
  /** Reports whether specified object exists as a Key in this map?
    * standard forward forward  to wrapped guts data structure.
    * @see java.util.Map#containsKey(Object)
    */
  public boolean containsKey(Object o)
  {
      return m_guts.containsKey(o);
  }
  /** Reports whether specified object exists as a Value in this map?
    * standard forward to wrapped guts data structure.
    * @see java.util.Map#containsValue(Object)
    */
  public boolean containsValue(Object o)
  {
      return m_guts.containsValue(o);
  }

  /** Get map value for specified key. standard forward to
    * wrapped guts data structure.
    * @see java.util.Map#get(Object)
    */
  public Object get(Object o)
  {
      return m_guts.get(o);
  }

  /** Copies elements and values from one map into another. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#putAll(Map)
    */
  public void putAll(Map map)
  {
      m_guts.putAll(map);
  }

  /** Returns the key set of the wrapped map. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#keySet()
    */
  public Set keySet()
  {
      return m_guts.keySet();
  }

  /** Returns the values of the wrapped map. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#values()
    */
  public Collection values()
  {
      return m_guts.values();
  }

  /** Returns the entry set of the wrapped map. standard forward
    * to wrapped guts data structure.
    * @see java.util.Map#entrySet()
    */
  public Set entrySet()
  {
      return m_guts.entrySet();
  }

  /**
    * Hash code provides same functionality as forwarded
    * to wrapped guts data structure.
    * @see java.util.Map#hashCode()
    */
  public int hashCode()
  {
      // Forwarded unchanged, so equal objects still have equal hash codes.
      return m_guts.hashCode();
  }

  /**
    * This method is used as mainly a means of obtaining
    * a human readable representation of the Map.
    * @return human readable String, prefixed by recognizable class
    * and containing toString trace of guts map in between for inspection.
    * @see java.lang.Object#toString()
    */
  public String toString()
  {
      return "FullEqualityMap=>" + m_guts.toString() + "<=";
  }

}
