/*
 * Polls one group of switches for event pages and feeds the parsed events into a fabric-wide
 * EventModel. FabricEventsPoller creates each group, gives it the proxy URL and the switch models,
 * and calls poll(). poll() starts a thread that runs pollOnce while holding the
 * FabricEventsPoller's monitor, so the groups of one fabric poller run their cycles one after
 * another. Each cycle waits for switches to initialize, reads the fabric time from the proxy, then
 * fetches each switch's events directly, falling back to the proxy's redirect page once a direct
 * connection raises SecurityException. Pages go to EventDataCollection with this object as its
 * EventModelAdmin, and failures are recorded in the shared EventExceptionModel.
 */
package com.obroren.web.switchexplorer.job;

import static com.obroren.web.switchexplorer.job.FabricEventsPoller.logger;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

class EventsGroupPoller implements EventModelAdmin {

    private int pollerId = 0;
    private EventModel fabricEventModel = null;
    /**
     * Base URL of the proxy switch; relative paths such as /DynamicData.html and
     * /Proxy_Redirect.html are resolved against it.
     */
    private URL proxy = null;
    /**
     * IP of the proxy host as resolved by NetAdapter.getHostIP; a switch whose connection IP
     * equals it, ignoring case, is read from the proxy's own events page instead of the redirect
     * page.
     */
    private String proxyip = null;
    private ArrayList switchEventModels = new ArrayList();
    /**
     * Maps a switch IP to its LastEventNumber; setLastEventInformation fills it and
     * getLastEventNumber reads it.
     */
    private HashMap lastEventIds = new HashMap();
    /**
     * Cycle counter kept in 0..5; unreachable switches are only polled on cycles where it is 1,
     * which is once in every six cycles.
     */
    private int pollSequence = 0;
    private FabricEventsPoller fabricEventsPoller = null;
    private EventExceptionModel eventExceptionModel = null;
    private ThreadGroup threadGroup = null;
    private SwitchModel launchSwitch = null;
    /**
     * Starts true so each poller first tries direct connections. Once a direct connection throws
     * SecurityException it becomes false, and since nothing in this class sets it back, later
     * cycles go through the proxy only.
     */
    private boolean certificateAccepted = true;
    /**
     * Volatile because stopPoll writes it from another thread while the poll thread checks it
     * between switches.
     */
    private volatile boolean stop = false;
    /**
     * Defaults to 80; setProxy sets it from the proxy URL, and connectDirectlyToSwitch overwrites
     * it with each switch's HTTP or HTTPS port.
     */
    private int port;

    /**
     * Constructor.
     * 
     * @param threadGroup the ThreadGroup to which this EventGroupPoller threads should belong to.
     * 
     */
    public EventsGroupPoller(int pollerId, ThreadGroup threadGroup, EventModel fabricEventModel,
            FabricEventsPoller fabricEventsPoller, EventExceptionModel eventExceptionModel) {
        this.pollerId = pollerId;
        this.threadGroup = threadGroup;
        this.fabricEventModel = fabricEventModel;
        this.fabricEventsPoller = fabricEventsPoller;
        this.eventExceptionModel = eventExceptionModel;
        certificateAccepted = true;
        port = 80;
        logger.debug("GroupPoller # :" + pollerId, new Object[] {});
    }

    /**
     * Sets the connection to connect to fosbs.
     * 
     * @param proxy the URL connection to fosbs
     * 
     */
    public void setProxy(URL proxy) {
        this.proxy = proxy;

        // A null proxy leaves port and proxyip unchanged.
        if (proxy != null) {
            port = proxy.getPort();
            if (port == -1) port = 80;

            proxyip = NetAdapter.getHostIP(proxy.getHost());
        }
    }

    /**
     * Returns the number of SwitchEventModels.
     * 
     * @return the number of SwitchEventModels
     * 
     */
    public synchronized int size() {
        return switchEventModels.size();
    }

