/*
 * Callback for objects that react when a zone transaction changes state.
 */
package com.obroren.web.zoning.transaction;

import java.util.EventListener;

public interface ZoneTxnInfoChangeListener extends EventListener {

    void zoneTxnStateChanged(ZoneTxnInfoChangeEvent e);
}
