/*
 * Defines the fixed set of data-access operations as ObrorenEnum instances. Each pairs an int
 * value and a wire name with three flags: whether it works on a whole class, whether it works on a
 * single instance, and whether the target class is needed in the response. The int and String
 * constants feed the constructor. The opcodes array serves getSupportedEnums and getOpcodes, and
 * the map lets getOpCode turn a name back into its instance. DaoRequest switches on the int value
 * to decide which arguments an operation takes.
 */
package com.obroren.da;

import java.util.HashMap;

public class OpCode extends ObrorenEnum {

	/*	Int constants */
	public static final int CREATE_INSTANCE_VALUE = 0;
	/**
	 * Values run from 0 to 12 with no gaps; DaoRequest uses them as switch case labels, so they
	 * must stay compile-time constants.
	 */
	public static final int GET_INSTANCE_VALUE = 1;
	public static final int SET_INSTANCE_VALUE = 2;
	public static final int DELETE_INSTANCE_VALUE = 3;
	public static final int RENAME_INSTANCE_VALUE = 4;
	public static final int ENUMERATE_INSTANCE_KEYS_VALUE = 5;
	public static final int ENUMERATE_INSTANCES_VALUE = 6;
	public static final int ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE = 7;
	public static final int ENUMERATE_ASSOCIATED_INSTANCES_VALUE = 8;
	public static final int CREATE_ASSOCIATED_INSTANCES_VALUE = 9;
	public static final int DELETE_ASSOCIATED_INSTANCES_VALUE = 10;
	public static final int MULTI_OPCODE_VALUE = 11;
	public static final int ENUMERATE_SELECTED_INSTANCES_VALUE = 12;

	/* String constants */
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
	public static final String DELETE_ASSOCIATED_INSTANCES_STRING = "DeleteAssociatedInstances";
	/**
	 * The wire name differs from the field name, so getOpCode("MultiOpcode") finds nothing; only
	 * the exact string "MultiCode" maps to MULTI_OPCODE.
	 */
	public static final String MULTI_OPCODE_STRING = "MultiCode";
	public static final String ENUMERATE_SELECTED_INSTANCES_STRING = "EnumerateSelectedInstances";

	/* ObrorenEnum constants */
	public static final OpCode CREATE_INSTANCE = new OpCode(CREATE_INSTANCE_VALUE,CREATE_INSTANCE_STRING,false,true,true);
	/**
	 * Flag order is classOpCode, singleInstanceOpcode, targetClassNeededInResponse; only the two
	 * class-wide enumerations set the first, and only they and MULTI_OPCODE clear the third.
	 */
	public static final OpCode GET_INSTANCE = new OpCode(GET_INSTANCE_VALUE,GET_INSTANCE_STRING,false,true,true);
	public static final OpCode SET_INSTANCE = new OpCode(SET_INSTANCE_VALUE,SET_INSTANCE_STRING,false,true,true);
	public static final OpCode DELETE_INSTANCE = new OpCode(DELETE_INSTANCE_VALUE,DELETE_INSTANCE_STRING,false,true,true);
	public static final OpCode RENAME_INSTANCE = new OpCode(RENAME_INSTANCE_VALUE,RENAME_INSTANCE_STRING,false,true,true);
	public static final OpCode ENUMERATE_INSTANCE_KEYS = new OpCode(ENUMERATE_INSTANCE_KEYS_VALUE,ENUMERATE_INSTANCE_KEYS_STRING,true,false,false); 
	public static final OpCode ENUMERATE_INSTANCES = new OpCode(ENUMERATE_INSTANCES_VALUE,ENUMERATE_INSTANCES_STRING,true,false,false);
	public static final OpCode ENUMERATE_ASSOCIATED_INSTANCE_KEYS = new OpCode(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE,ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING,false,false,true);
	public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES = new OpCode(ENUMERATE_ASSOCIATED_INSTANCES_VALUE,ENUMERATE_ASSOCIATED_INSTANCES_STRING,false,false,true);
	public static final OpCode CREATE_ASSOCIATED_INSTANCES = new OpCode(CREATE_ASSOCIATED_INSTANCES_VALUE,CREATE_ASSOCIATED_INSTANCES_STRING,false,false,true);
	public static final OpCode DELETE_ASSOCIATED_INSTANCES = new OpCode(DELETE_ASSOCIATED_INSTANCES_VALUE,DELETE_ASSOCIATED_INSTANCES_STRING,false,false,true);
	public static final OpCode MULTI_OPCODE = new OpCode(MULTI_OPCODE_VALUE,MULTI_OPCODE_STRING,false,false,false);
	public static final OpCode ENUMERATE_SELECTED_INSTANCE_OPCODE = new OpCode(ENUMERATE_SELECTED_INSTANCES_VALUE,ENUMERATE_SELECTED_INSTANCES_STRING,false,true,true);
	/**
	 * Reuses GET_INSTANCE's int value with the EnumerateAssociatedInstances name, and appears in
	 * neither the opcodes array nor the map, so getOpCode and getOpcodes never return it.
	 */
	public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS = new OpCode(GET_INSTANCE_VALUE,ENUMERATE_ASSOCIATED_INSTANCES_STRING,false,true,true);