    /**
     * Add the specified switchEventModel to be polled and parsed into eventModel.
     * 
     * @param switchEventModel to be polled and pased into eventModel
     * 
     */
    public synchronized void addSwitchEventModel(SwitchEventModel switchEventModel) {
        switchEventModels.add(switchEventModel);
    }

    /**
     * Remove the specified switchEventModel to be polled.
     * 
     * @param switchEventModel to be removed
     * 
     */
    public synchronized void removeSwitchEventModel(SwitchEventModel switchEventModel) {
        // Removes only the first element equal to the argument, then stops; an absent model leaves
        // the list unchanged.
        for (int i = 0; i < switchEventModels.size(); i++) {
            SwitchEventModel sem = (SwitchEventModel) switchEventModels.get(i);
            if (sem.equals(switchEventModel)) {
                switchEventModels.remove(sem);
                return;
            }
        }
    }

    /**
     * Drives FabricEventsPoller to poll for event and populate events into FabricEventModel.
     * 
     */
    public synchronized void poll() {
        // Cleared here so that a poll started after stopPoll runs to the end.
        stop = false;

        Runnable pollRunnable = new Runnable() {
            public void run() {
                try {
                    // Holding the FabricEventsPoller monitor serializes pollOnce across all group
                    // pollers of that fabric poller; fabricEventsPoller.update() later re-enters
                    // the same monitor from this thread.
                    synchronized (fabricEventsPoller) {
                        pollOnce();
                    }
                } catch (ModelPollerException ex) {
                    logger.error("Failed to poll:{0}", new Object[] { ex.getMessage() });
                }
            }
        };

        // Each call starts a new thread named after pollerId inside the fabric poller's
        // ThreadGroup; a call made while a cycle is running starts another thread that waits for
        // the monitor above.
        Thread pollThread = new Thread(threadGroup, pollRunnable, "FabricEventsPoller.EventsGroupPoller_" + pollerId);
        pollThread.start();
    }

    /**
     * Stop Polling.
     * 
     */
    public void stopPoll() {
        stop = true;
    }

    /**
     * Drives FabricEventsPoller to poll for event and populate events into FabricEventsModel.
     * 
     */
    private synchronized void pollOnce() throws ModelPollerException {

        // Works on a copy so uninitialized switches can be dropped for this cycle without removing
        // them from the registered list.
        ArrayList switchEventModels2Parse = (ArrayList) switchEventModels.clone();

        pollSequence++;

        // Example: starting from 0 the sequence runs 1,2,3,4,5,0,1, so the unreachable-switch
        // check passes on the first cycle and on every sixth one after it.
        pollSequence %= 6;

        boolean checkedInit = true;

        Debug.print("Check switch initiation ...");

        // Rechecks up to ten times, sleeping one second after each failed check, so a switch that
        // never initializes delays the cycle by about ten seconds.
        for (int j = 0; j < 10; j++) {

            checkedInit = true;

            for (int i = 0; i < switchEventModels2Parse.size(); i++) {
                SwitchEventModel sem = (SwitchEventModel) switchEventModels2Parse.get(i);

                if (!sem.getSwitchModel().isInitialized()) {

                    checkedInit = false;

                    // One uninitialized switch is enough to fail this round; the others are
                    // checked again on the next round.
                    break;
                }
            }

            if (checkedInit) break;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.error("Thread sleep interrupted", new Object[] {});
            }
        }

        Debug.print("Check switch initiation done");

        // After the wait, any switch still uninitialized is dropped from this cycle only, and the
        // rest keep their order.
        if (!checkedInit) {

            ArrayList needParseSwitchEventModels = new ArrayList();

            for (int i = 0; i < switchEventModels2Parse.size(); i++) {
                SwitchEventModel sem = (SwitchEventModel) switchEventModels2Parse.get(i);

                if (sem.getSwitchModel().isInitialized())
                    needParseSwitchEventModels.add(sem);
                else {

                    Debug.print("Remove uninitiated switch:" + sem + " " + sem.getSwitchModel().getConnectionIP());

                }
            }

            // The copy is refilled in place so later steps keep using switchEventModels2Parse.
            switchEventModels2Parse.clear();

            for (int i = 0; i < needParseSwitchEventModels.size(); i++) {

                switchEventModels2Parse.add(needParseSwitchEventModels.get(i));
            }

            needParseSwitchEventModels.clear();
            needParseSwitchEventModels = null;
        }

