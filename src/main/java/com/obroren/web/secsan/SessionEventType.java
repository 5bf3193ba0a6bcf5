/*
 * Defines six session event kinds on top of ObrorenEnum, each pairing an int code from 0 to 5 with
 * a display name. The int constants allow switching on codes, while the objects are the enum
 * values themselves. getTypes and getSupportedEnums both return the same shared array listing them
 * in code order.
 */
package com.obroren.web.secsan;

import com.obroren.da.ObrorenEnum;

public class SessionEventType extends ObrorenEnum {
	
	public static final int INVALID_SESSION_EVENT_VALUE = 0;
	public static final SessionEventType INVALID_SESSION_EVENT = new SessionEventType(INVALID_SESSION_EVENT_VALUE, "Invalid Session");

	public static final int AD_CHANGE_EVENT_VALUE = 1;
	public static final SessionEventType AD_CHANGE_EVENT = new SessionEventType(AD_CHANGE_EVENT_VALUE, "AD Changed");

	public static final int USER_AD_LIST_CHANGE_EVENT_VALUE = 2;
	public static final SessionEventType USER_AD_LIST_CHANGE_EVENT = new SessionEventType(USER_AD_LIST_CHANGE_EVENT_VALUE, "USER AD List Changed");

	public static final int VF_ENABLED_CHANGE_EVENT_VALUE = 3;
	public static final SessionEventType VF_ENABLED_CHANGE_EVENT = new SessionEventType(VF_ENABLED_CHANGE_EVENT_VALUE, "VF Feature Enabled Changed");

	public static final int VF_CHANGE_EVENT_VALUE = 4;
	public static final SessionEventType VF_CHANGE_EVENT = new SessionEventType(VF_CHANGE_EVENT_VALUE, "VF Changed");

	public static final int USER_VF_LIST_CHANGE_EVENT_VALUE = 5;
	public static final SessionEventType USER_VF_LIST_CHANGE_EVENT = new SessionEventType(USER_VF_LIST_CHANGE_EVENT_VALUE, "USER VF List Changed");



	/**
	 * Passes the code for both int arguments of the base constructor; being private, it limits the
	 * values to the constants declared here.
	 */
	private SessionEventType( int evtType, String name ){
		super( evtType, evtType, name );
	}
	
	/**
	 * Ordered by code so that types[n] has value n, for example types[4] is VF_CHANGE_EVENT; this
	 * array itself is returned, so every caller shares it.
	 */
	private static final SessionEventType[] types = {
		INVALID_SESSION_EVENT, AD_CHANGE_EVENT, USER_AD_LIST_CHANGE_EVENT,VF_ENABLED_CHANGE_EVENT, VF_CHANGE_EVENT,USER_VF_LIST_CHANGE_EVENT
	};

	public ObrorenEnum[] getSupportedEnums() {
		return types;
	}

	public static SessionEventType[] getTypes(){
		return types;
	}	

}
