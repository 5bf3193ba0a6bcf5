package com.obroren.som.common;

/**
 * Readable, writable error message text paired with an integer error code.
 */
public interface Response {

	public String getErrorMessage();

	public void setErrorMessage(String errorMessage);

	public int getErrorCode();

	public void setErrorCode(int errorCode);
}
