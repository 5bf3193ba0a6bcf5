/*
 * Builds zone configurations for a switch and commits them over HTTP, through a singleton tied to
 * an applet. Initiator and target port lists are read from a config page. Each initiator–target
 * pair becomes one zone, and the zones are written into a single string whose records begin with
 * control-character markers; if either list is missing or empty, twelve fixed zones are used
 * instead. A commit posts that string, then polls the returned transaction id every five seconds
 * until the status is done, and reports the result to a receiver either from a background thread
 * or on the caller's thread. Other methods fetch and parse switch pages to decide whether zoning
 * is permitted, whether the current configuration already matches the default, and what the
 * default-zone access mode is.
 */
package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.SwitchCommHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.util.ParserUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * Callers reach the single instance through createInstance and getInstance. The dialog texts and
 * titles used by the commit methods are not declared here, so they resolve through the implemented
 * constants interface.
 */
public class DefaultZoneHandler implements DefaultZoneHandlerConstants {
	// Begin of wtsyscfg params
    private static final String WT_CFG_KEY_UPFRONTLOGIN = "webtools.upfrontlogin.enabled";
    private static final String WT_CFG_KEY_BASICUSER = "webtools.basicuser.enabled";
    private static final String WT_CFG_KEY_INITPORTS = "webtools.initiatorports";
    private static final String WT_CFG_KEY_TARGETPORTS = "webtools.targetports";
    // End of wtsyscfg params
    
    // Begin of transaction fields
    public static final String KEY_ZONE_TXNID = "txnId";
    public static final String KEY_ZONE_OPEN_TXNID = "openTxnId";
    public static final String KEY_TXN_START_TIME = "txnStartTime";
    public static final String KEY_TXN_END_TIME = "txnEndTime";
    public static final String KEY_OPEN_TXN_ABORTABLE = "openTxnAbortable";
    public static final String KEY_TXN_ERROR_CODE = "errorCode";
    public static final String KEY_TXN_ERROR_MSG = "errorMessage";
    public static final String KEY_TXN_STATUS = "status";
    public static final String TXN_DONE = "done";
    
    public static final int TXN_ABORTABLE = 1;
    // End of transaction fields
    
    public static final int COMMIT_SAVE = 0;
    public static final int COMMIT_ENABLE = 1;
    public static final int COMMIT_DISABLE = 2;
    public static final int COMMIT_CLEAR = 3;
    
    /**
     * Written as the number before the comma in both members of every generated zone, for example
     * 1,9 for port 9.
     */
    private static final int LOCAL_SWITCH_DOMAIN = 1;
    
	private static final String ZONE_NAME = "zone";
	private static final String ZONE_NAME_CONNECTOR = "_";
	private static final String CFG_NAME = "cfg";
	private static final String SPACE = " ";
	
	/**
	 * Each record in a commit string starts with one of these characters, and CFG_END closes the
	 * whole string; getCurrentZoneBuffer also uses CFG_END as its end delimiter.
	 */
	private static final char CFG_CHAR = 1;
	private static final char ZONE_CHAR = 2;
	private static final char ALIAS_CHAR = 3;
	private static final char QLP_CHAR = 4;
	private static final char CFG_END = 5;
	private static final char IPO_CHAR = 6;
	private static final char ENABLE_CHAR = 7;
	
	/**
	 * Fallback zones used when either port list is null or empty. Names and contents are read
	 * together by index, so both arrays must keep the same length.
	 */
	private static final String[] DAZZLER_ZONE_NAMES = {
	    	"zone_01",
	    	"zone_02",
	    	"zone_03",
	    	"zone_04",
	    	"zone_05",
	    	"zone_06",
	    	"zone_07",
	    	"zone_08",
	    	"zone_09",
	    	"zone_10",
	    	"zone_11",
	    	"zone_12"
	    };

	/**
	 * Each entry has the same a,b;c,d member layout that formatZoneString writes after a zone
	 * name.
	 */
	private static final String[] DAZZLER_ZONE_CONTENTS = {
    		"1,1;1,0",
    		"1,1;1,4",
    		"1,2;1,0",
    		"1,2;1,4",
    		"1,3;1,0",
    		"1,3;1,4",
    		"1,5;1,0",
    		"1,5;1,4",
    		"1,6;1,0",
    		"1,6;1,4",
    		"1,7;1,0",
    		"1,7;1,4"
    	};

	/** The block id key */
  private final String BLOCKID = "BLOCK_ID";

  /** switch information */
  private final String SWITCHKEY = "SWITCH_INFORMATION";

  /** The parameter which indicated the fabric secured value. */
  private final String KEY_ISFABRICSECURED = "isFabricSecured";

