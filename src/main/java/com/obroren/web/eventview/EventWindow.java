/*
 * Shows events from an EventModel in an EventsTable inside a titled frame, with filter and
 * show-all controls, optional refresh, an error detail panel and a status bar with a progress
 * indicator. Filter state lives in currFilter, and preFilter holds the prior copy: filter() and
 * showAll() update both, then fireFilterChange notifies the registered listeners. The constructor
 * registers one such listener, which updates the title and status text. Polling callbacks toggle
 * the buttons, the actions and the progress bar. Window geometry and table preferences are
 * restored when the frame is built and saved on dispose, except in switchEvents mode.
 */
package com.obroren.web.eventview;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *  Event dialog.
 *
 */

public class EventWindow extends JFrame implements ActionListener, PropertyChangeListener {


	/** Model of data */
	private EventModel eventModel;

	/** CustomerView **/
	private EventsTable eventView;

	/** Panel contains message string and event view */
	private JPanel mainPanel;

	/** panel contains choice for user */
	private JPanel choicePanel;

	/** Buttons **/
	private JButton showAllButton;
	private JButton filterButton;
	private JButton refreshButton;
	private JButton errButton;
	private JButton closeButton;

	/** For error message above the table */
	private JLabel errLabel;
	/**
	 * Holds errLabel and errButton; it starts hidden until setErrorShowEnabled(true).
	 */
	private JPanel errPanel;

	/**
	 * Its title text is rebuilt by updateTitlePanelText from titleMessage, lastUpdatedTS and
	 * pollingMessage.
	 */
	private TitledPanel mainTitledPanel;

	/**
	 * Passed to eventView and enabled or disabled together with the matching buttons, so
	 * table-side controls stay in step with the frame's buttons.
	 */
	private Action showAllAction;
	private Action filterAction;

	private boolean allowFilter = false;
	private boolean hasRefresh = false;
	/**
	 * showError is not reassigned in this class, so the error label, the error button and the
	 * error panel contents are always built.
	 */
	private boolean showError = true;

	/** object to keep event filter that is effective
	  * before user click show all or filter
	  */
	private EventFilterSettings preFilter;
	/**
	 * The filter in effect; preFilter receives a copy before each change, so fireFilterChange can
	 * compare the old and new settings.
	 */
	private EventFilterSettings currFilter;

	/** Keep listener registered.
	  */
    private Vector listeners;

    /**
     * Session obtained in initComponent; only used for the host name shown in the status bar.
     */
    private SessionContext context;

	/**
	 *  Dimensions of the window.
	 */
	private Dimension windowSize = null;

	/**
	 *  Location of the window.
	 */
	private Point windowLocation = null;

	/** Declare Constant for buttons
	  */
	private static final int SHOWALL = 0;
	/**
	 * Row indices into BUTTONS; each row is {label, tooltip}.
	 */
	private static final int FILTER = 1;
	private static final int REFRESH = 2;
	private static final int SHOWERR = 3;

	private static final String[][] BUTTONS = {
		// To show all events, if a filter was applied, filter is removed.
		{"Show All", "Show all events"},
		{"Filter", "Edit event filter"},
		{"Refresh", "Update events"},
		{"Details...", "Show Error Detail"}
	};

	private static final String TIMESTAMP = "Last Updated: ";
	private static final String ALL_EVENTS = "All Events";
	private static final String FILTERED_EVENTS = "Filtered Events";
    /**
     * Key under which window geometry is saved and restored.
     */
    private static final String EVENT_WINDOW = EventWindow.class.getName();

	/**
	 * When true, the top and button panels, the border and the host label are omitted, preferences
	 * are neither restored nor saved, and status texts differ.
	 */
	private boolean switchEvents = false;
	private String pollingMessage;
	private String lastUpdatedTS;
	/**
	 * Leading part of the title, such as ALL_EVENTS or FILTERED_EVENTS.
	 */
	private String titleMessage;

