package com.obroren.wtcommon.debug;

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
 * This class implements debug methods that can be used to help debugging.
 */
public class Debug implements Serializable {
    /**
     * Global switch; when true every module prints regardless of its own setting.
     */
    public static boolean debug = false;
    
	/**
	 * Component to its popup listener, so a component gets at most one listener.
	 */
	private static final Map listeners = new HashMap();
	/**
	 * Synchronized because timers may be started and stopped from several threads without
	 * classLock.
	 */
	private static final Map timers = Collections.synchronizedMap(new HashMap());
    private static final Map modules = new HashMap();
    
    private static boolean moduleDebug = false;
    
    /**
     * Class-wide lock on a constant string; guards listeners, modules and the debug flag.
     */
    private final static String classLock = "lock";
    
	private static PrintStream _os = System.err;
    private static Runtime _runtime = Runtime.getRuntime();
    
    private static long initUsedMemory = 0L;
    private static long initMemoryTime = 0L;
    
    private static boolean logTimeStamp = true;
    
    /**
     * this method adds the passed in component to the list of components 
     * that receive mouse events and show the debug popup menu when ctrl-key 
     * is down and mouse is pressed.
     * @param comp the component to be mouse event listener
     */
    public static void addTrigger(Component comp) {
    	synchronized(classLock) {
    	
		    if (comp == null) {
		        return;
		    }
	
	    	// if listener already exists
	    	if (listeners.get(comp) != null) {
	    		return;
	    	}
	    	
	    	DebugListener l = new DebugListener();
	    	comp.addMouseListener(l);
	    	listeners.put(comp, l);
    	}
    }
    
    /**
     * this method removes the passed in component from the list of components
     * that receive mouse events
     * @param comp the component not to be listener anymore.
     */
    public static void removeTrigger(Component comp) {
    	synchronized(classLock) {
                
		   if (comp == null) {
		        return;
		   }
	
	    	DebugListener l = (DebugListener)listeners.get(comp);
	    	if ( l != null) {
	    		comp.removeMouseListener(l);
	    		listeners.remove(comp);
	    	}
    	}
    	
    }
    
    /**
     * this method starts a timer that can be used to 
     * get performance data.
     */
    public static void startTimer(String timerName) {
    	
        if (timerName == null) {
            return;
        }
        
        long t = System.currentTimeMillis();
        print(timerName + " starts(ms): " + t);
		// Starting an existing name overwrites its start time.
		timers.put(timerName, new Long(t));
    }
    
	/**
	 * this method stops a timer and display the time data
	 * it's used with startTimer to get performance data
	 */
	public static void stopTimer(String timerName) {
        if (timerName == null) {
            return;
        }
        
        long t = System.currentTimeMillis();
		// Removal means each start matches one stop; an unknown name prints nothing.
		Long t1 = (Long)timers.remove(timerName);
		if (t1 != null) {
            print(timerName + " stops(ms): " + t + " used time: "
                    + convertTimeFromMillis((t - t1.longValue())));
		}
	}
    
    
    /**
     * This method print memeory consumption information.
     * 
     */
    public static void printMemory() {
        // Divides by 1000, so the "kbytes" figures are thousands of bytes, not multiples of 1024.
        long freeMemory = _runtime.freeMemory() / 1000;
        long usedMemory = _runtime.totalMemory() / 1000 - freeMemory;
        // The first call sets the baseline and enables the Memory module so the output appears.
        if (initUsedMemory == 0) {
            initUsedMemory = usedMemory;
            initMemoryTime = System.currentTimeMillis();
            setDebug("Memory", true);
        }
        print("Memory", "Used Memory(kbytes)=" + usedMemory 
            + " Free Memory(kbytes)=" + freeMemory);
        print("Memory", "Delta Used Memory(kbytes)="
                        + (usedMemory - initUsedMemory)
                        + " after "
                        + convertTimeFromMillis(System.currentTimeMillis()
                                - initMemoryTime));

    }
    
	
    /**
     * Sets the print stream to the new one. Can be used to set a file stream.
     */
	public static void setPrintStream(PrintStream os) {
        _os = os;
	}
    
    public static void resetPrintStream() {
        try {
        	// Only a caller-supplied stream is closed; standard streams stay open.
        	if (_os != null && _os != System.err && _os != System.out) {
            	_os.close();
            }
        }
        catch (Exception e) {
        }
        
        _os = System.err;
    }
    