  /** The parameter which indicated the primary fcs value. */
  private final String KEY_ISPRIMARYFCS = "isPrimaryFcs";

  /** The licensed feature key. */
  private final String KEY_LICENSEDFEATURE = "licensedFeature";

  /** The applet. */
  private JApplet m_applet = null;
  
  /**
   * Set by the first createInstance call; until then getInstance returns null, and getBaseUrl
   * fails because it goes through it.
   */
  private static DefaultZoneHandler m_instance = null;
  
  /**
   * This flag and the next one are only written by loadWTSysCfg; no method shown here reads them.
   */
  private boolean m_isUpfrontLoginEnforced = false;
  
  private boolean m_isBasicUserMode = false;
  
  /**
   * Both port arrays stay null until a load reads a record, and each later load replaces them.
   */
  private int[] m_initiatorPorts = null;
  
  private int[] m_targetPorts =null;
  
  /**
   * Holds only the applet's code base. It is passed to every request except transaction polls,
   * which pass null.
   */
  private Hashtable m_parameters= null;

  /**
   * Replaced with a fresh login object on each commit call and handed to that commit's post
   * request.
   */
  SecureSANLogin m_ssLogin = null;

  /**
   * Written only by the outer pollCfgSendResponse when the switch returns a negative error code;
   * commitZoneBlocking reads it when the poll result is 3.
   */
  private String m_pollErrMsg = "";

  // private constructor to create the singleton object.
  private DefaultZoneHandler( JApplet applet ){
      m_applet = applet;
      m_parameters = new Hashtable();
      // The code base is stored under this key for SecureRequest.
      m_parameters.put("CodeBase", m_applet.getCodeBase());
  }
  
  // public API to create DefaultZoneHandler instance.
  public static DefaultZoneHandler createInstance( JApplet applet ){
      // Once an instance exists, the applet argument is ignored, so every later caller shares the
      // first applet.
      if(m_instance != null){
          return m_instance;
      }
      m_instance = new DefaultZoneHandler(applet);
      return m_instance;
  }

  // public API to get DefaultZoneHandler singleton object.
  public static DefaultZoneHandler getInstance(){
      return m_instance;
  }
  
  public URL getBaseUrl(){
      return getInstance().m_applet.getCodeBase();
  }

  /**
   * Get initiator port configuration from wtsyscfg.html
   * @return int[]
   */  
  public int[] getInitiatorPorts() {
      return getInitiatorPorts(true);
  }
  
  /**
   * Get initiator port configuration from wtsyscfg.html
   * @param bQueryFabric whether to reload wtsyscfg.html first
   * @return int[]
   */  
  public int[] getInitiatorPorts( boolean bQueryFabric ) {
      // With false, the arrays from the last load come back unchanged, and they may still be null
      // if no load has read a record.
      if(bQueryFabric ) loadWTSysCfg();

      return m_initiatorPorts;
  }

  /**
   * Get target port configuration from wtsyscfg.html
   * @return int[]
   */  
  public int[] getTargetPorts() {
      return getTargetPorts(true);
  }
  
  /**
   * Get target port configuration from wtsyscfg.html
   * @param bQueryFabric whether to reload wtsyscfg.html first
   * @return int[]
   */  
  public int[] getTargetPorts( boolean bQueryFabric ) {
	    if(bQueryFabric ) loadWTSysCfg();

	    return m_targetPorts;
  }
  
  private void loadWTSysCfg(){
      // If the fetch fails, the previous flags and port arrays are kept.
      String data = fetchFile("wtsyscfg.html");
      if( data == null )
    	  return;
      
      Iterator it = ParserUtil.parseInputStream(data);
      // Every record overwrites all four values, so the last record in the page decides them.
      while( it.hasNext()){
          HashMap hash = (HashMap)it.next();
          int nValue = ParserUtil.getSafeIntValue(hash, WT_CFG_KEY_UPFRONTLOGIN);
          m_isUpfrontLoginEnforced = (nValue != 0);
          
          nValue = ParserUtil.getSafeIntValue(hash, WT_CFG_KEY_BASICUSER);
          m_isBasicUserMode = (nValue != 0);
          
          String initPorts = ParserUtil.getSafeStringValue(hash, WT_CFG_KEY_INITPORTS);
          String targetPorts = ParserUtil.getSafeStringValue(hash, WT_CFG_KEY_TARGETPORTS);
          Debug.print("DefaultZone", "upfront login: " + m_isUpfrontLoginEnforced);
          Debug.print("DefaultZone", "basic use: " + m_isBasicUserMode);
          Debug.print("DefaultZone", "init str: " + initPorts);
          Debug.print("DefaultZone", "tgt str: " + targetPorts);
          
          try {
        	  // The port strings are plain comma-separated integers, or "none" for no ports, as
        	  // the setup posts them. A null string or a non-numeric entry ends parsing inside the
        	  // catch. Arrays replaced just before the failure keep zeros in the slots not yet parsed.
        	  String[] init = "none".equals(initPorts) ? new String[0] : initPorts.split(",");
        	  String[] target = "none".equals(targetPorts) ? new String[0] : targetPorts.split(",");
        	  // Both arrays are replaced before either is filled. For example, an initiator string
        	  // "3,5" with target "none" gives [3,5] and an empty target array.
        	  m_initiatorPorts =  new int[init.length];
        	  m_targetPorts = new int[target.length];

        	  for( int i=0; i < init.length; i++ ) {
      	    	  m_initiatorPorts[i] = Integer.parseInt(init[i]);
        	  }
        	  
        	  for( int i=0; i < target.length; i++ ) {
        	    	  m_targetPorts[i] = Integer.parseInt(target[i]);
            }
        	  
          }catch(Exception e){
          }
      }
  }
  
