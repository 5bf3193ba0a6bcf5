/*
 * Builds a modal dialog for editing an EventFilterSettings: an optional From/To time range, a set
 * of severity levels, comma-separated message IDs and one service. The constructor clones the
 * given filter and copies its flags and values into the widgets through writeFilterValues. On OK,
 * readFilterValues copies the widgets back into that clone, validating as it goes. Any exception
 * keeps the dialog open and shows its message. Callers read getOption and then getEventFilter once
 * the dialog closes. The inner TimePanel and TimeTextField turn a date box, an hh:mm:ss field and
 * AM/PM radios into a Calendar in the switch time zone.
 */
package com.obroren.web.eventview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.util.DateComboBox;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Event Filter Dialog.
 *  
 */
public class EventFilterDlg extends BOkCancelDialog implements
        ActionListener {

    /**
     * Return codes for getOption; option starts at CANCEL_OPTION and is set to OK_OPTION only
     * after readFilterValues succeeds.
     */
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    /**
     * Rows of {display label, level number}; row index i matches levelChks[i], and the numbers
     * 1..4 are what getLevels returns and setLevels matches against.
     */
    public static Object[][] severityLevels = new Object[4][2];
    static {
        // Labels come from EventsTable.LEVEL_NAMES entries 1 to 4, so entry 0 is never shown as a
        // choice.
        severityLevels[0][0] = EventsTable.LEVEL_NAMES[1];
        severityLevels[0][1] = new Integer(1);
        severityLevels[1][0] = EventsTable.LEVEL_NAMES[2];
        severityLevels[1][1] = new Integer(2);
        severityLevels[2][0] = EventsTable.LEVEL_NAMES[3];
        severityLevels[2][1] = new Integer(3);
        severityLevels[3][0] = EventsTable.LEVEL_NAMES[4];
        severityLevels[3][1] = new Integer(4);
    }

    /**
     * Items offered in svcChoice; getService returns the selected one of these strings.
     */
    public static String[] services = {
            "Switch", "Chassis"};
    
    /**
     * The dialog's own working copy, made by setEventFilter from filter.clone() and filled in by
     * readFilterValues.
     */
    private EventFilterSettings filter;

    private TimePanel fromPanel;
    private TimePanel toPanel;
    private JCheckBox levelChk;
    private JCheckBox[] levelChks;
    private JCheckBox msgIDChk;
    private JTextField msgIDField;
    private JCheckBox svcChk;
    private JComboBox svcChoice;

    /**
     * Shared preferred size so the option check boxes line up in one column, and the inputs after
     * them line up too.
     */
    private Dimension optionSize = new Dimension(100, 25);

    /**
     * Owner used to center the dialog and to parent error messages; never null, because the
     * constructor substitutes a new JFrame.
     */
    private Frame parent;
    private int option = CANCEL_OPTION;

    JPanel containerPanel = new JPanel();

    public EventFilterDlg(Frame parent, String title) {
        this(parent, title, new EventFilterSettings());
    }

    /**
     * Constructs an EventFilterDlg with specified event filter values
     * 
     * @param parent
     * @param title
     * @param filter
     *            Event filter values
     */
    public EventFilterDlg(Frame parent, String title,
            EventFilterSettings filter) {
        // A null parent is replaced by a fresh JFrame, and that value is written back into the
        // parameter, so the assignment below stores the same frame.
        super(parent == null ? (parent = new JFrame()) : parent, true, title, false);

        this.parent = parent;

        // A failure while building the UI is printed rather than thrown, so construction goes on.
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // writeFilterValues dereferences the check boxes and panels built in createMainPanel, so
        // those must already exist when this runs.
        setEventFilter(filter);

        pack();
        // Uses the same "event.filter" key that dispose saves under, so the dialog reopens at its
        // last size and place.
        WTPreferences.getInstance().restoreGeometry(
                this, "event.filter");
    }

    /**
     * Lays out the four titled sections top to bottom and returns the base panel with them placed
     * at its center. One GridBagConstraints object is reused throughout, so each section resets
     * the gridx, gridy, fill and weight values it depends on.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(containerPanel, BorderLayout.CENTER);
        containerPanel.setLayout(new BorderLayout()); 
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 5, 5, 5);

        // Event Time
        JPanel timePanel = new JPanel(new GridLayout(2, 1, 0, 5));
        fromPanel = new TimePanel("From: ");
        toPanel = new TimePanel("To: ");

        timePanel.add(fromPanel);
        timePanel.add(toPanel);

        TitledPanel timeTitledPanel = new TitledPanel(timePanel,"Event Time");

        // Severity level
        JPanel levelPanel = new JPanel(new GridBagLayout());
        levelChk = new JCheckBox("Level:");
        levelChk.setHorizontalAlignment(JCheckBox.LEFT);
        levelChk.setPreferredSize(optionSize);
        levelChk.addActionListener(this);

        gc.gridx = 0;
        gc.gridy = 0;
        levelPanel.add(levelChk, gc);

        levelChks = new JCheckBox[severityLevels.length];
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        // gridx is increased before each add, so the level boxes occupy cells 1..4 to the right of
        // levelChk at cell 0.
        for (int i = 0; i < levelChks.length; i++) {

            levelChks[i] = new JCheckBox((String) severityLevels[i][0]);
            levelChks[i].setHorizontalAlignment(JCheckBox.LEFT);

            gc.gridx++;
            levelPanel.add(levelChks[i], gc);
        }
        // A trailing empty label with weightx 1.0 takes up the spare width, so the level boxes
        // stay packed to the left.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx++;
        levelPanel.add(new JLabel(""), gc);
        
        TitledPanel levelTitledPanel = new TitledPanel(levelPanel,"Event Severity");
        
        // Message ID
        JPanel msgIDPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        msgIDChk = new JCheckBox("Message ID:");
        msgIDChk.setHorizontalAlignment(JCheckBox.LEFT);
        msgIDChk.setPreferredSize(optionSize);
        msgIDChk.addActionListener(this);
        msgIDPanel.add(msgIDChk);
        msgIDField = new JTextField(20);
        msgIDField.setToolTipText("Enter full or partial message IDs, separated by comma");
        // Starts disabled; it is enabled only while msgIDChk is ticked (see actionPerformed and
        // setMsgIDSelected).
        msgIDField.setEnabled(false);
        msgIDPanel.add(msgIDField);

        TitledPanel msgIDTitledPanel = new TitledPanel(msgIDPanel,"Event Message ID");
        
        // Service
        JPanel svcPanel = new JPanel();
        svcPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        svcChk = new JCheckBox("Service:");
        svcChk.setHorizontalAlignment(JCheckBox.LEFT);
        svcChk.setPreferredSize(optionSize);
        svcChk.addActionListener(this);
        svcPanel.add(svcChk);

        svcChoice = new JComboBox(services);
        svcChoice.setEnabled(false);
        svcChoice.setPreferredSize(new Dimension(140, 25));
        svcPanel.add(svcChoice);

        TitledPanel svcTitledPanel = new TitledPanel(svcPanel, "Event Service");
        
        // gridwidth REMAINDER with horizontal fill gives each titled section a whole row,
        // stretched to the widest one.
        JPanel p1 = new JPanel(new GridBagLayout());
        p1.setBorder(new EmptyBorder(5,5,5,5));
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;

        p1.add(timeTitledPanel, gc);
        gc.gridy++;
        p1.add(levelTitledPanel, gc);
        gc.gridy++;
        p1.add(msgIDTitledPanel, gc);
        gc.gridy++;
        p1.add(svcTitledPanel, gc);
        containerPanel.add(p1, BorderLayout.CENTER);
        setLocationRelativeTo(parent);
        // Starts with the time and level inputs unchecked and disabled; setEventFilter later
        // applies the filter's real flags.
        fromPanel.setTimeSelected(false);
        toPanel.setTimeSelected(false);
        setLevelSelected(false);
        return panel;
    }

    
    
    /* Implementation for all the event consumers (mainly buttons, menu etc.)
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
    	// Passes the event to the base dialog first, then keeps each optional input's enabled
    	// state in step with its check box.
    	super.actionPerformed(ae);
        Object src = ae.getSource();
        if (src == levelChk) {
            setLevelInputEnabled(levelChk.isSelected());
        } else if (src == msgIDChk) {
            msgIDField.setEnabled(msgIDChk.isSelected());
        } else if (src == svcChk) {
            svcChoice.setEnabled(svcChk.isSelected());
        }

    }

    
    protected void okButtonHandler() throws Exception {
        onOk();
    }



    protected void cancelButtonHandler() throws Exception {
        onCancel();
    }



    /**
     * readFilterValues throws with a user-facing message on the first invalid input. In that case
     * option stays unchanged and the dialog stays open so the user can correct it. The filter may
     * already hold the fields that were read before the failure.
     */
    public void onOk() {
        try {
            readFilterValues();
            option = OK_OPTION;
            setVisible(false);
            dispose();
        } catch (Exception e) {
            com.obroren.web.common.Debug.printTrace(e);
            // The exception text is shown as written, so the messages thrown in getLevels,
            // getMsgID, readFilterValues and TimePanel.getTime are what the user sees.
            JOptionPane.showMessageDialog(parent, (e.getMessage()
                    + "\n Please retry."), "Error Input",
                    JOptionPane.ERROR_MESSAGE);

        }
    }

    public void onCancel() {
        option = CANCEL_OPTION;
        setVisible(false);
        dispose();
    }

    /**
     * <p>
     * Returns which button is clicked by user option, either OK_OPTION or
     * CANCEL_OPTION.
     * </p>
     * 
     * @return int Returns option of button clicked by user,either OK_OPTION or
     *         CANCEL_OPTION.
     */
    public int getOption() {
        return option;
    }

    /**
     * Disposes this dialog.
     *  
     */
    public void dispose() {
        // Stores the size and position under "event.filter" before the window is released, so the
        // constructor's restoreGeometry can bring them back.
        WTPreferences.getInstance().saveGeometry(
                this, "event.filter");
        super.dispose();
    }

    /**
     * Ticks or clears the Level option and enables or disables the individual level boxes to
     * match, without changing which levels are ticked.
     */
    public void setLevelSelected(boolean select) {
        levelChk.setSelected(select);
        setLevelInputEnabled(select);
    }
    
    /**
     * Sets level input enabled or not.
     * 
     * @param enable
     * @return void
     */
    private void setLevelInputEnabled(boolean enable) {
        for (int i = 0; i < levelChks.length; i++) {
            levelChks[i].setEnabled(enable);
        }
    }

    public boolean isLevelSelected() {
        return levelChk.isSelected();
    }
    
    /**
     * A null array leaves the boxes unchanged. Otherwise all boxes are cleared first, so only the
     * given levels end up ticked. Each value is matched against the numbers in severityLevels, and
     * values with no match are ignored. Example: {2, 4} ticks levelChks[1] and levelChks[3].
     */
    public void setLevels(int[] levels) {
        if (levels == null) return;
        
        for (int i = 0; i < levelChks.length; i++) {
            levelChks[i].setSelected(false);
        }
        
        for (int i = 0; i < levels.length; i++) {
            for (int j = 0; j < severityLevels.length; j++) {
                if (levels[i] == ((Integer)severityLevels[j][1]).intValue()) {
                    levelChks[j].setSelected(true);
                }
            }
        }
        
    }

    /**
     * Returns null when the Level option is off. Otherwise it makes two passes: the first counts
     * the ticked boxes to size the array exactly, and the second fills it in box order. Example:
     * boxes 0 and 2 ticked give {1, 3}. Having none ticked is rejected.
     */
    public int[] getLevels() throws Exception {
        if (!isLevelSelected()) {
            return null;
        }
        int cnt = 0;
        for (int i = 0; i < levelChks.length; i++) {
            if (levelChks[i].isSelected()) {
                ++cnt;
            }
        }
        
        if (cnt == 0) {
            throw new Exception(
                    "Invalid Level Input: At least one level must be selected");
        }
        
        int[] levels = new int[cnt];
        cnt = 0;
        for (int i = 0; i < levelChks.length; i++) {
            if (levelChks[i].isSelected()) {
                levels[cnt++] = ((Integer)severityLevels[i][1]).intValue();
            }
        }
        return levels;
    }
    
    public void setServiceSelected(boolean select) {
        svcChk.setSelected(select);
        svcChoice.setEnabled(select);
    }

    public boolean isServiceSelected() {
        return svcChk.isSelected();
    }

    /**
     * Returns null when the Service option is off, which is how readFilterValues records that no
     * service filter applies.
     */
    public String getService() {
        if (!isServiceSelected()) {
            return null;
        }
        return (String)svcChoice.getSelectedItem();
    }

    /**
     * A null service leaves the current selection as it is; otherwise the combo selects the
     * matching item.
     */
    public void setService(String service) {
        if (service == null) return;
        svcChoice.setSelectedItem(service);
    }

    public void setMsgIDSelected(boolean select) {
        msgIDChk.setSelected(select);
        msgIDField.setEnabled(select);
    }

    public boolean isMsgIDSelected() {
        return msgIDChk.isSelected();
    }

    /**
     * Returns null when the option is off, and throws if the field is blank after trimming. The
     * text is split on commas and each piece is trimmed, so "A1, B2 ,C3" gives {"A1","B2","C3"}.
     * String.split drops trailing empty pieces, so "A1," gives {"A1"}.
     */
    public String[] getMsgID() throws Exception {
        if (!isMsgIDSelected()) {
            return null;
        }
        
        String text = msgIDField.getText().trim();
        if (text.length() < 1) {
            throw new Exception(
                    "Invalid Message ID Input: Message ID cannot be blank");
        }
        String[] ids = msgIDField.getText().split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * Joins the IDs with ", ", for example {"A1","B2"} becomes "A1, B2", which getMsgID splits
     * back into the same two IDs. Null or empty input leaves the field's text as it is.
     */
    public void setMsgID(String[] msgID) {
        if (msgID == null || msgID.length == 0) return;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msgID.length - 1; i++) {
            sb.append(msgID[i] + ", ");
        }
        sb.append(msgID[msgID.length - 1]);
        msgIDField.setText(sb.toString());
    }

    
    /**
     * Rejects null, stores filter.clone() rather than the passed object, and pushes its values
     * into the widgets.
     */
    public void setEventFilter(EventFilterSettings filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Filter is null");
        }
        this.filter = (EventFilterSettings) filter.clone();
        writeFilterValues();
    }

    /**
     * Returns the dialog's working copy, which readFilterValues updates when OK succeeds.
     */
    public EventFilterSettings getEventFilter() {
        return filter;
    }

    /**
     * Reads filter values.
     * 
     * @return void
     */
    private void readFilterValues() throws Exception {

        // The restore target and last-modified time are set before any validation, so they are
        // updated even when a later step throws.
        filter.setRestoreTo(EventFilterSettings.RESTORE_TO_FILTER);

        filter.setLastModifiedTime(Calendar.getInstance());

        // Event Time
        filter.setFromDateSelected(fromPanel.isTimeSelected());
        filter.setToDateSelected(toPanel.isTimeSelected());

        // Level
        filter.setLevelSelected(isLevelSelected());

        // Service
        filter.setServiceSelected(isServiceSelected());

        // Message Id
        filter.setMsgIDSelected(isMsgIDSelected());

        // getTime returns null for a side whose check box is off, and throws for unparsable date
        // or time input.
        filter.setCalFrom(fromPanel.getTime());
        filter.setCalTo(toPanel.getTime());
        
        boolean valid = true;
        Calendar fromDate = filter.getCalFrom();
        // The range is checked only when a From time is set. The From time must be strictly before
        // the To time, so equal times are rejected.
        if(fromDate != null){ // if the from date is set in the dialog
            valid = fromDate.before( filter.getCalTo());                

            //Check if the current setting is valid
            if(!valid){
                throw new Exception(                      
                        "Invalid Date Input: \nFrom Date must be lesser than To Date.");
            }

        }        
        

        // These getters throw for an empty level set or a blank message ID, stopping the OK action
        // at the first bad input.
        filter.setLevel(getLevels());
        filter.setService(getService());
        filter.setMsgID(getMsgID());
    }

    /**
     * Applies the flags first and the values second. setTime, setLevels, setService and setMsgID
     * each skip null or empty values, so the widgets keep their defaults in that case.
     */
    private void writeFilterValues() {
        fromPanel.setTimeSelected(filter.isFromDateSelected());
        toPanel.setTimeSelected(filter.isToDateSelected());
        setLevelSelected(filter.isLevelSelected());
        setServiceSelected(filter.isServiceSelected());
        setMsgIDSelected(filter.isMsgIDSelected());

        fromPanel.setTime(filter.getCalFrom());
        toPanel.setTime(filter.getCalTo());
        setLevels(filter.getLevel());
        setService(filter.getService());
        setMsgID(filter.getMsgID());
    }

    
    
    /**
     * Time Panel consist of time option, date box and time text field.
     *  
     */
    class TimePanel extends JPanel implements ActionListener {
        JCheckBox opChk;
        DateComboBox dateBox;
        TimeTextField timeField;
        JRadioButton amRadio;
        JRadioButton pmRadio;
        String option;
        SimpleDateFormat dateFormat;
        SimpleDateFormat timeFormat;
        SimpleDateFormat allFormat;
        int dateLen = ("MMM dd yyyy".length());
        /**
         * 8, the exact length getTime requires of the padded time text.
         */
        int timeLen = ("hh:mm:ss").length();

        /**
         * Constructs a panel with an option label.
         * 
         * @param option
         *            the label of the option check box
         */
        public TimePanel(String option) {
            this.option = option;

            // All three formats share the switch time zone, so displayed dates and parsed times
            // agree with the Calendar that getTime builds in that zone.
            TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
            dateFormat = new SimpleDateFormat("MMM dd yyyy");
            timeFormat = new SimpleDateFormat("hh:mm:ss");
            allFormat = new SimpleDateFormat("MMM dd yyyy hh:mm:ss");
            dateFormat.setTimeZone(tz);
            timeFormat.setTimeZone(tz);
            allFormat.setTimeZone(tz);
            initComponent();
        }

        /*
         * Initialize UI components.
         */
        private void initComponent() {

            // The option check box has the same optionSize as the dialog's other option boxes, so
            // From and To line up with Level, Message ID and Service.
            setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

            opChk = new JCheckBox(option);
            opChk.setPreferredSize(optionSize);
            opChk.addActionListener(this);
            this.add(opChk);

            dateBox = new DateComboBox();  
            dateBox.setToolTipText("Select date or input date with format MMM dd yyyy");  
            dateBox.setPreferredSize(new Dimension(110, 23));
            // Editable, so a date can be typed in the 'MMM dd yyyy' form as well as picked from
            // the box.
            dateBox.setEditable(true);
            dateBox.setDateFormat(dateFormat);
            this.add(dateBox);

            timeField = new TimeTextField();
            this.add(timeField);

            amRadio = new JRadioButton("AM", true);
            this.add(amRadio);
            pmRadio = new JRadioButton("PM", false);
            this.add(pmRadio);

            // The button group makes AM and PM mutually exclusive, with AM selected at the start.
            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(amRadio);
            bgroup.add(pmRadio);
        }

        /**
         * Retrieves time info. If the date or time is entered in wrong format,
         * an exception will be thrown.
         * 
         * @return Calendar The calendar of the time specified in this panel
         * @exception Exception
         */
        public Calendar getTime() throws Exception {
            
            // Returns null when this side is unchecked. Otherwise it checks the input in this
            // order: date, time length, AM/PM, numeric ranges, the combined parse, and finally the
            // half-day adjustment.
            if (!isTimeSelected()) {
                return null;
            }
                
            String dateStr = (String) dateBox.getSelectedItem();
            com.obroren.web.common.Debug.print("datestr==>"+dateStr);
            if (dateStr == null) {
                dateBox.requestFocus();
                throw new Exception(
                        "Invalid Date Input: Date Filed cannot be left blank");
            }
            dateStr = dateStr.trim();
            ParsePosition parsePosition = new ParsePosition(0);
            // The parse with a ParsePosition returns null on failure instead of throwing, which is
            // why the result is tested for null.
            Date selectedDate = dateFormat.parse(dateStr, parsePosition);
            if (selectedDate == null) {
                dateBox.requestFocus();
                throw new Exception(
                        "Invalid Date Input: Date must be in 'MMM dd yyyy' format.");
            }

            // Check time
            String timeStr = timeField.getText();
            // TimeTextField.getText pads each part to two digits, so "7:5:9" arrives as "07:05:09"
            // (8 characters) and passes. A three-digit part makes the text longer than 8, and it
            // is rejected.
            if (timeStr == null || timeStr.length() != timeLen) {
                timeField.requestFocus();
                throw new Exception(
                        "Invalid Time Input: Time must be in 'hh:mm:ss' format.");
            }

            if (!amRadio.isSelected() && !pmRadio.isSelected()) {
                amRadio.requestFocus();
                throw new Exception(
                        "Invalid Time Input: AM or PM must be selected.");
            }

            String[] str = timeStr.split(":");
            // Parts that are not numbers make parseInt throw NumberFormatException, and onOk shows
            // its message.
            int hour = Integer.parseInt(str[0]);
            int minutes = Integer.parseInt(str[1]);
            int seconds = Integer.parseInt(str[2]);

            // The combined checks come before the single ones so one message can name every bad
            // part. This first check fires only when all three parts are out of range.
            if ((hour < 1 || hour > 12) && (minutes < 0 || minutes > 59)
                    && (seconds < 0 || seconds > 59)) {
                timeField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Hour value must be between "
                                + "1" + " and "
                                + "12" + ".\n " + "Minute and seconds value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            // Example: 13:75:10 fails here, not in the check above, because the seconds are valid.
            // The message names the hour and the minutes, and focus goes to the hours field.
            if ((hour < 1 || hour > 12) && (minutes < 0 || minutes > 59)) {
                timeField.hoursField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Hour value must be between "
                                + "1" + " and "
                                + "12" + ".\n " + "Minute  value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            if ((hour < 1 || hour > 12) && (seconds < 0 || seconds > 59)) {
                timeField.hoursField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Hour value must be between "
                                + "1" + " and "
                                + "12" + ".\n " + "Seconds  value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            if ((minutes < 0 || minutes > 59) && (seconds < 0 || seconds > 59)) {
                timeField.minutesField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Minute value must be between "
                                + "0" + " and "
                                + "59" + ".\n " + "Seconds  value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            // The single-part checks catch whatever the combined checks let through, for example
            // 13:30:00, and move focus to the offending field.
            if (hour < 1 || hour > 12) {
                timeField.hoursField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Hour value must be between "
                                + "1" + " and "
                                + "12" + ".");
            }

            if (minutes < 0 || minutes > 59) {
                timeField.minutesField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Minutes value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            if (seconds < 0 || seconds > 59) {
                timeField.secondsField.requestFocus();
                throw new Exception(
                        "Invalid Time Input:\n Seconds value must be between "
                                + "0" + " and "
                                + "59" + ".");
            }

            ParsePosition pos = new ParsePosition(0);
            String alltimeStr = dateStr + " " + timeStr;

            // The date and time are parsed together with the 'hh' pattern and no AM/PM marker, so
            // the half of the day is corrected below using the radio buttons.
            Date alltime = allFormat.parse(alltimeStr, pos);
            if (alltime == null) {
                dateBox.requestFocus();
                throw new Exception(
                        "Invalid Input: Date must be in 'MMM dd yyyy' format,\nand time must be in 'hh:mm:ss' format.");
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(SwitchTimeInfoHandler.getInstance().getTimeZone());
            cal.setTime(alltime);
            int checkMeridian = cal.get(Calendar.AM_PM);

            // If the parsed half of the day differs from the radio choice, adding 1 to AM_PM moves
            // the time by twelve hours. Example: 03:15:00 with PM selected is parsed in the AM
            // half and becomes 15:15:00.
            if (amRadio.isSelected()) {
                if (checkMeridian != Calendar.AM) {
                    cal.add(Calendar.AM_PM, 1);
                }
            } else { //PM
                if (checkMeridian != Calendar.PM) {
                    cal.add(Calendar.AM_PM, 1);
                }
            }
            return cal;
        }

        /**
         * Sets time in the panel.
         * 
         * @param cal
         *            The calendar of time
         * 
         * @return void
         */
        public void setTime(Calendar cal) {
            
            if (cal == null) {
                return;
            }
            dateBox.setSelectedItem(dateFormat.format(cal.getTime()));
            timeField.setTime(cal);
            if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                amRadio.setSelected(true);
            } else {
                pmRadio.setSelected(true);
            }
        }

        /**
         * Ticks or clears the option and enables or disables the inputs to match, the same effect
         * as a user click handled in actionPerformed.
         */
        public void setTimeSelected(boolean enable) {
            opChk.setSelected(enable);
            setTimeInputEnabled(enable);
        }

        public boolean isTimeSelected() {
            return opChk.isSelected();
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == opChk) {
                setTimeInputEnabled(opChk.isSelected());
            }
        }

        /**
         * Enables or disables time inputs.
         * 
         * @param enable
         * @return void
         */
        private void setTimeInputEnabled(boolean enable) {
            dateBox.setEnabled(enable);
            timeField.setEnabled(enable);
            amRadio.setEnabled(enable);
            pmRadio.setEnabled(enable);
        }
    }

    /**
     * Time TextField consists of three slots for hour, minute and second.
     *  
     */
    class TimeTextField extends JPanel {
        private JTextField hoursField = new JTextField("12");
        private JTextField minutesField = new JTextField("00");
        private JTextField secondsField = new JTextField("00");

        public TimeTextField() {
            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createLoweredBevelBorder());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 0, 0, 0);
            // addTimeField and addSeparatorField increase gc.gridx before adding, so the five
            // parts fill cells 1 to 5 from left to right.
            addTimeField(hoursField, gc);
            addSeparatorField(":", gc);
            addTimeField(minutesField, gc);
            addSeparatorField(":", gc);
            addTimeField(secondsField, gc);
            setBackground(hoursField.getBackground());
        }

        /**
         * Adds minute, hour or second field.
         * 
         * @param fld
         * @param gc
         * @return void
         */
        private void addTimeField(JTextField fld, GridBagConstraints gc) {
            fld.setColumns(2);
            fld.setHorizontalAlignment(JTextField.CENTER);
            fld.setBorder(null);
            gc.gridx++;
            add(fld, gc);
            validate();
        }

        /**
         * Adds separator field.
         * 
         * @param str:
         *            separator string
         * @return void
         */
        private void addSeparatorField(String str, GridBagConstraints gc) {
            JLabel fld = new JLabel(str);
            fld.setBorder(null);
            fld.setBackground(hoursField.getBackground());
            fld.setForeground(Color.gray);
            fld.setOpaque(true);
            gc.gridx++;
            add(fld, gc);
        }

        /**
         * Sets background color and editable.
         * 
         * @param editable
         * @return void
         */
        public void setEditable(boolean editable) {
            hoursField.setEditable(editable);
            minutesField.setEditable(editable);
            secondsField.setEditable(editable);
            this
                    .setBackground(hoursField.getBackground());
            Component[] comps = getComponents();
            for (int i = 0; i < comps.length; i++) {
                comps[i].setBackground(hoursField.getBackground());
            }
        }

        /**
         * Sets component enable and background color.
         * 
         * @param enable
         * @return void
         */
        public void setEnabled(boolean enable) {
            hoursField.setEnabled(enable);
            minutesField.setEnabled(enable);
            secondsField.setEnabled(enable);
            this
                    .setBackground(hoursField.getBackground());
            Component[] comps = getComponents();
            for (int i = 0; i < comps.length; i++) {
                comps[i].setBackground(hoursField.getBackground());
            }
        }

        /**
         * Sets action command.
         * 
         * @param command
         * @return void
         */
        public void setActionCommand(String command) {
            hoursField.setActionCommand(command);
            minutesField.setActionCommand(command);
            secondsField.setActionCommand(command);
        }

        /**
         * Adds ActionListener to each field.
         * 
         * @param listener
         * @return void
         */
        public void addActionListener(ActionListener listener) {
            hoursField.addActionListener(listener);
            minutesField.addActionListener(listener);
            secondsField.addActionListener(listener);
        }

        /**
         * Sets focus.
         * 
         * @return void
         */
        public void requestFocus() {
            hoursField.requestFocus();
        }

        /**
         * Sets time in text fields.
         * 
         * @param cal
         * @return void
         */
        public void setTime(Calendar cal) {
            int h = cal.get(Calendar.HOUR) % 12;
            if (h == 0) {
                hoursField.setText("12");
            } else if (h > 0 && h < 10) {
                hoursField.setText("0" + String.valueOf(h));
            } else {
                hoursField.setText(String.valueOf(h));
            }
            int m = cal.get(Calendar.MINUTE);
            if (m < 10) {
                minutesField.setText("0" + String.valueOf(m));
            } else {
                minutesField.setText(String.valueOf(m));
            }
            int s = cal.get(Calendar.SECOND);
            if (s < 10) {
                secondsField.setText("0" + String.valueOf(s));
            } else {
                secondsField.setText(String.valueOf(s));
            }
            validate();
        }

        /**
         * Gets text from text fields.
         * 
         * @return String
         */
        public String getText() {
            StringBuffer sb = new StringBuffer();
            String h = hoursField.getText().trim();
            for (int i = 0; i < 2 - h.length(); i++) {
                sb.append("0");
            }
            sb.append(h + ":");
            String m = minutesField.getText().trim();
            for (int i = 0; i < 2 - m.length(); i++) {
                sb.append("0");
            }
            sb.append(m + ":");
            String s = secondsField.getText().trim();
            for (int i = 0; i < 2 - s.length(); i++) {
                sb.append("0");
            }
            sb.append(s);
            return sb.toString();
        }
    }

}
