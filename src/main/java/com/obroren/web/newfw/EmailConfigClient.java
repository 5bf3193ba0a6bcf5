/*
 * Client that exchanges a Fabric Watch email alert setting with the switch for one class id.
 * getDoc fetches the recipient and enabled flag into an EmailConfigDoc, and putDoc posts only what
 * differs from the backup doc, or only a test-mail request. Both wrap unexpected failures in
 * SwitchException after logging.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;

public class EmailConfigClient extends DocClient implements
		FabricWatchConstants {

	public EmailConfigClient() {
	}

	public Doc getDoc() throws SwitchException {
		EmailConfigDoc doc = (EmailConfigDoc) getDocInstance();

		if (doc == null)
			throw new SwitchException("Invalid operation: object is not initialized");

		int classId = doc.getClassId();
		// A class id of -1 marks an unselected class or area; the doc is returned untouched with
		// no switch query.
		if (classId == -1) {
			logger.info("Invalid class/area, return with no change");
			return doc;
		}

		try {

			Iterator it = null;
			// get data from switch
			String query = swHtml + "?class=" + classId;
			it = doGet(query);

			if (it != null&&it.hasNext()) {
				HashMap hm = (HashMap) it.next();

				String recipient = (String) hm.get(MAIL_RECIPIENT);

				doc.setRecipient(recipient);
				String mailEnable = (String) hm.get(IS_MAIL_ENABLED);
				// Only the exact string "yes" counts as enabled, and a missing value counts as
				// disabled.
				doc.setEmailEnabled(null != mailEnable
						&& mailEnable.equals("yes"));

				return doc;
			}

			throw new SwitchException("No email configuration from switch\n");
		} catch (SwitchException se) {
			logger.error("error occured", se);
			throw se;
		} catch (Exception ex) {
			logger.error("error occured", ex);
			// Other exceptions become a SwitchException that keeps only the message.
			throw new SwitchException(ex.getMessage());
		}
	}

	/**
	 * Posts a block wrapped in BEGIN and END CLASS lines and returns the last row the switch sends
	 * back, or null if there is none.
	 */
	public Object putDoc(Doc formDoc) throws SwitchException{
		HashMap hm = null;
		EmailConfigDoc currentDoc = (EmailConfigDoc) formDoc;
		EmailConfigDoc prevDoc = (EmailConfigDoc) getBackupDoc();

		if (null == currentDoc || null == prevDoc) {
			throw new SwitchException("Invalid operation: object is not initialized");
		}

		try {

			int classId = currentDoc.getClassId();
			Iterator it = null;

			// setup post string
			StringBuffer sb = new StringBuffer();
			sb.append("--BEGIN CLASS ").append(classId).append("\n");
			// A test-mail-only request sends just that flag and skips every other change.
			if (currentDoc.getTestEmail() == EmailConfigDoc.ONLYSEND_OPTION) {
				sb.append("sendTestMail=yes\n");
			} else {
				if (!currentDoc.getRecipient().equals(prevDoc.getRecipient())) {
					sb.append("mailTo=" + currentDoc.getRecipient() + "\n");
					// Setting any recipient other than "NONE" (any case) forces email on, so if it
					// was off before, an isMailEnabled=yes line is added too.
					if (!currentDoc.getRecipient().equalsIgnoreCase("NONE")) {
						// enable to send email if not resetting recipient
						currentDoc.setEmailEnabled(true);
					}
				}

				if (currentDoc.isEmailEnabled() != prevDoc.isEmailEnabled()) {
					sb.append("isMailEnabled=")
							.append(currentDoc.isEmailEnabled() ? "yes" : "no")
							.append("\n");
				}
			}
			sb.append("--END CLASS ").append(classId).append("\n");
			logger.info("post string==>\n" + sb);

			it = doSet(setKey, sb.toString(), swHtml);

			while (it != null && it.hasNext()) {
				hm = (HashMap) it.next();
			}

		} catch (SwitchException se) {
			logger.error("error occured", se);
			throw se;
		} catch (Exception ex) {
			logger.error("error occured", ex);
			throw new SwitchException(ex.getMessage());
		} finally {
			// the test mail request applies to this post only
			currentDoc.clearTestEmail();
		}

		return hm;

	}

	private static Logger logger = WTLoggerFactory
			.getLogger(EmailConfigClient.class);

	private final static String swHtml = "FWEmailCfg.html";

	private final static String setKey = "FWEmailCfg";

	private final static String MAIL_RECIPIENT = "mailTo";

	private final static String IS_MAIL_ENABLED = "isMailEnabled";

	private final static String SEND_TEST_MAIL = "sendTestMail";

}
