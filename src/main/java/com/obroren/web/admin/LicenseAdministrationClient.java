/*
 * Reads license data for the LicenseAdmin.html page from the switch and sends add or remove
 * requests for a license key. getDoc calls doGet, walks the returned block maps, keeps the
 * licenses that pass its type and status tests, and fills the shared LicenseAdministrationDoc with
 * a sorted key list and per-key maps of feature, display name, expiry date, licensed slots and
 * slot capacity. putDoc takes the caller's doc, refuses a key that still has slots recorded, and
 * otherwise posts a LICENSE_INFO text block through doSet. The static parse methods turn response
 * text framed by --BEGIN and --END lines into one map per block.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Client that reads and sets the license data of LicenseAdmin.html.
 * 
 */
public class LicenseAdministrationClient extends DocClient {

      private static Logger logger 
                    = WTLoggerFactory.getLogger(LicenseAdministrationClient.class);
      /**
       * Doc filled by getDoc; putDoc replaces it with the doc it is given, and a later getDoc then
       * refills that same object instead of creating a new one.
       */
      private LicenseAdministrationDoc lad;
      /**
       * Backup doc from getBackupDoc; putDoc only checks it for null.
       */
      private LicenseAdministrationDoc blad;
      private final String swHtml = "LicenseAdmin.html";
      /**
       * Field names read from each response block; their values may end in ';', which getDoc
       * replaces with a space and trims away.
       */
      private final String KEY = "key";
      private final String FEATURE = "feature";
      private final String DISPLAYNAMES = "displayNames";
      private final String EXPIRYDATE = "expiryDate";
      private final String SECURED = "isFabricSecured";
      private final String PRIMARY = "isFcsPrimary";
      /**
       * Set key and action words written into the LICENSE_INFO block that putDoc posts.
       */
      private final String setKey = "LicenseAdmin";
      private final String ACTION = "action";
      private final String ADD = "add";
      private final String REMOVE = "remove";
      private final String ADDSLOT = "addLicensedSlots";
      private final String REMOVESLOT = "removeLicensedSlots";
      private final String LICENSEDSLOT = "licensedSlots";
      private final String CAPACITY = "numberOfLicensableSlots";
      private final String STATUS = "status";
      private final String LICENSETYPE = "licenseType";
      /**
       * Line prefixes and separator the static parser uses to find blocks and to split key=value
       * lines.
       */
      private static String beginDelim = "--BEGIN";
      private static String endDelim = "--END";
      private static String keyValueDelim = "=";
      private static String blockId = "BLOCK_ID";
      /**
       * Static counter that names blocks BLOCK_ID_1, BLOCK_ID_2 and so on; it is shared by every
       * call and never reset.
       */
      private static int blockCount = 0;
      /**
       * Keys under which parseHeader stores the header word count and word list of a block.
       */
      public static final String ARGC = "argc";
      public static final String ARGV = "argv";
      /* Variable declaration for Switch details */
      private Switch switchObj = null;

