package com.obroren.web.admin.cee;

/**
 * User object of the tree node under which the member selection trees list the interfaces.
 */
class InterfaceTreeRootNode {

    public String toString() {
        // The text the tree shows as this node's label.
        return "Interfaces";
    }
}
