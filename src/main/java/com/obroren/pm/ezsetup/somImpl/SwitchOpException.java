package com.obroren.pm.ezsetup.somImpl;

/**
 * The switch refused an operation; the message is the switch's own error message.
 */
public class SwitchOpException extends Exception {

    /**
     * WTConfig also throws this when WTSysCfg.html has no WTSYSCFG block.
     */
    public SwitchOpException(String msg) {
        super(msg);
    }
}
