/*
 * Common contract for ACL policies: a domain object with a name and an integer status.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

public interface ACLPolicy extends DomainObjectI {

    public String getPolicyName();

    public void setPolicyName(String pName);

    public int getStatus();

    public void setStatus(int stat);


}
