/*
 * Holds one F-port's ADS policy: its port number, the allowed device names, and several WWN lists
 * and a policy string that callers set and read back. Apart from getAllAllowedDevices and
 * isAllaccessible, members store and return the references as given. When the policy is written,
 * ADSPolicyDaoImpl.getSelectedWWNPropertyMap reads the port number, getADSPolicyPortWWN and
 * getSelectedPortWWN.
 */
package com.obroren.dm.ads;

import java.util.ArrayList;

public class ADSPolicyPortWWN{
    private int portNumber;
    private String[] allowedDevices;
    private ArrayList devicePortWWN;
    private ArrayList selectedPortWWN;
    private String adsPolicyPortWWN;
    private ArrayList detachedPortWWN;
    private ArrayList allConnectedFPortWWN;

    public ADSPolicyPortWWN(){
    }

    public void setFportNumber(int fPort){
        portNumber = fPort;
    }

    public int getFportNumber(){
        return portNumber;
    }

    public void setAllowedDevices(String[] allowedDevices){
        this.allowedDevices = allowedDevices;
    }

    public String[] getAllowedDevices(){
        return allowedDevices;
    }

    /**
     * Joins the names with commas and removes the final comma, so {"a","b"} gives "a,b" and an
     * empty array gives "". setAllowedDevices must have been called first.
     */
    public String getAllAllowedDevices(){
        StringBuilder allDevicesWWN = new StringBuilder();
        for(int i = 0; i < allowedDevices.length; i++){
              allDevicesWWN.append(allowedDevices[i]).append(",");
        }
        if (allDevicesWWN.length() > 0){
            allDevicesWWN.deleteCharAt(allDevicesWWN.length() - 1);
        }
        return allDevicesWWN.toString();
   }

   public ArrayList getDevicePortWWN(){
       return devicePortWWN;
   }

   public void setDevicePortWWN(ArrayList desdevicesWWN){
       devicePortWWN = desdevicesWWN;
   }

   public ArrayList getSelectedPortWWN(){
       return selectedPortWWN;
   }

   public void setSelectedPortWWN(ArrayList selectedWWN){
       selectedPortWWN = selectedWWN;
   }

   public String getADSPolicyPortWWN() {
       return adsPolicyPortWWN;
   }

   public void setADSPolicyPortWWN(String selectPortWWN){
       adsPolicyPortWWN = selectPortWWN;
   }

   /**
    * Checks only the first entry, ignoring case, so {"ALL","x"} gives true. An empty array throws
    * ArrayIndexOutOfBoundsException.
    */
   public boolean isAllaccessible() {
        return allowedDevices[0].equalsIgnoreCase("All");
   }

   public ArrayList getDetachedPortWWN() {
       return detachedPortWWN;
   }

   public void setDetachedPortWWN(ArrayList detachedPort){
       detachedPortWWN = detachedPort;
   }

   public ArrayList getAllConnectedFPortWWN() {
       return allConnectedFPortWWN;
   }

   public void setAllConnectedFPortWWN(ArrayList allConnectedFPort){
       allConnectedFPortWWN = allConnectedFPort;
   }
}