  /**
   * A negative response status is handed to SwitchCommHandler.checkResponse together with the
   * applet, and null is returned; every caller here treats null as "no data".
   */
  private String fetchFile( String filename ) {
      // make HTTP request
      SecureRequest request = new SecureRequest(filename, m_parameters);
      Response response = request.sendWithRetry(getBaseUrl());

      // Process the response.
      if (response.getStatus() < 0) {
			SwitchCommHandler c = SwitchCommHandler.getInstance();
			c.checkResponse(m_applet, response);
			return null;
      } 
      
      return response.getData();
  }
  
  /**
   * Always reloads the config before building, so each call may reflect new port settings. For
   * initiators [2] and targets [5,6], the output is: the CFG_CHAR record "cfg zone_2_5;zone_2_6 ",
   * two ZONE_CHAR records "zone_2_5 1,2;1,5 " and "zone_2_6 1,2;1,6 ", then the ENABLE_CHAR record
   * "cfg null " and CFG_END.
   */
  public String getDefaultZoneInfoStringForCommit(){
      loadWTSysCfg();
      int[] init = getInitiatorPorts(false);
      int[] target = getTargetPorts(false);
      
      // One empty list is enough to switch to the fixed twelve-zone string, even if the other list
      // has ports.
      if( init == null || target == null || init.length ==0 || target.length==0 )
    	  return getFixedDazzler8ZoneStr();// take dazzler as a default.
      
      // now start to format the zone string.
      StringBuffer response = new StringBuffer();
      response.append( formatCfgString( init, target ) );
      
      List l = new ArrayList();
      for( int i =0; i < init.length; i++ ) {
    	  for( int t = 0; t < target.length; t++ ) {
        	  l.add( formatZoneString(init[i], target[t] ) );
    	  }
      }
      
      // now we need to sort
      Collections.sort(l);
      Iterator it = l.iterator();
      while( it.hasNext() )
    	  response.append( (String)it.next() );
      
      // The closing records are the same in both builders: the enable marker, the cfg name, the
      // literal "null " and CFG_END.
      response.append( ENABLE_CHAR );
      response.append(CFG_NAME);
      response.append(SPACE);
      response.append( "null ");
      response.append(CFG_END);
      
      Debug.print("DefaultZone", "final: " + response.toString() );
      return response.toString();
  }

  /*
   * Builds the fixed default zone configuration for the dazzler ports.
   */
  public String getFixedDazzler8ZoneStr() {
      // Uses the same record layout as the generated string: one cfg record listing all twelve
      // names joined by semicolons, one zone record per name with its contents at the same index,
      // then the enable record and CFG_END.
      StringBuffer response = new StringBuffer();
    	  
      response.append(CFG_CHAR);
      response.append(CFG_NAME);
      response.append(SPACE);
      for( int i =0; i < DAZZLER_ZONE_NAMES.length-1; i++ ) {
    	  response.append( DAZZLER_ZONE_NAMES[i] );
    	  response.append(";");
      }
      
      // The last name is added outside the loop so that no semicolon follows it.
      response.append( DAZZLER_ZONE_NAMES[DAZZLER_ZONE_NAMES.length-1]);
      response.append(SPACE);
      
      for( int i =0; i < DAZZLER_ZONE_NAMES.length; i++ ) {
          response.append(ZONE_CHAR);
          response.append(DAZZLER_ZONE_NAMES[i]);
          response.append(SPACE);
          response.append(DAZZLER_ZONE_CONTENTS[i]);
          response.append(SPACE);
    	  
      }
      
      response.append(ENABLE_CHAR);
      response.append(CFG_NAME);
      response.append(SPACE);
      response.append( "null ");
      response.append(CFG_END);
      
      Debug.print("DefaultZone", "dazzler default: " + response.toString() );
      return response.toString();
  }

