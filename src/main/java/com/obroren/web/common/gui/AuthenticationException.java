/*
 * Authentication failure, kept apart from other SecureSANException failures so it can be caught
 * alone.
 */
package com.obroren.web.common.gui;

import com.obroren.web.secsan.SecureSANException;

class AuthenticationException extends SecureSANException {
	public AuthenticationException(String msg) {
		super(msg);
	}
}
