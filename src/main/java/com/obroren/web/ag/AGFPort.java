/*
 * Plain holder for an F-port's group ID, group name, mapped N-ports and preferred N-port, with
 * only getters and setters.
 */
package com.obroren.web.ag;

public class AGFPort {
    /**
     * The defaults are 0 and empty strings, so a new instance returns no nulls.
     */
    private int portGroupID = 0;
    private String portGroupName = "";
    private String mappedNPorts = "";
    private String PreferredNPort = "";

    public int getPortGroupID() {
        return portGroupID;
    }

    public void setPortGroupID(int portGroupID) {
        this.portGroupID = portGroupID;
    }

    public String getPortGroupName() {
        return portGroupName;
    }

    public void setPortGroupName(String portGroupName) {
        this.portGroupName = portGroupName;
    }

    public String getMappedNPorts() {
        return mappedNPorts;
    }

    public void setMappedNPorts(String mappedNPorts) {
        this.mappedNPorts = mappedNPorts;
    }

    public String getPreferredNPort() {
        return PreferredNPort;
    }

    public void setPreferredNPort(String PreferredNPort) {
        this.PreferredNPort = PreferredNPort;
    }    
}
