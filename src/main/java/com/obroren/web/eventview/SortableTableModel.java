package com.obroren.web.eventview;

/**
 * Implemented by table models that can be re-sorted from header clicks.
 */
public interface SortableTableModel {
  /*************
   * Sort the model on a column
   *
   * @param col - the column to sort on
   * @param sort_type - the sort type
   *
   * @return boolean - true if the table successfully sorted on the col column.
   */
  public boolean sortOnColumn(int col, boolean sort_type);
  /*************
   * Get the column index of the key column for the sort.
   */
  public int getKeyColumn();
  /*************
   * Get the sort type
   */
  public boolean getSortType();
}
