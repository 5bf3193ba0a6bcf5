package com.obroren.da;

import java.util.HashMap;

/**
 * Enumerates request operation codes, each with a numeric value, a name and three flags.
 */
public class OpCode extends ObrorenEnum {

    public static final int CREATE_INSTANCE_VALUE = 0;

    public static final int GET_INSTANCE_VALUE = 1;

    public static final int SET_INSTANCE_VALUE = 2;

    public static final int DELETE_INSTANCE_VALUE = 3;

    public static final int RENAME_INSTANCE_VALUE = 4;

    public static final int ENUMERATE_INSTANCE_KEYS_VALUE = 5;

    public static final int ENUMERATE_INSTANCES_VALUE = 6;

    public static final int ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE = 7;

    public static final int ENUMERATE_ASSOCIATED_INSTANCES_VALUE = 8;

    public static final int CREATE_ASSOCIATED_INSTANCES_VALUE = 9;

    /**
     * Values are not in declaration order: 10 through 12 come before 13 and 14.
     */
    public static final int SET_ASSOCIATED_INSTANCES_VALUE = 13;
    
    public static final int GET_ASSOCIATED_INSTANCES_VALUE = 14;

    public static final int DELETE_ASSOCIATED_INSTANCES_VALUE = 10;

    public static final int MULTI_OPCODE_VALUE = 11;

    public static final int ENUMERATE_SELECTED_INSTANCES_VALUE = 12;

    public static final String CREATE_INSTANCE_STRING = "CreateInstance";

    public static final String GET_INSTANCE_STRING = "GetInstance";

    public static final String SET_INSTANCE_STRING = "SetInstance";

    public static final String DELETE_INSTANCE_STRING = "DeleteInstance";

    public static final String RENAME_INSTANCE_STRING = "RenameInstance";

    public static final String ENUMERATE_INSTANCE_KEYS_STRING = "EnumerateInstanceKeys";

    public static final String ENUMERATE_INSTANCES_STRING = "EnumerateInstances";

    public static final String ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING = "EnumerateAssociatedInstanceKeys";

    public static final String ENUMERATE_ASSOCIATED_INSTANCES_STRING = "EnumerateAssociatedInstances";

    public static final String CREATE_ASSOCIATED_INSTANCES_STRING = "CreateAssociatedInstances";

    /**
     * "SetAssociatedInstance" and "GetAssociatedInstance" are singular, unlike the other
     * associated-instance names.
     */
    public static final String SET_ASSOCIATED_INSTANCES_STRING = "SetAssociatedInstance";

    public static final String DELETE_ASSOCIATED_INSTANCES_STRING = "DeleteAssociatedInstances";

    public static final String MULTI_OPCODE_STRING = "MultiCode";

    public static final String ENUMERATE_SELECTED_INSTANCES_STRING = "EnumerateSelectedInstances";
    
    public static final String GET_ASSOCIATED_INSTANCES_STRING = "GetAssociatedInstance";

