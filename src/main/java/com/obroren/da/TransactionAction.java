/*
 * Defines the five transaction actions as fixed instances with values 0 to 4 and resolves them
 * from text through a static name map.
 */
package com.obroren.da;

import java.util.HashMap;

public class TransactionAction extends ObrorenEnum {
    public static final int START_VALUE = 0;

    public static final int COMMIT_VALUE = 1;

    public static final int CLEAR_VALUE = 2;

    public static final int ABORT_VALUE = 3;
    
    public static final int SAVE_VALUE = 4;

    public static final TransactionAction START = new TransactionAction(START_VALUE, "START");

    public static final TransactionAction COMMIT = new TransactionAction(COMMIT_VALUE, "COMMIT");

    public static final TransactionAction CLEAR = new TransactionAction(CLEAR_VALUE, "CLEAR");

    /**
     * ABORT carries the text "STOP", but the name map registers it under "ABORT", so lookups must
     * use "ABORT".
     */
    public static final TransactionAction ABORT = new TransactionAction(ABORT_VALUE, "STOP");

	public static final TransactionAction SAVE = new TransactionAction(SAVE_VALUE, "SAVE");

    /**
     * Shared array in value order, returned as is by getSupportedEnums and getActions.
     */
    private static final TransactionAction actions[] = { START, COMMIT, CLEAR,
                                                         ABORT, SAVE };

    private static final HashMap map = new HashMap();

    static {
        map.put("START", START);
        map.put("COMMIT", COMMIT);
        map.put("CLEAR", CLEAR);
        map.put("ABORT", ABORT);
        map.put("SAVE", SAVE);
    }

    private TransactionAction(int v, String s) {
        super(v, v, s);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return actions;
    }

    public static TransactionAction[] getActions() {
        return actions;
    }

    /**
     * Returns null for any text that is not one of the five keys; matching is case-sensitive.
     */
    public static TransactionAction getTransactionAction(String action) {
        return (TransactionAction) map.get(action);
    }

}
