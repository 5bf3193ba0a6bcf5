/*
 * Keeps process-wide debug state and logging helpers, with all output going through the logger at
 * debug level, except Exceptions given to printTrace. A global flag is switched by setDebug,
 * either directly or from a popup that control-clicking any component registered with addTrigger
 * opens. setDebug then refreshes every registered popup's label. Separate per-name module flags,
 * named timers, memory snapshots measured against the first printMemory call, and hex dumps of
 * byte buffers share static state. Writes to the listener map, the global flag and the module map
 * are guarded by classLock.
 */
package com.obroren.wtcommon.debug;

import com.obroren.dcm.util.logging.Logger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility class for debugging.
 */
public class Debug implements Serializable {
    public static Logger logger = WTLoggerFactory
            .getLogger(Debug.class);
    public static boolean debug = false;
    /**
     * Maps each component to its DebugListener, guarded by classLock; addTrigger uses it to skip
     * duplicates, and setDebug walks it to refresh every popup.
     */
    private final static Map listeners = new HashMap();
    /**
     * Maps timer name to start time in millis; it is a synchronized map because startTimer and
     * stopTimer do not take classLock. Starting a running name again overwrites its start.
     */
    private final static Map timers = Collections.synchronizedMap(new HashMap());
    /**
     * Holds only names that are switched on; disabling a name removes its entry, so an absent name
     * means off.
     */
    private final static Map modules = new HashMap();
    private static boolean moduleDebug = false;
    private final static String classLock = "lock";
    private static PrintStream _os = System.err;
    private static Runtime _runtime = Runtime.getRuntime();
    /**
     * Zero means no baseline yet; the first printMemory call stores the used memory and the time
     * here.
     */
    private static long initUsedMemory = 0;
    private static long initMemoryTime = 0;
    private static boolean logTimeStamp = true;

    static class DebugPopupMenu extends JPopupMenu {
        /**
         * The label reflects the flag when the popup is built; debugChanged keeps it current
         * afterwards.
         */
        JMenuItem debugMenu = new JMenuItem(((!debug)
                ? "Enable debug trace" : "Disable debug trace"));

