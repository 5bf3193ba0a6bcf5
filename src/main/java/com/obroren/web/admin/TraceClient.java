/*
 * Reads the switch's trace dump FTP settings and writes changes back, using the DocClient
 * transport. getDoc fetches one key/value map through doGet and copies it into a cached TraceDoc,
 * decoding the Base64 password and turning "1"/"0" flags into ENABLE/DISABLE. putDoc compares the
 * edited doc with the backup doc from getBackupDoc, builds a BEGIN/END text block holding only
 * what changed, and sends it with doSet. The td field is shared by both methods: putDoc replaces
 * it with the doc passed in, so the next getDoc fills that object.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class TraceClient extends DocClient implements SwitchAdminConstantsIf
{
    //**********************************************************************
	// Reads and updates the trace dump FTP settings of the switch:
	// host, user, password, remote directory, file name,
	// automatic FTP, dump now and the per-CP dump status.
	// *********************************************************************  
	
    private TraceDoc td;
    /**
     * Backup copy of the settings, set only in putDoc; differences between it and td decide which
     * keys are sent.
     */
    private TraceDoc btd;
    private final String swXML       = "Trace.xml";
    private final String swHtml = "Trace.html";
    private final String setKey = "Trace";
    private final String HOST   = "host";
    private final String USER   = "user";
    private final String PASS   = "password";
    private final String DIR    = "remoteDirectory";
    private final String FILE   = "remoteFileName";
    private final String AUTOFTP = "autoFtpEnabled";
    private final String DUMPNOW   = "ftpNow";
    private final String ACTIVECPINDEX = "activeCpIndex";
    private final String DUMP_FTP_STATUS_CP0 = "autoFtpDumpStatus_cp0";
    private final String DUMP_FTP_STATUS_CP1 = "autoFtpDumpStatus_cp1";
    private final String DUMP_ERROR_MSG_CP0 = "autoFtpErrorMessage_cp0";
    private final String DUMP_ERROR_MSG_CP1 = "autoFtpErrorMessage_cp1";
    private final String DUMP_TIME_CP0 = "dumpTimeFormatted_cp0";
    private final String DUMP_TIME_CP1 = "dumpTimeFormatted_cp1";
    private final String DUMP_FILENAME_CP0 = "dumpFileName_cp0";
    private final String DUMP_FILENAME_CP1 = "dumpFileName_cp1";
    private final String DUMPCPID   = "dumpCpId";
    /**
     * Wire values for flags: "1" is on; in getDoc any other value reads as off.
     */
    private final String ON   = "1";
    private final String OFF = "0";
    /**
     * Last map read by getDoc; it is never cleared, so if a later doGet yields no element, the
     * previous map is used again instead of throwing.
     */
    private HashMap result;
    
    public Doc getDoc() throws SwitchException
    {
        String dirPath = null;
        String fileName = null;
        
        // Created once and reused, so later calls overwrite the same TraceDoc.
        if(td == null) td = (TraceDoc)getDocInstance();

		/* Get Trace information */
	    try
		{
       		Iterator tInfo = doGet(swHtml); 
			Debug.print("tInfo="+tInfo);
			
			/* check to make sure we have data */
			if (tInfo.hasNext())
			{
            	// Only the first map from the iterator is read; any further elements are ignored.
            	result = (HashMap)tInfo.next(); 
			}
			Debug.print("result="+result);
			if(result == null) throw new SwitchException("TraceClient: doGet Failed.");

            Debug.print("host="+result.get(HOST));
			Debug.print("user="+result.get(USER));
			Debug.print("password=*****");
			Debug.print("remoteDirectory="+result.get(DIR));
			Debug.print("remoteFileName="+result.get(FILE));
			Debug.print("autoFtpEnabled="+result.get(AUTOFTP));
			Debug.print("activeCpIndex="+result.get(ACTIVECPINDEX));
			Debug.print("autoFtpErrorMessage_cp0="+result.get(DUMP_ERROR_MSG_CP0));
			Debug.print("autoFtpErrorMessage_cp1="+result.get(DUMP_ERROR_MSG_CP1));			
			Debug.print("dumpTimeFormatted_cp0"+result.get(DUMP_TIME_CP0));

            td.setHostIP(SwitchAdminUtil.ifNull(result.get(HOST)));
			td.setUserName(SwitchAdminUtil.ifNull(result.get(USER)));
			Base64 base64Decode = new Base64();
            // The switch sends the password Base64 encoded; the doc keeps it decoded, as the
            // panel shows and takes it, and putDoc encodes it again.
            String pass=(String) result.get(PASS);
            // If the password key is missing, toCharArray throws, and the catch below rethrows it
            // as a SwitchException.
            byte[] _pass = Base64.decode(pass.toCharArray(), 0 , pass.length());
            String passString= Base64.getString(_pass);
            td.setPassword(passString);  
			td.setRemoteDir(SwitchAdminUtil.ifNull(result.get(DIR)));
			td.setFileName(SwitchAdminUtil.ifNull(result.get(FILE)));
            td.setActiveCPIndex(SwitchAdminUtil.ifNull(result.get(ACTIVECPINDEX)));



           // A missing autoFtpEnabled or ftpNow key throws here and ends in the same
           // SwitchException path.
           if (((String)result.get(AUTOFTP)).equalsIgnoreCase(ON))
				{
					td.setAutoFTP(ENABLE);
					Debug.print("autoftp1 = " +result.get(AUTOFTP));
					
				}else
				{
					Debug.print("autoftp2 = " +result.get(AUTOFTP));
					td.setAutoFTP(DISABLE);
				}
				Debug.print("ftpNow="+result.get(DUMPNOW));
				if (((String)result.get(DUMPNOW)).equalsIgnoreCase(ON))
					{
						td.setDumpNow(ENABLE); 
					}else
					{
						td.setDumpNow(DISABLE); 
					}

		
            //Get dump time per CP
            Debug.print("dumpTimeFormatted_cp0="+result.get(DUMP_TIME_CP0));
            Debug.print("autoFtpErrorMessage_cp0="+result.get(DUMP_ERROR_MSG_CP0));
            if(result == null) throw new SwitchException("TraceClient1 : doGet Failed.");
            // CP0 time, error message and file name are always set, with ifNull applied to absent
            // values; the CP1 values below are set only when the switch sends them.
            td.setDumpTime(0, SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP0)));
            td.setDumpErrorMessage(0, SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP0)));
            td.setDumpFileName(0, SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP0)));

	    if(result.get(DUMP_TIME_CP1) != null )
	    {
            	Debug.print("dumpTimeFormatted_cp1="+result.get(DUMP_TIME_CP1));
       		td.setDumpTime(1, SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP1)));
		
	    }	

	    Debug.print("autoFtpDumpStatus_cp0="+(String)result.get(DUMP_FTP_STATUS_CP0));
	    Debug.print("autoFtpDumpStatus_cp1="+(String)result.get(DUMP_FTP_STATUS_CP1));
            Debug.print("dumpFileName_cp0="+result.get(DUMP_FILENAME_CP0));
            Debug.print("dumpFileName_cp1="+result.get(DUMP_FILENAME_CP1));
            // If a status key is absent, the doc keeps whatever status it already held from an
            // earlier call, because td is reused.
            if(result.get(DUMP_FTP_STATUS_CP0) != null)
                {
				Debug.print("autoFtpDumpStatus_cp0="+(String)result.get(DUMP_FTP_STATUS_CP0));
                // "1" maps to status 1; any other string maps to 0.
                if((((String)result.get(DUMP_FTP_STATUS_CP0)).equalsIgnoreCase(ON)))
                    td.setFTPDumpStatus(0, 1);
                else
                    td.setFTPDumpStatus(0, 0);
            }

            if(result.get(DUMP_FTP_STATUS_CP1) != null)
            {
                if((((String)result.get(DUMP_FTP_STATUS_CP1)).equalsIgnoreCase(ON)))
                    td.setFTPDumpStatus(1, 1);
                else
                    td.setFTPDumpStatus(1, 0);
            }

	    if(result.get(DUMP_ERROR_MSG_CP1) != null )
		{
			Debug.print("autoFtpErrorMessage_cp1="+result.get(DUMP_ERROR_MSG_CP1));
			td.setDumpErrorMessage(1, SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP1)));
		}
	
        if(result.get(DUMP_FILENAME_CP1) != null )
            td.setDumpFileName(1, SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP1)));

		Debug.print("td="+td);


	    } catch (Exception e) { 
				Debug.print("Retrieve Trace information: " +e.getMessage());                 
				throw new SwitchException(e.getMessage());           
		}
 	
        return td;
    }
    
    /**
     * Builds a "--BEGIN/--END OBROREN_TRACE" block of key=value lines, each ending in a newline,
     * and sends it with doSet.
     */
    public Object putDoc(Doc nd) throws SwitchException
    {
		HashMap result = null;
        String response = null;

        Base64 base64Encode = new Base64();
        td = (TraceDoc)nd;
	    // Each comparison below is made against this backup, so the doc it returns must hold the
	    // values last read from the switch.
	    btd = (TraceDoc)getBackupDoc();
	
		if ((td == null)) {
				throw new SwitchException("TraceClient: Doc objects are null");
		}

		try
	    {
			StringBuffer buff = new StringBuffer();
			buff.append("--BEGIN OBROREN_TRACE"+'\n');

			// When only auto FTP was turned on, the block is "--BEGIN
			// OBROREN_TRACE\nautoFtpEnabled=1\n--END OBROREN_TRACE\n".
			if (td.isAutoFTP() != btd.isAutoFTP())
            {
                response = ((td.isAutoFTP().booleanValue() == true) ? ON : OFF);
                buff.append(AUTOFTP+"="+response+'\n');
            }

			if (td.isDumpNow() != btd.isDumpNow())
			{
			  response = ((td.isDumpNow().booleanValue() == true) ? ON : OFF);
			  buff.append(DUMPNOW+"="+response+'\n');
                // The CP id travels with ftpNow so the switch knows which CP's trace to dump.
                buff.append(DUMPCPID+"="+td.getSelectedCPIndex()+'\n');
			}

            // All five target fields are sent together whenever any one differs or dump now is
            // set, so the switch always receives a complete FTP target rather than a partial one.
            if((!td.getHostIP().equals(btd.getHostIP())) ||
                (!td.getUserName().equals(btd.getUserName())) ||
                (!td.getRemoteDir().equals(btd.getRemoteDir())) ||
                (!td.getPassword().equals(btd.getPassword())) ||
                (!td.getFileName().equals(btd.getFileName())) ||
                 td.isDumpNow() )
                {
                buff.append(HOST+"="+td.getHostIP()+'\n');
			    buff.append(USER+"="+td.getUserName()+'\n');
		    	buff.append(DIR+"="+td.getRemoteDir()+'\n');
				// The password is Base64 encoded again, reversing the decoding done in getDoc.
				buff.append(PASS+"="+base64Encode.encode(td.getPassword().getBytes())+'\n');   
			    buff.append(FILE+"="+td.getFileName()+'\n');
                }

	 		buff.append("--END OBROREN_TRACE"+'\n');

            // Masks the encoded password line before printing; if the settings block was not
            // added, the replace finds nothing and the text prints unchanged.
            Debug.print("Sending data: \n"+buff.toString().replace(PASS+"="+base64Encode.encode(td.getPassword().getBytes())+'\n', PASS+"=*****"+'\n'));

			Iterator retInfo = doSet(setKey, buff.toString(), swHtml); 
			// Drains the iterator and keeps its last map; a null iterator leaves result null.
			while(retInfo != null) {
		       if (retInfo.hasNext())
                  result = (HashMap)retInfo.next();
			   else break; 
		    }
        } catch (Exception e) { 
                    Debug.print("TraceClient: doPut failed:" +e.getMessage());
                    throw new SwitchException(e.getMessage());
        }
		// Returns the local map from doSet, not the result field that getDoc fills.
		return result;
    }

	

}
