package com.obroren.common.ui.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default renderer a BSortedTable uses for Object columns.
 */
public class BTableCellRenderer extends DefaultTableCellRenderer {
}
