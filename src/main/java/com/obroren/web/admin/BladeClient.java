/*
 * Loads blade information from the switch and sends blade enable or disable requests. getDoc first
 * reads control-processor firmware versions from a file-transfer page. It then walks the
 * blade.html records and flattens them into per-column lists, which it stores in one cached
 * BladeDoc. putDoc sends a single-slot state change through a "BladeAdmin" set request. It then
 * either shows the switch's error message or adds a success entry to the admin log.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Client-side representation of a blade
 */
public class BladeClient extends DocClient implements SwitchAdminConstantsIf {

	private static Logger logger = WTLoggerFactory.getLogger(BladeClient.class);

	/**
	 * The same instance is created once and reused, and each getDoc call replaces its blade info.
	 */
	private BladeDoc m_doc;

	/** The default html page name for blades */
	private String m_swHtml = "blade.html";

	/**
	 * Page that supplies the active and standby control-processor firmware versions read by
	 * parseCPFwInfo.
	 */
	private String cpFWInfoHtml = "filexfer.html?fosversion=1";

	/**
	 * Internal keys of the map returned by parseCPFwInfo; they are not switch field names.
	 */
	private final String ACTIVEPRIMARYVERSION = "ActivePrimaryVersion";

	private final String ACTIVESECONDARYVERSION = "ActiveSecondaryVersion";

	private final String STANDBYPRIMARYVERSION = "StandByPrimaryVersion";

	private final String STANDBYSECONDARYVERSION = "StandBySecondaryVersion";

	private final String LINE_BREAK = "\n";