        DebugPopupMenu() {
            this.debugMenu.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // setDebug calls debugChanged on every registered listener, this one
                            // included, so this item's label flips after the click.
                            setDebug(!debug);
                        }
                    });

            add(debugMenu);
        }

        public void debugChanged() {
            this.debugMenu.setText(((!debug)
                    ? "Enable debug trace" : "Disable debug trace"));
            this.validate();
        }
    }

    static class DebugListener extends MouseAdapter {
        final DebugPopupMenu popup = new DebugPopupMenu();

        public void debugChanged() {
            this.popup.debugChanged();
        }

        public void mousePressed(MouseEvent e) {
            // Only a press with Control held opens the popup; consuming the event marks it handled
            // for later listeners.
            if (e.isControlDown()) {
                this.popup.show(e.getComponent(), e.getX(), e.getY());
                e.consume();
            }
        }
    }

    public static void addTrigger(Component component) {
        synchronized (classLock) {
            if (component == null) {
                return;
            }

            // A component already registered keeps its single listener, so repeated calls add no
            // second popup.
            if (listeners.get(component) != null) {
                return;
            }

            DebugListener listener = new DebugListener();
            component.addMouseListener(listener);
            listeners.put(component, listener);
        }
    }

    public static void removeTrigger(Component component) {
        synchronized (classLock) {
            if (component == null) {
                return;
            }

            DebugListener listener = (DebugListener) listeners.get(component);

            if (listener != null) {
                component.removeMouseListener(listener);
                listeners.remove(component);
            }
        }
    }

    public static void startTimer(String timerName) {
        if (timerName == null) {
            return;
        }

        long time = System.currentTimeMillis();
        logger.debug(timerName + " starts(ms): " + time, new Object[0]);
        timers.put(timerName, Long.valueOf(time));
    }

    public static void stopTimer(String timerName) {
        if (timerName == null) {
            return;
        }

        long time = System.currentTimeMillis();
        // Removing the entry means each start is reported at most once; stopping a name that was
        // never started logs nothing.
        Long startTime = (Long) timers.remove(timerName);

        if (startTime != null) {
            logger.debug(timerName + " stops(ms): " + time
                    + " used time: " + convertTimeFromMillis(time
                            - startTime.longValue()), new Object[0]);
        }
    }

    public static void printMemory() {
        // Values are in units of 1000 bytes, not 1024.
        long free = _runtime.freeMemory() / 1000;
        long used = (_runtime.totalMemory() / 1000) - free;

        if (initUsedMemory == 0) {
            initUsedMemory = used;
            initMemoryTime = System.currentTimeMillis();
            // The first call also switches on the "Memory" module flag.
            setDebug("Memory", true);
        }

        logger.debug("Memory", new Object[] {"Used Memory(kbytes)={0}",
                used + " Free Memory(kbytes)=" + free});
        logger.debug("Memory", new Object[] {"Delta Used Memory(kbytes)={0}",
                used - initUsedMemory + " after "
                        + convertTimeFromMillis(System.currentTimeMillis()
                                - initMemoryTime)});
    }

    public static void setPrintStream(PrintStream p) {
        _os = p;
    }

    public static void resetPrintStream() {
        try {
            // Only streams other than the standard ones are closed; a failure while closing is
            // ignored and the stream still resets to System.err.
            if ((_os != null) && (_os != System.err) && (_os != System.out)) {
                _os.close();
            }
        } catch (Exception e) {
        }

        _os = System.err;
    }

    public static void print(String hint, Object o) {
        // The timestamp prefix depends on logTimeStamp; unlike print(Object), a null o is not
        // checked here.
        logger.debug("[" + hint + "]"
                + ((logTimeStamp) ? (new Date(System.currentTimeMillis()).toString() + ": ") : "")
                + o.toString(), new Object[0]);
    }

    public static void print(String hint, byte[] beS) {
        logger.debug("[" + hint + "]", new Object[0]);
        bufferPrint(beS, beS.length);
    }

    public static void print(String hint, int[] beS) {
        // Numbers are appended with no separator, so {1, 23} logs as "123".
        StringBuffer sb = new StringBuffer(beS.length);
        logger.debug("[" + hint + "]", new Object[0]);
        for (int i = 0; i < beS.length; i++) {
            sb.append(beS[i]);
        }
        logger.debug(sb.toString(), new Object[0]);

    }

    public static void print(Object c, Object o) {
        // The class name of c becomes the bracketed hint.
        print(c.getClass().getName(), o);
    }

    public static void print(Object o) {
        if (o != null) {
            logger.debug(o.toString(), new Object[0]);
        }
    }

    public static void print(byte[] s) {
        printBuffer(s, s.length);
    }

    public static void printBuffer(byte[] s) {
        printBuffer(s, s.length);
    }

    public static void printBuffer(byte[] s, int len) {
        bufferPrint(s, len);
    }

    /**
     * Emits the low number*4 bits of digit, most significant nibble first; for example
     * hexPrint(0x1A3, 2) gives "A3", and a byte of -1 with 2 digits gives "FF" because each nibble
     * is masked.
     */
    public static String hexPrint(int digit, int number) {
        String nibble = new String("0123456789ABCDEF");
        StringBuffer sb = new StringBuffer();

        for (int i = number - 1; i >= 0; i--) {
            sb.append(nibble.charAt((digit >> (i * 4)) & 0x0F));
        }

        return sb.toString();
    }

    public static void bufferPrint(byte[] bfS, int lencnt) {
        int cp;
        int bp;
        int ct;

        logger.debug("Print byte buffer (length={0}\n", new Object[] {
                Integer.valueOf(lencnt)
        });

        StringBuffer sb = new StringBuffer();
        // Sixteen-character column showing the printable ASCII form of the current row.
        StringBuffer sb1 = new StringBuffer("                ");
        sb.append("; 00000000: ");

        for (cp = 0; cp < lencnt; cp++) {
            // Every 16 bytes the finished row is closed with its ASCII column, the next row starts
            // with an 8-digit hex offset, and the ASCII column is blanked.
            if ((cp % 16 == 0) && (cp != 0)) {
                sb.append("[" + sb1 + "]\n");

                sb.append("; ");
                sb.append(hexPrint(cp, 8));
                sb.append(": ");

                for (ct = 0; ct < 16; ct++) {
                    sb1.setCharAt(ct, ' ');
                }
            }

            // Java bytes are signed, so values 0x80 and above arrive negative and show as '.';
            // their hex stays correct because hexPrint masks each nibble.
            bp = bfS[cp];
            sb.append(hexPrint(bp, 2));
            sb.append(" ");

            if ((bp < 0x20) || (bp > 0x7f)) {
                sb1.setCharAt(cp % 16, '.');
            } else {
                sb1.setCharAt(cp % 16, (char) bp);
            }
        }

        // Pads a short last row with three spaces per missing byte so its ASCII column lines up;
        // 20 bytes leave 4 in the last row and get 12 pads, while an empty buffer gets 16.
        if ((lencnt % 16) != 0 || lencnt == 0) {
            for (ct = 0; ct < 16 - (lencnt % 16); ct++) {
                sb.append("   ");
            }
        }

        sb.append("[" + sb1 + "]");
        logger.debug(sb.toString(), new Object[0]);
    }

    public static void printTrace(Throwable t) {
        // Exceptions are logged at error level with the throwable; other Throwables, such as
        // Errors, only log their toString at debug level.
        if (t instanceof Exception) {
            logger.error("Error:", t, new Object[0]);
        } else {
            logger.debug(t.toString(), new Object[0]);
        }
    }

    public static void setSecsanDebugEnabled(boolean b) {
        // Any Throwable from this call, including a class that cannot be loaded, is swallowed, so
        // the setting fails silently.
        try {
            com.obroren.web.secsan.Debug.setDebug(b);
        } catch (Throwable t) {
        }
    }

    public static void setDebug(boolean dbg) {
        synchronized (classLock) {
            // Leaving early on an unchanged value means nothing is logged and no popup is
            // refreshed.
            if (debug == dbg) {
                return;
            }

            debug = dbg;
            logger.debug(
                    (debug) ? "Enable debug trace" : "Disable debug trace",
                    new Object[0]);

            Iterator it = listeners.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                DebugListener dbgListener = (DebugListener) entry.getValue();

                if (dbgListener != null) {
                    dbgListener.debugChanged();
                }
            }
        }
    }

    public static boolean isDebugEnabled() {
        synchronized (classLock) {
            return debug;
        }
    }

    public static boolean isModuleEnabled(String name) {
        Boolean b = (Boolean) modules.get(name);

        // Names never enabled, and null, return false.
        return ((b != null) && b.booleanValue());
    }

    public static void setDebug(String name, boolean flag) {
        if (name == null) {
            return;
        }

        synchronized (classLock) {
            Boolean b = (Boolean) modules.get(name);

            // Enabling a name that is already on returns with no log; disabling a name that is not
            // stored still logs, but changes nothing.
            if (b != null) {
                Boolean bFlag = Boolean.valueOf(flag);

                if (b.booleanValue() == bFlag.booleanValue()) {
                    return;
                }
            }

            logger.debug("[" + name + "]"
                    + ((flag) ? "Enable debug trace" : "Disable debug trace"),
                    new Object[0]);

            if (flag) {
                modules.put(name, Boolean.valueOf(flag));
            } else if (b != null) {
                modules.remove(name);
            }
        }
    }

    /**
     * Once a larger unit is printed, each smaller unit follows even if it is zero; 3723004 ms
     * gives "1h 2m 3s 4ms " with a trailing space, and 0 gives an empty string.
     */
    public static String convertTimeFromMillis(long millis) {
        StringBuffer buf = new StringBuffer();
        long seconds = millis / 1000;
        long min = seconds / 60;
        long hour = min / 60;

        if (hour > 0) {
            buf.append(hour + "h ");
        }

        min = min - hour * 60;

        if ((buf.length() > 0) || (min > 0)) {
            buf.append(min + "m ");
        }

        seconds = seconds - hour * 3600 - min * 60;

        if ((buf.length() > 0) || (seconds > 0)) {
            buf.append(seconds + "s ");
        }

        millis = millis - hour * 3600 * 1000 - min * 60 * 1000 - seconds * 1000;

        if ((buf.length() > 0) || (millis > 0)) {
            buf.append(millis + "ms ");
        }

        return buf.toString();
    }

    /**
     * @return the logTimeStamp
     */
    public static boolean isLogTimeStamp() {
        return logTimeStamp;
    }

    /**
     * @param logTimeStamp
     *            the logTimeStamp to set
     */
    public static void setLogTimeStamp(boolean logTimeStamp) {
        // Only print(String, Object) reads this flag.
        Debug.logTimeStamp = logTimeStamp;
    }
}