	/**
	 * Relies on textual order: the constants above are initialized first, so moving this array or
	 * the map above them would store nulls. Array order differs from the int values
	 * (ENUMERATE_INSTANCES, value 6, sits at index 5), so look entries up by position, not by
	 * value.
	 */
	private static final OpCode[] opcodes =  	{OpCode.CREATE_INSTANCE,
											     OpCode.GET_INSTANCE,
											     OpCode.SET_INSTANCE,
											     OpCode.DELETE_INSTANCE,
											     OpCode.RENAME_INSTANCE,
											     OpCode.ENUMERATE_INSTANCES,
											     OpCode.ENUMERATE_INSTANCE_KEYS,
											     OpCode.ENUMERATE_ASSOCIATED_INSTANCES,
											     OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS,
											     OpCode.CREATE_ASSOCIATED_INSTANCES,
											     OpCode.DELETE_ASSOCIATED_INSTANCES,
											     OpCode.MULTI_OPCODE,
											     OpCode.ENUMERATE_SELECTED_INSTANCE_OPCODE};

	/**
	 * Keyed by the exact, case-sensitive wire name; filled once in the static block and never
	 * written afterwards.
	 */
	private static final HashMap map = new HashMap();
    static {
        map.put(CREATE_INSTANCE_STRING,CREATE_INSTANCE);
        map.put(GET_INSTANCE_STRING,GET_INSTANCE);
        map.put(SET_INSTANCE_STRING,SET_INSTANCE);
        map.put(DELETE_INSTANCE_STRING,DELETE_INSTANCE);
        map.put(RENAME_INSTANCE_STRING,RENAME_INSTANCE);
        map.put(ENUMERATE_INSTANCE_KEYS_STRING,ENUMERATE_INSTANCE_KEYS);
        map.put(ENUMERATE_INSTANCES_STRING,ENUMERATE_INSTANCES);
        map.put(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING,ENUMERATE_ASSOCIATED_INSTANCE_KEYS);
        map.put(ENUMERATE_ASSOCIATED_INSTANCES_STRING,ENUMERATE_ASSOCIATED_INSTANCES);
        map.put(CREATE_ASSOCIATED_INSTANCES_STRING,CREATE_ASSOCIATED_INSTANCES);
        map.put(DELETE_ASSOCIATED_INSTANCES_STRING,DELETE_ASSOCIATED_INSTANCES);
        map.put(MULTI_OPCODE_STRING,MULTI_OPCODE);
        map.put(ENUMERATE_SELECTED_INSTANCES_STRING,ENUMERATE_SELECTED_INSTANCE_OPCODE);
    }

	private boolean classOpCode;

	private boolean singleInstanceOpcode;

	private boolean targetClassNeededInResponse;

	/**
	 * Being private, this constructor limits the OpCodes to the instances declared here; the same
	 * number is passed twice to the ObrorenEnum constructor.
	 */
	private OpCode(int ordinal, String stringValue, boolean class_opCode, boolean singleInstanceOpcode2, boolean targetClassNeededInResponse2) {
		super(ordinal,ordinal,stringValue);
		this.classOpCode = class_opCode;
		this.singleInstanceOpcode = singleInstanceOpcode2;
		this.targetClassNeededInResponse = targetClassNeededInResponse2;
	}

	/*Get OpCode array*/
	public ObrorenEnum[] getSupportedEnums() {
		return opcodes;
	}

	
	/**
	 * Returns the shared array itself, so a caller that stores into it changes what every later
	 * caller and getSupportedEnums see.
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
	 * This method will return the corresponding OpCode object given a opcode
	 * String.
	 * 
	 * @param opcode --
	 *           String version of the opcode
	 * @return OpCode --
	 *  		 The OpCode that corresponds to this the string version passed in
	 */
    public static OpCode getOpCode(String opcode) {
		// Returns null for a name not in the map, including null or a differently cased name such
		// as "getinstance".
		return (OpCode)map.get(opcode);
	}
}
