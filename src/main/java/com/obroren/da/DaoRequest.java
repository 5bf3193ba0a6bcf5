/*
 * Packages one data-access call as an OpCode with its raw argument array. At construction it
 * checks that array against the opcode and copies its parts into typed fields. Depending on the
 * opcode, it yields a DTO, a class name, an association name and a list of associated DTOs. The
 * async flag and request ID are set separately and are not part of the check.
 */
package com.obroren.da;

import com.obroren.common.util.ArrayUtil;

import java.util.List;

public class DaoRequest {

	private OpCode opcode;

	private Object[] args;

	private String clas;

	private DTO dto;

	private String association;

	private List associatedDtos;
	
	private boolean asyncAccess = false;

	/**
	 * Stays 0 until setAsycnRequestId is called.
	 */
	private int asycnRequestId;

	public DaoRequest(OpCode opcode, boolean asyncAccess, Object[] args) {
		this.opcode = opcode;
		this.args = args;
		this.asyncAccess = asyncAccess;
		// Runs last in the constructor, so an unsupported opcode or wrong arguments throw
		// IllegalArgumentException before the object can be used; a null args array throws
		// NullPointerException at args.length instead.
		validateArgs();
	}
	
	public DaoRequest(OpCode opcode, Object[] args) {
		this(opcode, false, args);
	}
	
	public void validateArgs() {
		Object o;
		DTO dto;
		
		switch (opcode.getIntValue()) {
		case OpCode.CREATE_INSTANCE_VALUE:
		case OpCode.GET_INSTANCE_VALUE:
		case OpCode.SET_INSTANCE_VALUE:
		case OpCode.DELETE_INSTANCE_VALUE:
			if (args.length != 1)
				throw new IllegalArgumentException("Expecting one argument for " + opcode + ": " + ArrayUtil.toString(args));
			 
			o = args[0];
			
			// A null element fails instanceof, so it is reported as the wrong type rather than as
			// a NullPointerException.
			if (! (o instanceof DTO))
				throw new IllegalArgumentException("Expecting DTO as argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			dto = (DTO) o;
			
			this.dto = dto;
			clas = dto.getClassName();
			
			break;
									
		case OpCode.ENUMERATE_INSTANCE_KEYS_VALUE:
		case OpCode.ENUMERATE_INSTANCES_VALUE:
			if (args.length != 1)
				throw new IllegalArgumentException("Expecting one argument for " + opcode + ": " + ArrayUtil.toString(args));
			 
			o = args[0];
			
			if (! (o instanceof String))
				throw new IllegalArgumentException("Expecting Class Name as argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			clas = (String) o;
			
			break;
						
		// Unlike the other associated-instance opcodes, this one takes a class name String rather
		// than a DTO and has no list argument, so dto and associatedDtos stay null.
		case OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE:
			if (args.length != 2)
				throw new IllegalArgumentException("Expecting only 2 arguments for " + opcode + ": " + ArrayUtil.toString(args));
			 
			o = args[0];
			
			if (! (o instanceof String))
				throw new IllegalArgumentException("Expecting Class Name as first argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			clas = (String) o;
			
			o = args[1];
			 
			if (! (o instanceof String))
				throw new IllegalArgumentException("Expecting Assocation Name as second argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			association = (String) o;
			
			break;
						
		case OpCode.ENUMERATE_ASSOCIATED_INSTANCES_VALUE:
		case OpCode.CREATE_ASSOCIATED_INSTANCES_VALUE:
		case OpCode.DELETE_ASSOCIATED_INSTANCES_VALUE:
			if (args.length != 3)
				throw new IllegalArgumentException("Expecting 3 arguments for " + opcode + ": " + ArrayUtil.toString(args));
			 
			o = args[0];
			
			if (! (o instanceof DTO))
				throw new IllegalArgumentException("Expecting DTO as first argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			dto = (DTO) o;
			
			// The source DTO only supplies the class name here and this.dto is not set, so getDto
			// returns null for these three opcodes; the source stays reachable through
			// getArgs()[0].
			clas = dto.getClassName();
			
			o = args[1];
			 
			if (! (o instanceof String))
				throw new IllegalArgumentException("Expecting Assocation Name as second argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			association = (String) o;
			
			o = args[2];
			
			if (! (o instanceof List))
				throw new IllegalArgumentException("Expecting List as third argument for " + opcode + ": " + ArrayUtil.toString(args));
			
			associatedDtos = (List) o;
			
			break;
			
		default: throw new IllegalArgumentException("Code needs to be fixed to include this opcode: " + opcode);	
		}
		
		
	}
	

	public String getOpClass() {
		return clas;
	}

	public Object[] getArgs() {
		return args;
	}

	public OpCode getOpcode() {
		return opcode;
	}

	public List getAssociatedDtos() {
		return associatedDtos;
	}

	public String getAssociation() {
		return association;
	}

	public boolean isAsyncAccess() {
		return asyncAccess;
	}

	public void setAsyncAccess(boolean asyncAccess) {
		this.asyncAccess = asyncAccess;
	}

	public int getAsycnRequestId() {
		return asycnRequestId;
	}

	public void setAsycnRequestId(int asycnRequestId) {
		this.asycnRequestId = asycnRequestId;
	}
	
	public DTO getDto() {
		return dto;
	}
	
	public String toString() {
	    return "DaoRequest[" + "opcode=" + this.opcode + "asyncAccess=" 
             		         + this.asyncAccess + ", args=" + ArrayUtil.toString(this.args) + 
                      "\n\n\n, class=" + this.clas + ", association=" + this.association + 
                      ", associatedDtos=" + this.associatedDtos;
	}
	
	public int hashCode() {
	    // args.hashCode() is the array's identity hash, so two requests built from separate arrays
	    // with equal contents usually hash differently.
	    return opcode.hashCode() ^ args.hashCode();
	}
}