	//Status bar and progress indicator
	private JPanel progressPanel;
	private BStatusBar statusBar;
	private JProgressBar progressBar;

	/**
	 * Selects the table header variant that has a menu.
	 */
	private boolean groupActions;


	public EventWindow(String title, EventModel eventModel, boolean allowFilter,
                           boolean hasRefresh, Dimension size, Point location){
		this(title, eventModel, allowFilter, hasRefresh, size, location, false);
	}

	public EventWindow(String title, EventModel eventModel, boolean allowFilter,
                           boolean hasRefresh, String pollingMsg, Dimension size, Point location){
		this(title, eventModel, allowFilter, hasRefresh, pollingMsg, size, location, false);
	}

	/**
	 * setPollingMessage runs after delegation because it rebuilds the title, which needs
	 * mainTitledPanel from initComponent.
	 */
	public EventWindow(String title, EventModel eventModel,
                boolean allowFilter, boolean hasRefresh, String pollingMsg,
                Dimension size, Point location, boolean switchEvents){
		this(title, eventModel, allowFilter, hasRefresh, size, location, switchEvents, false);
		setPollingMessage(pollingMsg);
	}

    public EventWindow(String title, EventModel eventModel, boolean allowFilter,
                           boolean hasRefresh, String pollingMsg, Dimension size,
                           Point location, boolean switchEvents, boolean groupActions){
		this(title, eventModel, allowFilter, hasRefresh, size, location, switchEvents, groupActions);
		setPollingMessage(pollingMsg);
	}

	public EventWindow(String title, EventModel eventModel, boolean allowFilter,
                           boolean hasRefresh, Dimension size, Point location, boolean switchEvents){
		this(title, eventModel, allowFilter, hasRefresh, size, location, switchEvents, false);
	}

	/**
	 * Main constructor; every other constructor ends here, then at most sets the polling message.
	 */
	public EventWindow(String title, EventModel eventModel, boolean allowFilter,
                boolean hasRefresh, Dimension size, Point location, boolean switchEvents, boolean groupActions) {
		setTitle(title);
		this.switchEvents = switchEvents;
        this.groupActions = groupActions;
		this.hasRefresh = hasRefresh;
		this.allowFilter = allowFilter;

		this.eventModel = eventModel;
		this.windowLocation = location;
		this.windowSize = size;

		// Null location, size or model fall back to 10,10, 750x450 and an empty EventModel.
		if (windowLocation == null) windowLocation = new Point(10,10);
		if (windowSize == null) windowSize = new Dimension(750, 450);
		if (this.eventModel == null) this.eventModel = new EventModel();

		initComponent();
		preFilter = new EventFilterSettings();
		currFilter = new EventFilterSettings();
		// start with no filter: 'restore to' is show all (1)
		preFilter.setRestoreTo(EventFilterSettings.RESTORE_TO_SHOWALL);
		currFilter.setRestoreTo(EventFilterSettings.RESTORE_TO_SHOWALL);
		// Must follow initComponent, since setting the message writes to mainTitledPanel.
		setMessage(ALL_EVENTS);
		// Keeps the title and status bar in sync with the filter: after filter() applies a
		// non-show-all filter, the title starts "Filtered Events" and the status bar reads
		// "Filter: " plus the filter text. A blank message leaves the status bar untouched, so
		// showAll clears it itself.
		addFilterChangeListener(new FilterChangeListener() {
			public void filterChanged(FilterChangeEvent fe) {
				EventFilterSettings filter = (EventFilterSettings)fe.getNewValue();
				if (filter.getRestoreTo() == EventFilterSettings.RESTORE_TO_SHOWALL) {
					setMessage(ALL_EVENTS);
					setFilterMessage("");
				} else {
					setMessage(FILTERED_EVENTS);
					setFilterMessage("Filter: " + filter.toString());
				}
			}
		});

	}

    /**
     * Starts disabled; pollingComplete enables it.
     */
    private class FilterAction extends AbstractAction{

