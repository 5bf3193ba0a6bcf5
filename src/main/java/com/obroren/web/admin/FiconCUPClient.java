/*
 * Reads and writes FICON CUP settings through the DocClient page exchange. getDoc fetches swHtml
 * and walks the returned blocks. It fills the FiconCUPDoc from the FICON_CUP block and gathers
 * FILE blocks as name and description pairs. putDoc compares the edited document with the backup
 * document and posts only the changed mode register, FMS mode and routing values, framed by BEGIN
 * and END lines, under setKey. Both calls throw SwitchException when their document instances are
 * not available from the base class.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class FiconCUPClient extends DocClient {

  public FiconCUPClient() {
  }

  /**
   * Client server for FICON CUP and PDCM configuration
   */
  public static final String swHtml = "ficonCup.html";
  /**
   * swHtml and setKey name the page that getDoc reads and the key that putDoc posts under; the
   * KEY_ constants are field names inside the returned blocks.
   */
  public static final String setKey = "ficonCup";
  final public static String KEY_EFCSERV = "EFC_Server";
  /**
   * Block type name compared with the first argv entry of each returned block, as FILE_BLOCK is
   * below.
   */
  final public static String CUP_BLOCK = "FICON_CUP";
  final public static String KEY_CUPRESET = "resetAllegiance";
  final public static String KEY_FILENAME = "fileName";
  final public static String KEY_FILEDESP = "fileDesc";
  final public static String KEY_FILEACTION = "action";
  final public static String KEY_NEWFILENAME = "newFileName";
  final public static String KEY_NEWFILEDESP = "newFileDesc";


  /**
   * Page and set key for PDCM, alongside swHtml and setKey. PDCM_BLOCK, PORT_BLOCK and the port
   * keys name that page's blocks and fields.
   */
  public static final String pdcmHtml = "cupPdcm.html";
  public static final String pdcmSetKey = "cupPdcm";
  final public static String PDCM_BLOCK = "PDCM";
  final public static String PORT_BLOCK = "PORT";
  final public static String KEY_PORTNAME = "portName";
  final public static String KEY_ISBLOCK = "isBlocked";
  final public static String KEY_AREAID = "areaId";
  final public static String KEY_FICON_SUPPORTED = "ficonSupported";
  final public static String KEY_PROHIBITPORTS = "prohibitPorts";
  final public static String KEY_TOTALPORTS = "totalNumPdcmPorts";
  final public static String KEY_PORTS = "ports";
  
  
  final public static String FILE_BLOCK = "FILE";
  /**
   * In putDoc, KEY_MREG_MASK is sent together with KEY_MREG and carries which mode register bits
   * changed.
   */
  final public static String KEY_MREG = "modeRegister";
  final public static String KEY_MREG_MASK = "changeMask";
  final public static String KEY_CPAGE = "currentCodePage";
  final public static String KEY_PCPAGE = "codePageId";   
  final public static String KEY_CUPPORT = "cupport";
  final public static String KEY_FICON_RESERVED_PORT = "ficonReservedPort";
  final public static String KEY_FMSM = "fmsMode";
  final public static String KEY_DEVICESTATE = "smState";
  final public static String KEY_DEVICESTATETS = "smStartTime";
  final public static String KEY_MAXFILES = "maxFileNum";
  final public static String KEY_TOTALFILES = "totalFileNum";
  final public static String KEY_SWNAME = "switchName";
  final public static String KEY_DEVROUT = "portRouting";
  final public static String KEY_CHANGROUTPOLICY = "changeRoutingPolicySupported";
  final public static String KEY_IS_FICON_SUPPORTED = "isFiconSupported";

  /**
   * Fills the existing doc instance rather than creating one, and throws SwitchException if that
   * instance or the reply is missing. Each reply element is a HashMap of string values plus an
   * "argv" list whose first entry is the block type.
   */
  public Doc getDoc() throws SwitchException {
    FiconCUPDoc doc = (FiconCUPDoc)getDocInstance();
    if (doc == null) {
      throw new SwitchException("Invalid operation: object is not initialized");
    }

    AdvSwitchFactory.getInstance().getSwitch(true);

    Iterator it = doGet(swHtml);

    if (it == null || !it.hasNext()) {
      throw new SwitchException("No Ficon CUP configuration from switch\n");
    }

    ArrayList filesInfo = new ArrayList();
    HashMap map;
    // These defaults stay in place when no FICON_CUP block arrives or FMS mode is not enabled.
    // efcServer is never read from the reply and is set to 1 only in the enabled branch.
    int     efcServer = 1; // default
    int     deviceRouting = 1; // startup setting
    long    modeRegister = 0;
    String  currentCodePage = "Unavailable";
    int     deviceState = 0;
    long    time = 0;
    int     maxFiles = 0;
    int     totalFiles = 0;
    int safBit = 0;
    int     fmsMode = 0;
    String  switchName = null;
    int chain = 0;
    ArrayList argv = null;
    ArrayList cupPortList= new ArrayList();
    while (it.hasNext()) {
      map = (HashMap)it.next();
      argv = (ArrayList)map.get("argv");
      Debug.print("Ficon CUP Get Map==>"+map);
      try {
        if (CUP_BLOCK.equals(argv.get(0))) {
          // FMS mode, routing and routing changeability are read in every mode, so their keys must
          // be present; a missing key throws inside the try.
          fmsMode = Integer.parseInt(((String)map.get(KEY_FMSM)).trim());  
          deviceRouting = Integer.parseInt(
                          ((String)map.get(KEY_DEVROUT)).trim());
          doc.setDeviceRouting(deviceRouting);

          doc.setRoutingChangeable(
		      Integer.parseInt(
                      ((String)map.get(
                       KEY_CHANGROUTPOLICY)).trim()));

          // isFiconSupported is optional: a null or empty value leaves the doc as it is, 1 sets
          // true, and any other number sets false.
          String isFiconSupported = (String)map.get(KEY_IS_FICON_SUPPORTED);
          if(isFiconSupported != null && isFiconSupported.length() !=0) 
              doc.setFiconSupported(Integer.parseInt(isFiconSupported.trim()) == 1);

          doc.setFmsMode(fmsMode);
          ((SwitchAdminContextIf)getContext()).setFmsMode(fmsMode==SwitchAdminConstantsIf.FMSM_ENABLE);
          // The remaining fields are only read and stored when FMS mode is enabled; otherwise the
          // doc keeps whatever it already held for them.
          if (fmsMode == SwitchAdminConstantsIf.FMSM_ENABLE) { // enabled mode
            modeRegister = Long.parseLong(((String)map.get(KEY_MREG)).trim());
            currentCodePage = ((String)map.get(KEY_CPAGE)).trim();

            deviceState = Integer.parseInt(((String)map.get(KEY_DEVICESTATE)).trim());
            time = Long.parseLong(((String)map.get(KEY_DEVICESTATETS)).trim());
            maxFiles = Integer.parseInt(((String)map.get(KEY_MAXFILES)).trim());
            totalFiles = Integer.parseInt(((String)map.get(KEY_TOTALFILES)).trim());
           
            String tmp1 = ((String)map.get(KEY_CUPPORT)).trim();
            String ficonPort =(String)map.get(KEY_FICON_RESERVED_PORT);
            String tmp2 = ficonPort.trim();

            // The cupport and ficonReservedPort lists are merged into cupPortList with "-1"
            // entries dropped, so "5,-1" and "-1" leave just "5". Entries are not trimmed after
            // the split, so a value such as " 6" makes parseInt below throw.
            String cupPort[] = tmp1.split(",");
            for(int i=0;i<cupPort.length;i++) {
               if(!cupPort[i].equals("-1")) {
                   cupPortList.add(cupPort[i]);
               }
            }  

            String ficonPorts[] = tmp2.split(",");
            for(int i=0;i<ficonPorts.length;i++) {
               if(!ficonPorts[i].equals("-1")) {
                   cupPortList.add(ficonPorts[i]);
               }
            }

            int[] cupports = new int[cupPortList.size()];
            // The port count is set first, then each port is stored with its position, for example
            // setCupPort(5, 0).
            doc.setMaxCupPorts(cupPortList.size());

            for(int i=0;i<cupPortList.size();i++) {
		cupports[i] = Integer.parseInt((String)cupPortList.get(i));
                doc.setCupPort(cupports[i],i);
            }

            Debug.print("Get Ficon CUP: fmsMode="+fmsMode+"\ndeviceRouting="
                  +deviceRouting +"\nmodeReg="+modeRegister
                  +"\ncodePage="+currentCodePage 
                  +"\nDeviceState="+deviceState+"\ntime="+time 
                  +"\nmaxFiles="+maxFiles +"\ntotalFiles"+totalFiles+"\n");
            doc.setEFCServer(efcServer);
            doc.setModeReg(modeRegister);
            doc.setCodePage((currentCodePage==null)?"":currentCodePage);
            doc.setDeviceState(deviceState);
            doc.setDeviceStateTime(time);
            doc.setMaxFileNum(maxFiles);
            doc.setTotalFileNum(totalFiles);
          } 

        } else { // fileInfo block
          // A FILE block adds a two-element array, file name then description, to filesInfo in
          // reply order.
          if (FILE_BLOCK.equals(argv.get(0))) {
            String fileName = ((String)map.get(KEY_FILENAME)).trim();
            String fileDesp = ((String)map.get(KEY_FILEDESP)).trim();
	    if (fileName != null && fileDesp != null) {
               String[] aFile = new String[2];
               aFile[0] = fileName;
               aFile[1] = fileDesp;
               filesInfo.add(aFile);
            }
          } else {
            // should never hit here
            Debug.print("Unknown block: "+argv.get(0));
          }
        }
      } catch(Exception e) {
        // The exception is rethrown as a SwitchException, so a single bad block ends getDoc.
        Debug.print("Catch Exception in parsing a block. Skip the block");
        Debug.printTrace(e);
        throw new SwitchException(e.getMessage());
      } // try
    } // while

    // The file list reaches the doc only after every block has parsed.
    doc.setCfgFiles(filesInfo);
    return doc;
  }

  /**
   * Appends one key=value line; addKV(buf, "fmsMode", "1") appends "fmsMode=1\n".
   */
  public static void addKV(StringBuffer strBuf, String key, String value) {
    strBuf.append(key+"="+value+"\n");
  }

  /**
   * doc is the edited copy and the backup doc holds the values last read. An unchanged doc sends
   * only the EFC_Server line between the markers. Returns the last map of the reply, or null when
   * none comes back.
   */
  public Object putDoc(Doc doc) throws SwitchException {

    Iterator it;
    HashMap map = null;
    FiconCUPDoc doc1 = (FiconCUPDoc)doc;
    FiconCUPDoc doc2 = (FiconCUPDoc)getBackupDoc();

    if (doc1 == null || doc2 == null) {
      throw new SwitchException("Invalid operation: Object is not initialized");
    }

    try {
      StringBuffer strBuf = new StringBuffer();
      strBuf.append("--BEGIN FICON_CUP\n");
      // EFC_Server is sent as 1 on every post.
      addKV(strBuf, KEY_EFCSERV, String.valueOf(1));

      if (!doc1.getModeReg().equals(doc2.getModeReg())) {
        long mreg = doc1.getModeRegLong();
        // XOR on a clone leaves set only the bits that differ from the backup.
        BitSet bs = (BitSet)(doc1.getModeReg().clone());
        bs.xor(doc2.getModeReg());
        long mask = 0;
        // The mask is built most significant bit first, so BitSet bit i ends up at mask bit 31
        // minus i. If only bit 0 changed, the 1 is shifted left 31 times to give 2147483648; if
        // only bit 31 changed, the mask is 1. Skipping the shift at i equal to 31 keeps the result
        // within 32 bits.
        for (int i=0; i < 32; i++) {
          if (bs.get(i)) 
            mask |= 1;
          if (i < 31)
            mask <<= 1;
        }
        Debug.print("set ModeReg bits==>"+doc1.getModeReg());   
        Debug.print("set ModeReg bin==>"+Long.toBinaryString(mreg));   
        Debug.print("set ModeReg==>"+mreg);   
        Debug.print("set Mask bits==>"+bs);
        Debug.print("set Mask bin==>"+Long.toBinaryString(mask));
        Debug.print("set Mask long==>"+mask);
        addKV(strBuf, KEY_MREG, String.valueOf(mreg));
        addKV(strBuf, KEY_MREG_MASK, String.valueOf(mask));
      }

      if (doc1.getFmsMode() != doc2.getFmsMode()) {
        addKV(strBuf, KEY_FMSM, String.valueOf(doc1.getFmsModeInt()));
      }

      if (doc1.getDeviceRouting() != doc2.getDeviceRouting()) {
	addKV(strBuf, KEY_DEVROUT, String.valueOf(doc1.getDeviceRoutingInt()));
      }

      strBuf.append("--END FICON_CUP\n");

      Debug.print("FiconCUPClient post==>\n"+strBuf);

      // Passes setKey, the framed text and swHtml to doSet. The loop below consumes every reply
      // element and keeps only the last one.
      it = doSet(setKey, strBuf.toString(), swHtml);

      while (it != null && it.hasNext()) {
        map = (HashMap)it.next();
      }
    } catch (Exception e) {
      // Failures while building or posting reach the caller as a SwitchException carrying the
      // original message.
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    }

    return map;
  } 

}
