/*
 * Plain data holder for an email alert setting: recipient, enabled flag and a one-shot test-mail
 * option. The attribute methods expose the first two as a list indexed by the FIELD constants,
 * with matching labels.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;

public class EmailConfigDoc extends Doc implements FabricWatchConstants,
		ChangeLoggable {

	private String recipient;

	private boolean mailEnabled;

	/**
	 * Transient, so Java serialization does not carry it; holds one of the *_OPTION values.
	 */
	private transient int testEmail;

	public static final int NOSEND_OPTION   = 0, 
	                        ONLYSEND_OPTION = 1, 
							APPLYSEND_OPTION = 2;

	public static final int FIELD_RECIPIENT    = 0, 
							FIELD_EMAILSTATUS  = 1, 
							MAX_FIELD          = 2;

	public static final String[] FIELD_NAMES = { 
		"Recipient Email Address", 
		"Email Alert Status", 
	};

	public EmailConfigDoc() {
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getRecipient() {
		return this.recipient;
	}

	public void setEmailEnabled(boolean mailEnabled) {
		this.mailEnabled = mailEnabled;
	}

	public boolean isEmailEnabled() {
		return this.mailEnabled;
	}

	public void sendTestEmail(int option) {
		this.testEmail = option;
	}

	public int getTestEmail() {
		return this.testEmail;
	}

	public void clearTestEmail() {
		this.testEmail = NOSEND_OPTION;
	}

	public final int getAttributeCount() {
		return MAX_FIELD;
	}

	/**
	 * Entries are placed at the FIELD indexes, so list order matches FIELD_NAMES.
	 */
	public final ArrayList getAttributes() {
		ArrayList list = new ArrayList(getAttributeCount());
		list.add(FIELD_RECIPIENT, getRecipient());
		list.add(FIELD_EMAILSTATUS, new Boolean(isEmailEnabled()));
		return list;
	}

	public final void setAttributes(ArrayList list) {
		// Requires exactly two entries: a String recipient first, then a Boolean status.
		if (list.size() != getAttributeCount())
			throw new IllegalArgumentException("Attributes do not match object");

		setRecipient((String) list.get(FIELD_RECIPIENT));
		setEmailEnabled(((Boolean) list.get(FIELD_EMAILSTATUS)).booleanValue());
	}

	/**
	 * An index outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	public final String getAttributeLabel(int idx) {
		return FIELD_NAMES[idx];
	}
}
