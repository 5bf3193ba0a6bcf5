package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

/**
 * 
 * <ul>
 * <li>UI panel class naming convention & loading reference: com.obroren.web.newfw.XXXXPanel<br>
 * The Panel class implements DocPanel.<br>
 * Each loaded DocPanel is initialized with init() before it is returned.<br>
 * <li>Application Client class naming convention & loading reference: com.obroren.web.newfw.XXXXClient<br>
 * The Client class implements DocClient.<br>
 * <li>Doc Data class naming convention and loading reference: com.obroren.web.newfw.XXXXDoc<br>
 * The Doc Data class extends Doc.<br>
 * <ul>
 * 
 */
public class DocFactory {
    private static Logger logger = WTLoggerFactory.getLogger(DocFactory.class);
    private static final String PACKAGE = "com.obroren.web.newfw";
    
    private FabricWatchContext context;
    
    /* Most recently created instance */
    private static DocFactory df = null;
    
    /**
     * Each call builds a new factory with the given context and overwrites df, so earlier
     * instances keep their own context.
     */
    public static DocFactory getInstance(FabricWatchContext context) {
        df = new DocFactory();
        df.setContext(context);
        return df;
    }
    
    public DocPanel getDocPanel(int docType) {
        return loadPanel(docType);
    }
    
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 0;
    
    /*******************************************************************************************************************************
     * Doc Type Declarations
     * Each class is referenced by the DOC_NAMES.  The array of names must contain
     * the correct string name in same sequence of the defined INT;
     * Available DOCS are defined here, but not all are used in the feature lists
     ******************************************************************************************************************************/ 
    
    public static final int DOC_THRESHOLD_ALARM = 0;
    public static final int DOC_FRU_ALARM = 1;
    public static final int DOC_AREATHRESH_CONFIG = 2;
    public static final int DOC_AREAALARM_CONFIG = 3;
    public static final int DOC_ELEMENT_CONFIG = 4;
    public static final int DOC_CONFIG_REPORT = 5;
    public static final int DOC_FRU_CONFIG = 6;
    public static final int DOC_EMAIL_CONFIG = 7;
    public static final int MAX_DOC=DOC_EMAIL_CONFIG;
	
    /**
     * Order must match the DOC_ constants: entry i names the classes for doc type i, e.g. index 2
     * "AreaThreshConfig" gives AreaThreshConfigPanel, AreaThreshConfigClient and
     * AreaThreshConfigDoc.
     */
    public static final String[] DOC_NAMES = new String[]{"ThresholdAlarm","FRUAlarm",
    	"AreaThreshConfig","AreaActionConfig","ElementConfig","ConfigReport","FRUConfig",
    	"EmailConfig"}; 
    
    /**
     * Sized MAX_DOC+1 because MAX_DOC is the last valid index, so types 0 through 7 give eight
     * slots; DOC_NAMES needs at least that many entries or the static block throws.
     */
    private static final String[] uiClasses = new String[MAX_DOC+1];
    private static final String[] clientClasses = new String[MAX_DOC+1];
    private static final String[] docClasses = new String[MAX_DOC+1];
    
    static {
	String UI = "Panel";
	String CLI = "Client";
	String DOC = "Doc";
	// Builds fully qualified names such as com.obroren.web.newfw.FRUAlarmPanel; the classes are
	// only looked up by name when a doc type is loaded.
	for(int i = 0; i <= MAX_DOC; i++) {
	    uiClasses[i] = PACKAGE+"."+DOC_NAMES[i]+UI;
	    clientClasses[i] = PACKAGE+"."+DOC_NAMES[i]+CLI;
	    docClasses[i] = PACKAGE+"."+DOC_NAMES[i]+DOC;
	}
    }
    
    /**
     * Builds a new client by reflection and binds it to this factory's context and the doc type. A
     * type outside 0..MAX_DOC, or any load, cast or setter failure, ends in
     * IllegalArgumentException, with the cause logged.
     */
    private DocClient loadClient(int docType) {
    	DocClient dc = null;
    	if(docType < 0 || docType >=clientClasses.length) 
    		throw new IllegalArgumentException();
    	try {
    		if(dc==null) {
    			Debug.print("Loading ["+clientClasses[docType]+"] from jar.");
    			dc = (DocClient)Class.forName(clientClasses[docType]).newInstance();
    		}
    		dc.setContext(context);
    		dc.setType(docType);
    	} catch (Exception e) {
    		logger.error("Error Occurred:", e);
    		throw new IllegalArgumentException();
    	}
    	return dc;
    }
    
