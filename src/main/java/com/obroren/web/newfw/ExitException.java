package com.obroren.web.newfw;

/**
 * This signals an exit condition; SendTask reports it to the user and shows its message as quick
 * help.
 */
public class ExitException extends SwitchException {
    /**
     * Create an Exit exceptions with a message.
     */
    public ExitException(String msg) {
        super(msg);
    }
}
