/*
 * Tracks the switch's web license status and tells registered listeners when it changes. Each of
 * the three hasWebLicense overloads works out a status from a different input: a Response's flag
 * and params, a URLConnection's headers or URL path, or a licenseCheck.html page it fetches and
 * parses. Each then calls isLicenseChange, which keeps the last status per license type in the
 * licenses map and returns true only on a first or different value, and only then does
 * fireLicenseChange pass a LicenseEvent to every listener. WebLicenseListener reacts by covering a
 * component with a glass pane message. LicensePoller re-checks a page every 15 seconds while its
 * polling flag is set, and getInstance hands out one shared handler.
 */
package com.obroren.web.common.license;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.license.LicenseEvent;
import com.obroren.wtcommon.license.LicenseListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

public class LicenseHandler {

    private static Logger logger = WTLoggerFactory.getLogger(LicenseHandler.class);

    public static final String WEBLIC_FILE = "/weblicchk.html";
    /**
     * Path fragments matched by hasWebLicense(URLConnection): a URL file containing
     * WEBLIC_EXPIRED_FILE means expired, and one containing LIC_FILE or LIC_SFILE means absent.
     */
    public static final String WEBLIC_EXPIRED_FILE = "/webexpired.htm";
    public static final String LIC_FILE = "/license.htm";
    public static final String LIC_SFILE =  "/licenseAuth.html";
    /**
     * Response header and param names; the license counts as lost only when the Weblicense header
     * equals "Lost" exactly, case included.
     */
    private static final String WEBLIC_HEADER_KEY = "Weblicense";
    private static final String REASON_HEADER_KEY = "Reason";
    private static final String REASONTEXT_HEADER_KEY = "ReasonText";
    private static final String WEBLIC_HEADER_VALUE_LOST = "Lost";

    /**
     * hasWebLicense(URL) upper-cases the isExceeded value before searching it, so this text in any
     * letter case marks the license expired.
     */
    public static final String WEBLIC_EXPIRED_MSG = "WEBTOOLS HAS BEEN DISABLED.";
    /**
     * These String constants serve only as monitors: INIT_LOCK around creating the instance,
     * UPDATE_LOCK around writes to licenses.
     */
    private static final String INIT_LOCK = "Initiate instance";
    private static final String UPDATE_LOCK = "Update License Status";
    private static LicenseHandler instance = null;

    /**
     * Registered LicenseListener objects; every access below holds this handler's monitor.
     */
    private Vector listeners = new Vector();
    /**
     * Maps LicenseEvent.getLicenseText(type) to the last LicenseStatus recorded for that type;
     * read and written only by isLicenseChange.
     */
    private HashMap licenses = new HashMap();
    private LicensePoller licPoller;

    /**
     * Checks instance again inside INIT_LOCK so two threads that both saw null do not each
     * construct a handler.
     */
    public static LicenseHandler getInstance() {
        if (instance == null) {
            synchronized (INIT_LOCK) {
                if (instance == null) {
                    instance = new LicenseHandler();
                }
            }
        }
        Debug.print("Get lic_handler==>" + instance);
        return instance;
    }