  /*
   * format string like this:
   * 1             cfg              zone_0_2;zone_0_3;zone_1_2;zone_1_3 
   */
  private String formatCfgString(int[] initiators, int[] targets) {
      // Lists the names in initiator-major loop order; with 2 initiators and 2 targets, the four
      // names are joined by three semicolons.
      StringBuffer response = new StringBuffer(1024);
      response.append(CFG_CHAR);
      response.append(CFG_NAME);
      response.append(SPACE);
      
      for( int i =0; i < initiators.length; i++ ) {
    	  for( int t = 0; t < targets.length; t++ ) {
    	      response.append(ZONE_NAME);
    	      response.append(ZONE_NAME_CONNECTOR);
    	      response.append(initiators[i]);
    	      response.append(ZONE_NAME_CONNECTOR);
    	      response.append(targets[t]);
    	      // The separator is left out only for the final pair, which is the last initiator
    	      // together with the last target.
    	      if( i != initiators.length - 1 || t != targets.length -1 )
    	    	  response.append(";");
    	  }
      }
      
      response.append(SPACE);
      
      Debug.print("DefaultZone", "cfg string: " + response.toString() );
      return response.toString();
  }
  
  /*
   * format string like this:
   * 2 zone_9_1 1,9;1,1 
   * 2 zone_9_2 1,9;1,2 
   * 2 zone_9_3 1,9;1,3 
   */
  private String formatZoneString(int init, int target) {
      StringBuffer response = new StringBuffer(1024);
      
      // now we need to start a new zone
      response.append(ZONE_CHAR);
      response.append(ZONE_NAME);
      response.append(ZONE_NAME_CONNECTOR);
      response.append(init);
      response.append(ZONE_NAME_CONNECTOR);
      response.append(target);
      response.append(SPACE);
      
      // here add the initiator information
      response.append(LOCAL_SWITCH_DOMAIN);
      response.append(",");
      response.append(init);
      response.append(";");
      
      
      // here add the target information
      response.append(LOCAL_SWITCH_DOMAIN);
      response.append(",");
      response.append(target);
      response.append(SPACE);
      
      Debug.print("DefaultZone", "zone string: " + response.toString() );
      return response.toString();
}

  public int commitDefaultZone(){
      // No receiver and no checks, so the commit's outcome is not reported to any caller.
      return this.commitDefaultZone(null, false );
  }