        // Stays null when the page has no swTime line, when the value fails to parse, or when the
        // proxy cannot be reached; the null is then passed on to EventDataCollection.
        Date fabricTime = null;

        BufferedReader fabricTimeReader = null;

        String swTimeString = null;

        try {
            URL url = new URL(proxy, "/DynamicData.html");
            InputStream is = NetAdapter.getInputStream(url);
            fabricTimeReader = new BufferedReader(new InputStreamReader(is));
            String line = fabricTimeReader.readLine();

            while (line != null) {
                // Only the first line containing swTime is used, and reading stops there.
                if (line.indexOf("swTime") >= 0) {
                    // The substring starts after the "=", so the parsed text is only the value.
                    swTimeString = line.substring(line.indexOf("=") + 1).trim();
                    break;
                } else {
                    line = fabricTimeReader.readLine();
                }
            }

            if (swTimeString != null) {
                // DateFormat.getInstance uses the default locale's short date and time style, so
                // the text must match that style; otherwise parse throws and the generic handler
                // below logs it.
                DateFormat dateFormat = DateFormat.getInstance();
                fabricTime = dateFormat.parse(swTimeString);
            }

            Debug.print("fabric time==>" + fabricTime);

        } catch (DataUnavailableException de) {
            StringBuffer message = new StringBuffer();

            message.insert(0, "[" + new Date() + "] ");

            message.append("Unable to contact:{0} ");

            logger.error(message.toString(), new Object[] { proxy.getHost() });

        } catch (Exception e) {
            logger.error("Error:", e, new Object[] {});
        } finally {
            try {
                // When opening failed the reader is still null; the empty catch absorbs the
                // resulting exception as well as any close failure.
                fabricTimeReader.close();
                fabricTimeReader = null;
            } catch (Exception e) {
            }
        }