      /* 
       * @see com.obroren.web.common.DocClient#getDoc()
       * This method gets the data from switch and stores in Doc
       * for LicenseAdmin.html
       */
      public final Doc getDoc() throws SwitchException {
            // Created once and reused, so a flag absent from a new response keeps the value set by
            // an earlier call.
            if (lad == null) {
                  lad = (LicenseAdministrationDoc)getDocInstance();
            }
            // When isVFEnabled is true, chassis access is required: a false answer throws
            // SwitchException before anything is read, while a SecureSANException from the check
            // is only logged and the read goes on.
            if (AdvSwitchFactory.getInstance().isVFEnabled()) {
                  boolean isSwitchAccess = false;
                  try {
                        isSwitchAccess = AdvSwitchFactory.getInstance().isChassisAccess();
                        if(!isSwitchAccess) {
                              throw new SwitchException ("LicenseAdmin: No Chassis Access");
                        }
                  }
                  catch (SecureSANException sse) {
                        logger.error ("Error Occurred:", sse);
                  }
            }
            // Everything below is wrapped so that any failure, including a NumberFormatException
            // from a non-numeric type or status, is logged and rethrown as a SwitchException
            // carrying only the message.
            try {
                  Iterator resultSet = doGet(swHtml);
                  /* Declaration of Variables */
                  HashMap keyFeatureList = new HashMap();
                  // These maps are keyed by the trimmed license key; keyList keeps the keys in the
                  // order they are listed and is sorted before it is handed to the doc.
                  HashMap keyDisplayNames = new HashMap();
                  HashMap keyExpiryDate = new HashMap();
                  HashMap licensedSlotInfo = new HashMap();
                  HashMap slotCapacityInfo = new HashMap();
                  ArrayList keyList = new ArrayList();
                  // These values carry over between blocks: a type 1 or 2 block without a status
                  // reuses the previous block's status, and dateDifference keeps its last value
                  // until a new expiry date is compared.
                  String currentKey = "";
                  String currentFeature = "";
                  String currentFabricSecured = "";
                  String currentIsFcsPrimary = "";
                  String currentLicenseType = "";
                  String currentStatus = "";
                  String currentLicenseTypeForDisplay = "0";
                  String currentStatusForDisplay ="";
                  String currentSlot = "";
                  String currentSlotCapacity = "";
                  String resultKey = "";
                  // Storing the Expiry Date for Predefined as well as Subscribed license
                  String expiryDateForDisplay = "";
                  // Checks Whether Expiry Date for Current Licence is Expired?
                  int dateDifference = 0;
                  // Get the Data from switch
                  if (resultSet.hasNext() == false) {
                        // An empty result is an error; it is caught below and rethrown with the
                        // same message.
                        throw new SwitchException ("Failed to retrieve data from the Switch");
                  } else {
                        while (resultSet.hasNext()) {
                              HashMap resultSetSubset = (HashMap)resultSet.next();
                              // Flags may come from any block; "1" means true and any other value
                              // false, and a later block overrides an earlier one.
                              currentFabricSecured = (String)resultSetSubset.get(SECURED);
                              if (currentFabricSecured != null) {
                                    lad.setfabricSecured(currentFabricSecured.equals("1"));
                              }
                              currentIsFcsPrimary =  (String)resultSetSubset.get(PRIMARY);
                              if (currentIsFcsPrimary != null) {
                                    lad.setFcsPrimary(currentIsFcsPrimary.equals("1"));
                              }
                              resultKey = (String)resultSetSubset.get(KEY);
                              // The type is read only from blocks that carry both a key and a
                              // licenseType; e.g. "2;" becomes "2". Every other block counts as
                              // type 0, which the code treats as a predefined license.
                              if(resultKey != null && resultSetSubset.containsKey(LICENSETYPE)) {
                                    currentLicenseType =  (String)resultSetSubset.get(LICENSETYPE);
                                    if(currentLicenseType !=null) {                                                             
                                          currentLicenseType = currentLicenseType.replace(';',' ').trim();                
                                    } 
                              }
                              else {
                                    // This is only fail-safe to display predefined license
                                    currentLicenseType="0";
                              }
                              // Status is read only for types 1 and 2; type 0 gets the marker 9999
                              // so the listing test below accepts it without a real status.
                              if ((Integer.parseInt(currentLicenseType) == 1 || Integer.parseInt(currentLicenseType) == 2) && resultSetSubset.containsKey(STATUS)) {
                                    currentStatus =  (String)resultSetSubset.get(STATUS);
                                    if(currentStatus !=null) {                                                             
                                          currentStatus = currentStatus.replace(';',' ').trim();                
                                    }
                              }
                              else if (Integer.parseInt(currentLicenseType) == 0){
                                    // status is set to 9999 for predefined license
                                    currentStatus ="9999";
                              }
                              // For a type 1 or 2 license with status 1, compare the expiry date
                              // with the switch date; a result of -1 later makes the expiry column
                              // show "License is expired".
                              if((Integer.parseInt(currentLicenseType) == 1 || Integer.parseInt(currentLicenseType) == 2) && Integer.parseInt(currentStatus) == 1) {
                                    expiryDateForDisplay = (String)resultSetSubset.get(EXPIRYDATE);
                                    if(expiryDateForDisplay !=null && resultKey !=null) {
                                          expiryDateForDisplay = expiryDateForDisplay.replace(';',' ').trim();
                                          dateDifference = SwitchUtil.getSwitchDateComparisonValue(expiryDateForDisplay);
                                    }
                              }                              
                              // A block is listed only when it is type 1 or 2 with status 1, or
                              // carries status 9999; e.g. type 2 with status 0 adds nothing to any
                              // map.
                              if((((Integer.parseInt(currentLicenseType) == 1 || Integer.parseInt(currentLicenseType) == 2) && (Integer.parseInt(currentStatus) == 1)) || Integer.parseInt(currentStatus) == 9999)) {
                                    if(resultKey !=null) {
                                          resultKey = resultKey.replace(';',' ').trim();                  
                                          // A key that appears in two listed blocks is added to
                                          // keyList twice, while each map keeps only the later
                                          // block's values.
                                          keyList.add(resultKey);
                                          currentKey = resultKey;
                                    }
                                    currentFeature = (String)resultSetSubset.get(FEATURE);
                                    if (currentFeature != null && resultKey !=null) {
                                          currentFeature = currentFeature.replace(';',' ').trim();
                                          keyFeatureList.put(currentKey, currentFeature);
                                    }
                                    
                                    currentFeature = (String)resultSetSubset.get(DISPLAYNAMES);
                                    if (currentFeature != null && resultKey !=null) {
                                          currentFeature = currentFeature.replace(';',' ').trim();
                                          keyDisplayNames.put(currentKey, currentFeature);
                                    }
                                    currentFeature =  (String)resultSetSubset.get(EXPIRYDATE);
                                    if (currentFeature != null && resultKey !=null) {
                                          currentFeature = currentFeature.replace(';',' ').trim();
                                          // Type 0 expiry dates are shown as given; for types 1
                                          // and 2 the date is replaced by the expired text when
                                          // dateDifference is -1.
                                          if((Integer.parseInt(currentLicenseType) == 1 && dateDifference != -1) || (Integer.parseInt(currentLicenseType) == 2 && dateDifference !=-1) || (Integer.parseInt(currentLicenseType) == 0)) {
                                                keyExpiryDate.put(currentKey, currentFeature);
                                          }
                                          else {
                                                keyExpiryDate.put(currentKey, "License is expired");
                                          }
                                    }
                                    // A block without the licensedSlots field is recorded as "NA",
                                    // which putDoc reads as no slots assigned; capacity below
                                    // follows the same rule.
                                    if (resultSetSubset.containsKey(LICENSEDSLOT)) {
                                          currentSlot =  (String)resultSetSubset.get(LICENSEDSLOT);
                                          if (currentSlot != null && resultKey !=null) {
                                                currentSlot = currentSlot.replace(';',' ').trim();
                                                licensedSlotInfo.put(currentKey, currentSlot);
                                          }
                                    }
                                    else {
                                          licensedSlotInfo.put(resultKey, "NA");                    
                                    }
                                    if (resultSetSubset.containsKey(CAPACITY)) {
                                          currentSlotCapacity =  (String)resultSetSubset.get(CAPACITY);
                                          if (currentSlotCapacity != null && resultKey !=null) {
                                                currentSlotCapacity = currentSlotCapacity.replace(';',' ').trim();
                                                slotCapacityInfo.put(currentKey, currentSlotCapacity);            
                                          }
                                    }
                                    else {
                                          slotCapacityInfo.put(resultKey, "NA");                          
                                    }                     
                              }     
                              
                              // Runs after every block and passes the same list and map objects
                              // each time, so the doc ends up holding the state after the last
                              // block.
                              Collections.sort(keyList);
                              lad.setKeys(keyList);
                              lad.setFeatureList(keyFeatureList);
                              lad.setDisplayList(keyDisplayNames);
                              lad.setExpiryDateList(keyExpiryDate);
                              lad.setLicensedSlotInfo(licensedSlotInfo);
                              lad.setSlotCapacityInfo(slotCapacityInfo);
                        }
                  }
            }
            catch (Exception e) {
                  logger.error ("Error Occurred:", e);
                  throw new SwitchException (e.getMessage());
            }
            return (lad);
      }
      /* 
       * @see com.obroren.web.common.DocClient#putDoc()
       * This method performs "set" operation in switch
       * for LicenseAdmin.html
       */
      public Object putDoc(final Doc doc) throws SwitchException {
            StringBuffer strb = null;
            Iterator resultSet = null;            
            HashMap resultSetSubset = null;
            String portNumStr = "0";
            String slots = "";
            
            // The switch type decides below whether the slot check applies.
            switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            int swType = switchObj.getSwitchType();
            
            // The caller's doc becomes the shared doc, so a later getDoc refills it.
            lad = (LicenseAdministrationDoc)doc;
            blad = (LicenseAdministrationDoc)getBackupDoc();
            // Verifies Whether doc or backupdoc is null for AdvancedSwitch Properties
            if (lad != null && blad != null) {
                  // The license key names both the slot entry checked here and the key sent to the
                  // switch; the check runs whether the request is an add or a remove.
                  String action = lad.getLicenseKey();
                  HashMap slotMap = lad.getLicensedSlotInfo();
                  if(slotMap != null) {
                        slots = (String)slotMap.get(action);
                  }
                  // A license that still has blade slots assigned is not removed,
                  // except on switch type 0x53
                  if(slots != null && !slots.equals("") && !slots.trim().equals("NA") && swType != 0x53) {
                        // Builds a reply shaped like a parsed POST_RESPONSE block with ErrorCode
                        // "-2", so the caller sees a switch-style error although nothing was sent;
                        // argc is the string "1" here, whereas parseHeader stores an Integer.
                        resultSetSubset = new HashMap();
                        resultSetSubset.put("ErrorMessage", "License not removed - Blade slots still configured to license");
                        resultSetSubset.put("BLOCK_ID", "POST_RESPONSE");
                        resultSetSubset.put(ARGC, "1");
                        resultSetSubset.put(ARGV, "[POST_RESPONSE]");
                        resultSetSubset.put("ErrorCode", "-2");
                        resultSet = null;
                  } else {                  
                        try {
                              // For removal of key K the text sent is "--BEGIN LICENSE_INFO",
                              // "action=remove", "key=K", "--END LICENSE_INFO", one per line; with
                              // a null key only the two frame lines are sent.
                              strb = new StringBuffer();
                              // Sending Data in ASCII format to the Switch for LicenseAdmin
                              strb.append("--BEGIN LICENSE_INFO\n");
                              if (lad.getLicenseKey() !=null) {
                                    if (lad.isRemoval()) {
                                          strb.append(ACTION+keyValueDelim+REMOVE+"\n");
                                    }
                                    else {
                                          strb.append(ACTION+keyValueDelim+ADD+"\n");
                                    }
                                    strb.append(KEY+keyValueDelim+lad.getLicenseKey()+"\n");
                              }                              
                              strb.append("--END LICENSE_INFO\n");
                              resultSet = doSet(setKey, strb.toString(), swHtml);
                              // Only the last map the result iterator yields is kept and returned;
                              // if it yields none, null is returned.
                              while( (resultSet != null) && resultSet.hasNext() ) {
                                    resultSetSubset = (HashMap)resultSet.next();
                              }
                        }
                        catch (Exception exe) {
                              logger.error ("Error Occurred:", exe);
                              throw new SwitchException (exe.getMessage());
                        }
            }					
            } else {
                  throw new SwitchException("LicenseAdministrationClient: Doc objects are null");
            }
            return resultSetSubset;
            
      }
      
      
      /*
       * Parses the key-value blocks of the given response string.
       */
      
