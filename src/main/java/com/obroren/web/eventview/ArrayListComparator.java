package com.obroren.web.eventview;

import com.obroren.util.SwitchTimeFormatDate;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts rows that are ArrayLists by the element at one column index; every row must have that
 * index and hold the same type there, or a ClassCastException follows.
 */
public class ArrayListComparator implements Comparator {

    private final int         m_column;
    private final boolean     m_ascending;
    private final Collator    m_collator;

    public static final int   EQUALS       = 0;

    public static final int   GREATER_THAN = 1;

    public static final int   LESS_THAN    = -1;

    public ArrayListComparator(int col, boolean ascending) {
        m_column = col;
        m_ascending = ascending;
        m_collator = Collator.getInstance();
    }

    public int compare(Object o1, Object o2) {
        ArrayList e1 = (ArrayList) o1;
        ArrayList e2 = (ArrayList) o2;
        Object item1 = e1.get(m_column);

        // Column 5 is compared as an Integer with the sense inverted, so ascending puts the
        // highest value first.
        if (m_column == 5) {
            return levelCompare((Integer) item1, (Integer) e2.get(m_column));
        } else if (item1 instanceof SwitchTimeFormatDate){
            return dateCompare(((SwitchTimeFormatDate)item1).getDate(),((SwitchTimeFormatDate) e2.get(m_column)).getDate());
        } else if (item1 instanceof Date) {
            return dateCompare((Date) item1, (Date) e2.get(m_column));
        } else if (item1 instanceof Integer) {
            return intCompare((Integer) item1, (Integer) e2.get(m_column));
        } else {
            // Perform the comparison, and flip it if you want to sort descending
            int answer = m_collator.compare((String) item1, (String) e2
                    .get(m_column));
            if (answer != EQUALS && !m_ascending) {
                // Collator may return any negative or positive number, so this maps it to exactly
                // -1 or 1 when descending.
                if (answer == LESS_THAN)
                    answer = 1;
                else
                    answer = -1;
            }
            return answer;
        }
    }

    // Note that the default 'equals' method of this object is used for
    // testing both objects for equality. This is acceptable behavior. If
    // this is required one must override the equals() method so that it
    // returns true when the contents of the passed object is the same as
    // the contents of this object.
    public boolean equals(Object obj) {
        // Only identity equality, so two comparators with the same column and direction are not
        // equal.
        return super.equals(obj);
    }

    private int dateCompare(java.util.Date d1, java.util.Date d2) {
        if (d1.before(d2)) {
            return m_ascending ? LESS_THAN : GREATER_THAN;
        } else if (d1.after(d2))
            return m_ascending ? GREATER_THAN : LESS_THAN;
        else
            return EQUALS;
    }

    private int intCompare(Integer i1, Integer i2) {
        int res = i1.compareTo(i2);
        return m_ascending ? res : -res;
    }

    private int levelCompare(Integer i1, Integer i2) {
        int res = i1.compareTo(i2);
        // Inverted relative to intCompare: ascending returns the reverse of natural Integer order.
        return m_ascending ? -res : res;
    }
}