        public FilterAction(){
            this.putValue(Action.NAME, BUTTONS[1][0]);
            this.putValue(Action.SHORT_DESCRIPTION, BUTTONS[1][1]);
            this.setEnabled(false);
        }

        public void actionPerformed(ActionEvent e){
            filter();
        }
    }

    /**
     * Starts disabled; enabled after filter() or by pollingComplete when a filter is active.
     */
    private class ShowAllAction extends AbstractAction{

        public ShowAllAction(){
            this.putValue(Action.NAME, BUTTONS[0][0]);
            this.putValue(Action.SHORT_DESCRIPTION, BUTTONS[0][1]);
            this.setEnabled(false);

        }

        public void actionPerformed(ActionEvent e){
            // Call the filterListener to really show all events
            showAll();

        }
    }

    private void initComponent(){

        // A transparent pane that swallows input and shows a wait cursor whenever it is made
        // visible.
        this.setGlassPane(new GlassPane());

		eventView = new EventsTable(eventModel, switchEvents);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		// Both buttons must be BButtons because they are cast when handed to eventView below.
		showAllButton = new BButton(BUTTONS[SHOWALL][0]);
		filterButton = new BButton(BUTTONS[FILTER][0]);
		showAllButton.setToolTipText(BUTTONS[SHOWALL][1]);
		showAllButton.setEnabled(false);
		showAllButton.addActionListener(this);
                showAllAction = new ShowAllAction();

                filterAction = new FilterAction();

		filterButton.setEnabled(false);
		filterButton.setToolTipText(BUTTONS[FILTER][1]);
		filterButton.addActionListener(this);

		// Without refresh, refreshButton stays null, which is why pollingStarted and
		// pollingComplete check hasRefresh first.
		if (hasRefresh){
			refreshButton = new JButton(BUTTONS[REFRESH][0]);
			refreshButton.setToolTipText(BUTTONS[REFRESH][1]);
			refreshButton.addActionListener(this);
			refreshButton.setEnabled(false);
		}

		if (showError){
			errButton = new JButton(BUTTONS[SHOWERR][0]);
			errButton.setToolTipText(BUTTONS[SHOWERR][1]);
			errButton.addActionListener(this);
			errLabel = new JLabel("", JLabel.RIGHT);
		}

		choicePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		if (hasRefresh){
			choicePanel.add(refreshButton);
		}
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		choicePanel.add(closeButton);

		JPanel topPanel = new JPanel(new GridBagLayout());

		// err Panel contain errorLabel and errButton
		// these two components should be right aligned.
		errPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (showError) {
			errPanel.add(errLabel);
			errPanel.add(errButton);
			errPanel.setVisible(false);
		}

		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		topPanel.add(errPanel, gc);
		gc.gridy++;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,3,0,0);

		eventView.setFilterButton((BButton)filterButton);
		eventView.setShowAllButton((BButton)showAllButton);

		eventView.setFilterAction(this.filterAction);
		eventView.setShowAllAction(this.showAllAction);

		JScrollPane scroll = new JScrollPane(eventView);
		scroll.setBounds(2, 2, 748, 448);

        // In switchEvents mode only the table is placed in the main panel.
        if (!switchEvents) {
            mainPanel.add(topPanel, BorderLayout.NORTH);
            mainPanel.add(choicePanel, BorderLayout.SOUTH);
        }

        if(groupActions){
            mainPanel.add(eventView.getTableWithCustomHeaderWithMenu(), BorderLayout.CENTER);
        }
        else{
            mainPanel.add(eventView.getTableWithCustomHeader(), BorderLayout.CENTER);
        }

