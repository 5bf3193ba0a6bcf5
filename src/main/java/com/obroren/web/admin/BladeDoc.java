/*
 * Holds the blade table as a map of column lists keyed by switch field names, as filled by
 * BladeClient.getDoc. getAttributes exposes the lists in the order of the FIELD_ constants, which
 * also index fieldNames for labels. It also carries the single-slot edit state, a slot number and
 * an enable flag, which BladeClient.putDoc reads.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Server-side representation of a blade
 */
public class BladeDoc extends Doc implements ChangeLoggableIf,
		SwitchAdminConstantsIf {

	public static final String[] fieldNames = { "SlotNo", "BladeId",
			"BladeType", "FW Version", "Enable Blade", "Power Consumption" };

	public static final int FIELD_SLOTNO = 0;

	public static final int FIELD_BLADEID = 1;

	public static final int FIELD_BLADETYPE = 2;

	/** the FW Version */
	public static final int FIELD_FWVERSION = 3;

	public static final int FIELD_ENABLEBLADE = 4;

	public static final int FIELD_POWERCONSPTN = 5;

	private ArrayList m_bladeState;

	private HashMap m_bladeInfo;

	private ArrayList m_attributes;

	private boolean bladeEnable;

	private int slotNumber;

	/**
	 * Like the other list getters, this requires setBladeInfo to have been called, because it
	 * dereferences the map directly.
	 */
	public ArrayList getSlotNumList() {
		return (ArrayList) getBladeInfo().get("blSlotNum");
	}

	public ArrayList getBladeIdList() {
		return (ArrayList) getBladeInfo().get("blBladeId");
	}

	public ArrayList getBladeTypeList() {
		return (ArrayList) getBladeInfo().get("blBladeType");
	}

	public ArrayList getBladeStateList() {
		return (ArrayList) getBladeInfo().get("blBladeState");
	}

	public ArrayList getPowerCnsptnList() {

		return (ArrayList) getBladeInfo().get("blDCPowerConsumption");
	}

	public ArrayList getBladeFwVersionList() {
		return (ArrayList) getBladeInfo().get("cpFOSVersion");
	}

	public final String getAttributeLabel(int fieldID) {
		return fieldNames[fieldID];
	}

	/**
	 * Walks the slot list by index and reports only slots whose values differ in the two lists.
	 * For example, slot "3" going from ENABLED to DISABLED gives "Slot 3: Change from ENABLED to
	 * DISABLED\n". The result is an empty string when nothing differs or a list is empty.
	 */
	public Object getAttributeLogValue(int fieldID, Object initialvalue,
			Object currentValue, boolean verbose) {

		ArrayList slotNumlst = getSlotNumList();
		ArrayList initiallst = (ArrayList) initialvalue;
		ArrayList currentlst = (ArrayList) currentValue;
		StringBuffer sb = new StringBuffer();
		if (slotNumlst != null && slotNumlst.size() > 0) {
			for (int i = 0; i < slotNumlst.size(); i++) {

				if (initiallst != null && initiallst.size() > 0
						&& currentlst != null && currentlst.size() > 0) {
					if (((String) initiallst.get(i)).equals((String) currentlst
							.get(i))) {
						continue;
					}

					sb.append("Slot ");
					sb.append(slotNumlst.get(i));
					sb.append(": ");
					sb.append("Change from ");
					sb.append(initiallst.get(i));
					sb.append(" to ");
					sb.append(currentlst.get(i));
					sb.append("\n");

				}
			}
		}

		return sb.toString();
	}

	/**
	 * The count reflects the last getAttributes call: 0 before any call or when no blade info was
	 * set, otherwise 6.
	 */
	public int getAttributeCount() {
		if (m_attributes != null) {
			return m_attributes.size();
		}
		return 0;
	}

	public ArrayList getAttributes() {

		// The list is rebuilt on every call. The positional adds keep each column at the index of
		// its FIELD_ constant, and the ENABLEBLADE position holds the state list.
		m_attributes = new ArrayList();

		if (m_bladeInfo != null) {

			m_attributes.add(FIELD_SLOTNO, getSlotNumList());
			m_attributes.add(FIELD_BLADEID, getBladeIdList());
			m_attributes.add(FIELD_BLADETYPE, getBladeTypeList());
			m_attributes.add(FIELD_FWVERSION, getBladeFwVersionList());
			m_attributes.add(FIELD_ENABLEBLADE, getBladeStateList());
			m_attributes.add(FIELD_POWERCONSPTN, getPowerCnsptnList());

		}
		return m_attributes;

	}
	

	public void setAttributes(ArrayList attributes) {

	}
	

	public void validate() throws DataConflictException {

	}

	/**
	 * @return Returns the m_bladeInfo.
	 */
	public HashMap getBladeInfo() {
		return m_bladeInfo;
	}

	/**
	 * @param mBladeInfo
	 *            The m_bladeInfo to set.
	 */
	public void setBladeInfo(HashMap mBladeInfo) {
		m_bladeInfo = mBladeInfo;
	}

	/**
	 * @param bladeState
	 */
	public void setBladeState(ArrayList bladeState) {
		m_bladeState = bladeState;

	}

	/**
	 * @return Returns the bladeEnable.
	 */
	public boolean isBladeEnable() {
		return bladeEnable;
	}

	/**
	 * @param bladeEnable
	 *            The bladeEnable to set.
	 */
	public void setBladeEnable(boolean bladeEnable) {
		this.bladeEnable = bladeEnable;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

}
