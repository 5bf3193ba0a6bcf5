/*
 * Describes a switch in an ACL policy by WWN, name and domain. toString gives the WWN, and
 * todisplayString adds the name in parentheses.
 */
package com.obroren.dm.acl;

public class ACLSwitch {

    private String wwn;
    private String name;
    private int domain;


    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String getWwn() {
        return wwn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return boolean
     * @param obj java.lang.Object
     */
    public boolean equals(Object obj) {
        // A switch equals another ACLSwitch whose name, domain and WWN all match, or a String
        // equal to its WWN. equals is called on the other switch's name and WWN, so a null in
        // either throws NullPointerException.
        if (obj instanceof ACLSwitch) {
            ACLSwitch compObj = (ACLSwitch) obj;
            if (compObj.name.equals(name) && compObj.domain == domain &&
                    compObj.wwn.equals(wwn)) {
                return true;
            }
        } else if (obj instanceof String) {
            if (((String) obj).equals(wwn)) return true;
        }
        return false;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public int getDomain() {
        return domain;
    }

    public String toString() {
        return wwn;
    }

    public String todisplayString() {
        // A null wwn makes the StringBuffer constructor throw NullPointerException. Example: WWN
        // "W" with name "sw1" gives "W(sw1)", and with no name gives "W".
        final StringBuffer sb = new StringBuffer(wwn);
        if (name != null) {
            sb.append("(");
            sb.append(name);
            sb.append(")");
        }
        return sb.toString();
    }
}