		mainTitledPanel = new TitledPanel(mainPanel, "");
		// Show only mainPanel if showing switch events
		if (switchEvents) {
			mainTitledPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		setLayout(new BorderLayout());
		this.add(mainTitledPanel, BorderLayout.CENTER);

		context = AccessController.getContext().getSessionContext();

		statusBar = new BStatusBar();
		progressPanel = createProgressPanel();

		if (!switchEvents) {
			statusBar.addRightComponent(new JLabel("Host: " + context.getSessionPeer().getHost()));
			statusBar.addRightComponent(progressPanel);
		}
		add(statusBar, BorderLayout.SOUTH);

        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/tool_events_16.gif"));
        this.setIconImage(icon);

		setLocation(windowLocation);
		setSize(windowSize);
		// When switchEvents, user preferences cannot be set and restored
		if (!switchEvents) {
			// Saved geometry, if any, overrides the location and size set just above.
			WTPreferences.getInstance().restoreGeometry(this, EVENT_WINDOW);
			WTPreferences.getInstance().restore(eventView, "fabric.events");
		}
	}

	/**
	 * Stores the bar in progressBar so the polling callbacks can start and stop it.
	 */
	private JPanel createProgressPanel() {
		JPanel panel = new JPanel(new BorderLayout(5,5));
		progressBar = new JProgressBar();
		if (progressBar != null) {
			panel.add(BorderLayout.CENTER, progressBar);
			panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		}
		return panel;
	}

	/**
	 * A null title becomes "Events".
	 */
	public void setTitle(String title) {
		super.setTitle(title != null ? title : "Events");
	}

	public void display(){
        this.setVisible(true);
        this.toFront();
    }

	/**
	 * No-op when no filter is active, so no event fires. Otherwise currFilter is copied to
	 * preFilter, marked show-all and time-stamped, the show-all controls are disabled, the status
	 * is cleared and listeners are told.
	 */
	public void showAll(){

		// restore-to value 1 means all events are already shown
		if (currFilter.getRestoreTo() != EventFilterSettings.RESTORE_TO_SHOWALL) {
			currFilter.copyTo(preFilter);
		} else {
			return;
		}

		currFilter.setRestoreTo(EventFilterSettings.RESTORE_TO_SHOWALL);
		currFilter.setLastModifiedTime(Calendar.getInstance());
		showAllButton.setEnabled(false);
		showAllAction.setEnabled(false);
		statusBar.displayMessage("");
		fireFilterChange();
	}

    /**
     * Reads the dialog's option once setVisible returns; cancel leaves both filters unchanged.
     */
    public void filter(){

		EventFilterDlg d = new EventFilterDlg(this, "Event Filter", currFilter);
		d.setResizable(false);
		d.setVisible(true);

		// option 1 means the dialog was cancelled
		if(d.getOption() == EventFilterDlg.CANCEL_OPTION) return;
		EventFilterSettings filter = d.getEventFilter();

		currFilter.copyTo(preFilter);
		// Copies into the existing currFilter instead of replacing it, so the same object keeps
		// being used.
		filter.copyTo(currFilter);
		currFilter.setLastModifiedTime(Calendar.getInstance());
		fireFilterChange();

		showAllButton.setEnabled(true);
		showAllAction.setEnabled(true);
	}

	public void refresh(){
	}

	/**
	 * Clears the model's event filter after the frame is disposed.
	 */
	public void close()
	{
		this.setVisible(false);
		this.dispose();
		eventModel.setEventFilter(null);
	}

	/**
	 * Saves geometry and the table preferences before disposing, except in switchEvents mode.
	 */
	public void dispose() {
		// Do not save user preferences to file when switch events dialog
		if (!switchEvents) {
			WTPreferences.getInstance().saveGeometry(this, EVENT_WINDOW);
			WTPreferences.getInstance().save("fabric.events");
		}
		super.dispose();
	}


	public void showErrorDetail(){

	}

	/**
	 * errLabel exists because showError is true.
	 */
	public void setErrorMessage(String msg){
		errLabel.setText(msg);
	}

	public void setErrorShowEnabled(boolean enable){
		if (showError) errPanel.setVisible(enable);
	}

	public void setMessage(String msg){
		titleMessage = msg;
		updateTitlePanelText();
	}

