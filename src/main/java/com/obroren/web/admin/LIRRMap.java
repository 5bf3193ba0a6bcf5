/*
 * Plain holder for one LIRR entry: two int fields and four String fields with matching getters and
 * setters and no checks. LIRRFactory.createLIRR fills every field from the DTO properties named in
 * LIRRDao; until a setter runs, the ints read 0 and the strings null.
 */
package com.obroren.web.admin;

/**
 * Holds the properties of one LIRR entry.
 *
 */
public class LIRRMap {
	  private int format;
	  private String type;
	   private int pid;
	  private String listenerPortWWN;
	  private String switchPortWWN;
	  private String listenerType;

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPID(int pid){
        this.pid = pid;
    }

    public int getPID() {
        return pid;
    }

    public void setListenerPortWWN(String listenerPortWWN) {
        this.listenerPortWWN = listenerPortWWN;
    }

    public String getListenerPortWWN() {
        return listenerPortWWN;
    }

    public void setSwitchPortWWN(String switchPortWWN) {
        this.switchPortWWN = switchPortWWN;
    }

    public String getSwitchPortWWN(){
        return switchPortWWN ;
    }

    public void setListenerType(String listenerType) {
        this.listenerType = listenerType;
    }

    public String getListenerType() {
        return listenerType;
    }
}