    public static final OpCode CREATE_INSTANCE = new OpCode(CREATE_INSTANCE_VALUE,
                    CREATE_INSTANCE_STRING, 
                    false /* class opcode*/, 
                    true /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode GET_INSTANCE = new OpCode(GET_INSTANCE_VALUE, 
                    GET_INSTANCE_STRING,
                    false /* class opcode*/, 
                    true /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode SET_INSTANCE = new OpCode(SET_INSTANCE_VALUE, 
                    SET_INSTANCE_STRING,
                    false /* class opcode*/, 
                    true /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode DELETE_INSTANCE = new OpCode(DELETE_INSTANCE_VALUE, 
                    DELETE_INSTANCE_STRING,
                    false /* class opcode*/, 
                    true /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode RENAME_INSTANCE = new OpCode(RENAME_INSTANCE_VALUE, 
                    RENAME_INSTANCE_STRING,
                    false /* class opcode*/, 
                    true /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode ENUMERATE_INSTANCE_KEYS = new OpCode(ENUMERATE_INSTANCE_KEYS_VALUE, 
                    ENUMERATE_INSTANCE_KEYS_STRING,
                    true /* class opcode*/, 
                    false /* single instance opcode */,
                    false /* target class needed in response */);

    public static final OpCode ENUMERATE_INSTANCES = new OpCode(ENUMERATE_INSTANCES_VALUE, 
                    ENUMERATE_INSTANCES_STRING,
                    true /* class opcode*/, 
                    false /* single instance opcode */,
                    false /* target class needed in response */);

    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCE_KEYS = new OpCode(
                    ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE,
                    ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING,
                    false /* class opcode*/, 
                    false /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES = new OpCode(
                    ENUMERATE_ASSOCIATED_INSTANCES_VALUE,
                    ENUMERATE_ASSOCIATED_INSTANCES_STRING,
                    false /* class opcode*/, 
                    false /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode CREATE_ASSOCIATED_INSTANCES = new OpCode(
                    CREATE_ASSOCIATED_INSTANCES_VALUE,
                    CREATE_ASSOCIATED_INSTANCES_STRING,
                    false /* class opcode*/, 
                    false /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode SET_ASSOCIATED_INSTANCES = new OpCode(
            SET_ASSOCIATED_INSTANCES_VALUE,
            SET_ASSOCIATED_INSTANCES_STRING,
            false /* class opcode*/, 
            false /* single instance opcode */,
            true /* target class needed in response */);
    
    public static final OpCode GET_ASSOCIATED_INSTANCES = new OpCode(
            GET_ASSOCIATED_INSTANCES_VALUE,
            GET_ASSOCIATED_INSTANCES_STRING,
            false /* class opcode*/, 
            false /* single instance opcode */,
            true /* target class needed in response */);
    
    public static final OpCode DELETE_ASSOCIATED_INSTANCES = new OpCode(
                    DELETE_ASSOCIATED_INSTANCES_VALUE,
                    DELETE_ASSOCIATED_INSTANCES_STRING,
                    false /* class opcode*/, 
                    false /* single instance opcode */,
                    true /* target class needed in response */);

    public static final OpCode MULTI_OPCODE = new OpCode(MULTI_OPCODE_VALUE, 
                    MULTI_OPCODE_STRING,	
                    false /* class opcode*/, 
                    false /* single instance opcode */,
                    false /* target class needed in response */);

    public static final OpCode ENUMERATE_SELECTED_INSTANCE_OPCODE = 
                    new OpCode(ENUMERATE_SELECTED_INSTANCES_VALUE, 
                               ENUMERATE_SELECTED_INSTANCES_STRING, 
                               false /*class opcode*/, 
                               true /* single instance opcode */,
                               true /* target class needed in response */);

    /* 
     * enumerate associated instances without args is a varient 
     * of EnumerateAssociatedInstances
     */
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS = 
                    new OpCode(GET_INSTANCE_VALUE, 
                               ENUMERATE_ASSOCIATED_INSTANCES_STRING, 
                               false /*class opcode*/, 
                               true /* single instance opcode */,
                               true /* target class needed in response */);

    /**
     * The supported op codes; each of them is also registered by name in the map.
     */
    private static final OpCode[] opcodes = { CREATE_INSTANCE, GET_INSTANCE, SET_INSTANCE,
                    DELETE_INSTANCE, RENAME_INSTANCE, ENUMERATE_INSTANCES, ENUMERATE_INSTANCE_KEYS,
                    ENUMERATE_ASSOCIATED_INSTANCES, ENUMERATE_ASSOCIATED_INSTANCE_KEYS,
                    CREATE_ASSOCIATED_INSTANCES, DELETE_ASSOCIATED_INSTANCES, MULTI_OPCODE,
                    ENUMERATE_SELECTED_INSTANCE_OPCODE,  SET_ASSOCIATED_INSTANCES,
                    GET_ASSOCIATED_INSTANCES};

    private static final HashMap map = new HashMap();

    private boolean classOpCode;

    private boolean singleInstanceOpcode;
    
    private boolean targetClassNeededInResponse;

    static {
        map.put(CREATE_INSTANCE_STRING, CREATE_INSTANCE);
        map.put(GET_INSTANCE_STRING, GET_INSTANCE);
        map.put(SET_INSTANCE_STRING, SET_INSTANCE);
        map.put(DELETE_INSTANCE_STRING, DELETE_INSTANCE);
        map.put(RENAME_INSTANCE_STRING, RENAME_INSTANCE);
        map.put(ENUMERATE_INSTANCE_KEYS_STRING, ENUMERATE_INSTANCE_KEYS);
        map.put(ENUMERATE_INSTANCES_STRING, ENUMERATE_INSTANCES);
        map.put(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING, ENUMERATE_ASSOCIATED_INSTANCE_KEYS);
        map.put(ENUMERATE_ASSOCIATED_INSTANCES_STRING, ENUMERATE_ASSOCIATED_INSTANCES);
        map.put(CREATE_ASSOCIATED_INSTANCES_STRING, CREATE_ASSOCIATED_INSTANCES);
        map.put(SET_ASSOCIATED_INSTANCES_STRING, SET_ASSOCIATED_INSTANCES);
        map.put(GET_ASSOCIATED_INSTANCES_STRING, GET_ASSOCIATED_INSTANCES);
        map.put(DELETE_ASSOCIATED_INSTANCES_STRING, DELETE_ASSOCIATED_INSTANCES);
        map.put(MULTI_OPCODE_STRING, MULTI_OPCODE);
        map.put(ENUMERATE_SELECTED_INSTANCES_STRING, ENUMERATE_SELECTED_INSTANCE_OPCODE);
    }

    private OpCode(int ordinal, String name, boolean classOpCode, boolean singleInstanceOpcode, boolean targetClassInResponse) {
        // The ordinal serves as both the ordinal and the value passed to ObrorenEnum.
        super(ordinal, ordinal, name);
        this.classOpCode = classOpCode;
        this.singleInstanceOpcode = singleInstanceOpcode;
        this.targetClassNeededInResponse = targetClassInResponse;
    }

    @Override
    public ObrorenEnum[] getSupportedEnums() {
        return opcodes;
    }

    /**
     * This returns the internal array itself, so any caller change to it affects every user of the
     * list.
     */
    public static OpCode[] getOpcodes() {
        return opcodes;
    }

    public boolean isClassOpcode() {
        return classOpCode;
    }

    public boolean isSingleInstanceOpcode() {
        return singleInstanceOpcode;
    }

    public boolean isTargetClassNeededInResponse() {
        return targetClassNeededInResponse;
    }

    /**
     * Returns null for unknown names and for names not in the map.
     */
    public static OpCode getOpCode(String name) {
        return (OpCode) map.get(name);
    }
}