        // Fetching and the listener update of this cycle both run under CHANGE_LOCK, which the
        // fabric poller exposes to all its groups.
        synchronized (fabricEventsPoller.CHANGE_LOCK) {
            // try connnectDirectly and then proxyconnect
            try {

                // Iteration stops between switches once stopPoll is called. A SecurityException
                // from any switch abandons direct mode for the remaining switches of this cycle
                // too.
                if (certificateAccepted) {
                    // try direct connection
                    for (final Iterator i = switchEventModels2Parse.iterator(); i.hasNext()
                            && !stop; ) {
                        connectDirectlyToSwitch((SwitchEventModel) i.next(), fabricTime);
                    }
                }
            } catch (SecurityException ce) {
                // use proxy
                certificateAccepted = false;
            }

            // Runs in the same cycle after a SecurityException, so the whole list, including
            // switches already fetched directly, is requested again through the proxy.
            if (!certificateAccepted && !stop)
                connectThroughSwitchProxy(switchEventModels2Parse, fabricTime);

            // Listeners are told of the new events only when the cycle was not stopped.
            if (!stop) fabricEventsPoller.update();
        }
    }

    /**
     * process the query directly to the switch.
     */
    public void connectDirectlyToSwitch(SwitchEventModel sem, Date fabricTime) throws SecurityException {
        InputStream is = null;
    /*
     * An unreachable switch is not polled during every cycle;
     * it is only polled when the sequence number is equal to 1.
     */
        if (sem.isSwitchUnreachable() && pollSequence != 1) {
            return;
        }

        try {
            // Listeners hear of the switch before its page is fetched, and the switch's previous
            // error is cleared so that only this attempt's outcome remains.
            this.fabricEventsPoller.switchPolled(sem.getSwitchModel());

            if (eventExceptionModel != null) eventExceptionModel.clearEventException(sem.getSwitchModel());

            // An IPv6 address such as fe80::1 is detected by its colon and becomes [fe80::1]
            // below.
            String switchIP = sem.getConnectionIP();
            // IPv6 addresses need brackets in URLs
            if (switchIP.contains(":")) switchIP = "[" + switchIP + "]";

            URL eventProtocol = null;

            String page = fabricEventsPoller.getEventQuery();
            boolean eventPageBuilt = false;

            try {
                // isHttpsEnabled throws when HTTPS is required, the switch lacks it and the user
                // declined HTTP; that message becomes the switch's exception and no request is
                // made.
                if (isHttpsEnabled(sem)) {

                    port = getHTTPSPort(sem);

                    eventProtocol = new URL("https://" + switchIP + ":" + port + "/" + page);

                } else {

                    port = getHTTPPort(sem);

                    eventProtocol = new URL("http://" + switchIP + ":" + port + "/" + page);

                }

                eventPageBuilt = true;

            } catch (Exception ex) {
                eventExceptionModel.foundEventException(sem.getSwitchModel(), ex.getMessage());
            }

            if (eventPageBuilt) {
                    
                is = NetAdapter.getInputStream(eventProtocol);
    
                // A null stream is recorded as a failure for this switch.
                if (is == null) {
                    eventExceptionModel.foundEventException(sem.getSwitchModel(), "Failed to get information");
                }
     
                // EventDataCollection runs on this thread, so parsing finishes before the stream
                // is closed and the next switch is polled.
                if (!stop)
                     new EventDataCollection(this, is, null, sem.getSwitchName(), sem.getWWN(), fabricTime).run();
                
                if(is !=null)
                    is.close();
            }
        } catch (java.net.MalformedURLException e_m) {
            logger.error("Cannot get reponse from switch", e_m, new Object[] {});
            if (!stop) {
                eventExceptionModel.foundEventException(sem.getSwitchModel(), e_m.getMessage());
            }
        } catch (DataUnavailableException de) {
            // DataUnavailableException and IOException mark the switch unreachable through
            // updateUnreachable and record the message. A SecurityException is not caught here and
            // reaches pollOnce.
            logger.error("Switch is unreachable:{0}", de, new Object[] { sem.getConnectionIP() });
            updateUnreachable(sem.getSwitchModel());
            eventExceptionModel.foundEventException(sem.getSwitchModel(), de.getMessage());
        } catch (IOException e_IO) {

            logger.error("Switch is unreachable:{0}", e_IO, new Object[] { sem.getConnectionIP() });
            updateUnreachable(sem.getSwitchModel());
            eventExceptionModel.foundEventException(sem.getSwitchModel(), e_IO.getMessage());
        }
    }

    /**
     * Drives FabricEventsPoller to poll for event and populate events into FabricEventsModel.
     * 
     */
    private void connectThroughSwitchProxy(ArrayList switchEventModels2Parse, Date fabricTime) {
        InputStream is = null;
        // Set to the switch whose IP is the proxy's own; that switch is fetched from the proxy's
        // events page after the redirect page is parsed.
        SwitchEventModel sem = null;

        StringBuffer https_ipaddresses = new StringBuffer();
        StringBuffer http_ipaddresses = new StringBuffer();

       // Fills comma-separated HTTPS and HTTP host lists; the fresh Hashtable makes each IP appear
       // once per cycle.
       getIPAddressesToPoll(switchEventModels2Parse, http_ipaddresses, https_ipaddresses,
                new Hashtable(), pollSequence);

        // Nothing is requested when every switch was skipped, for example because all are
        // unreachable on a cycle where pollSequence is not 1, or all failed the HTTPS check.
        if (https_ipaddresses.length() == 0 && http_ipaddresses.length() == 0)
            // no ip addresses to poll
            return;

        URL pagesrequest = null;
        try {
            String page = fabricEventsPoller.getEventQuery();

            String querystr = null;

            if (http_ipaddresses.length() != 0) {
                // Example: HTTP hosts a and b plus HTTPS host c give
                // HOST_IP=a,b&PAGE=<page>&SSL_HOST_IP=c&SSL_PAGE=<page>.
                querystr = "HOST_IP=" + http_ipaddresses.toString() + "&PAGE=" + page;

            }

            if (https_ipaddresses.length() != 0) {
                querystr = (querystr == null ? "" : querystr + "&") + "SSL_HOST_IP=" + https_ipaddresses.toString()
                        + "&SSL_PAGE=" + page;
            }

            logger.error("request page ==>:{0}", new Object[] { querystr });

            if (querystr != null) {

                pagesrequest = new URL(proxy, "/Proxy_Redirect.html" + "?" + querystr);
                logger.error("Events page being polled : {0}", new Object[] { pagesrequest });

                is = NetAdapter.getInputStream(pagesrequest);
                InputStreamReader isr = new InputStreamReader(is);
                // The whole response is wrapped in Pages, and each switch's part is looked up by
                // its connection IP below.
                Pages pages = new Pages(isr);
                for (int i = 0; i < switchEventModels2Parse.size(); i++) {
                    SwitchEventModel switchSem = (SwitchEventModel) switchEventModels2Parse.get(i);

                    String switchip = switchSem.getConnectionIP();

                    logger.error("enter parse page==>:{0}", new Object[] { switchip });

                    SwitchModel sm = ((SwitchEventModel) switchEventModels2Parse.get(i)).getSwitchModel();

                    if (eventExceptionModel != null) eventExceptionModel.clearEventException(sm);
                    try {
                        // The proxy switch is not taken from the redirect page; it is remembered
                        // in sem and read from its own events page after this loop.
                        if (!switchip.equalsIgnoreCase(proxyip)) {
                            // Unreachable switches are skipped here even on cycles where their IP
                            // was put in the request.
                            if (!switchSem.isSwitchUnreachable()) {

                                StringBuffer switchPage = pages.getPage(switchip);
                                StringBuffer buf = new StringBuffer();
                                //check Pages.getPage if data unavailable;

                                if (!infoMissing(switchPage, buf)) {
                                    // The same text is read twice, once as properties to take its
                                    // StopEvents value and once by EventDataCollection, so each
                                    // read needs its own stream.
                                    setLastEventInformation(switchip, new ByteArrayInputStream(switchPage.toString()
                                            .getBytes()));

                                    ByteArrayInputStream bais = new ByteArrayInputStream(switchPage.toString()
                                            .getBytes());

                                    new EventDataCollection(this, bais, null, switchSem.getSwitchName(), switchSem.getWWN(),
                                            fabricTime).run();
                                } else {
                                    logger.debug("event error page ==>{0}", new Object[] { switchPage.toString() });
                                    logger.debug("event error reason ==> {0}", new Object[] { buf.toString() });
                                    // A part that carries a ProxyStatus is recorded as the
                                    // switch's exception, with that status as the message.
                                    eventExceptionModel.foundEventException(switchSem.getSwitchModel(), buf.toString());

                                }
                            }
                        } else {

                            // the proxy switch itself is read from its own events page below
                            sem = switchSem;
                        }

                    } catch (Exception e) {
                        // A failure for one switch is only printed, so the remaining switches are
                        // still parsed.
                        Debug.print("error in parse page==>" + switchip);
                        Debug.printTrace(e);
                    }
                }

                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                }
            }

            // Requested on every proxy cycle, even when no switch matched the proxy IP; in that
            // case its stream is only closed.
            URL eventProtocol = new URL(proxy, "/" + page);

            is = NetAdapter.getInputStream(eventProtocol);

            if (is == null) {
                if (sem != null) {
                    eventExceptionModel.foundEventException(sem.getSwitchModel(), "Failed to get information");
                }

            } else {
                if (sem != null) {
                    new EventDataCollection(this, is, null, sem.getSwitchName(), sem.getWWN(), fabricTime).run();
                }
            }

        } catch (MalformedURLException me) {
        } catch (DataUnavailableException de) {

        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a page in the same BEGIN/END SWITCH INFORMATION layout that infoMissing reads,
     * carrying ProxyStatus=Unreachable, and feeds it to the SwitchModel as if the switch had sent
     * it.
     */
    private void updateUnreachable(SwitchModel switchModel) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n");
        sb.append("<pre>\n\n");
        sb.append("--BEGIN SWITCH INFORMATION\n");
        sb.append("ProxyStatus=Unreachable\n");
        sb.append("--END SWITCH INFORMATION\n\n\n");
        sb.append("</pre>\n");
        sb.append("</html>\n");
        // try to pick up unreachable message;
        switchModel
                .update(new ByteArrayInputStream(sb.toString().getBytes()));
    }

    /**
     * Sorts the switches into the HTTPS or HTTP list by isHttpsEnabled. ipAdded holds IPs already
     * placed, so a duplicate IP lands in only one list. A switch whose HTTPS check throws is left
     * out and gets the message as its exception.
     */
    private void getIPAddressesToPoll(ArrayList switchEventModels2Parse, StringBuffer http_ipaddresses,
            StringBuffer https_ipaddresses, Hashtable ipAdded, int pollSequence) {
        String ip;
        SwitchEventModel sem = null;

        for (int i = 0; i < switchEventModels2Parse.size(); i++) {
            sem = (SwitchEventModel) switchEventModels2Parse.get(i);

            ip = sem.getConnectionIP();

            Debug.print("ip==>" + ip + "," + sem.isSwitchUnreachable());
            /*
             * An unreachable switch is not polled during every cycle;
             * it is only polled when the sequence number is equal to 1.
             */
            if (sem.isSwitchUnreachable() && pollSequence != 1) continue;

            if (!ipAdded.containsKey(ip)) {
                try {
                    if (isHttpsEnabled(sem)) {

                        addIPAddress(i, https_ipaddresses, ipAdded, ip);
                    } else {

                        addIPAddress(i, http_ipaddresses, ipAdded, ip);

                    }
                } catch (Exception ex) {

                    eventExceptionModel.foundEventException(sem.getSwitchModel(), ex.getMessage());
                }
            }
        }

        Debug.print("http ips ==>" + http_ipaddresses);
        Debug.print("https ips ==>" + https_ipaddresses);
    }

    /**
     * Both port lookups come from SecuritySetting, keyed by the switch's WWN.
     */
    private int getHTTPSPort(SwitchEventModel sem) {
        return SecuritySetting.getInstance().getHTTPSPort(sem.getWWN());
    }

    private int getHTTPPort(SwitchEventModel sem) {
        return SecuritySetting.getInstance().getHTTPPort(sem.getWWN());
    }

    /**
     * With HTTPS as the current protocol, a switch without HTTPS support falls back to HTTP only
     * if UserPreferences allows it for that IP; otherwise this throws. With any other protocol,
     * HTTPS is still used for each switch where it is enabled.
     */
    private boolean isHttpsEnabled(SwitchEventModel sem) throws Exception {
        boolean isHttps = false;

        String ip = sem.getConnectionIP();
        String wwn = sem.getWWN();

        if (SecuritySetting.getInstance().isCurrentProtocolHTTPS()) {
            if (SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
                isHttps = true;
            } else {
                // switch does not support https; if we do not want to continue, throw the exception
                if (!UserPreferences.shouldContinueWithHTTP(ip))
                    throw new Exception("Switch does not support https and user prefers not to use http.");
                else
                    // clear any existing exception on this switch because it is now resolved by switching on http.
                    eventExceptionModel.clearEventException(sem.getSwitchModel());
            }
        } else {
            if (SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
                isHttps = true;
            }
        }

        return isHttps;
    }

    private void addIPAddress(int i, StringBuffer buffer, Hashtable ipAdded, String ip) {
        if (buffer.length() != 0) buffer.append(",");
        buffer.append(ip);
        ipAdded.put(ip, ip);
    }

    /**
     * Returns true when the page is null, when the text between the BEGIN and END SWITCH
     * INFORMATION tags holds a ProxyStatus property (its value is appended to errorMessage), or
     * when loading those properties fails. A page lacking either tag counts as having data.
     */
    private boolean infoMissing(StringBuffer buf, StringBuffer errorMessage) {
        boolean unavailable = false;
        try {

            if (buf == null) {

                unavailable = true;

                return unavailable;

            }

            String startTag = "--BEGIN SWITCH INFORMATION";
            String endTag = "--END SWITCH INFORMATION";
            String message = buf.toString();
            int start = message.indexOf(startTag);
            int end = message.indexOf(endTag);
            String proxyresp = "";
            // Example: a page holding --BEGIN SWITCH INFORMATION, ProxyStatus=Unreachable and
            // --END SWITCH INFORMATION returns true with Unreachable appended.
            if (start != -1 && end != -1) {
                proxyresp = message.substring(start + startTag.length(), end);
                Properties beginProps = new Properties();
                beginProps.load(new ByteArrayInputStream(proxyresp.getBytes()));
                proxyresp = beginProps.getProperty("ProxyStatus");
                if (proxyresp != null) {
                    errorMessage.append(proxyresp);
                    unavailable = true;
                }
            }
        } catch (IOException ioe) {
            /* Not expected, since the properties are read from memory */
            logger.error("Info is missing :{0}", new Object[] { ioe.getMessage() });
            unavailable = true;
        }

        return unavailable;

    }

    /**
     * Returns 0 when the IP has no entry or its stored text is not a valid int, for example a
     * number beyond the int range.
     */
    public long getLastEventNumber(String connectedproxy) {
        if (lastEventIds.containsKey(connectedproxy)) {
            LastEventNumber lastEvent = (LastEventNumber) lastEventIds.get(connectedproxy);
            try {
                return (Integer.valueOf(lastEvent.getLastEventNumber()).longValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Loads the page as properties and keeps its StopEvents value per IP. An entry is created even
     * when StopEvents is absent, and an existing number is kept when the new page lacks it. A load
     * failure leaves the map unchanged.
     */
    public void setLastEventInformation(String connectedProxy, InputStream input) {
        Properties props = new Properties();
        try {
            props.load(input);
        } catch (Exception e) {
            logger.error("Exception caught in loading property from url", new Object[] {});
            return;
        }
        String eventNumber = props.getProperty("StopEvents");

        if (lastEventIds.containsKey(connectedProxy)) {
            logger.debug("{0} found in lastEventIds", new Object[] { connectedProxy });
            LastEventNumber lastEvent = (LastEventNumber) lastEventIds.get(connectedProxy);
            if (eventNumber != null) {
                lastEvent.setLastEventNumber(eventNumber);
            }
        } else {
            logger.debug("{0} not found in lastEventIds", new Object[] { connectedProxy });
            LastEventNumber lastEvent = new LastEventNumber();
            lastEvent.setIP(connectedProxy);
            if (eventNumber != null) {
                lastEvent.setLastEventNumber(eventNumber);

            }
            lastEventIds.put(connectedProxy, lastEvent);
        }
    }

    /* -----------------------------------------------------------------------
     * - implement EventModelAdmin interfaces
     * -----------------------------------------------------------------------*/
    public synchronized void addRow(ArrayList params) {
        fabricEventModel.addRow(params);
    }

    public synchronized void clear() {
        fabricEventModel.clear();
    }

    public synchronized boolean remove(Object key, Object id) {
        return fabricEventModel.remove(key, id);
    }

    public synchronized boolean replace(Object key, Object id, ArrayList values) {
        return fabricEventModel.replace(key, id, values);
    }
}
