/*
 * Lays out a container's children on a uniform grid of row by column cells, each child placed by
 * the FixGridBagConstraint it was added with. addLayoutComponent stores that constraint per
 * component in compTable, and layoutContainer reads it to size and position each visible child.
 * The maximum, minimum and preferred size queries all go through getSpecifiedSize.
 * invalidateLayout has nothing to clear because every size is recomputed on each call.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class FixedGridLayout implements LayoutManager2
{
  protected int row = 1;
  protected int column = 1;
  protected Hashtable compTable = new Hashtable();
  private final static byte MAX = 0;
  private final static byte MIN = 1;
  private final static byte PREFERRED = 2;

  public FixedGridLayout(int r, int c)
  {
    row = r;
    column = c;
  }

  public void addLayoutComponent(Component com, Object f1)
  {
    compTable.put(com, f1);
  }

  public float getLayoutAlignmentX(Container target)
  {
    return 0;
  }

  public float getLayoutAlignmentY(Container target)
  {
    return 0;
  }

  public void invalidateLayout(Container target)
  {
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return getSpecifiedSize(target, MAX);
  }

  public void addLayoutComponent(String name, Component com)
  {
    addLayoutComponent(com, name);
  }

  public void layoutContainer(Container target)
  {
    Dimension currentSize = target.getSize();
    // Integer division, so both counts must be nonzero: a 305-pixel-wide container with 10 columns
    // gives 30-pixel cells and leaves 5 pixels unused on the right.
    int columnWidth = currentSize.width / column;
    int rowHeight = currentSize.height / row;

    for (int i = 0, count = target.getComponentCount(); i < count; i++)
    {
      Component child = target.getComponent(i);

      if (!child.isVisible())
        continue;


      // Every visible child must have been added with a FixGridBagConstraint, otherwise this cast
      // or the getters below throw.
      FixGridBagConstraint fgc = (FixGridBagConstraint) compTable.get(child);
      int r = fgc.getRow();
      int c = fgc.getColumn();
      int rs = fgc.getRowSpan();
      int cs = fgc.getColumnSpan();

      // Padding moves the origin right and down and is also taken off the size, so only the far
      // edges stay on the span boundary: with 30x10 cells, r=2, c=1, rs=3, cs=5 and padding 6, the
      // bounds are (36, 26, 144, 24), ending at x=180 and y=50.
      child.setBounds( c * columnWidth + fgc.getPadding(),
                       r * rowHeight + fgc.getPadding(),
                       cs * columnWidth - fgc.getPadding(),
                       rs * rowHeight - fgc.getPadding()
                       );

    }
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return getSpecifiedSize(target, MIN);
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return getSpecifiedSize(target, PREFERRED);
  }

  public void removeLayoutComponent(Component com)
  {
    compTable.remove(com);
  }

  private Dimension getSpecifiedSize(Container target, byte type)
  {
    int nwidth = 0;
    int nheight = 0;

    for (int i = 0, count = target.getComponentCount(); i < count; i++)
    {

      Component child = target.getComponent(i);
      FixGridBagConstraint fgc = (FixGridBagConstraint) compTable.get(child);
      Dimension size = getComponentSize(child, type);

      // Each child's size is split across its span and the largest per-cell value wins, ignoring
      // padding and visibility. A 150x30 child spanning 5 columns and 3 rows needs 30x10 cells, so
      // a 10x20 grid reports 300x200. Spans must be at least 1.
      nwidth = Math.max(nwidth, size.width / fgc.getColumnSpan());
      nheight = Math.max(nheight, size.height / fgc.getRowSpan());
    }


    return new Dimension(nwidth * column, nheight * row);
  }

  private Dimension getComponentSize(Component c, byte type)
  {
    if (type == MAX)
    {
      return c.getMaximumSize();
    }
    else if (type == PREFERRED)
    {
      return c.getPreferredSize();
    }
    else if (type == MIN)
    {
      return c.getMinimumSize();
    }

    return new Dimension(0, 0);
  }
}