	/**
	 * Produces titleMessage, three spaces, the timestamp if set, and the non-blank polling message
	 * in parentheses, e.g. "All Events   Last Updated: 12:00  (every 5 min)".
	 */
	private void updateTitlePanelText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(titleMessage);
        buffer.append("   ");
		if (lastUpdatedTS != null) {
			buffer.append(lastUpdatedTS);
		}
		if (pollingMessage != null && pollingMessage.trim().length() != 0) {
			buffer.append("  (").append(pollingMessage).append(")");
		}
		mainTitledPanel.setTitle(buffer.toString());
	}

    /**
     * Null or blank messages leave the status bar as it is; a repaint happens either way.
     */
    public void setFilterMessage(String msg) {
        if (msg != null && msg.trim().length() > 0) {
		statusBar.displayMessage(msg);
        }
		repaint();
	}

	/**
	 * Locks out filtering and refresh while events are fetched, and starts an indeterminate
	 * progress bar.
	 */
	public void pollingStarted() {
		if(hasRefresh) refreshButton.setEnabled(false);
		filterButton.setEnabled(false);
		showAllButton.setEnabled(false);

		filterAction.setEnabled(false);
		showAllAction.setEnabled(false);

		if (!switchEvents) {
			statusBar.displayMessage("Waiting to connect to switch to get fabric events...");
		} else {
			statusBar.displayMessage("Getting events from switch...");
		}
		progressPanel.setVisible(true);
		progressBar.setIndeterminate(true);
	}

	/**
	 * Filter and refresh come back on, but show-all is re-enabled only when a non-show-all filter
	 * is active and its text is non-blank; a blank text returns before that.
	 */
	public void pollingComplete() {
		if(hasRefresh) refreshButton.setEnabled(true);
		filterButton.setEnabled(true);
		filterAction.setEnabled(true);

		progressBar.setIndeterminate(false);
		progressPanel.setVisible(false);
		if (switchEvents) {
			statusBar.displayMessage("Getting events from switch...done");
		} else {
			statusBar.displayMessage("Getting events from switches...done");
		}
		if (currFilter != null && currFilter.getRestoreTo() != EventFilterSettings.RESTORE_TO_SHOWALL) {
            String filter = currFilter.toString();
            if (filter == null || filter.trim().length() <= 0) {
                return;
            }
			setFilterMessage("Filter: " + filter);
			showAllButton.setEnabled(true);
			showAllAction.setEnabled(true);
		}
	}
	
	public void updateStatusMessage(SwitchModel model) {
		StringBuffer buff = new StringBuffer();
		buff.append("Getting events from switch ").append(model.getSwitchName());
		buff.append(" ... ");
		statusBar.displayMessage(buff.toString());
	}

	public void setLastTime(String time) {
		lastUpdatedAt(time);
	}

	/**
	 * Prefixes TIMESTAMP, e.g. "12:00" becomes "Last Updated: 12:00".
	 */
	public void lastUpdatedAt(String ts) {
		lastUpdatedTS = TIMESTAMP + ts;
		updateTitlePanelText();
	}

	/**
	 * Uses Date.toString, so the text follows that default format.
	 */
	public void setLastTime(Date time) {
		lastUpdatedAt(time.toString());
	}

	public void setPollingMessage(String msg) {
		pollingMessage = msg;
		updateTitlePanelText();
	}

	/**
	 * Dispatches on the source component; when there is no refresh button, refreshButton is null
	 * and never matches a real source.
	 */
	public void actionPerformed (ActionEvent ae){
		Object src = ae.getSource();

		if (src == showAllButton){
			showAll();
		}else if (src == filterButton){
			filter();
		}else if (src == refreshButton){
			refresh();
		}else if (src == errButton){
			showErrorDetail();
		}else if (src == closeButton){
			close();
		}
	}

	/**
	 * The listener list is created lazily on the first registration.
	 */
	public synchronized void addFilterChangeListener(FilterChangeListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}


	public synchronized void removeFilterChangeListener(FilterChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.removeElement(listener);
	}


	/**
	 * Returns a new array, so callers cannot change the registered list.
	 */
	public synchronized FilterChangeListener[] getFilterChangeListeners() {
		ArrayList returnList = new ArrayList();
		if (listeners != null) {
			returnList.addAll(listeners);
		}
		return (FilterChangeListener[])returnList.toArray(new FilterChangeListener[0]);
	}

	/**
	 * Nothing fires when the old and new settings are equal. Listeners are called on a clone of
	 * the list while this object's lock is held.
	 */
	private void fireFilterChange() {
		if (preFilter != null && currFilter != null) {
			if (preFilter.equals(currFilter)) return;
		}
		FilterChangeEvent event = new FilterChangeEvent(this, preFilter, currFilter);
		Vector targets = null;
		synchronized (this) {
			if (listeners != null) {
				targets = (Vector)listeners.clone();
			}
			if (targets != null) {
				for (int i = 0; i < targets.size(); i ++) {
					FilterChangeListener target = (FilterChangeListener)targets.elementAt(i);
					target.filterChanged(event);
				}
			}
		}
	}

	/**
	 * Ignores the event's content and starts a worker that sets each column's minimum width to its
	 * colWidth entry plus 10 (the first becomes 130), then fits the columns once with
	 * subsequent-columns resizing and again with resizing off. Errors are printed by
	 * Debug.printTrace.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
            SwingWorker worker = new SwingWorker()
		{
			private final int colWidth[] = new int[] {
					120,
                    80,
					110,
					80,
					80,
					680
			};
			public Object construct()
			{
				TableModel model = eventView.getModel();
				try {
					for(int i=0; i<model.getColumnCount(); i++) {
						String columnName = eventView.getColumnName(i);
						TableColumn col = eventView.getColumnModel().getColumn(i);
						col.setMinWidth(colWidth[i]+10);
					}
					java.util.Enumeration columns = eventView.getColumnModel().getColumns();
					eventView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                    eventView.sizeColumnsToFit(0);
					eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    eventView.sizeColumnsToFit(0);
				} catch(Exception e) {
					Debug.printTrace(e);
				}
				return model;
			}
		};
		worker.start();
        }

	/**
	 * Returns the wider of the header width and the widest rendered cell.
	 */
	private int getPreferredWidthForColumn(TableColumn col) {
		int hw = columnHeaderWidth(col);
		int cw = widestCellInColumn(col);
		return hw > cw ? hw : cw;
	}

	/**
	 * Adds 10 pixels of padding to the header renderer's preferred width.
	 */
	private int columnHeaderWidth(TableColumn col) {
		TableCellRenderer renderer = col.getHeaderRenderer();
		Component comp = renderer.getTableCellRendererComponent(
			eventView, col.getHeaderValue(),
			false, false, 0, 0);
		return comp.getPreferredSize().width + 10;
	}

	/**
	 * Renders every row of the column and keeps the largest preferred width; with no rows the
	 * result is 0.
	 */
	private int widestCellInColumn(TableColumn col) {
		int c = col.getModelIndex();
		int maxWidth = 0;
		int width;
		Component comp;
		TableCellRenderer renderer;
		for(int i=0; i<eventView.getRowCount(); i++) {
			renderer = eventView.getCellRenderer(i,c);
			comp = renderer.getTableCellRendererComponent(
				eventView, eventView.getValueAt(i,c),
				false, false,
				i,c);
			width = comp.getPreferredSize().width;
			maxWidth = width > maxWidth ? width : maxWidth;
		}
		return maxWidth;
	}


	public JTable getEventView(){
		return this.eventView;
	}

     /**
      * Empty key and mouse listeners make the pane consume input that would otherwise reach the
      * components beneath it.
      */
     class GlassPane extends JPanel{
        public GlassPane(){
            this.setLayout(new BorderLayout());
            super.setOpaque(false);
            super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            super.addKeyListener(new KeyAdapter(){});
            super.addMouseListener(new MouseAdapter(){});
            super.addMouseMotionListener(new MouseMotionAdapter(){});
        }

    }


}
