/*
 * Builds and runs a Swing view for a switch's USB storage device. The view has a property table
 * showing device status, plus slot number on chassis-based hardware, and three selectable element
 * tables for firmware, config and firmware key entries. It also has buttons to mount or unmount,
 * refresh and delete. initModule picks the port from the bladeNo parameter, lays out the
 * components inside a SwingWorker and asks the device updater to refresh its cache; later model
 * change events from the device rebuild the tables and button state through invokeLater. Each user
 * action runs in a SwingWorker behind a confirmation dialog, with a glass pane, wait cursor and
 * indeterminate progress bar shown until the worker finishes. Errors thrown by actions or found on
 * the device object are merged by message into a list reached through a status-bar link, and the
 * static instance field lets the static error scan route errors to the most recently constructed
 * view.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.dm.usb.USBPort;
import com.obroren.dm.usb.USBPortFactory;
import com.obroren.dm.usb.USBPortImpl;
import com.obroren.dm.usb.refresh.USBDeviceUpdater;
import com.obroren.web.ad.ResourceManager;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.switchview.usb.USBPortManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves both as an embeddable applet and, through main, as a standalone window; it observes the
 * device model and switch name changes.
 */
public class USBPortMgmtView extends WTApplet implements ModelChangeListener, SwitchNameChangeListener {

    private static Logger               logger                                             = WTLoggerFactory.getLogger(USBPortMgmtView.class);

    /**
     * Fetched from USBPortManager in loadComponents and registered with for model changes; every
     * action and table refers to this one object.
     */
    private USBDevice                   usbDevice;
    /**
     * Set from the bladeNo parameter and only read to show the slot number when the hardware is
     * chassis-based.
     */
    private USBPort                     usbPort;

    /**
     * Its label and action command are the same string, switched between the mount and unmount
     * texts by updateUSBDeviceStatusButtonProperties; the action listener dispatches on that
     * command.
     */
    private AbstractButton              usbDeviceStateToggleButton;
    private AbstractButton              elementDeleteButton;
    private JButton                     refreshButton;

    private BPropertyTable              usbDevicePropertyTable;

    private USBDeviceElementTablePanel  firmwareElementPanel;
    private USBDeviceElementTablePanel  configElementPanel;
    private USBDeviceElementTablePanel  firmwarekeyElementPanel;

    private USBDeviceUpdater            usbDeviceUpdater;

    private JProgressBar                progressBar;
    /**
     * Stays null when no root pane exists while createProgressPanel runs, in which case
     * showProgressBar skips the overlay entirely.
     */
    private BlurGlassPane               glassPane;
    private JPanel                      progressBarPanel;
    private BStatusBar                  statusBar;
    private JPanel                      viewErrorPanel;
    /**
     * Last display op mode read by getProperties; it decides both the toggle button text and which
     * confirmation text the toggle action shows.
     */
    private String                      currentOPMode;
    private BErrorInfoDialog            errorDialog;
    /**
     * Holds ErrorInfo entries shown by errorDialog; null until getFooterPanel creates it, and
     * swapped for a freshly built list on every handleError call.
     */
    private Collection                  errorCollection;

    /**
     * Wrap the toggle and delete buttons under a string key each; created in applyRBAC once both
     * buttons exist.
     */
    private UIContextRenderer           rbac_USBDeviceStatusToggleBtn;
    private UIContextRenderer           rbac_USBElementDeleteBtn;

    /**
     * Points at the last constructed view so the static scanErrorInUSBDevice and logErrors path
     * has a view to report to.
     */
    private static USBPortMgmtView      instance;

    /**
     * HTML markup lets the JLabel break the help text at each br tag instead of showing one long
     * line.
     */
    private static final String         HELP_TEXT                                          = "<html><body>Mount the USB device to an online USB port to copy files to/from the switch.<br>"
                                                                                                   + " Unmount the USB device before disconnecting. Files can be deleted from the<br>"
                                                                                                   + " USB device by selecting them and click Delete.";
    private static final String         HEADER_TEXT                                        = "USB Storage Management";
    private static final String         CLOSE_TEXT                                         = "Close";
    private static final String         CLOSE_BUTTON_TOOLTIP_TEXT                          = "Close USB Storage Management window";
    private static final char           CLOSE_BUTTON_MNEMONIC                              = 'c';
    private static final String         USBDEVICEDETAILS_TEXT                              = "USB Device Details";
    private static final String         SLOTNUMBER_TEXT                                    = "Slot Number";
    private static final String         DEVICESTATUS_TEXT                                  = "Device Status";
    private static final String         MOUNT_USB_DEVICE_TEXT                              = "Mount USB Device";
    private static final String         UNMOUNT_USB_DEVICE_TEXT                            = "Unmount USB Device";
    /**
     * Compared case-insensitively with the device's display op mode; any other mode value is
     * treated as unmounted.
     */
    private static final String         MOUNTED_TEXT                                       = "Mounted";
    private static final String         DELETE_TEXT                                        = "Delete";
    private static final String         FIRMWARE_LIST_TEXT                                 = "Firmware List";
    private static final String         CONFIG_LIST_TEXT                                   = "Config List";
    private static final String         FIRMWAREKEY_LIST_TEXT                              = "Firmware Key List";