    /**
     * Assembles a panel, its Doc and its client for one doc type, in an order each step depends
     * on.
     */
    private DocPanel loadPanel(int docType) {
	DocPanel p = null;
	if(docType < 0 || docType >=uiClasses.length) 
	    throw new IllegalArgumentException();
	try {
	    if(p==null) {
		Debug.print("Loading ["+uiClasses[docType]+"] from jar.");
		p = (DocPanel)Class.forName(uiClasses[docType]).newInstance();
	    }
	    p.setType(docType);
	    p.setContext(context);
	    p.setDoc(loadDoc(docType));
	    p.setDocClient(loadClient(docType));
	    // The client gets the same Doc object the panel holds, so edits made through either side
	    // are seen by both.
	    p.getDocClient().setDocInstance(p.getDoc());
	    // The backup is taken after the doc is attached and before init(), so it holds the freshly
	    // loaded state.
	    p.setBackupDoc((Doc)Doc.deepCopy(p.getDoc()));
	    // init() runs last, once type, context, doc, client and backup are all in place.
	    p.init();
	} catch (Exception e) {
		logger.error("Error Occurred:", e);
		throw new IllegalArgumentException();
	}
	return p;
    }
    
    /**
     * Creates a new Doc for the type on every call; nothing is cached between calls.
     */
    private Doc loadDoc(int docType) {
	Doc d = null;
	if(docType < 0 || docType >=docClasses.length) 
	    throw new IllegalArgumentException();
	try {
	    Debug.print("Loading ["+docClasses[docType]+"] from jar.");
	    d = (Doc)Class.forName(docClasses[docType]).newInstance();
	    d.setType(docType);
	} catch (Exception e) {
		logger.error("Error Occurred:", e);
		throw new IllegalArgumentException();
	}
	return d;
    }
    
    /**
     * Each row is {doc type, ACTIVE or INACTIVE}; rows marked INACTIVE are skipped by the getter.
     */
    private static final int[][] alarmFeatures = new int[][]
                                         {
                                                {DOC_THRESHOLD_ALARM, ACTIVE},
                                                {DOC_FRU_ALARM, ACTIVE},
                                                };
    
    /**
     * Returns a new, fully initialized panel for each active row, in row order.
     */
    public ArrayList getAlarmFeatures() {
    	int max = alarmFeatures.length;
    	ArrayList v = new ArrayList(max);
    	for(int i = 0; i < alarmFeatures.length; i++) {
    		if(alarmFeatures[i][1]==ACTIVE)
    			v.add(getDocPanel(alarmFeatures[i][0]));
    	}
    	return v;
    }
        
    private static final int[][] thresholdFeatures = new int[][]
                                            {
                                                    {DOC_AREATHRESH_CONFIG, ACTIVE},
                                                    {DOC_AREAALARM_CONFIG, ACTIVE},
                                                    {DOC_ELEMENT_CONFIG, ACTIVE},
                                                    {DOC_CONFIG_REPORT, ACTIVE},
                                                    };
    
    public ArrayList getThresholdFeatures() {
    	int max = thresholdFeatures.length;
    	ArrayList v = new ArrayList(max);
    	for(int i = 0; i < thresholdFeatures.length; i++) {
    		if(thresholdFeatures[i][1]==ACTIVE)
    			v.add(getDocPanel(thresholdFeatures[i][0]));
    	}
    	return v;
    }

    /**
     * DOC_CONFIG_REPORT also appears in thresholdFeatures; each list builds its own panel instance
     * for it.
     */
    private static final int[][] fruFeatures = new int[][]
                                     {
                                             {DOC_FRU_CONFIG, ACTIVE},
                                             {DOC_CONFIG_REPORT, ACTIVE},
                                             };
    
    public ArrayList getFruFeatures() {
    	int max = fruFeatures.length;
    	ArrayList v = new ArrayList(max);
    	for(int i = 0; i < fruFeatures.length; i++) {
    		if(fruFeatures[i][1]==ACTIVE)
    			v.add(getDocPanel(fruFeatures[i][0]));
    	}
    	return v;    }

    private void setContext(FabricWatchContext context) {
	    this.context = context;
    }
    
    /**
     * class should only be accessed through the getInstance method
     */
    private DocFactory() {
    	
    }
    
}
