/*
 * Builds the Doc, DocClient and DocPanel for a numbered view type by reflection. It uses three
 * parallel class-name tables, where one index names a panel, client and doc that belong together.
 * A single static factory keeps the PerfContext it was created with and passes it to each client
 * and panel it builds. loadPanel is the full assembly path: it creates the panel, gives it a new
 * doc and client, points the client at the panel's doc, then calls init. Load failures surface as
 * IllegalArgumentException.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class DocFactory{
    private static Logger logger = WTLoggerFactory.getLogger(DocFactory.class);
    private static final String PACKAGE = "com.obroren.web.newperf";

    private PerfContext context;
    /**
     * Returns the shared factory, creating it on the first call. Later calls ignore their context
     * argument, so the first caller's context stays in use until getInstance(context, true)
     * replaces the factory.
     */
    public static DocFactory getInstance(PerfContext context) {
        if (df == null) {
            df = new DocFactory();
            df.setContext(context);

        }
        return df;
    }
    /**
     * With create true, a new factory holding the given context replaces the shared one. Objects
     * already built keep the context they were given.
     */
    public static DocFactory getInstance(PerfContext context, boolean create) {
        if (df == null || create) {
            df = new DocFactory();
            df.setContext(context);
        }
        return df;
    }
    /**
     * Returns an instance of DocPanel object.
     *
     */
    public DocPanel getDocPanel(int type){
        return loadPanel(type);
    }

    /**
     *Returns an instance of Doc object.
     *
     */
    public Doc getDoc(int type){
        return loadDoc(type);
    }

    /**
     * Returns an instance of DocClient object.
     *
     */
    public DocClient getDocClient(int type){
        return loadClient(type);
    }

    /**
     * Returns the type associated with the specified feature name, if any.
     * Currently always returns -1.
     *
     */
    public int getFeatureType(String featureName){
        int type = -1;


        return type;
    }


    /**
     * A single (process-wide) factory.
     */
    private static DocFactory df = null;
    /**
     * Panel classes by type. Index i here, in clientClasses and in docClasses belongs together,
     * and each of the three arrays holds 21 entries. Example: type 7 gives ScsiIpGraph,
     * ScsiIpClient and PerfSnapshotDoc. Several types reuse ScsiGraph or PerfLineClient and differ
     * only in the type number they are given.
     */
    private static final String[] uiClasses = {
            "com.obroren.web.newperf.PortThroughputGraph",
            "com.obroren.web.newperf.SwitchAggregateGraph",
            "com.obroren.web.newperf.SwitchThroughputUtilGraph",
            "com.obroren.web.newperf.SidDidGraph",
            "com.obroren.web.newperf.PortErrorGraph",
            "com.obroren.web.newperf.SwitchThroughputPercentGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.ScsiIpGraph",
            "com.obroren.web.newperf.PortsSnapshotErrorGraph",
            "com.obroren.web.newperf.AlpaErrorGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.ScsiGraph",
            "com.obroren.web.newperf.BladeAggregateGraph",
            "com.obroren.web.newperf.ConfigPanel",
            "com.obroren.web.newperf.ResourceUsePanel",
            "",
            "com.obroren.web.newperf.GigePortThroughputGraph",
            "com.obroren.web.newperf.GigePortErrorGraph",
    };

    private static final String[] clientClasses = {
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfSnapshotClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfSnapshotClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.ScsiIpClient",
            "com.obroren.web.newperf.PerfSnapshotClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.ConfigClient",
            "com.obroren.web.newperf.ResourceUseClient",
            "com.obroren.web.newperf.SwitchDataClient",
            "com.obroren.web.newperf.PerfLineClient",
            "com.obroren.web.newperf.PerfLineClient",
    };

    private static final String[] docClasses = {
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfSnapshotDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfSnapshotDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfSnapshotDoc",
            "com.obroren.web.newperf.PerfSnapshotDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.ConfigDoc",
            "com.obroren.web.newperf.ResourceUseDoc",
            "com.obroren.web.newperf.SwitchData",
            "com.obroren.web.newperf.PerfLineDoc",
            "com.obroren.web.newperf.PerfLineDoc",
    };

    /**
     * Load and return DocClient object.
     */
    private DocClient loadClient(int type) {
        DocClient docc = null;
        Debug.print("load client: type = " + type);
        // A type outside the table ends in IllegalArgumentException, either from this check or
        // from the array access inside the try, whose exception the catch converts.
        if (type < 0 || type > clientClasses.length) {
            throw new IllegalArgumentException();

        }
        try {
            if (docc == null) {
                Debug.print("Loading [" + clientClasses[type] + "] from jar.");
                // newInstance needs a public no-argument constructor. A missing class, a failing
                // constructor or a class that is not a DocClient is logged and rethrown as
                // IllegalArgumentException.
                docc = (DocClient) Class.forName(clientClasses[type]).newInstance();
                Debug.print("after loading client");

            }

            // Context and type are set only after construction, so a client constructor cannot
            // rely on either.
            docc.setContext(context);
            docc.setType(type);
            return docc;
        } catch (Exception ex) {
            Debug.print("exception *******");
            logger.error("Error Occurred:", ex);
            throw new IllegalArgumentException();

        }
    }
    /**
     * Load the DocPanel object, for the given type,
     * and return an object representing that tile object.
     */
    private DocPanel loadPanel(int type) {
        DocPanel panel = null;
        if (type < 0 || type > uiClasses.length) {
            throw new IllegalArgumentException();

        }
        try {

            if (panel == null) {
                Debug.print("Loading [ " + uiClasses[type] + " ] from jar.");
                panel = (DocPanel) Class.forName(uiClasses[type]).newInstance();
            }

            // Order matters: type and context first, then a new doc, then a new client whose doc
            // instance is set to the panel's doc so both work on one object. init runs last, on
            // the assembled panel.
            panel.setType(type);
            panel.setContext(context);
            panel.setDoc(loadDoc(type));
            //add client info
            panel.setDocClient(loadClient(type));
            panel.getDocClient().setDocInstance(panel.getDoc());
            panel.init();
            return panel;
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Load and return Doc object.
     */
    private Doc loadDoc(int type) {
        Doc doc = null;
        if (type < 0 || type > docClasses.length) {
            throw new IllegalArgumentException();
        }
        try {
            // Each call creates a new Doc and nothing is cached, so a panel and its client share a
            // doc only through setDocInstance in loadPanel.
            doc = (Doc) Class.forName(docClasses[type]).newInstance();
            doc.setType(type);
            return doc;

        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
            throw new IllegalArgumentException();

        }
    }

    /**
     * Sets the current context.
     */
    private void setContext(PerfContext context) {
        this.context = context;

    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DocFactory() {}

}