    private static final String         USBDEVICE_STATUS_TOGGLE_UNMOUNT_WARNING            = "USB Device is mounted.\nUser currently can manage USB Device and its elements.\nThe action will take some time to reflect on the switch.\nIf the USB storage is busy doing read/write operation, the action might cause loss of data. \nDo you want to unmount the USB Device?";
    private static final String         USBDEVICE_STATUS_TOGGLE_MOUNT_WARNING              = "USB Device is unmounted.\nUser cannot manage USB Device and its elements.\nThe action will take some time to reflect on the switch.\n\nDo you want to mount the USB Device?";
    private static final String         USBDEVICE_ELEMENT_DELETE_WARNING                   = "Do you want to delete the selected Element(s) from USB Device?";
    private static final String         CONFIRMATION                                       = "Confirmation";
    private static final String         REASON                                             = "Reason";

    private static final String         USBDEVICE_STATUS_TOGGLE_EORROR_MSG                 = "Failed to change USB Device status.";
    private static final String         USBDEVICE_ELEMENT_DELETE_EORROR_MSG                = "Failed to delete USB Device Elements.";
    private static final String         ERROR_DLG_HEADER                                   = "Error";

    private static final String         DELETE_BUTTON_TOOLTIP_TEXT                         = "Delete selected elements from USB Device";
    private static final String         TOGGLE_DEVICE_STATUS_BUTTON_TOOLTIP_TEXT           = "Toggle USB Device status";
    private static final String         REFRESH_TEXT                                       = "Refresh";
    private static final String         REFRESH_BUTTON_TOOLTIP_TEXT                        = "Refresh for USB Device information";

    private static final char           TOGGLE_DEVICE_STATUS_BUTTON_MNEMONIC               = 't';
    private static final char           USBDEVICE_ELEMENT_DELETE_BUTTON_MNEMONIC           = 'd';
    private static final char           USBDEVICE_REFRESH_BUTTON_MNEMONIC                  = 'r';

    private static final String         ERROR_ENCOUNTERED                                  = "Error(s):  ";
    private static final String         VIEW_DETAILS                                       = "View Details";

    /**
     * Applet size and screen size captured in setViewContainerProperties; getFooterPanel reuses
     * them to center the error dialog, so that method must run first or these stay null.
     */
    private Dimension                   sz;
    private Dimension                   psz;

    public USBPortMgmtView() {
        // Stores itself as the static instance so errors scanned before or after construction of
        // later views go to the newest one.
        super(WTModule.USBVIEW);
        // used by the static error scanning to report errors to this view
        instance = this;
    }

    /**
     * Turns any exception from the superclass frame lookup into a null return; close and
     * switchNameChanged use the result without a null check.
     */
    public Frame getParentFrame(Component component) {
        try {
            return super.getParentFrame(component);
        } catch (Exception ex) {
            return null;
        }
    }

    public void init() {
        super.init();
        this.initModule();
    }

    public void initModule() {

        // The bladeNo parameter must parse as a decimal integer; otherwise parseInt throws
        // NumberFormatException before any component is built.
        int bladeNo = Integer.parseInt(getParameter("bladeNo"));
        setUSBPort(USBPortFactory.getInstance().getUSBPort(bladeNo));

        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);

        final Frame frame = getParentFrame(this);