      public static Iterator parseInputStreamAtClient(final String his) {
            Map results = null;
            StringBuffer block = null;
            StringBuffer buffer = null;
            boolean collecting = false;
            boolean lastchar = false;
            results = new HashMap();
            block = new StringBuffer();
            buffer = new StringBuffer();
            try {
                  if(his != null) {
                        // The tokenizer splits on both '\r' and '\n' and skips empty tokens, so
                        // blank lines and CRLF pairs never reach the block logic.
                        StringTokenizer st = new
                              StringTokenizer(his, "\r\n");
                        while(st.hasMoreTokens()) {
                              String nextElem = st.nextToken();
                              buffer.append(nextElem + "\n");
                              // A --BEGIN line starts collecting and an --END line triggers
                              // parsing of the collected block; lines outside such a frame are
                              // ignored.
                              if(nextElem.trim().startsWith(beginDelim)) {
                                    collecting = true;
                                    block.append(nextElem + "\n");
                              } else if(nextElem.trim().startsWith(endDelim)) {
                                    lastchar = true;
                                    block.append(nextElem + "\n");
                                    if(collecting && lastchar) {
                                          logger.debug("Html Input: \n"
                                                      + block.toString());
                                          // Each finished block becomes one map in results; e.g.
                                          // "--BEGIN LICENSE_INFO", "key=K1", "--END" yields
                                          // {argc=1, argv=[LICENSE_INFO], BLOCK_ID=LICENSE_INFO,
                                          // key=K1}.
                                          parseBuffer(results,
                                                block.toString());
                                          collecting = false;
                                          lastchar = false;
                                          block.delete(0, block.length()-1);
                                    }
                              } else {
                                    if(collecting) {
                                          block.append(nextElem + "\n");
                                    }
                              }
                        }
                  } else {
                        logger.debug("Null Inputstream handle to parse.");
                  }
            } catch(Exception exe) {
                  logger.debug("Exception in parseBuffer: " + exe.getMessage());
            }
            logger.debug("parser Returns: " + results);
            // Blocks come back in HashMap order, not in the order they appeared in the text.
            return (Iterator)results.values().iterator();
      }
      
