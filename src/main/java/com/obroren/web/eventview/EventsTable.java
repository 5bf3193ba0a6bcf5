/*
 * Sortable table of events from an EventModel, showing each event's level as an icon plus a name.
 * The constructor loads one icon per level, sizes the named columns and installs the level
 * renderer. It also registers DateComparator, so SwitchTimeFormatDate cells sort by date. Optional
 * filter and show-all buttons and actions are injected through setters and added to the header
 * panel and action menu when those are built. Static helpers map numeric event levels to the
 * table's level constants and turn a level array into a comma list.
 */
package com.obroren.web.eventview;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.util.SwitchTimeFormatDate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Comparator;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The <code>EventsTable</code> provides a table for displaying Switch Events.
 *
 * @see com.obroren.web.eventview.EventModel
 */
public class EventsTable extends BSortedTable {

// Level/Severity Field Types
public static final int LEVEL_PANIC = 0;
public static final int LEVEL_CRIT = 1;
public static final int LEVEL_ERROR = 2;
public static final int LEVEL_WARN = 3;
public static final int LEVEL_INFO = 4;
public static final int LEVEL_DEBUG = 5;
/**
 * Levels run from 0 to MAX_LEVEL and index LEVEL_ICON_FILES, LEVEL_NAMES and LEVEL_ICONS, so all
 * three arrays must keep six entries in this order.
 */
public static final int MAX_LEVEL = LEVEL_DEBUG;

// Level/Severity Field Icon Files
public static final String[] LEVEL_ICON_FILES = {
    "images/fatal_16.gif",
    "images/fault_16.gif",
    "images/error_16.gif",
    "images/warning_16.gif",
    "images/info_16.gif",
    "images/debug_16.gif" };

// Level/Severity Field Names
public static final String[] LEVEL_NAMES = {
    "Panic", "Critical", "Error", "Warning", "Information", "Debug"};

// Event Types
public static final int TYPE_DEFAULT = 0;
public static final int TYPE_ACTIVE = 1;
public static final int TYPE_PERSIS = 2;
/**
 * Indexed by the TYPE_ constants above, 0 to 2.
 */
public static final String[] TYPE_NAMES = {
    "Both active and persistent", "Active", "Persistent" };

    /**
     * Filled in the constructor with one icon per entry of LEVEL_ICON_FILES, at the same index.
     */
    private final ImageIcon[] LEVEL_ICONS =
       new ImageIcon[LEVEL_ICON_FILES.length];

   /**
    * When true, the constructor moves the first view column to the far right.
    */
   private boolean switchEvents;

    private BButton filter;
    private BButton showAll;

    private Action filterAction;
    private Action showAllAction;

    public EventsTable(EventModel eventModel) {
        this(eventModel, false);
    }

    public EventsTable(EventModel eventModel, boolean switchEvents) {
        super(eventModel);
        this.switchEvents = switchEvents;

        // Icon paths are resolved with getResource relative to this class's package.
        for (int i = 0; i < LEVEL_ICONS.length; i++) {
            LEVEL_ICONS[i] = new ImageIcon(
                    Toolkit.getDefaultToolkit().getImage(
                        EventsTable.class.getResource(LEVEL_ICON_FILES[i])));
        }

        // Change the default Renderer of the JTable
         setDefaultRenderer(Object.class,new DateCellRenderer());

        // Columns are looked up by header text; getColumn throws IllegalArgumentException if the
        // model has no column with any of these eight names.
        TableColumn colEventMessage =
           getColumn("Message");
        TableColumn colEventTimestamp =
           getColumn("Time");
        TableColumn colEventCount =
           getColumn("Count");
        TableColumn colEventNumber =
           getColumn("Number");
        TableColumn colEventLevel =
           getColumn("Level");
        TableColumn colMachineName =
           getColumn("Switch");

        // Column for the service.
        TableColumn colService =
           getColumn("Service");

        // Column for the message ID.
        TableColumn colEventMsgID =
           getColumn("Message ID");

        // Only preferred widths are set here; with auto-resize turned off below, they stay as set.
        colEventMessage.setPreferredWidth(600);
        colEventTimestamp.setPreferredWidth(203);
        colEventCount.setPreferredWidth(60);
        colEventNumber.setPreferredWidth(80);
        colEventLevel.setPreferredWidth(86);
        colService.setPreferredWidth(80);
        colEventMsgID.setPreferredWidth(100);

        // Set the Renderers for the level column.
        LevelIconCellRenderer levelr= new LevelIconCellRenderer();

        colEventLevel.setCellRenderer(levelr);

        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

        // Add some vertical gap between rows.
        setRowHeight( getRowHeight() + 1);

        // Only the view order changes; the model's column indices stay the same.
        if (switchEvents) {
            // move the first column to the end
                getColumnModel().moveColumn(0, getColumnCount() - 1);
        }
        // Stored on the table as the "FixedColumns" client property, holding EventModel's column
        // constants for timestamp, level and message.
        int[] fixedColumns = {EventModel.COL_EVENT_TIMESTAMP, EventModel.COL_EVENT_LEVEL, EventModel.COL_EVENT_MESSAGE};
        putClientProperty("FixedColumns", fixedColumns);


        // Cells of class SwitchTimeFormatDate are sorted with DateComparator, which orders them by
        // their underlying Date.
        getTableSorter().setColumnComparator(com.obroren.util.SwitchTimeFormatDate.class, new DateComparator());
    }