        // construct builds the whole view and returns the progress window, which finished then
        // reads back through get() so it can stop it.
        SwingWorker sw = new SwingWorker() {

            public Object construct() {
                final BProgressWindow ctrl = new BProgressWindow("Please wait ...",
                        USBPortMgmtView.HEADER_TEXT, frame);

                // show the modal progress dialog.
                ctrl.start(9);

                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

                // Must come before loadComponents, because getFooterPanel centers the error dialog
                // with the sz and psz values stored here.
                setViewContainerProperties();
                loadComponents();
                // Applied after sz was captured at 800x630, so the error dialog is still centered
                // using the earlier size.
                USBPortMgmtView.this.setSize(750, 650);

                // Depends on errorCollection, errorDialog and viewErrorPanel, which only exist
                // after loadComponents has run.
                doRefresh();
                return ctrl;
            }

            public void finished() {
                BProgressWindow ctrl = (BProgressWindow) get();

                // stop the modal dialog.
                ctrl.stop();

                // Icon, title, size and saved placement are only applied when running as a
                // standalone application; as an applet the host frame is left untouched.
                boolean isApp = isApplication();
                if (isApp == true) {
                    try {
                        Image img = Toolkit.getDefaultToolkit().getImage(ResourceManager.class.getResource("/usb_admin_16.gif"));
                        frame.setIconImage(img);
                        // Normal mode titles the frame through getTitle; proxy mode instead
                        // prefixes the switch's Ethernet IP taken from the switch factory.
                        if (WTApplet.isProxyModeEnabled() == false) {
                            String title = getTitle(WTModule.USBVIEW.getDescription());
                            frame.setTitle(title);
                        } else {
                            frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP()
                                    + " - " + WTModule.USBVIEW.getDescription());
                        }
                        frame.setSize(850, 715);
                        frame.validate();

                        // set the location of the frame
                        // based on user preference.
                        restorePreferences();

                        frame.setVisible(true);
                    } catch (Exception ex) {
                        logger.error("Error Occurred:", ex);
                    }
                }
            }
        };

        sw.start();
    }

    private void loadComponents() {

        usbDevice = USBPortManager.getUSBDevice();
        // errorCollection is still null at this point, so any errors found here reach handleError
        // but are not recorded; the scan only shows up in the view once getFooterPanel has run.
        scanErrorInUSBDevice((USBDeviceImpl)usbDevice);
        usbDevice.addModelChangeListener(this);
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(loadUSBDeviceDetails(), BorderLayout.NORTH);
        mainPanel.add(loadUSBDeviceElementMgmtPanel(), BorderLayout.CENTER);
        mainPanel.add(getFooterPanel(), BorderLayout.SOUTH);
        // wrap the main panel in a scroll pane
        JScrollPane scp = new JScrollPane(mainPanel);
        getContentPane().add(scp);

        // Runs last because both buttons it wraps are created by the panel builders above.
        applyRBAC();
    }

    private BPanel loadUSBDeviceDetails() {
        BPanel panel = new BPanel();

        // --- start --- generate usb help fragment.
        JLabel usbLabel = new JLabel(HELP_TEXT);
        // --- end ---

        // --- start --- generate usb device details property table
        usbDevicePropertyTable = new BPropertyTable(USBDEVICEDETAILS_TEXT, getProperties(), false);
        // Reading getProperties for this table also sets currentOPMode, which the toggle button
        // setup below depends on, so the table must be built first.
        usbDevicePropertyTable.setPreferredSize(new Dimension(10, 100));

        JPanel emptyMarginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // One listener instance serves both the toggle and refresh buttons; it tells them apart
        // only by action command.
        USBDeviceManagementActionLister actionListener = new USBDeviceManagementActionLister();

        // --- start --- usb device toggle operation mode button
        usbDeviceStateToggleButton = new JButton();
        usbDeviceStateToggleButton.addActionListener(actionListener);
        usbDeviceStateToggleButton.setToolTipText(TOGGLE_DEVICE_STATUS_BUTTON_TOOLTIP_TEXT);
        usbDeviceStateToggleButton.setMnemonic(TOGGLE_DEVICE_STATUS_BUTTON_MNEMONIC);

        // Uses the currentOPMode value set by getProperties while the property table was built,
        // giving the button its mount or unmount text.
        updateUSBDeviceStatusButtonProperties();

        emptyMarginPanel.add(usbDeviceStateToggleButton);

        // --- start --- refresh usb device button
        refreshButton = new JButton(REFRESH_TEXT);
        refreshButton.addActionListener(actionListener);
        refreshButton.setToolTipText(REFRESH_BUTTON_TOOLTIP_TEXT);
        refreshButton.setMnemonic(USBDEVICE_REFRESH_BUTTON_MNEMONIC);
        // Setting the command to the label text is what the action listener compares against to
        // recognize a refresh.
        refreshButton.setActionCommand(REFRESH_TEXT);

        emptyMarginPanel.add(refreshButton);
        // --- end ---

        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        panel.add(usbLabel, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        panel.add(usbDevicePropertyTable, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        panel.add(emptyMarginPanel, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        return panel;
    }

    private BPanel loadUSBDeviceElementMgmtPanel() {

        BPanel panel = new BPanel();

        JPanel tablepanel = new JPanel();
        // boxlayout is used with vertical direction so that all the
        // USBElementPanels will be displayed vertically.
        tablepanel.setLayout(new BoxLayout(tablepanel, BoxLayout.PAGE_AXIS));

        // --- start --- firmware components
        USBElementTableSelectionListener tableSelectionListener = new USBElementTableSelectionListener();

        // All three element panels are built the same way over the same usbDevice, differing only
        // in their type string and title, and they share one selection listener so a selection in
        // any of them enables Delete.
        firmwareElementPanel = new USBDeviceElementTablePanel(usbDevice, "firmware");
        firmwareElementPanel.createTable();
        firmwareElementPanel.addTableSelectionListener(tableSelectionListener);

        firmwareElementPanel.setPreferredSize(new Dimension(10, 100));

        TitledPanel firmwarePanel = new TitledPanel(firmwareElementPanel, FIRMWARE_LIST_TEXT);
        tablepanel.add(firmwarePanel);
        // --- end ---

        // --- start --- config components
        configElementPanel = new USBDeviceElementTablePanel(usbDevice, "config");
        configElementPanel.createTable();
        configElementPanel.addTableSelectionListener(tableSelectionListener);

        configElementPanel.setPreferredSize(new Dimension(10, 100));

        TitledPanel configPanel = new TitledPanel(configElementPanel, CONFIG_LIST_TEXT);
        tablepanel.add(configPanel);
        // --- end ---

        // --- start --- firmwarekey components
        firmwarekeyElementPanel = new USBDeviceElementTablePanel(usbDevice, "firmwarekey");
        firmwarekeyElementPanel.createTable();
        firmwarekeyElementPanel.addTableSelectionListener(tableSelectionListener);

        firmwarekeyElementPanel.setPreferredSize(new Dimension(10, 100));

        TitledPanel keyPanel = new TitledPanel(firmwarekeyElementPanel, FIRMWAREKEY_LIST_TEXT);
        tablepanel.add(keyPanel);
        // --- end ---

        GridBagConstraints constraints = new GridBagConstraints();

        // The table column gets weightx 1.0 against 0.1 for the Delete button, so nearly all extra
        // width goes to the tables.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 13, 7, 1);
        constraints.weightx = 1.0;
        constraints.weighty = 10.0;

        panel.add(tablepanel, constraints);

        // --- start --- element delete button
        elementDeleteButton = new JButton(DELETE_TEXT);
        // Reuses the same constraints object; the button sits in column 1 at its preferred size,
        // pinned to the top-right corner.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.insets = new Insets(5, 0, 0, 7);
        constraints.weightx = 0.1;
        constraints.weighty = 10.0;

        elementDeleteButton.setActionCommand(DELETE_TEXT);
        elementDeleteButton.setToolTipText(DELETE_BUTTON_TOOLTIP_TEXT);
        elementDeleteButton.setMnemonic(USBDEVICE_ELEMENT_DELETE_BUTTON_MNEMONIC);
        // A separate listener instance from the details panel's; the class has no fields, so both
        // behave the same.
        elementDeleteButton.addActionListener(new USBDeviceManagementActionLister());
        // Checks only the firmware table here, so Delete starts disabled unless that table already
        // has a selected row.
        updateElementDeleteButtonStatus();

        panel.add(elementDeleteButton, constraints);
        // --- end ---

        panel.setBorder(new LineBorder(Color.BLACK));

        return panel;
    }

    private BPanel getFooterPanel() {

        BPanel panel = new BPanel();

        panel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        JPanel btnPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, 50);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        JButton closeBtn = new JButton(CLOSE_TEXT);
        closeBtn.setToolTipText(CLOSE_BUTTON_TOOLTIP_TEXT);
        closeBtn.setMnemonic(CLOSE_BUTTON_MNEMONIC);
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        btnPanel.add(closeBtn, gbc);
        panel.add(btnPanel, BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        progressBarPanel = createProgressPanel();

        // getParentFrame may return null; the frame only serves as owner of the error dialog.
        Frame frame = getParentFrame(this);

        errorDialog = new BErrorInfoDialog(frame);
        // With a 1920x1080 screen and sz of 800x630, the dialog goes to (1920/2 - 800/2, 1080/2 -
        // 630/2) = (560, 225).
        errorDialog.setLocation((psz.width / 2 - sz.width / 2), (psz.height / 2 - sz.height / 2));

        errorCollection = new ArrayList();
        viewErrorPanel = createErrorDisplayPanel();
        // Error link and progress panel both start hidden; handleError shows the link, doRefresh
        // hides it, and showProgressBar toggles the progress panel.
        viewErrorPanel.setVisible(false);

        progressBarPanel.setVisible(false);

        statusBar = new WTStatusBar(new JComponent[]{viewErrorPanel, progressBarPanel}, null);
        statusBar.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        panel.add(statusBar, BPanel.H_FILLER_CONSTRAINTS);
        return panel;
    }

    private JPanel createProgressPanel() {

        JPanel progressPane = new JPanel(new BorderLayout(5, 5));

        // Keeps an existing bar, so repeated builds such as reload keep using the same
        // JProgressBar.
        if (progressBar == null) {
            progressBar = new JProgressBar();
        }

        progressPane.add("Center", progressBar);
        progressPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        // glasspane will be only shown when there is not already a glasspane
        // shown for the frame. This avoids the nested behavior of the glass pane
        // display.
        JRootPane rootPane = getRootPane();

        // A new glass pane replaces any earlier one on each build; it starts hidden until
        // showProgressBar(true).
        if (rootPane != null) {
            glassPane = new BlurGlassPane(rootPane);

            glassPane.setVisible(false);
        }

        return progressPane;
    }

    /**
     * Re-runs initModule in full, which builds a fresh component set and registers this view with
     * SwitchNameChangeHandler again.
     */
    public void reload() {
        initModule();
    }

    private void setViewContainerProperties() {
        // With an 800x630 size on a 1920x1080 screen, the view is placed at (560, 225).
        setSize(800, 630);
        sz = getSize();
        psz = getToolkit().getScreenSize();
        this.setLocation((psz.width / 2 - sz.width / 2), (psz.height / 2 - sz.height / 2));
    }

    /**
     * Reports whether an ADConfig transaction is pending; any exception while checking counts as
     * no pending change.
     */
    public boolean shouldShowWarningDialog() {
        try {
            return ADConfig.getInstance().isTransactionPending();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasPendingChanges() {
        return shouldShowWarningDialog();
    }

    /**
     * Always true, so the standalone window's close handler always proceeds without asking.
     */
    public boolean confirmLogout() {
        return true;
    }

    public void destroy() {
        // Aborts any pending transaction before unregistering; if the abort throws, the listener
        // removal is skipped, and all exceptions are ignored so super.destroy still runs.
        try {
            ADConfig.getInstance().abortTransaction();
            SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
        } catch (Exception e) {
        }
        super.destroy();
    }

    /**
     * Hides and disposes the parent frame, then ends the JVM only when the view is not running as
     * a sub-module.
     */
    public void close() {
        Frame frame = getParentFrame(this);
        frame.setVisible(false);
        frame.dispose();
        // handle the close if it is invoked as an application.
        if (!isSubModule()) {
            System.exit(0);
        }
    }

    public void setUSBPort(USBPort port) {
        this.usbPort = port;
    }

    /**
     * Builds the rows for the details table and records currentOPMode as a side effect. On chassis
     * hardware with slot 3 and a Mounted device it yields {{Slot Number, 3}, {Device Status,
     * Mounted}}; otherwise only the status row.
     */
    private Object[][] getProperties() {

        Object[][] temp = null;
        currentOPMode = ((USBDeviceImpl) usbDevice).getDisplayOpMode();
        try {
            if (SwitchHAMonitor.getHardwareCapWrapper().isChassisBased()) {

                temp = new Object[][]{{SLOTNUMBER_TEXT,
                                String.valueOf(((USBPortImpl) usbPort).getSlotNumber())},
                        {DEVICESTATUS_TEXT, currentOPMode}};
            } else {
                temp = new Object[][]{{DEVICESTATUS_TEXT, currentOPMode}};
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        return temp;
    }

    private void updateUSBDeviceStatusButtonProperties() {
        String toggleAction = null;

        // Shows the action that would change the state: a mounted device offers Unmount, and any
        // other mode offers Mount.
        if (MOUNTED_TEXT.equalsIgnoreCase(currentOPMode)) {
            toggleAction = UNMOUNT_USB_DEVICE_TEXT;
        } else {
            toggleAction = MOUNT_USB_DEVICE_TEXT;
        }

        usbDeviceStateToggleButton.setText(toggleAction);

        // The command must match the label, because the action listener compares the event's
        // command against this button's current command.
        usbDeviceStateToggleButton.setActionCommand(toggleAction);

        usbDeviceStateToggleButton.revalidate();
    }

    private void updateElementDeleteButtonStatus() {

        // Considers only the firmware table's selected rows, unlike the selection listener, which
        // checks all three tables.
        if (firmwareElementPanel.getTable().getSelectedRows().length != 0) {
            elementDeleteButton.setEnabled(true);
        } else {
            elementDeleteButton.setEnabled(false);
        }
    }

    public void doRefresh() {
        // Clears device-side errors and the view's error list first, so errors from the update
        // that follows start from an empty list; a failure hides the progress indicators and is
        // reported as a view error.
        try {
            ((USBDeviceImpl) usbDevice).clearAllErrors();
            errorCollection.clear();
            errorDialog.setErrorCollection(errorCollection);
            viewErrorPanel.setVisible(false);
            usbDeviceUpdater = USBDeviceUpdater.getInstance();
            usbDeviceUpdater.updateCache();
        } catch (Exception e) {
            showProgressBar(false);
            handleError(e);
        }
    }

    /**
     * Called with true before long work and with false when it ends; it drives the glass pane, its
     * input listeners, the cursor and the progress bar together.
     */
    public void showProgressBar(boolean showProgress) {

        if (glassPane != null) {
            if (showProgress) {
                glassPane.setVisible(showProgress);
            } else {
                // don't set the glass pane visibility if there is a parent
                // glasspane already shown.
                if (glassPane.isParentGlassPaneShowing != true) {
                    glassPane.setVisible(showProgress);
                }
            }

            // While busy, the glass pane registers itself for mouse and key events, which land in
            // its empty handlers; they are removed again when progress ends.
            if (showProgress) {
                glassPane.addListeners();
            } else {
                glassPane.removeListeners();
            }
        }

        setCursor(Cursor.getPredefinedCursor(showProgress ? Cursor.WAIT_CURSOR
                : Cursor.DEFAULT_CURSOR));

        if (progressBar != null) {
            // Progress is never measured, so the bar just runs in indeterminate mode while
            // visible.
            progressBar.setIndeterminate(showProgress);
            progressBarPanel.setVisible(showProgress);
        }
    }

    public void modelChanged(final ModelChangeEvent mce) {
        // The error scan runs on the thread delivering the event; the table and button updates
        // below are queued for the event dispatch thread.
        scanErrorInUSBDevice((USBDeviceImpl)usbDevice);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // refresh device properties.
                    usbDevicePropertyTable.updateData(getProperties());

                    // Recomputed after updateData, because the getProperties call there refreshes
                    // currentOPMode.
                    updateUSBDeviceStatusButtonProperties();

                    // refresh the firmware table.
                    firmwareElementPanel.modelChanged(mce);
                    firmwareElementPanel.updateUI();

                    // refresh the config table.
                    configElementPanel.modelChanged(mce);
                    configElementPanel.updateUI();

                    // refresh the firmwarekey table.
                    firmwarekeyElementPanel.modelChanged(mce);
                    firmwarekeyElementPanel.updateUI();

                    // Re-evaluates Delete from the firmware table's selection after the tables
                    // have been refreshed.
                    updateElementDeleteButtonStatus();

                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    private void applyRBAC() {
        // Each renderer wraps one button under a string key and is activated right away.
        rbac_USBDeviceStatusToggleBtn = new DefaultUIContextRenderer(
                usbDeviceStateToggleButton, "USB_Device_Enable_Disable_Btn");
        rbac_USBDeviceStatusToggleBtn.beforeActive();

        rbac_USBElementDeleteBtn = new DefaultUIContextRenderer(
                elementDeleteButton, "USB_Device_Element_Delete_Btn");
        rbac_USBElementDeleteBtn.beforeActive();
    }

    public static String getformatedErrorMessage(String heading, String msg) {
        // A null message becomes empty, is trimmed and has newlines turned into br tags. For
        // heading H and message "disk busy\n" the result is
        // <html><body>H<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;disk busy</body></html>.
        msg = (msg == null ? "" : msg).trim().replaceAll("\n", "<br>");
        return "<html><body>" + heading + "<br>" + "<b>" + REASON + ":</b>" + "&nbsp;&nbsp;&nbsp;" + msg + "</body></html>";
    }

    /**
     * Does nothing for a null object or one with no errors; otherwise every stored error is passed
     * to logErrors.
     */
    public static void scanErrorInUSBDevice(DomainObject domainObject) {
        if (domainObject != null) {
            Collection errors = null;
            if (domainObject.hasError()) {
                errors = domainObject.getAllErrors();
            }
            if (errors != null) {
                logErrors(errors);
            }
        }
    }

    /**
     * Forwards each ErrorInfo's exception to the static instance, so a view must have been
     * constructed before this runs.
     */
    private static void logErrors(Collection errorCollection) {
        if (errorCollection.size() > 0) {
            ErrorInfo err;
            Exception ex;
            for (Iterator iter = errorCollection.iterator(); iter.hasNext();) {
                err = (ErrorInfo) iter.next();
                ex = err.getError();
                instance.handleError(ex);
            }
        }
    }

    /**
     * Rebuilds the error list and merges by message. With entries "Timeout" and "Busy" and an
     * exception whose message is "timeout", the Timeout entry's count is incremented and no new
     * entry is added; an unmatched message appends a new ErrorInfo.
     */
    public void handleError(Exception exc) {
        boolean foundError;
        ErrorInfo errInfo;
        Iterator iterator;
        foundError = false;

        Collection tempCollection = new ArrayList();
        String errMsg;

        try {
            if (errorCollection != null) {
                for (iterator = this.errorCollection.iterator(); iterator.hasNext();) {
                    errInfo = (ErrorInfo) iterator.next();
                    // A null exception message is compared as the empty string, so it only merges
                    // with entries whose message is empty, compared case-insensitively.
                    errMsg = exc.getMessage() == null ? "" : exc.getMessage();
                    if (errMsg.equalsIgnoreCase(errInfo.getErrorMessage())) {
                        errInfo.incrementNumOccurences();
                        foundError = true;
                    }
                    tempCollection.add(errInfo);
                }
                // Runs after the whole list is scanned, so a message matching several entries
                // increments each of them but still adds nothing.
                if (!foundError) {
                    tempCollection.add(new ErrorInfo(this.getClass().toString(), "", false,
                            exc));
                }
                // The dialog receives the new list and the error link is shown even when the error
                // only bumped an existing count; nothing happens while errorCollection is null.
                this.errorCollection = tempCollection;
                this.errorDialog.setErrorCollection(this.errorCollection); // refresh the user error dialog.
                this.viewErrorPanel.setVisible(true); // show the error link in the status bar.
            }
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }

    private JPanel createErrorDisplayPanel() {
        Font f;

        JPanel panel = new JPanel();

        JLabel jl = new JLabel(ERROR_ENCOUNTERED);
        jl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // Uses the look-and-feel's titled border color so the label matches section titles, and
        // makes the label bold at its current size.
        jl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        f = jl.getFont();
        jl.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize()));

        // BButton is used so that it can be shown as a link.
        BButton bb = new BButton(VIEW_DETAILS);
        // The link opens the shared errorDialog, which handleError keeps supplied with the current
        // error list.
        bb.makeLinkable();
        bb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                errorDialog.setVisible(true);
            }
        });
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(3, 0, 0, 0);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(jl, constraints);

        constraints.insets = new Insets(0, 0, 0, 0);

        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(bb, constraints);
        return panel;
    }

    /**
     * Handles toggle, refresh and delete in one SwingWorker; finished always hides the progress
     * indicators, even when the user declined.
     */
    private class USBDeviceManagementActionLister implements ActionListener {
        public void actionPerformed(final ActionEvent evt) {

            final String actionCommand = evt.getActionCommand();

            SwingWorker swingWorker = new SwingWorker() {
                public Object construct() {
                    Object tempObj = null;
                    String warningMessage = null;
                    // The toggle button's command changes with the mount state, so it is matched
                    // against its current command first; refresh and delete have fixed commands.
                    if (usbDeviceStateToggleButton.getActionCommand().equalsIgnoreCase(actionCommand)) {

                        try {

                            // Picks the warning from the mode shown at the last refresh.
                            if (currentOPMode.equalsIgnoreCase(MOUNTED_TEXT)) {
                                warningMessage = USBPortMgmtView.USBDEVICE_STATUS_TOGGLE_UNMOUNT_WARNING;
                            } else {
                                warningMessage = USBPortMgmtView.USBDEVICE_STATUS_TOGGLE_MOUNT_WARNING;
                            }

                            int option = JOptionPane.showConfirmDialog(USBPortMgmtView.this, warningMessage, CONFIRMATION, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                            // The Yes answer of a YES_NO dialog has the same value as OK_OPTION,
                            // so this branch runs on Yes.
                            if (option == JOptionPane.OK_OPTION) {
                                showProgressBar(true);
                                // After a successful toggle the cache refresh runs right away;
                                // failures are logged, hide the progress, and show a formatted
                                // error dialog.
                                USBPortManager.toggleUSBDeviceOpMode(usbDevice);
                                doRefresh();
                            }
                        } catch (Exception e) {
                            logger.error("Error Occurred:", e);
                            showProgressBar(false);
                            JOptionPane.showMessageDialog(USBPortMgmtView.this, getformatedErrorMessage(USBPortMgmtView.USBDEVICE_STATUS_TOGGLE_EORROR_MSG, e.getMessage()), ERROR_DLG_HEADER, JOptionPane.ERROR_MESSAGE);
                        }
                    } else if (refreshButton.getActionCommand().equalsIgnoreCase(actionCommand)) {
                        showProgressBar(true);
                        doRefresh();
                    } else if (elementDeleteButton.getActionCommand().equalsIgnoreCase(actionCommand)) {
                        try {
                            warningMessage = USBPortMgmtView.USBDEVICE_ELEMENT_DELETE_WARNING;
                            Collection selectedElements = new ArrayList();
                            // Gathers the selected elements of all three tables into one
                            // collection, so a single delete call covers every table.
                            for (USBDeviceElement usbDeviceElement : firmwareElementPanel.getSelectedElements()) {
                                selectedElements.add(usbDeviceElement);
                            }
                            for (USBDeviceElement usbDeviceElement1 : configElementPanel.getSelectedElements()) {
                                selectedElements.add(usbDeviceElement1);
                            }
                            for (USBDeviceElement usbDeviceElement2 : firmwarekeyElementPanel.getSelectedElements()) {
                                selectedElements.add(usbDeviceElement2);
                            }

                            int option = JOptionPane.showConfirmDialog(USBPortMgmtView.this, warningMessage, CONFIRMATION, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                            if (option == JOptionPane.OK_OPTION) {
                                showProgressBar(true);
                                USBPortManager.deleteUSBDeviceElements(usbDevice, selectedElements);
                                doRefresh();
                            }
                        } catch (Exception e) {
                            logger.error("Error Occurred:", e);
                            showProgressBar(false);
                            JOptionPane.showMessageDialog(USBPortMgmtView.this, getformatedErrorMessage(USBPortMgmtView.USBDEVICE_ELEMENT_DELETE_EORROR_MSG, e.getMessage()), ERROR_DLG_HEADER, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    return null;
                }

                public void finished() {
                    // Clears the glass pane, cursor and progress bar once construct returns,
                    // whichever branch ran.
                    showProgressBar(false);
                }
            };

            swingWorker.start();
        }
    }

    private class USBElementTableSelectionListener implements ListSelectionListener {
        /**
         * Enables Delete when any of the three tables has a selected row, and disables it when
         * none do.
         */
        public void valueChanged(ListSelectionEvent e) {
            try {
                if (!firmwareElementPanel.isRowSelected()
                        && !configElementPanel.isRowSelected()
                        && !firmwarekeyElementPanel.isRowSelected()) {
                    elementDeleteButton.setEnabled(false);
                } else {
                    elementDeleteButton.setEnabled(true);
                }
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    }

    /**
     * Translucent glass pane shown over the view while an operation is in
     * progress; its empty listeners swallow mouse and key events.
     */
    class BlurGlassPane extends GlassPane implements MouseListener, KeyListener {
        /**
         * True only after setVisible(int, boolean) was last called with 1; showProgressBar then
         * leaves the pane visible instead of hiding it.
         */
        public boolean isParentGlassPaneShowing;

        public BlurGlassPane(JRootPane root) {
            super(root);
            // Non-opaque so the translucent fill in paint lets the view beneath show through.
            this.setOpaque(false);
        }

        /**
         * Registering itself puts its empty handlers on the pane's mouse and key events.
         */
        public void addListeners() {
            addMouseListener(this);
            addKeyListener(this);
        }

        public void removeListeners() {
            removeMouseListener(this);
            removeKeyListener(this);

        }

        /**
         * The mouse and key handlers below are intentionally empty; they give the pane something
         * to receive input while busy.
         */
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * Forwards to the base class and records whether the int argument was 1, which
         * showProgressBar checks before hiding.
         */
        public void setVisible(int ivisible, boolean v) {
            super.setVisible(ivisible, v);
            isParentGlassPaneShowing = ((ivisible == 1) ? true : false);
        }

        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color c = UIManager.getColor("Panel.background");
            // Alpha 150 of 255 makes the fill about 59 percent opaque; with a panel background of
            // (238, 238, 238) the overlay color becomes (238, 238, 238, 150).
            Color alphaWhite = new Color(c.getRed(), c.getGreen(), c.getBlue(), 150);
            g2.setColor(alphaWhite);
            g2.fillRect(0, 0, this.getWidth(), this.getHeight());
            g2.dispose();
        }
    }

    /**
     * Standalone entry point; args[0] is required and becomes the ipAddress parameter, so running
     * with no arguments throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        WTApplet.setLookAndFeel();
        final JFrame window = new JFrame(HEADER_TEXT);
        final USBPortMgmtView applet = new USBPortMgmtView();
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        window.getContentPane().add(applet);
        applet.init();
        applet.start();
        // The default close action is disabled so the window listener below controls shutdown
        // order.
        window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // Always true, so closing hides the window, destroys the view (aborting any
                // pending transaction), disposes the window and exits.
                if (applet.confirmLogout()) {
                    window.setVisible(false);
                    applet.destroy();
                    window.dispose();

                    // exit the application.
                    applet.close();
                    System.exit(0);
                }
            }
        });
    }

    public void switchNameChanged(String switchName) {
        // Builds the title as host - switch name - module description; if the code base lookup
        // throws, the host part stays empty and the title starts with " - ".
        String currentSwitch = "";
        try {
            currentSwitch = getCodeBase().getHost();
        } catch (Exception exc) {
            logger.error("WTApplet: Exception in getTitle", exc);
        }
        Frame frame = getParentFrame(this);
        frame.setTitle(currentSwitch + " - " + switchName + " - "
                + WTModule.USBVIEW.getDescription());
    }
}
