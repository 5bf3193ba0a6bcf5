/*
 * Carries an error message and an integer error code; mapProperties changes neither.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.Response;

import java.util.Map;

public class ResponseImpl implements Response, DAO {
	
	protected String _ErrorMessage;
	/**
	 * Raised only by setErrorCode, so an error code of 0 left from construction can be told apart
	 * from one set explicitly.
	 */
	protected boolean has_ErrorCode;
	protected int _ErrorCode;
	
	public ResponseImpl() {
	}
	
	public String getErrorMessage() {
		return _ErrorMessage;
	}
	
	public void setErrorMessage(String _ErrorMessage) {
		this._ErrorMessage = _ErrorMessage;
	}
	
	public int getErrorCode() {
		return _ErrorCode;
	}
	
	public void setErrorCode(int _ErrorCode) {
		this._ErrorCode = _ErrorCode;
		this.has_ErrorCode = true;
	}
	
	public void mapProperties(Map map) {
	}
}