    /**
     * Stores the button and calls makeLinkable on it; createCustomHeaderPanel adds the buttons
     * only when this one is set.
     */
    public void setFilterButton(BButton button) {
        filter = button;
        filter.makeLinkable();
    }

    public void setShowAllButton(BButton button) {
        showAll = button;
        showAll.makeLinkable();
    }

    /**
     * Must be set before initializeCustomHeaderWithMenu runs, because the menu item is created
     * from the action there.
     */
    public void setFilterAction(Action action) {
        this.filterAction = action;
    }

    public void setShowAllAction(Action action) {
        this.showAllAction = action;
    }

    /**
     * Appends a separator and menu items for the filter and show-all actions after the inherited
     * menu, then clears the icon of the inherited actionsButton.
     */
    protected void initializeCustomHeaderWithMenu() {
        super.initializeCustomHeaderWithMenu();
        getActionMenu().addSeparator();
        getActionMenu().add(new JMenuItem(filterAction));
        getActionMenu().add(new JMenuItem(showAllAction));
        actionsButton.setIcon(null);
    }

    /**
     * Extends the inherited header panel with a vertical separator and the filter and show-all
     * buttons. If no filter button was set, it returns the panel unchanged. When filter is set,
     * showAll is expected to be set too, since both are added.
     */
    public JPanel createCustomHeaderPanel()
    {
        JPanel panel = super.createCustomHeaderPanel();
        if (filter == null) {
            return panel;
        }

        GridBagConstraints gc = new GridBagConstraints();
        // Zero horizontal weight and no fill keep the separator and buttons at their preferred
        // sizes.
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;

        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 15));
        panel.add(separator, gc);

        // Set after the separator is added, so only the buttons get 4 pixels of space on each
        // side.
        gc.insets = new Insets(0, 4, 0, 4);
        panel.add(filter,  gc);
        panel.add(showAll, gc);
        return panel;
    }

   /**
    * Maps a raw level number to a LEVEL_ constant. Values 0 to 5 map to themselves, and any other
    * value is returned unchanged, e.g. 9 stays 9, which the renderer then reports as unknown.
    */
   public static int convertEventLevel(int swEventLevel) {
     switch(swEventLevel) {
       case 0:
          return LEVEL_PANIC;
       case 1:
          return LEVEL_CRIT;
       case 2:
          return LEVEL_ERROR;
       case 3:
          return LEVEL_WARN;
       case 4:
          return LEVEL_INFO;
       case 5:
          return LEVEL_DEBUG;
       default:
          return swEventLevel;
     }
   }

  /**
   * Builds a comma-separated list of level numbers, skipping values outside 0 to 5, e.g. {0, 3, 9}
   * gives "0,3". Duplicates are kept, and an empty or all-invalid array gives an empty string.
   */
  public static String getSwitchEventLevels(int levels[]) {
    String str = "";

    for(int i=0; i< levels.length; i++)
      switch(levels[i]) {
        case LEVEL_PANIC:
               str +="0,";
               break;
        case LEVEL_CRIT:
               str +="1,";
               break;
        case LEVEL_ERROR:
               str +="2,";
               break;
        case LEVEL_WARN:
               str +="3,";
               break;
        case LEVEL_INFO:
               str +="4,";
               break;
       case LEVEL_DEBUG:
               str +="5,";
               break;
       default:
        break;
     }
     // Drop the trailing comma.
     if(str.length() > 0)
       str = str.substring(0, str.length() - 1);
     return str;
  }


    /**
     * Renders a level cell as an icon followed by its name, with the text to the right of the icon
     * and a 2 pixel gap.
     */
    class LevelIconCellRenderer extends DefaultTableCellRenderer  {
        public LevelIconCellRenderer() {
            super();
            setVerticalTextPosition(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.RIGHT);
            setIconTextGap(2);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // The inherited call sets colours, font and selection state; the icon and text are
            // then overridden.
            super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            int level;


            // Only Integer values that convert into 0..MAX_LEVEL index the arrays. For example, 3
            // shows the warning icon and "Warning", while 7 shows "Unknown Level: 7" with no icon,
            // as does any non-Integer value.
            if (value instanceof Integer
                    && (level = convertEventLevel(((Integer)value).intValue())) >= 0
                    && level <= MAX_LEVEL) {
                setIcon(LEVEL_ICONS[level]);
                setText(LEVEL_NAMES[level]);
            } else {
                setIcon(null);
                setText("Unknown Level: " + String.valueOf(value));
            }
            return this;
        }
    }

/**
 * Orders SwitchTimeFormatDate values by their Date, returning -1, 0 or 1. If the first argument is
 * not a SwitchTimeFormatDate, the pair compares as equal. When it is one, the second argument is
 * cast to the same type.
 */
public class DateComparator implements Comparator {

         public static final int EQUALS = 0;
         public static final int GREATER_THAN = 1;
         public static final int LESS_THAN = -1;

    public int compare(Object o1, Object o2) {
        if(o1 instanceof com.obroren.util.SwitchTimeFormatDate) {
           Date temp1Date = ((com.obroren.util.SwitchTimeFormatDate) o1).getDate();
           com.obroren.util.SwitchTimeFormatDate so2 = (com.obroren.util.SwitchTimeFormatDate) o2;
           Date temp2Date = so2.getDate();
           return dateCompare(temp1Date, temp2Date);

        }
        return EQUALS;
    }

   private int dateCompare(Date first, Date second) {
     if (first.before(second)) {
            return LESS_THAN;
        } else if (first.after(second)) {
            return GREATER_THAN;
        }
        return EQUALS;
      }
    }
}