  /**
   * Returns -1 when zoning is not allowed or the user declines, -2 when check is on and the
   * current configuration already matches the default, and 0 once the commit thread has started.
   * The commit's own result arrives later through the receiver.
   */
  public int commitDefaultZone(ZoneCommitResponseReceiver receiver, boolean check) {
      // Before continuing we always check whether zoning operations are allowed.
      // if don't allow zone operation, show warning msg and return
      boolean isZoneAllowed = isZoneOperationAllowed();
      Debug.print("DefaultZone", "is zone allowed: " + isZoneAllowed);
      if (isZoneAllowed == false) {
          FlexOptionPane.showMessageDlg(
              m_applet, ZONE_OPERATION_NOT_ALLOWED, 
              RESTORE_DEFAULT_ZONE_TITLE, 
              JOptionPane.ERROR_MESSAGE);
          return -1;
      }

      // isCurrentZoneDefault builds the default string itself, so with check on the config page is
      // loaded again when the string is rebuilt below.
      if( check && isCurrentZoneDefault() ) {
          FlexOptionPane.showMessageDlg(
              m_applet,
              CURRENT_ZONE_SETTING_ALREADY_DEFAULT_MSG,
              RESTORE_DEFAULT_ZONE_TITLE,
              JOptionPane.INFORMATION_MESSAGE);
          return -2;
      }

      if( check ) {
          String str = RESTORE_DEFAULT_ZONE_CONFIRM_MSG1 + "\n\n" + RESTORE_DEFAULT_ZONE_CONFIRM_MSG2;
    	  if( FlexOptionPane.showConfirmDlg(m_applet, str, RESTORE_DEFAULT_ZONE_TITLE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
    		  return -1;
      }
      
      m_ssLogin =  new SecureSANLogin(m_applet);
      // The three-argument thread constructor is used, so the default zone is committed with
      // COMMIT_ENABLE.
      new ZoneCommitThread(m_ssLogin, getDefaultZoneInfoStringForCommit(), receiver).start();
      return 0;
  }
  
  /**
   * Returns 0 as soon as the thread starts; the error dialog here has an empty title.
   */
  public int commitZone(String zoneString, int commitType, ZoneCommitResponseReceiver receiver) {
      boolean isZoneAllowed = isZoneOperationAllowed();
      Debug.print("DefaultZone", "is zone allowed: " + isZoneAllowed);
      if (isZoneAllowed == false) {
          FlexOptionPane.showMessageDlg(
              m_applet, ZONE_OPERATION_NOT_ALLOWED, 
              "", 
              JOptionPane.ERROR_MESSAGE);
          return -1;
      }
      
      m_ssLogin =  new SecureSANLogin(m_applet);
      new ZoneCommitThread(m_ssLogin, zoneString, commitType, receiver).start();
      return 0;
  }

  /**
   * Does the same post and poll as ZoneCommitThread, but on the caller's thread, sleeping five
   * seconds before each poll. It returns 0 whenever the permission check passes; the outcome goes
   * only to the receiver: 0 for success, 2 for failure, 3 for a switch-reported error, or a
   * positive code passed through.
   */
  public int commitZoneBlocking(String zoneString, int commitType, ZoneCommitResponseReceiver receiver) {
      boolean isZoneAllowed = isZoneOperationAllowed();
      Debug.print("DefaultZone", "is zone allowed: " + isZoneAllowed);
      if (isZoneAllowed == false) {
          FlexOptionPane.showMessageDlg(
              m_applet, ZONE_OPERATION_NOT_ALLOWED, 
              "", 
              JOptionPane.ERROR_MESSAGE);
          return -1;
      }
      
      m_ssLogin =  new SecureSANLogin(m_applet);
      
      String postData = null;
      int ret = 0;
      String errMsg = ""; 
      try{
          // The single-argument URLEncoder.encode uses the platform's default charset.
          String zonecfginfo = "zonecfginfo=" + URLEncoder.encode( zoneString );
          postData = (commitType == COMMIT_SAVE)? (zonecfginfo + "&saveonly=" + URLEncoder.encode("true")) : (zonecfginfo + "&saveonly=" + URLEncoder.encode("false"));
          
          SecureRequest request = null;
          Response response = null;

          // enable the zone configuration
          request = new SecureRequest("gzoneinfo.htm", m_parameters, postData, m_ssLogin);
          response = request.sendWithRetry(getBaseUrl());
          // Process the response.
          if (response.getStatus() < 0) {
        		  SwitchCommHandler c = SwitchCommHandler.getInstance();
        		  c.checkResponse(m_applet, response);
          }

          Iterator it = ParserUtil.parseInputStream(response.getData());
          
          if( it.hasNext() ) {
              HashMap hash = (HashMap)it.next();
              // If errorCode is missing or not numeric, an exception is thrown and the receiver
              // gets 2 with the exception message.
              int errCode = Integer.parseInt(((String)hash.get(KEY_TXN_ERROR_CODE)).trim());
              
              // if no error, then try to poll (1 = still polling)
              if( errCode == 0 ) {
                  String txnId = (String)hash.get(KEY_ZONE_TXNID);
                  ret = 1;
                  // Repeats until a poll returns something other than 1.
                  while( ret == 1) {
                      try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
                      ret = pollCfgSendResponse(txnId);
                  }
                  if( ret == 3 )
                      errMsg = m_pollErrMsg;
              } else {
            	  errMsg = (String)hash.get(KEY_TXN_ERROR_MSG);
                  ret = 2;
              }
          } else {
              // An empty response yields failure with an empty message.
              ret = 2;
              errMsg = "";
          }
          
          if( receiver != null ) {
              receiver.zoneCommitFinished(ret, errMsg);
          }
      } catch (Exception e) {
          Debug.printTrace(e);
          if( receiver != null ) {
              receiver.zoneCommitFinished(2, e.getMessage());
          }
      }

      return 0;
  }

  /**
   * This sends a poll cfgsend transaction id and returns the command's synch status.
   *
   * @param txnId The transaction id.
   * @return int The command's synch status: 1 while still polling, 0 on success,
   * 2 on failure, 3 on an error reported by the switch, otherwise the error code.
   * @throws Exception Thrown on any exception.
   */
  private int pollCfgSendResponse(String txnId) throws Exception{
      // Polls without parameters or a login. The first record whose txnId matches decides the
      // result. The status stays 1 if no record matches or the status is not yet "done". When
      // done, a code of -7 becomes 3, with its message saved in m_pollErrMsg; 0 stays 0; a code of
      // 4 is returned as 4. Exceptions while parsing give 2, but exceptions from sending the
      // request are passed to the caller.
      int status = 1;
      SecureRequest request = new SecureRequest("gzoneinfo.htm" + "?" +KEY_ZONE_TXNID + "=" + txnId, null);
      Response response = request.sendWithRetry(getBaseUrl());

      String strXmlData = response.getData();
      
      String errMsg = "";
      // parse the result string.
      try {
          Iterator it = ParserUtil.parseInputStream(strXmlData);
          while( it.hasNext() ) {
              HashMap hash = (HashMap)it.next();
              
              if( ((String)hash.get(KEY_ZONE_TXNID)).equals(txnId) ) {
                  String str = ((String)hash.get(KEY_TXN_STATUS)).trim();
                  if( str.equals(TXN_DONE) ) {
                      // The code is not trimmed here, unlike the first response, so surrounding
                      // whitespace makes the parse fail and gives 2.
                      status = Integer.parseInt((String)hash.get(KEY_TXN_ERROR_CODE));
                      // now check if there is an error
                      if(status < 0) {
                          errMsg = (String)hash.get(KEY_TXN_ERROR_MSG);
                          m_pollErrMsg = errMsg;
                          status = 3;
                          
                          Debug.print("DefaultZone", errMsg);
                      } else if( status == 0 ) {
                          status = 0;
                      }
                  }
                  break;
              }
          }
        } catch (Exception e) {
            Debug.printTrace(e);
            status = 2;
        }

        return status;
  }

  public boolean isCurrentZoneDefault(){
      // This rebuilds the default string, which also reloads the config page.
      String defaultZone = getDefaultZoneInfoStringForCommit();
      String currentZone = null;
      try {
          currentZone = getCurrentZoneBuffer();
      } catch( IllegalArgumentException ex ) {
          Debug.print( "Zone database is empty." );
      }
      if( defaultZone == null || currentZone == null )
    	  return false;
      
      try {
          // Only the second whitespace-separated token of each string is compared, which in the
          // generated string is the cfg member list; zone contents are not compared. The marker
          // characters are not matched by \s, so each stays attached to its token.
          String defaultEffZone = defaultZone.split("\\s")[1];
          String currentEffZone = currentZone.split("\\s")[1];
          if( ! defaultEffZone.trim().equals(currentEffZone.trim()) ) {
              return false;
          }
      } catch( ArrayIndexOutOfBoundsException ex ) {
          Debug.print( "Zone database is empty." );
          return false;
      }
      
      return true;
  }
  
  public String getCurrentZoneBuffer(){
      String zoneData = fetchFile("gzoneinfo.htm");
      if( zoneData == null )
    	  return null;
      // The result ends just before CFG_END, with leading and trailing newlines removed.
      return getTextBetween(zoneData, "--BEGIN ZONE INFO", Character.toString(CFG_END));
  }
  
  public boolean isDefZoneAllAccess(){
      // getTextBetween is not wrapped here, so a page that lacks either delimiter throws
      // IllegalArgumentException to the caller.
      String defaultZone = fetchFile("gzoneinfo.htm?cmd=getActiveZone");
      if( defaultZone == null )
    	  return false;
      String str = getTextBetween( defaultZone, "--END ZONE CHANGE", "--BEGIN ZONE INFO" );
      return parse(str);
  }
  
  /**
   *  This parses the default zone data. It returns true when the default zone
   *  is set to all access and false when it is set to no access. The default value is false.
   *
   *  @param buff The unprocessed received data.
   *  @return boolean True if the default zone grants all access.
   */
  public boolean parse(String buff) {
      // Tokenizing on both \n and \r means CRLF line endings produce no empty tokens. The first
      // line starting with "Def" whose value after '=' is noaccess or allaccess decides the
      // result, ignoring case; for example "DefZone=allaccess" gives true. Other values keep the
      // scan going, and a "Def" line without '=' throws NoSuchElementException.
      StringTokenizer defaultZone = new StringTokenizer(buff, "\n\r");
      boolean ret = false;
      //get the default zone info
      if(defaultZone.countTokens() == 0) {
          // there is no data, leaving ret as false.
      } else {
          String defaultZoneStr = null;
          while(defaultZone.hasMoreTokens()) {
              defaultZoneStr = defaultZone.nextToken();
              if(defaultZoneStr.trim().equals("") || defaultZoneStr.length() == 0) {
                 defaultZoneStr = null;
              } else if(defaultZoneStr.startsWith("Def")) {
                  StringTokenizer openTxnTokens = new StringTokenizer(defaultZoneStr, "=");
                  openTxnTokens.nextToken();
                  String data = openTxnTokens.nextToken();
                  // "noaccess" returns false, "allaccess" returns true.
                  if(data.equalsIgnoreCase("noaccess")) {
                      return false;
                  }
                  else if(data.equalsIgnoreCase("allaccess")) {
                      return true;
                  }
              }
          }
      }
      return ret;
  }
  
  /**
   * This checks to see if a zoning operations can be performed.
   *
   * @return boolean True if zoning operations can be performed, false otherwise.
   */
  private boolean isZoneOperationAllowed() {
      // Returns false if the page cannot be fetched or has no record whose BLOCK_ID equals
      // SWITCH_INFORMATION, ignoring case. If the block is found, an unsecured fabric allows
      // zoning, and a secured fabric allows it only when the primary FCS flag is non-zero.
      boolean doesAnyFeaturesexists = false;
      boolean doesFabOSEnabled = false;
      boolean doesEZfeatureEnabled = false;

      String buff = fetchFile("switch.html");
      if( buff == null )
    	  return false;
      Iterator it = ParserUtil.parseInputStream(buff);
      boolean found = false;
      HashMap hash = null;
      while( it.hasNext() ) {
    	  hash = (HashMap)it.next();
          Iterator itr = hash.keySet().iterator(); 
          while(itr.hasNext()) {
              String indexKey = (String)itr.next();
              indexKey = indexKey.trim();
              String value = "";
              // Keys are trimmed and compared ignoring case, but the lookup then uses the trimmed
              // key.
              if (indexKey.equalsIgnoreCase(BLOCKID)) {
                value = (String) hash.get(indexKey);
              }
              // match the SWIITCHKEY (swinfo)
              if(  value.equalsIgnoreCase(SWITCHKEY) ) {
            	  found = true;
                break;
              }
          }
          // This exit keeps hash pointing at the switch-information record, which the flag checks
          // below read.
          if( found )
        	  break;
      }
      // switch information block is not found.
      if(found == false) return false;
      // check if fabric secured or primary fcs is enabled
      boolean isFabricSecured = false, isPrimaryFcs  = false;
      isFabricSecured = (ParserUtil.getInt((String)hash.get(KEY_ISFABRICSECURED)) == 0)? false : true;
      if(! isFabricSecured) {
    	  return true;
      }

      isPrimaryFcs = (ParserUtil.getInt((String)hash.get(KEY_ISPRIMARYFCS)) == 0)? false : true;
      if(! isPrimaryFcs) {
    	  return false;
      } else {
    	  return true;
      }
  }

  /**
   * Parse out the text between two delimiters from a response using a given delimite pair.
   * 
   * @param text
   *            String to search.
   * @param beginPattern
   *            String to look for as the start delimeter.
   * @param endPattern
   *            String to look for as the end delimeter.
   * @return The text between the delimiters.
   * @exception IllegalArgumentException
   *                Delimiter not found.
   */
  public static String getTextBetween(String text, String beginPattern, String endPattern)
      throws IllegalArgumentException {
      // get where the pattern starts
      int beginIndex = text.indexOf(beginPattern);
      
      // get where the pattern ends
      int endIndex = text.indexOf(endPattern);
    
      // Both indexes are searched from the start of the text, so the end delimiter must first
      // occur after the begin delimiter; otherwise substring throws
      // StringIndexOutOfBoundsException.
      if (beginIndex == -1 ) {
          Debug.print("DefaultZone", "Error parsing: " + text);
          throw new IllegalArgumentException("Delimiter not found: " + beginPattern);
      }
      if (endIndex == -1) {
          Debug.print("DefaultZone", "Error parsing: " + text);
          throw new IllegalArgumentException("Delimiter not found: " + endPattern);
      }
    
      // Get the text, advancing past the begin delimiter
      String response = text.substring(beginIndex + beginPattern.length(), endIndex);

      // remove leading newlines, also handle \r\n
      while (response.startsWith("\n"))
          response = response.substring(1);
      // The three loops run once each, in order, so "\r\n\n" loses only "\r\n" and keeps the "\n"
      // after it. A lone "\r" is never stripped.
      while (response.startsWith("\r\n"))
          response = response.substring(2);
      while (response.startsWith("\n\r"))
          response = response.substring(2);

      // remove trailing newlines
      while (response.endsWith("\n"))
          response = response.substring(0, response.length() - 1);
      // The trailing loops follow the same order; "\n" is removed first, so a trailing "\r\n"
      // loses only its "\n", and the "\r" left behind is not stripped.
      while (response.endsWith("\n\r"))
          response = response.substring(0, response.length() - 2);
      while (response.endsWith("\r\n"))
          response = response.substring(0, response.length() - 2);

      // return the response.
      return response;
  }

  // private inner class to create a separate thread for
  // zone configuration enable/save/clear.
  private class ZoneCommitThread extends Thread{
     
      /**
       * The commit state belongs to each thread. errMsg is shared between run and this class's
       * pollCfgSendResponse, which fills it when the switch reports an error.
       */
      SecureSANLogin ssLogin = null;
      ZoneCommitResponseReceiver zoneCommitReceiver;
      String zoneInfoStr = null;
      private int commitType=COMMIT_SAVE;
      private int toAbort=0;
      private boolean timeout=false;
      private String errMsg = "";
      
      public ZoneCommitThread(final SecureSANLogin ssLogin, final String zoneInfoStr,
              ZoneCommitResponseReceiver receiver) {
          // Without an explicit type, the commit uses COMMIT_ENABLE.
          this(ssLogin, zoneInfoStr, COMMIT_ENABLE, receiver);
      }
      
      public ZoneCommitThread(final SecureSANLogin ssLogin, final String zoneInfoStr, int commitType,
              ZoneCommitResponseReceiver receiver) {
          super();
          this.ssLogin = ssLogin;
          this.zoneInfoStr = zoneInfoStr;
          this.zoneCommitReceiver = receiver;
          this.commitType = commitType;
      }
      
      /**
       * Uses the same protocol and result codes as commitZoneBlocking, running on this thread:
       * post the string, read errorCode and txnId from the first record, then poll every five
       * seconds. The receiver gets the result and errMsg, or 2 and the exception message.
       */
      public void run(){
          String postData = null;
          int ret = 0;
          errMsg = ""; 
          try{
              String zonecfginfo = "zonecfginfo=" + URLEncoder.encode( zoneInfoStr );
              postData = (commitType == COMMIT_SAVE)? (zonecfginfo + "&saveonly=" + URLEncoder.encode("true")) : (zonecfginfo + "&saveonly=" + URLEncoder.encode("false"));

              SecureRequest request = null;
              Response response = null;

              // enable the zone configuration
              request = new SecureRequest("gzoneinfo.htm", m_parameters, postData, ssLogin);
              response = request.sendWithRetry(getBaseUrl());
              // Process the response.
              if (response.getStatus() < 0) {
    				SwitchCommHandler c = SwitchCommHandler.getInstance();
    				c.checkResponse(m_applet, response);
              }

              Iterator it = ParserUtil.parseInputStream(response.getData());
              
              if( it.hasNext() ) {
                  HashMap hash = (HashMap)it.next();
                  int errCode = Integer.parseInt(((String)hash.get(KEY_TXN_ERROR_CODE)).trim());
                  
                  if( errCode == 0 ) {
                      String txnId = (String)hash.get(KEY_ZONE_TXNID);
                      // 1 = still polling
                      ret = 1;

                      timeout=false;
                      // timeout is reset just before the loop and not set anywhere shown, so the
                      // loop ends only when a poll returns something other than 1.
                      while( ret == 1 && !timeout ) {
                          try {
        						Thread.sleep(5000);
        					} catch (InterruptedException e) {
        					}
                          ret = pollCfgSendResponse(txnId);
                      }
                  } else {
                	  errMsg = (String)hash.get(KEY_TXN_ERROR_MSG);
                      ret = 2;
                  }
              } else {
                  ret = 2;
                  errMsg = "";
              }
              
              if( this.zoneCommitReceiver != null ) {
                  this.zoneCommitReceiver.zoneCommitFinished(ret, errMsg);
              }
          } catch (Exception e) {
              Debug.printTrace(e);
              if( this.zoneCommitReceiver != null ) {
                  this.zoneCommitReceiver.zoneCommitFinished(2, e.getMessage());
              }
          }
      }



      /**
       * Matches the outer poll, except that a negative code stores its message in this thread's
       * errMsg instead of m_pollErrMsg; run then passes that message to the receiver with result
       * 3.
       */
      private int pollCfgSendResponse(String txnId) throws Exception{
          int status = 1;
          SecureRequest request = new SecureRequest("gzoneinfo.htm" + "?" +KEY_ZONE_TXNID + "=" + txnId, null);
          Response response = request.sendWithRetry(getBaseUrl());

          String strXmlData = response.getData();
          try {
              Iterator it = ParserUtil.parseInputStream(strXmlData);
              while( it.hasNext() ) {
                  HashMap hash = (HashMap)it.next();
                  
                  if( ((String)hash.get(KEY_ZONE_TXNID)).equals(txnId) ) {
                      String str = ((String)hash.get(KEY_TXN_STATUS)).trim();
                      if( str.equals(TXN_DONE) ) {
                          status = Integer.parseInt((String)hash.get(KEY_TXN_ERROR_CODE));
                          // now check if there is an error
                          if(status < 0) {
                              errMsg = (String)hash.get(KEY_TXN_ERROR_MSG);
                              status = 3;
                              
                              Debug.print("DefaultZone", errMsg);
                          } else if( status == 0 ) {
                              status = 0;
                          }
                      }
                      break;
                  }
              }
            } catch (Exception e) {
                Debug.printTrace(e);
                status = 2;
            }

            return status;
      }
  }
  
}
