package com.obroren.web.admin.cee;

/**
 * User object of the tree node under which the VLAN member selection tree lists the LAGs.
 */
class LAGTreeRootNode {

    public String toString() {
        // The text the tree shows as this node's label.
        return "LAG";
    }
}
