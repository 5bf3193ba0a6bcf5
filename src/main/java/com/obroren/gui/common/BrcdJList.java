/*
 * Subclasses the raw JList type without adding behavior; its four constructors forward an array, a
 * Vector or a ListModel straight to JList.
 */
package com.obroren.gui.common;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class BrcdJList extends JList
{

    public BrcdJList()
    {
        super();
    }

    public BrcdJList(Object[] listData)
    {
        super(listData);
    }

    public BrcdJList(Vector listData)
    {
        super(listData);
    }

    public BrcdJList(ListModel dataModel)
    {
        super(dataModel);
    }

}