    /**
     * No duplicate check: a listener added twice is called twice for each event.
     */
    public synchronized void addLicenseListener(LicenseListener lis) {
        Debug.print("Add lic_listener==>" + lis + " to lic_handler==>" + this);
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(lis);
        if (Debug.debug) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                System.err.println("Iterate lic_listener==>" + iter.next());
            }
        }
    }

    /**
     * removeElement drops only the first equal entry; a listener added twice needs two calls.
     */
    public synchronized void removeLicenseListener(LicenseListener lis) {
        Debug.print("Remove lic_listener==>" + lis + " to lic_handler==>" + this);
        if (listeners == null) {
            return;
        }
        listeners.removeElement(lis);
        if (Debug.debug) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                System.err.println("Iterate lic_listener==>" + iter.next());
            }
        }
    }

    /**
     * Returns a copy, so callers can't change the registered list; empty array when nothing is
     * registered.
     */
    public synchronized LicenseListener[] getLicenseListeners() {
        ArrayList arlist = new ArrayList();
        if (listeners != null)
            arlist.addAll(listeners);
        return (LicenseListener[]) arlist.toArray(new LicenseListener[0]);
    }

    /**
     * Listeners run on the caller's thread while it holds this handler's monitor, so add and
     * remove calls from other threads wait until every listener returns. Looping over a clone lets
     * a listener remove itself on the same thread without upsetting the loop.
     */
    protected void fireLicenseChange(LicenseEvent e) {
        Debug.print("Fire lic_event==>" + e);
        Vector tl = null;
        synchronized (this) {
            if (listeners != null) {
                tl = (Vector) listeners.clone();
                if (tl != null) {
                    for (int i = 0; i < tl.size(); i++) {
                        LicenseListener l = (LicenseListener) tl.elementAt(i);
                        l.licenseChanged(e);
                    }
                }
            }
        }
    }

  public void attach() {
    //### place holder for further usage
  }

    /*
     * Check web license status
     * return: true if present, false if absent or expired
     */
    public boolean hasWebLicense(Response resp) {
        // Status comes only from resp.isWebLicenseLost(); ReasonText and Reason are read from
        // params just for the event.
        Hashtable params = resp.getParams();
        if (Debug.debug) {
            System.err.println("List resp_params==>");
            if (params != null) {
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    System.err.println(iter.next());
                }
            }
        }
        // Both branches below overwrite this, so this overload never reports unknown.
        int licStatus = LicenseEvent.LIC_UNKNOWN;
        String content = "";
        String message = "";
        String reason = "";
        if (params != null) {
            message = (String) params.get(REASONTEXT_HEADER_KEY);
            reason = ((String) params.get(REASON_HEADER_KEY));
        }
        String licKey = null;
        if (resp.isWebLicenseLost()) {
            licStatus = LicenseEvent.LIC_ABSENT;
            licKey = LicenseEvent.getStatusText(LicenseEvent.LIC_ABSENT);

            // Only the lost branch turns a null message into ""; when params lack ReasonText in
            // the present branch the event's message stays null.
            if (message == null) {
                message = "";
            }
        }
        else {
            licStatus = LicenseEvent.LIC_PRESENT;
            licKey = LicenseEvent.getStatusText(LicenseEvent.LIC_PRESENT);
        }
        // The key passed in is the status text, so change detection follows status alone: two lost
        // responses with different ReasonText fire only the first event.
        if (isLicenseChange(LicenseEvent.WEB_LIC, licStatus, licKey)) {
            fireLicenseChange(new LicenseEvent(LicenseEvent.WEB_LIC, licStatus, message, reason));
        }
        return (licStatus == LicenseEvent.LIC_PRESENT);
    }

    /*
     * Check web license status
     * return: true if present, false if absent or expired
     */
  public boolean hasWebLicense(URLConnection conn) {
    if (Debug.debug) {
      System.err.println("List url_conn_headers==>");
      Iterator iter = conn.getHeaderFields().entrySet().iterator();
      while (iter.hasNext()) {
        System.err.println(iter.next());
      }
    }
    int licStatus = LicenseEvent.LIC_UNKNOWN;
    String content = "";
    String msg = "";
    String licKey = null;
    // When the header says lost, the Reason header itself becomes the change key, so a new Reason
    // fires an event even if the status stays absent; a missing Reason is stored as null.
    String hv = conn.getHeaderField(WEBLIC_HEADER_KEY);
    if (hv != null && hv.equals(WEBLIC_HEADER_VALUE_LOST)) {
      licStatus = LicenseEvent.LIC_ABSENT;
      licKey = conn.getHeaderField(REASON_HEADER_KEY);
      msg = conn.getHeaderField(REASONTEXT_HEADER_KEY);
      if (msg == null) {
        msg = "";
      }
    }
    else {
      // Absent paths are checked before the expired path; for example a file of "/license.htm"
      // gives absent, and any path matching none of the fragments counts as present.
      String file = conn.getURL().getFile();
      if (file != null &&
          (file.indexOf(LIC_FILE) >= 0 || file.indexOf(LIC_SFILE) >= 0)) {
        licStatus = LicenseEvent.LIC_ABSENT;
        licKey = LicenseEvent.getStatusText(LicenseEvent.LIC_ABSENT);
      }
      else if (file != null &&
               file.indexOf(WEBLIC_EXPIRED_FILE) >= 0) {
        licStatus = LicenseEvent.LIC_EXPIRED;
        licKey = LicenseEvent.getStatusText(LicenseEvent.LIC_EXPIRED);
      }
      else {
        licStatus = LicenseEvent.LIC_PRESENT;
        licKey = LicenseEvent.getStatusText(LicenseEvent.LIC_PRESENT);
      }
    }

    if (isLicenseChange(LicenseEvent.WEB_LIC, licStatus, licKey)) {
      fireLicenseChange(new LicenseEvent(LicenseEvent.WEB_LIC, licStatus, msg));
    }

        return (licStatus == LicenseEvent.LIC_PRESENT);
    }

    /*
     * Check web license through the licenseCheck.html page
     * return: true if present, false if absent or expired
     */
    public boolean hasWebLicense(URL baseURL) {
        // Starts as present; only lines in the fetched page can lower it to absent or expired.
        int licenseStatus = LicenseEvent.LIC_PRESENT;
        String msgText = null;
        URL url;

        try {
            // Resolves against baseURL's path: a base path of /a/b.html becomes
            // /a/licenseCheck.html.
            url = new URL(baseURL, "licenseCheck.html");
        } catch (Exception ex) {
            // Any failure building the URL, including a base that cannot resolve the relative
            // name, becomes an IllegalArgumentException and no event is fired.
            throw new IllegalArgumentException("Invalid Host URL");
        }

        try {                  //open connection to switch
            URLConnection connection = url.openConnection();
            // set a dummy cookie
            connection.setRequestProperty   ("cookie", "dummy");
            // Turning caches off makes each check fetch the page anew.
            connection.setUseCaches   (false);
            connection.connect();

            // wrap it with a buffered reader
            BufferedReader reader = new BufferedReader
                (new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                int count;
                // Tokens split only on '=', tab, CR and LF, not spaces: "checkWebLicense=FALSE"
                // gives the tokens checkWebLicense and FALSE and sets absent, while
                // "checkWebLicense = FALSE" yields " FALSE" and leaves the status as it was. A key
                // with no following token makes nextToken throw, which ends up in the catch below.
                if ((count = line.indexOf("checkWebLicense")) != -1) {
                    StringTokenizer st = new StringTokenizer(line, "=\t\n\r");
                    while (st.hasMoreTokens()) {
                        if (st.nextToken().equalsIgnoreCase("checkWebLicense")) {
                            msgText = null;
                            if (st.nextToken().equalsIgnoreCase("FALSE")) {
                                licenseStatus = LicenseEvent.LIC_ABSENT;
                            }
                        }
                    }
                }
                else if ((count = line.indexOf("isExceeded")) != -1) {
                    StringTokenizer st = new StringTokenizer(line, "=\t\n\r");
                    while (st.hasMoreTokens()) {
                        if (st.nextToken().equalsIgnoreCase("isExceeded")) {
                            msgText = null;
                            // Later matching lines overwrite earlier ones, so the last downgrade
                            // in the page wins; a value never raises the status back to present.
                            if (st.nextToken().toUpperCase().indexOf
                                (WEBLIC_EXPIRED_MSG) != -1) {
                                licenseStatus = LicenseEvent.LIC_EXPIRED;
                            }
                        }
                    }
                }
            }

            reader.close();
        }
        catch (Exception e) {
            logger.error("Error occurred:", e);
            throw new IllegalArgumentException(e.getMessage());
        }

        // As in the Response overload, the key is the status text and the event's message is
        // empty.
        String lic_key = LicenseEvent.getStatusText(licenseStatus);
        String reasonMsg = "";
        if (isLicenseChange
            (LicenseEvent.WEB_LIC, licenseStatus, lic_key)) {
            fireLicenseChange(new LicenseEvent
                (LicenseEvent.WEB_LIC, licenseStatus, reasonMsg));
        }
        return licenseStatus == LicenseEvent.LIC_PRESENT;
    }

    public void addWebLicenseListener(Container c) {
        addLicenseListener(new WebLicenseListener(c));
    }

    /**
     * The listener constructor throws IllegalArgumentException when comp is not a Container, so
     * nothing gets registered in that case.
     */
    public void addWebLicenseListener(JApplet applet, Component comp) {
        addLicenseListener(new WebLicenseListener(applet, comp));
    }


    /**
     * Remove the web license listeners registered for the given component
     */
    public void removeWebLicenseListener(Component comp) {
        // Matches listeners by identity of their comp field. Listeners built from a Container
        // alone have comp null, so passing null removes those. Removal acts on the real list while
        // the loop walks a clone, so indexes don't shift mid-loop.
        Vector tl = null;
        synchronized (this) {
            if (listeners != null) {
                tl = (Vector) listeners.clone();
                if (tl != null) {
                    for (int i = 0; i < tl.size(); i++) {
                        LicenseListener l = (LicenseListener) tl.elementAt(i);
                        if (l instanceof LicenseHandler.WebLicenseListener
                            && ((WebLicenseListener) l).comp == comp) {
                            Debug.print
                                ("Remove web_lic_listener==>" + l + " for " + comp);
                            listeners.remove(l);
                        }
                    }
                }
            }
        }
    }


    /**
     * Protected, so code outside this package and its subclasses gets the handler from
     * getInstance.
     */
    protected LicenseHandler() {
        Debug.print("Initiating License Handler ...");
    }

    /**
     * Check wether the license status is changed and update
     * the status if true.
     */
    protected boolean isLicenseChange(int licType, int licStatus, String reason) {
        // Returns true and stores the triple the first time a type is seen or when type, status or
        // reason differ from the stored one, and false otherwise. For example (WEB_LIC, present,
        // "x") first gives true, the same call again gives false, and then (WEB_LIC, absent, "y")
        // replaces the entry and gives true. The finally block's debug dump runs on every return.
        try {
            String licKey = LicenseEvent.getLicenseText(licType);
            LicenseStatus licStatusObj
                = (LicenseStatus) licenses.get(licKey);
            Debug.print("Retrieve lic_status==>" + licStatusObj + " for " + licKey);
            if (licStatusObj == null) {
                synchronized (UPDATE_LOCK) {
                    Debug.print("Add license ==>" + licKey);
                    licenses.put(licKey, new LicenseStatus(licType, licStatus, reason));
                }
                return true;
            }

            if (licStatusObj.equals(licType, licStatus, reason)) {
                return false;
            }

            synchronized (UPDATE_LOCK) {
                Debug.print("Update license==>" + licKey);
                licenses.put(licKey, new LicenseStatus(licType, licStatus, reason));
                return true;
            }
        } finally {
            if (Debug.debug) {
                System.err.println("List all licenses==>");
                Iterator iter = licenses.entrySet().iterator();
                while (iter.hasNext()) {
                    System.err.println(iter.next());
                }
            }
        }
    }


    /**
     * Value holder for the last known state of one license type.
     */
    class LicenseStatus {
        public int licType;
        public int licStatus;
        public String reason;

        public LicenseStatus(int licType, int licStatus, String reason) {
            this.licType = licType;
            this.licStatus = licStatus;
            this.reason = reason;
        }

        /**
         * Overloads take a LicenseStatus or the three raw fields; neither has the Object parameter
         * of Object.equals.
         */
        public boolean equals(LicenseStatus l) {
            if (l == null) {
                return false;
            }
            return equals(l.licType, l.licStatus, l.reason);
        }

        public boolean equals(int licType, int licStatus, String reason) {
            if (this.licType != licType) {
                return false;
            }
            if (this.licStatus != licStatus) {
                return false;
            }
            // A null reason matches only a null reason; otherwise String.equals decides.
            if (this.reason != null) {
                return this.reason.equals(reason);
            }

            return reason == null;
        }

    public String toString() {
            return new StringBuffer()
                .append("[LicenseStatus").append(" licType=").append(licType)
                .append(",licStatus=").append(licStatus)
                .append(",reason=").append(reason).append("]").toString();
        }
    }


    /**
     * Loops while polling is true, calling hasWebLicense(URLConnection) on page and then sleeping
     * 15000 ms. getHeaderField connects the URLConnection implicitly, so no explicit connect is
     * needed. setPolling(false) is seen only at the next loop check, which can be up to 15 seconds
     * later.
     */
    class LicensePoller extends Thread {
        final String licPage = "weblicchk.html";
        volatile URL baseUrl = null;
        volatile URL page = null;

        volatile boolean polling = false;

        public synchronized void setPolling(boolean polling) {
            Debug.print("Set license polling==" + polling);
            this.polling = polling;
        }

        public synchronized boolean isPolling() {
            return polling;
        }


        /**
         * Returns false for a null url; otherwise compares it with baseUrl through URL.equals.
         */
        public boolean isSameTarget(URL url) {
            if (url == null) {
                return false;
            }
            return baseUrl.equals(url);
        }

        /**
         * Resolves weblicchk.html against the given base; when that fails page becomes null, and
         * run then skips the fetch but keeps sleeping and looping.
         */
        public void setPage(URL baseURL) {
            try {
                page = new URL(baseURL, licPage);
            } catch (Exception ex) {
                page = null;
                ex = null;
            }
        }

        public void run() {
            Debug.print("Start license polling thread==>" + this);
            while (isPolling()) {
                try {
                    System.err.println
                        ("Poll license==> " + this + "***" + page);
                    if (page != null) {
                        URLConnection connection = page.openConnection();
                        if (connection != null) {
                            hasWebLicense(connection);
                        }
                    }
                    Thread.currentThread().sleep(15000);
                }
                catch (Exception ex) {
                    logger.error("Error Occurred:", ex);
                }
            }
            Debug.print("End license polling thread==>" + this);
        }
    }


    /**
     * Reacts only to WEB_LIC events. For any status other than present it sets a crosshair cursor,
     * shows a message sized to the container's width and makes the glass pane visible. Present
     * only logs and leaves the glass pane as it was.
     */
    class WebLicenseListener implements LicenseListener {
        public Container container;
        public Component comp;
        public GlassPane glassPane;

        /**
         * Shown when the container is narrower than 400 pixels; WEBLIC_MSG is the one-paragraph
         * form used otherwise.
         */
        private static final String SHORT_WEBLIC_MSG =
                "\nPlease close current Web Tools" +
                "\nsession immediately." +
                "\n \nTo add Web license, you can either" +
                "\ntelnet to the switch or" +
                "\nrelaunch Web Tools." +
                "\nWhen you relaunch Web Tools, it will" +
                "\nprompt you for the Web license key.";
        private static final String WEBLIC_MSG =
                "Please close current Web Tools session immediately." +
                "\n \nTo add Web license, you can either telnet to the switch or" +
                " relaunch Web Tools.\nWhen you relaunch Web Tools, it will prompt" +
                " you for the Web license key.";


        /**
         * comp stays null here, which removeWebLicenseListener(null) relies on to find these
         * listeners.
         */
        public WebLicenseListener(Container c) {
            container = c;
            glassPane = AwtUtil.getGlassPane(c);
        }

    /**
     * container is the applet, used only for its width, while the glass pane comes from comp.
     */
    public WebLicenseListener(JApplet applet, Component comp) {
      container = applet;
      this.comp = comp;
      if (comp instanceof Container) {
        glassPane = AwtUtil.getGlassPane( (Container) comp);
      }
      else
        throw new IllegalArgumentException("Component must be container:" + comp);
    }

        public void licenseChanged(LicenseEvent e) {
            if (e.getLicenseType() != LicenseEvent.WEB_LIC) {
                return;
            }
            String reason = null;
            switch (e.getLicenseStatus()) {
                case LicenseEvent.LIC_PRESENT:
                    Debug.print("Web License is present");
                    break;
                case LicenseEvent.LIC_ABSENT:
                    Debug.print("Web License is absent");
                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    if (container.getWidth() < 400) {
                        // Applies only when the event's message equals FABRIC_LICENSE_MISSING; the
                        // text shown is the event's reason, and a null reason leaves the pane's
                        // old message while it still becomes visible.
                        if ("FABRIC_LICENSE_MISSING".equals(e.getMessage())){
                            // narrow window: break the fabric license reason into several lines
                            reason = e.getReason();
                            if (reason != null) {
                                StringBuffer buffer = new StringBuffer();
                                // indexOf finds the first case-sensitive match, so "These" also
                                // matches "The". With "The" at 10, "been" at 30 and "please" at 50
                                // the lines are chars 0–10, 10–30, 30–50 and 50 to the end. The
                                // substring calls need beginAt ≤ cutAt ≤ license.
                                int beginAt  = reason.indexOf("The");
                                int  cutAt   = reason.indexOf("been");
                                int license  = reason.indexOf("please");
                                if (beginAt != -1 && cutAt != -1 && license != -1) {
                                    buffer.append(reason.substring(0, beginAt)).append("\n");
                                    buffer.append(reason.substring(beginAt, cutAt)).append("\n");
                                    buffer.append(reason.substring(cutAt, license)).append("\n");
                                    buffer.append(reason.substring(license));
                                    glassPane.setMessage(buffer.toString());
                                } else {
                                    glassPane.setMessage(reason);
                                }
                            }
                        } else {
                            glassPane.setMessage("Switch Web license" +
                                                 " is absent. " +
                                                 SHORT_WEBLIC_MSG);
                        }
                    }
                    else{
                        if ("FABRIC_LICENSE_MISSING".equals(e.getMessage())){
                            reason = e.getReason();
                            if (reason != null) {
                                StringBuffer buffer = new StringBuffer();
                                // In a wide window the reason is split once, before the first
                                // "To"; with no "To" it is shown unchanged.
                                int cutAt   = reason.indexOf("To");
                                if (cutAt != -1) {
                                    buffer.append(reason.substring(0, cutAt)).append("\n");
                                    buffer.append(reason.substring(cutAt));
                                    glassPane.setMessage(buffer.toString());
                                } else {
                                    glassPane.setMessage(reason);
                                }
                            }

                        } else {
                            glassPane.setMessage("Switch Web license" +
                                                 " is absent. " +
                                                 WEBLIC_MSG);
                        }
                    }
                    glassPane.setVisible(1, true);
                    break;
                case LicenseEvent.LIC_EXPIRED:
                    Debug.print("Web License is expired");
                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    if (container.getWidth() < 400) {
                        glassPane.setMessage("Switch Web license" +
                                             " is expired. " +
                                             SHORT_WEBLIC_MSG);
                    }
                    else{
                        glassPane.setMessage("Switch Web license" +
                                             " is expired. " +
                                             WEBLIC_MSG);
                    }
                    glassPane.setVisible(1, true);
                    break;

                // Unknown and any status code not listed get the same handling as expired, with
                // different wording.
                case LicenseEvent.LIC_UNKNOWN: default:
                    Debug.print("Web License is in unknown status");
                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    if (container.getWidth() < 400) {
                        glassPane.setMessage("Switch Web license" +
                                             " is unknown. " +
                                             SHORT_WEBLIC_MSG);
                    }
                    else{
                        glassPane.setMessage("Switch Web license" +
                                             " is unknown. " +
                                             WEBLIC_MSG);
                    }
                    glassPane.setVisible(1, true);
                    break;
            }
        }
    }

    /**
     * With listeners still registered it throws a Throwable and super.finalize is not reached;
     * remove them through removeLicenseListener or removeWebLicenseListener first.
     */
    protected void finalize() throws Throwable {
        Debug.print("Finialize lic_handler==>" + this);
        if (listeners != null && listeners.size() > 0) {
            throw new Throwable ("License Listeners have not been cleaned up");
        }
        super.finalize();
    }
}
