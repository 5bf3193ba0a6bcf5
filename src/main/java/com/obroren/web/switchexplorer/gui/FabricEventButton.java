/*
 * Opens one Fabric Events window per button for the switch at ip. The window is created on the
 * first click and reused until it is closed. Data comes from the FabricEventsPoller instance for
 * that ip. Creating the window also attaches the filter, window, exception-model and poll
 * listeners. Closing the window discards it together with its saved size, location and event
 * filter, so the next click builds a fresh one. The latest switch time is received from
 * SwitchTimeInfoHandler and shown after each poll.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class FabricEventButton extends JButton implements MouseListener, ActionListener, SwitchTimeInfoListener {
    private EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    private String ip = null;
    private Point eventWindowLocation = null;
    private Dimension eventWindowSize = null;
    /**
     * Seeded from the handler at construction, then overwritten by switchTimeInfoChanged and by
     * each completed poll.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    public FabricEventButton(String ip, Icon image, EventModel model, EventExceptionModel em) {
        super(image);
        this.ip = ip;
        this.eventModel = model;
        this.eventExceptionModel = em;
        addActionListener(this);
        addMouseListener(new RollOverEffectDisplayer(this));
        init();
    }

    public void setEventWindowSize(Dimension size) {
        this.eventWindowSize = size;
    }

    public void setEventWindowLocation(Point location) {
        this.eventWindowLocation = location;
    }

    /**
     * Called from the constructor so the button receives switch time changes from the start.
     */
    public void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only the time text is kept; the elapsed time and time zone are ignored.
     */
    public void switchTimeInfoChanged(String switchTime, long elapsedTime, TimeZone timeZone) {
        this.switchTime = switchTime;
    }

    //
    // ActionListener interface.
    //
    public void actionPerformed(ActionEvent e) {
        // On the first click, or after a close, the window is built, listeners are wired and a
        // poll is started. On later clicks an iconified window is restored to normal. In both
        // cases the window is then displayed and brought to the front.
        if (eventWindow == null) {
            FabricEventsPoller p = FabricEventsPoller.getInstance(ip);

            // Size and location are passed as null on first use unless setEventWindowSize or
            // setEventWindowLocation supplied values. Refresh marks polling as started, polls
            // again and tells the exception table its data changed. Close stops polling before
            // closing.
            eventWindow = new EventWindow("Fabric Events", eventModel, true, true, eventWindowSize, eventWindowLocation) {
                public void showErrorDetail() {
                    showEventsException();
                }

                public void refresh() {
                    eventWindow.pollingStarted();
                    FabricEventsPoller.getInstance(ip).poll();
                    eventExceptionModel.fireTableDataChanged();
                }

                public void close() {
                    FabricEventsPoller.getInstance(ip).stopPoll();
                    super.close();
                }
            };

            eventWindow.addFilterChangeListener(p);
            eventWindow.addWindowStateListener(new WindowAdapter() {
                public void windowStateChanged(WindowEvent e) {
                    // When a window goes straight from iconified to maximized, the maximized bits
                    // are ORed into its extended state so it comes back maximized.
                    if (e.getOldState() == Frame.ICONIFIED && e.getNewState() == Frame.MAXIMIZED_BOTH) {
                        eventWindow.setExtendedState(eventWindow.getExtendedState() | Frame.MAXIMIZED_BOTH);
                    }
                }
            });
            eventWindow.addWindowListener(new WindowAdapter() {
                // Clearing eventWindow makes the next click rebuild the window. Clearing the
                // filter means a new window starts unfiltered.
                public void windowClosing(WindowEvent e) {
                    eventWindow.setVisible(false);
                    eventWindow.dispose();
                    eventWindow = null;
                    eventWindowSize = null;
                    eventWindowLocation = null;
                    eventModel.setEventFilter(null);
                }

                public void windowIconified(WindowEvent e) {
                    // Remember the event window size and location.
                    Point newEventWindowLocation = eventWindow.getLocation();
                    Dimension newEventWindowSize = eventWindow.getSize();
                    setEventWindowSize(newEventWindowSize);
                    setEventWindowLocation(newEventWindowLocation);
                }

                public void windowDeiconified(WindowEvent e) {
                }
            });
            eventExceptionModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // The exception listener outlives the window, so it does nothing while no
                    // window is open.
                    if (eventWindow == null) {
                        return;
                    }
                    TableModel model = (TableModel) e.getSource();
                    // For example, three rows in the exception model enable the error control with
                    // "Events could not be collected from 3 switches"; an empty model disables it
                    // and clears the message.
                    if (model.getRowCount() != 0) {
                        eventWindow.setErrorShowEnabled(true);
                        eventWindow.setErrorMessage("Events could not be collected from "
                                + eventExceptionModel.getRowCount() + " switches");
                    } else {
                        eventWindow.setErrorShowEnabled(false);
                        eventWindow.setErrorMessage("");
                    }
                }
            });
            p.addPollListener(new FabricEventsPollListener() {
                public void update() {
                    if (eventWindow != null) {
                        // After each poll, the latest switch time is fetched, shown as the last
                        // update time, and the window's polling indicator is ended.
                        switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                        eventWindow.setLastTime(switchTime);
                        eventWindow.pollingComplete();
                    }
                }

                public void switchPolled(SwitchModel switchModel) {
                }
            });
            FabricEventsPoller.getInstance(ip).poll();
            eventWindow.pollingStarted();
        } else if (eventWindow.getState() == Frame.ICONIFIED) {
            eventWindow.setState(Frame.NORMAL);
        }

        eventWindow.display();
        eventWindow.toFront();
    }

    /**
     * Shows a modal dialog listing the switches whose events failed. The position is half the
     * difference between the window size and the table size; for example, a window of 800 by 600
     * with a table of 0 by 0 gives (400, 300).
     */
    private void showEventsException() {
        JTable table = new JTable(eventExceptionModel);
        final JDialog dialog = new JDialog(eventWindow, "Failed to retrieve events from Switches", true);
        dialog.setSize(new Dimension(300, 200));
        Dimension dimension = eventWindow.getSize();
        Dimension tableSize = table.getSize();
        dialog.setLocation(((int) (dimension.getWidth() - tableSize.getWidth())) / 2,
                ((int) (dimension.getHeight() - tableSize.getHeight())) / 2);

        dialog.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // REMAINDER places each component on its own row. The scroll pane fills and stretches,
        // while the Close button below it keeps its natural size.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.CENTER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.BOTH;

        JScrollPane scrollPane = new JScrollPane(table);

        dialog.getContentPane().add(scrollPane, gc);

        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        dialog.getContentPane().add(close, gc);

        // The dialog is modal, so this call blocks until Close disposes it or the user closes it.
        dialog.setVisible(true);
    }

    // mouse listener interface.
    public void mouseEntered(MouseEvent e) {
        // Shows the hand cursor while the pointer is over the button and restores the default
        // cursor on exit; pressed, released and clicked events do nothing.
        this.setCursor(HAND_CURSOR);
    }

    public void mouseExited(MouseEvent e) {
        this.setCursor(DEFAULT_CURSOR);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