	/**
	 * Builds parallel per-blade lists for the table from blade.html, first reading
	 * control-processor firmware versions from a separate request. The lists are not
	 * index-aligned: slot entries are skipped when null, while the other lists always
	 * get one entry per blade.
	 */
	public Doc getDoc() throws SwitchException {
		ArrayList slotNumList = new ArrayList();
		ArrayList bladeIdList = new ArrayList();
		ArrayList bladeTypeList = new ArrayList();
		ArrayList bladeFwVerList = new ArrayList();
		ArrayList bladeStateList = new ArrayList();
		ArrayList bladePwrCnsptnList = new ArrayList();

		HashMap cpfdwInfo = null;
		String activePpFwVer = "";
		String activeSpFwVer = "";
		String standByPpFwVer = "";
		String standBySpFwVer = "";

		if (m_doc == null) {
			m_doc = (BladeDoc) getDocInstance();
		}

		try {

			// A failure here is caught below and rethrown as a SwitchException, so a firmware-info
			// error aborts the whole blade load.
			cpfdwInfo = parseCPFwInfo();
			if (cpfdwInfo != null) {

				activePpFwVer = (String) cpfdwInfo.get(ACTIVEPRIMARYVERSION);
				activeSpFwVer = (String) cpfdwInfo.get(ACTIVESECONDARYVERSION);

				standByPpFwVer = (String) cpfdwInfo.get(STANDBYPRIMARYVERSION);
				standBySpFwVer = (String) cpfdwInfo
						.get(STANDBYSECONDARYVERSION);

			}
			// try to load
			Iterator iter = doOrderedGet(m_swHtml);
			if (iter == null) {
				throw new SwitchException(
						"Failed to get blade data from the switch.");
			}

			Object o = null;
			while (iter.hasNext()) {
				o = iter.next();
				HashMap bladeInfo = (HashMap) o;
				String fwVersion = "N/A";
				if (bladeInfo != null) {
					String slotNum = (String) bladeInfo.get("blSlotNum");
					String bladeType = (String) bladeInfo.get("blBladeType");
					String bladeState = (String) bladeInfo.get("blBladeState");
					String bladeName = (String) bladeInfo.get("blBladeName");
					String bladeId = (String) bladeInfo.get("blBladeId");

					String blPowerCnsptn = (String) bladeInfo
							.get("blDCPowerConsumption");

					if (slotNum != null)
						slotNumList.add(slotNum);
					if (bladeId != null) {
						// A blade name is appended in parentheses: id "3" with name "FC8" becomes
						// "3(FC8)".
						if (bladeName != null && bladeName.length() != 0) {
							bladeId = bladeId + "(" + bladeName + ")";
						}
						bladeIdList.add(bladeId);
					} else {
						bladeIdList.add("");
					}

					if (blPowerCnsptn != null) {
						// A reading of "-1" is shown as "-", and a missing reading as an empty
						// cell.
						if (!blPowerCnsptn.equalsIgnoreCase("-1")) {
							bladePwrCnsptnList.add(blPowerCnsptn);
						} else {
							bladePwrCnsptnList.add("-");
						}
					} else {
						bladePwrCnsptnList.add("");
					}

					if (bladeType != null) {

						bladeTypeList.add(bladeType);
						if ("CP_BLADE".equalsIgnoreCase(bladeType)) {

							// For control-processor blades, the HA state replaces the blade state,
							// so the state column shows values such as ACTIVE or STANDBY. Any
							// other HA state leaves the firmware as "N/A".
							bladeState = (String) bladeInfo.get("blHaState");

							if ("Active".equalsIgnoreCase(bladeState))
								fwVersion = activePpFwVer + "," + activeSpFwVer;
							else if ("Standby".equalsIgnoreCase(bladeState))

								fwVersion = standByPpFwVer + ","
										+ standBySpFwVer;

						} else if ("AP_BLADE".equalsIgnoreCase(bladeType)) {
							String applnames = (String) bladeInfo
									.get("ApplNames");
							StringBuffer sb = new StringBuffer(200);
							Object tempObj = null;
							String versionStr = null;
							// With application names, the cell lists primary versions, then a
							// comma, then secondary versions. For example, "A,B" gives "(FOS)
							// p\n(A) a1\n(B) b1\n,(FOS) s\n(A) a2\n(B) b2\n". Per-application
							// versions are looked up under the name plus "PrimaryApplVersion" or
							// "SecondaryApplVersion".
							if (applnames != null
									&& (!applnames.trim().equalsIgnoreCase(""))) {
								tempObj = bladeInfo.get("blBladePrimaryFWVersion");
								if (tempObj != null) {
									sb.append("(FOS) ").append(
											(String) tempObj);
									sb.append(LINE_BREAK);
								}

								String[] dataArray = applnames.split(",");

								for (int j = 0; j < dataArray.length; j++) {
									// Blank entries such as the empty piece from "A,,B" are
									// skipped.
									if (dataArray[j] != null
											&& (!dataArray[j].trim()
													.equalsIgnoreCase(""))) {
										versionStr = (String) bladeInfo
												.get(dataArray[j]
														+ "PrimaryApplVersion");
										sb.append('(').append(dataArray[j])
												.append(')').append(" ").append(
														versionStr).append(
														LINE_BREAK);
									}
								}

								sb.append(',');
								tempObj = bladeInfo
										.get("blBladeSecondaryFWVersion");
								if (tempObj != null) {
									sb.append("(FOS) ").append(
											(String) tempObj);
									sb.append(LINE_BREAK);
								}

								for (int k = 0; k < dataArray.length; k++) {
									if (dataArray[k] != null
											&& (!dataArray[k].trim()
													.equalsIgnoreCase(""))) {
										versionStr = (String) bladeInfo
												.get(dataArray[k]
														+ "SecondaryApplVersion");
										sb.append('(').append(dataArray[k])
												.append(')').append(" ").append(
														versionStr).append(
														LINE_BREAK);
									}
								}
								fwVersion = sb.toString();
							} else {
								tempObj = bladeInfo.get("blBladePrimaryFWVersion");
								if (tempObj != null) {
									fwVersion = (String) tempObj;
								}

								tempObj = bladeInfo.get("blBladeSecondaryFWVersion");
								if (tempObj != null) {
									// If no primary version was present, this gives "N/A, "
									// followed by the secondary version.
									fwVersion += ", " + (String) tempObj;
								}
							}
						}
					} else {
						bladeTypeList.add("UNKNOWN");
					}
					// Blade types other than CP_BLADE and AP_BLADE keep "N/A".
					bladeFwVerList.add(fwVersion);

					if (bladeState != null) {
						bladeStateList.add(bladeState.toUpperCase());
					} else {
						bladeStateList.add("");
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);

			// Any failure, including the missing blade.html response above, reaches the caller as
			// a SwitchException carrying only the message.
			throw new SwitchException(ex.getMessage());
		}

		HashMap bladeInfo = new HashMap();

		bladeInfo.put("blSlotNum", slotNumList);

		bladeInfo.put("blBladeId", bladeIdList);

		bladeInfo.put("blBladeType", bladeTypeList);

		bladeInfo.put("cpFOSVersion", bladeFwVerList);

		bladeInfo.put("blBladeState", bladeStateList);

		bladeInfo.put("blDCPowerConsumption", bladePwrCnsptnList);
		// These keys are the ones BladeDoc's list getters read back; "cpFOSVersion" holds firmware
		// for all blade types.
		m_doc.setBladeInfo(bladeInfo);

		return m_doc;
	}

	/**
	 * Get active and stand by controller versions
	 * 
	 * @return HashMap bladeinfo
	 * @throws Exception
	 */
	private HashMap parseCPFwInfo() throws Exception {
		HashMap cpfdwInfo = new HashMap();
		try {
			Iterator iter = doGet(cpFWInfoHtml);
			if (iter == null) {
				throw new SwitchException(
						"Failed to get CP blade data from the switch.");
			}

			Object o = null;
			// If several records arrive, the last non-null one sets the versions.
			while (iter.hasNext()) {
				o = iter.next();
				HashMap bladeInfo = (HashMap) o;
				if (bladeInfo != null) {
					cpfdwInfo.put(ACTIVEPRIMARYVERSION, (String) bladeInfo
							.get("activeCPPrimaryFWVersion"));
					cpfdwInfo.put(ACTIVESECONDARYVERSION, (String) bladeInfo
							.get("activeCPSecondaryFWVersion"));
					cpfdwInfo.put(STANDBYPRIMARYVERSION, (String) bladeInfo
							.get("standbyCPPrimaryFWVersion"));
					cpfdwInfo.put(STANDBYSECONDARYVERSION, (String) bladeInfo
							.get("standbyCPSecondaryFWVersion"));
				}
			}
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);

			throw ex;
		}

		return cpfdwInfo;
	}

	/**
	 * Update the doc
	 * 
	 * @param oDoc
	 * @return HashMap errorInfo
	 * @throws SwitchException
	 */
	public Object putDoc(Doc oDoc) throws SwitchException {
		Object o = null;
		Object oReturn = null;
		StringBuffer param = new StringBuffer();
		HashMap errorInfo = null;

		BladeDoc doc = (BladeDoc) oDoc;
		BladeDoc bkDoc = (BladeDoc) getBackupDoc();

		// Both the edited doc and the backup copy must exist before anything is sent.
		if (doc == null || bkDoc == null) {
			throw new SwitchException("BladeClient : Doc objects are null");
		}

		try {
			// The request body is one BLADE block naming the slot and its target state, e.g.
			// "blSlotNum=3" and "blBladeState=DISABLED".
			param.append("--BEGIN BLADE\n");
			param.append("blSlotNum=" + doc.getSlotNumber() + "\n");

			String slotState = (doc.isBladeEnable() ? "ENABLED" : "DISABLED");
			param.append("blBladeState=" + slotState + "\n");
			param.append("--END BLADE\n");

			Iterator iter = doSet("BladeAdmin", param.toString(),
					m_swHtml);

			// Only the last returned record is kept, both as the return value and as the error
			// info.
			while (iter != null && iter.hasNext()) {
				o = iter.next();
				oReturn = o;
				errorInfo = (HashMap) o;
			}

			if (errorInfo != null) {
				int errorCode = 0;
				try {
					// A missing or non-numeric ErrorCode throws NumberFormatException, is logged,
					// and leaves errorCode at 0, so the reply is handled as success.
					errorCode = (Integer.valueOf((String) errorInfo
							.get("ErrorCode"))).intValue();
				} catch (NumberFormatException e) {
					logger
							.error(
									"NumberFormatException on Converting the ErrorCode : "
											+ (String) errorInfo
													.get("ErrorCode"));
				}
				StringBuffer sb = new StringBuffer();

				// -1 is the only code treated as failure: the switch's message is logged and shown
				// in a dialog. Every other code logs, for example, "Slot 3 is disabled".
				if (errorCode == -1) {
					String errorMessage = (String) errorInfo
							.get("ErrorMessage");
					sb.append("Error during " + slotState + " the slot "
							+ doc.getSlotNumber());
					sb.append("\n[Error] : " + errorMessage);

					logger.error(sb.toString());
					JOptionPane.showMessageDialog(getContext()
							.getAppletParentFrame(), errorMessage,
							"Error Message", JOptionPane.ERROR_MESSAGE);

				} else {
					sb.append(DocPanel.separator);
					sb.append("Slot " + doc.getSlotNumber() + " is "
							+ (slotState.toLowerCase()));
					sb.append("\n");
					sb.append(DocPanel.separator);

				}
				((SwitchAdminContextIf) getContext()).addLog(sb.toString());
			}
		} catch (SwitchException e) {
			logger.error("Error Occurred:", e);
			// SwitchExceptions are passed on unchanged, while any other exception is wrapped with
			// its message.
			throw e;
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
			throw new SwitchException(ex.getMessage());
		}
		return oReturn;
	}
}