      public static void parseBuffer(Map resultSet, final String nVPairString) {
            StringTokenizer st;
            String nextElem;
            Map blckMap = new HashMap();
            st = new StringTokenizer(nVPairString, "\n");
            while(st.hasMoreTokens()) {
                  nextElem = st.nextToken();
                  // Frame lines go to parseHeader and every other line to parseKeyValue, all into
                  // one map for this block.
                  if(nextElem.startsWith(beginDelim) || nextElem.startsWith(endDelim)) {
                        parseHeader(blckMap, nextElem);
                  } else {
                        parseKeyValue(blckMap, nextElem, keyValueDelim);
                  }
            }
            // The name is looked up in resultSet, the map of finished blocks; with the maps built
            // by parseInputStreamAtClient that lookup finds nothing, so the block is stored under
            // BLOCK_ID_n, e.g. BLOCK_ID_3 for the third block parsed since the class was loaded.
            // With a null resultSet the parsed block is discarded.
            if(resultSet != null) {
                  String key = (String)resultSet.get(blockId);
                  if(key != null) {
                        resultSet.put(key, blckMap);
                  } else {
                        resultSet.put((blockId + "_" + String.valueOf(++blockCount)),
                              blckMap);
                  }
            }
      }
      
      public static void parseHeader(Map resultSet, final String line) {
            StringTokenizer st = null;
            int tc = 0;
            Iterator iter = null;
            int index = 1;
            st = new StringTokenizer(line);
            // The first word, the --BEGIN or --END marker, is dropped; the remaining words become
            // argv.
            if(st.hasMoreTokens()) {
                  st.nextToken();
            }
            tc = st.countTokens();
            // Only a header with words after the marker writes anything; e.g. "--BEGIN LICENSE
            // INFO" stores argc 2, argv [LICENSE, INFO] and BLOCK_ID "LICENSE_INFO", while a bare
            // "--END" leaves the map unchanged. A second header in the same block overwrites these
            // entries.
            if(tc > 0) {
                  ArrayList argv = new ArrayList();
                  while(st.hasMoreTokens()) {
                        argv.add(st.nextToken());
                  }
                  resultSet.put(ARGC, new Integer(tc));
                  resultSet.put(ARGV, argv);
                  StringBuffer buff = new StringBuffer();
                  int alen = argv.size();
                  for(int i = 0; i < alen; ++i) {
                        buff.append(argv.get(i));
                        if(i != (alen-1)) {
                              buff.append("_");
                        }
                  }
                  resultSet.put(blockId, buff.toString());
            }
            
      }
      
      
      /**
       * The value is everything after the first delimiter; e.g. for "status=1;" the entry status →
       * "1;" is stored, which is what getDoc reads. A line without the delimiter is stored under
       * itself as both key and value, an empty line stores nothing, and keys are not trimmed.
       */
      public static void parseKeyValue(Map resultSet,
            final String nVPair, final String delim) {
            StringTokenizer st = null;
            String key = "";
            String val = "";
            st = new StringTokenizer(nVPair, delim);
            while(st.hasMoreTokens()) {
                  key = st.nextToken();
                  val = nVPair.substring(nVPair.indexOf(delim)+1,
                        nVPair.length());
                  resultSet.put(key, val);
            }
            int index = nVPair.indexOf(delim);
      }
      
}
