/*
 * Holds trace-dump FTP settings (host, user, password, remote directory, file name, auto-transfer
 * and dump-now flags) plus per-entry dump results in two-element arrays. The FIELD_ constants
 * index both the label array and the list from getAttributes. getAttributeLogValue uses the same
 * indices to mask the password when changes are logged. The indexed dump accessors and the
 * single-value accessors are independent of each other.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * @javabean.class
 *                           name="TraceDoc"
 *                           extends="com.obroren.web.common.Doc"
 */

public final class TraceDoc extends Doc implements ChangeLoggableIf {

  /**
   * Index constants 0 to 9, one per entry in fields; for example getAttributeLabel(FIELD_PASSWORD)
   * returns "Password", and getAttributeLogValue switches on the same constant.
   */
  public final static int FIELD_HOSTIP 			= 0;
  public final static int FIELD_USERNAME 		= 1;
  public final static int FIELD_PASSWORD 		= 2 ;
  public final static int FIELD_REMOTEDIR 		= 3 ;
  public final static int FIELD_FILENAME 		= 4;
  public final static int FIELD_AUTOFTP 		= 5;
  public final static int FIELD_DUMPTRACE 		= 6;
  public final static int FIELD_DUMPTIME 		= 7;
  public final static int FIELD_FTPSTATUS 		= 8;
  public final static int FIELD_ERRORMSG 		= 9;

  /**
   * Highest field index; getAttributeCount returns MAX_FIELD + 1 = 10, which is the length of
   * fields.
   */
  protected final static int MAX_FIELD 			= 9;
  private int selectedCPIndex;

  private final String[] fields = {
    "Host IP", "UserName", "Password", "Remote Directory","Trace Dump File Name", "Auto FTP Transfer", "Upload Trace", "Trace Creation Time", "FTP Status", "Error Message" };

  private String 	userName;
  private String 	hostIP;
  private String 	password;
  private String 	remoteDir;
  private String 	fileName;
  /**
   * Boolean objects rather than primitives, so isAutoFTP() and isDumpNow() return null until their
   * setters run.
   */
  private Boolean   isAutoFTP;

  private Boolean   dumpNow;
  /**
   * Each array has two slots, index 0 and 1, and the indexed getters and setters throw
   * ArrayIndexOutOfBoundsException for any other index. Times start as "0", names and messages as
   * "", and statuses as 0.
   */
  private String[] 	dumpTime = {"0","0"};
  private String[] 	dumpFileName = {"",""};
  private int[] 	dumpFtpStatus = {0,0};
  private String[] 	dumpErrorMessage = {"",""};

  /**
   * Kept as a String, separate from the int selectedCPIndex; nothing here keeps the two in step.
   */
  private String 	activeCPIndex;

  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }


  public String getHostIP() {
    return hostIP;
  }
  public void setHostIP(String hostIP) {
    this.hostIP = hostIP;
  }


  public String getPassword() {
    return password;
  }
  public void setPassword(String password) {
    this.password = password;
  }


  public String getRemoteDir() {
    return remoteDir;
  }
  public void setRemoteDir(String remoteDir) {
    this.remoteDir = remoteDir;
  }


  public String getFileName() {
    return fileName;
  }
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }


  public String getActiveCPIndex() {
    return activeCPIndex;
  }
  public void setActiveCPIndex(String activeCPIndex) {
    this.activeCPIndex = activeCPIndex;
  }


  public String getDumpTime(int index) {
    return dumpTime[index];
  }
  public void setDumpTime(int index,String time) {
    this.dumpTime[index] = time;
  }


  public Boolean isAutoFTP() {
    return this.isAutoFTP;
  }
  public void setAutoFTP(Boolean sval) {
    this.isAutoFTP = sval;
  }


  public Boolean isDumpNow() {
    return this.dumpNow;
  }
  public void setDumpNow(Boolean sval) {
    this.dumpNow = sval;
  }


  public int getFTPDumpStatus(int index) {
    return this.dumpFtpStatus[index];
  }
  public void setFTPDumpStatus(int index,int status) {
    this.dumpFtpStatus[index] = status;
  }


  public String getDumpErrorMessage(int index) {
    return this.dumpErrorMessage[index];
  }
  public void setDumpErrorMessage(int index,String emsg) {
    this.dumpErrorMessage[index] = emsg;
  }


  public String getDumpFileName(int index) {
    return this.dumpFileName[index];
  }
  public void setDumpFileName(int index,String dfmt) {
    this.dumpFileName[index] = dfmt;
  }


  public void setSelectedCPIndex (int blade){
    this.selectedCPIndex = blade;
  }
  public int getSelectedCPIndex(){
    return this.selectedCPIndex;
  }


  public final int getAttributeCount() {
    return MAX_FIELD + 1;
  }

  /**
   * Returns values only for indices 0 through 5 (FIELD_HOSTIP to FIELD_AUTOFTP), in field order,
   * so each position matches getAttributeLabel. The password is returned unmasked.
   */
  public ArrayList getAttributes() {
    ArrayList values = new ArrayList();
    values.add(getHostIP());
    values.add(getUserName());
    values.add(getPassword());
    values.add(getRemoteDir());
    values.add(getFileName());
    values.add(isAutoFTP());
    return values;
  }

  public void setAttributes(ArrayList values) {
  }

  public void validate() {
  }

  public final String getAttributeLabel(int i) {
    return fields[i];
  }

  /**
   * attr comes back unchanged for every index except FIELD_PASSWORD, whose value is replaced by a
   * fixed string whatever attr holds.
   */
  public final Object getAttributeLogValue(int i, Object attr) {

    // the password is masked in change logs
    switch (i) {
      case FIELD_PASSWORD:
        return "********";
      default:
        return attr;
    }
  }
}
