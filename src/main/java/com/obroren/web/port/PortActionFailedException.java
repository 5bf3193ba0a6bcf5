/*
 * A BrcdException subtype that carries only a message string.
 */
package com.obroren.web.port;

import com.obroren.web.common.BrcdException;

public class PortActionFailedException extends BrcdException {

    public PortActionFailedException(String msg) {
        super(msg);
    }
}
