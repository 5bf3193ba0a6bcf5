/*
 * Builds a switch member identified by domain id, passing all four flags straight to SwitchMember.
 */
package com.obroren.dm.ad;

public class DomainIdSwitchMember extends SwitchMember {

    public DomainIdSwitchMember(int domainId, boolean implicit, boolean explicit, boolean excluded, boolean inherited){
        super(domainId, implicit, explicit, excluded, inherited);
    }
}