    /**
     * Method to print the stand alone object. 
     */
    public static void print(String moduleName, Object obj) {

        // Throws NullPointerException when obj is null, unlike print(Object).
        if (debug || isModuleEnabled(moduleName)) {
            _os.println(
                "[" + moduleName + "]"
                + (logTimeStamp ? (new Date(System.currentTimeMillis()).toString()
                            + ": ") : "")
                + obj.toString());
        }
    }

    /**
     * Method to print byte array based on module 
     */
    public static void print(String moduleName, byte[] buf) {
        if (debug || isModuleEnabled(moduleName)) {
            _os.println("[" + moduleName + "]");
            bufferPrint(buf, buf.length);
        }
    }
    
    /**
     * Method to print integer array based on module 
     */
    public static void print(String moduleName, int[] buf) {
        if (debug || isModuleEnabled(moduleName)) {
            _os.print("[" + moduleName + "]");
            for (int i=0; i<buf.length; i++) {
                _os.print(buf[i]);
            }
            _os.println();            
        }
    }
    
    /**
     * Method to print caller and a specific object. Used for caller based enabling/disabling 
     */
    public static void print(Object caller, Object obj) {
         print (caller.getClass().getName(), obj);
    }

	/**
	 * Method to print the stand alone object. If null is passed in,
	 * 'null' will be ignored.
	 */
	public static void print(Object obj) {
        
        // moduleDebug is never set here, so this prints only when debug is on.
        if (!debug && !moduleDebug) {
            return;
        }
        
        if (obj != null) {
    		_os.println( obj.toString() );            
        }
	}
	
	/**
	 * Method to print a byte array. 
	 */
	public static void print(byte[] buf) {
		printBuffer(buf, buf.length);
	}
	
	/**
	 * Method to print a byte array. 
	 */
	public static void printBuffer(byte[] byteArray) {
		printBuffer(byteArray, byteArray.length);
	}
	
	/**
	 * Method to print a byte array. 
	 */
	public static void printBuffer(byte[] byteArray, int length) {
        
        if (!debug && !moduleDebug) {
            return;
        }
        
		bufferPrint(byteArray, length);
	}
    
    public static void hexPrint(int value, int padding) {
        // Prints the lowest `padding` hex digits of value; 0x1A5 with padding 2 prints "A5".
        String  hexString = new String("0123456789ABCDEF");
        
        for (int i = padding - 1; i >= 0; i--)
        {
        	_os.print( hexString.charAt( value >> (i * 4) & 0x0f ));
        }
    }
    
    
    /**
     * Prints the content of a buffer to the standard output stream
     */
    public static void bufferPrint(byte[] byteArray, int length)
    {
    	_os.print("Print byte buffer (length=" + length + "):\n");

        // Holds the printable form of the current 16-byte row; the row is cleared after it is
        // printed.
        StringBuffer textLine = new StringBuffer("                ");

        _os.print("; 00000000: ");
        for (int i = 0; i < length; i++)
        {
            if ((i % 16) == 0 && (i != 0))
            {
            	_os.println("[" + textLine + "]");

            	_os.print("; ");
                hexPrint(i, 8);
            	_os.print(": ");

                for (int j = 0; j < 16; j++)
                {
                    textLine.setCharAt(j, ' ');
                }
            }
            // A negative byte is sign-extended, but only the low two digits print, so -1 shows
            // "FF".
            hexPrint(byteArray[i], 2);
        	_os.print(" ");

            // 0x7F (DEL) also passes this test and is copied into the text column.
            if ((byteArray[i] >= 0x20) && (byteArray[i] <= 0x7F))
            {
                textLine.setCharAt(i % 16, (char)byteArray[i]);
            }
            else
            {
                textLine.setCharAt(i % 16, '.');
            }
        }

        // Pads partial rows so the text column lines up; with length 20 the last row gets 12
        // blanks.
        if ((length % 16) != 0 || length == 0)
        {
            for (int i = 0; i < (16 - (length % 16)); i++)
            {
            	_os.print("   ");
            }
        }

    	_os.println("[" + textLine + "]");

    }
	
	/**
	 * Exception trace method, nice addtion to the exception handling: call
	 * 
	 * catch (Exception e) { Debug.printTrace(e); }
	 * 
	 */
	public static void printTrace (Throwable o) {

        if (!debug && !moduleDebug) {
            return;
        }
		if (o instanceof Exception) {
			o.printStackTrace(_os);
		} else {
			print(o.toString());
		}
	}
    
    public static void setSecsanDebugEnabled(boolean enable) {
        // Throwable is caught so a missing secsan Debug class does not break the caller.
        try {
            com.obroren.web.secsan.Debug.setDebug(enable);
        }catch (Throwable t) {
            //ignroe
        }
    }
    
	/**
	 * debug method to set the debug flag to boolean value
	 */
    public static void setDebug(boolean enable) {
    	synchronized(classLock) {
    		// No-op on an unchanged value, so the message and menu refresh run only on a real
    		// toggle.
    		if (debug == enable) {
    			return;
    		}
    		debug = enable;
			_os.println( debug?"Enable debug trace":"Disable debug trace");
    		
    		Iterator it = listeners.entrySet().iterator();
    		while (it.hasNext()) {
    			DebugListener l = (DebugListener)((Map.Entry)it.next()).getValue();
    			if (l != null) {
    				// Updates every registered popup so its label matches the new state.
    				l.debugChanged();
    			}
    		}
    	}
	}
    
    public static boolean isDebugEnabled() {
        synchronized (classLock) {
            return debug;
        }
    }
    
    public static boolean isModuleEnabled(String moduleName) {
        // Read without the lock; the modules map is written under classLock.
        Boolean b = (Boolean)modules.get(moduleName);
        return b != null && b.booleanValue();
    }
    
    public static void setDebug(String moduleName, boolean enabled) {
        if (moduleName == null) {
            return;
        }
        
        synchronized (classLock) {
            Boolean b = (Boolean)modules.get(moduleName);
            if (b != null && b.booleanValue() == enabled) {
                return;
            }
            
            _os.println( "[" + moduleName + "]" + (enabled?"Enable debug trace":"Disable debug trace"));
            if (enabled) {
                // Disabled modules are removed rather than stored as false.
                modules.put(moduleName, new Boolean(enabled));
            } else if (b != null) {
                modules.remove(moduleName);
            }
        }
    }
	
	static class DebugListener extends MouseAdapter {
		final DebugPopupMenu popup = new DebugPopupMenu();
		
		public void debugChanged() {
			popup.debugChanged();
		}
		public void mousePressed(MouseEvent e) {
			// Only Ctrl+press opens the menu; the event is consumed so the component does not
			// handle it too.
			if (e.isControlDown()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
				e.consume();
			}
		}
	}
	
	static class DebugPopupMenu extends JPopupMenu {
        JMenuItem debugMenu;
		DebugPopupMenu() {
			super();
            debugMenu = new JMenuItem((debug==false)?"Enable debug trace":"Disable debug trace");
            debugMenu.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Toggles the global flag, which in turn relabels all popups.
                        setDebug(!debug);
                    }
                }
            );
            add(debugMenu);
		}
		
        public void debugChanged() {
            debugMenu.setText((debug==false)?"Enable debug trace":"Disable debug trace");
            validate();
        }
	}
	
    /**
     * this function returns the time in a readable string format  
     * 
     * @param time the time expressed in milliseconds
     * @return an "Xh Ym Zs Wms " string that has dropped all leading zero parts.
     */
    public static String convertTimeFromMillis(long time) {
        StringBuffer sb = new StringBuffer();
        
        // Splits into whole units; 3723004 ms gives "1h 2m 3s 4ms ".
        long ts = time/1000L;
        long tm = ts/60L;
        long th = tm/60L;
        
        if (th > 0) {
            sb.append(th + "h ");
        }
        
        long m = tm - th*60L;
        // Once a larger unit is shown, smaller ones print even when zero; 0 ms returns an empty
        // string.
        if (sb.length() > 0 || m > 0) {
            sb.append(m + "m ");            
        }
        
        long s = ts - tm*60L;
        if (sb.length() > 0 || s > 0) {
            sb.append(s + "s ");
        }
        
        long ms =  time - ts*1000L;
        if (sb.length() > 0 || ms > 0) {
            sb.append(ms + "ms ");
        }
        
        return sb.toString();
    }

    public static boolean isLogTimeStamp() {
        return logTimeStamp;
    }

    public static void setLogTimeStamp(boolean logTimeStamp) {
        Debug.logTimeStamp = logTimeStamp;
    }
}
