/*
 * Carries the data shared by the wizard steps: the virtual target, the edit and open-DD flags and
 * a saved LUN vector. It also builds the HTML summary the confirmation step displays.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;

import java.util.Vector;

public class VtWizardModel {

	private VirtualTarget virtualTarget = null;

	private Vector lunsSaved = null;

	private boolean isEditOperation = false;

	private boolean isOpenDD = false;

	public VtWizardModel(VirtualTarget virtualTarget) {
		this.virtualTarget = virtualTarget;
	}

	public VtWizardModel() {

	}

	/**
	 * Lazily creates an empty VirtualTargetImpl, so callers such as the LUN table never receive
	 * null. Later calls return that same instance.
	 */
	public VirtualTarget getVT() {
		if (virtualTarget == null) virtualTarget = new VirtualTargetImpl(null);
		return virtualTarget;
	}

	public void setVT(VirtualTarget virtualTarget) {
		this.virtualTarget = virtualTarget;
	}

	public void setEditOperation(boolean isEditOperation) {
		this.isEditOperation = isEditOperation;
	}

	public boolean isEditOperation() {
		return isEditOperation;
	}

	public void setOpenDD(boolean isOpenDD) {
		this.isOpenDD = isOpenDD;
	}

	public boolean isOpenDD() {
		return isOpenDD;
	}

	/**
	 * Reads the field directly rather than through getVT, so a target must have been set or
	 * fetched first. It always emits a "Creating VT" or "Modifying VT" row with the IQN. Edits add
	 * a CHAP row: an auth mode of "CHAP" or "chap" gives Enabled, and anything else gives
	 * Disabled.
	 */
	public String confirmation() {

		StringBuffer buffer = new StringBuffer();
		String vtIQN = virtualTarget.getIqnName();

		String status = "Creating";
		if (isEditOperation) {
			status = "Modifying";
		}
		buffer.append("<HTML><BODY>");
		buffer.append("<TABLE border=0 width=100%>");
		buffer.append("<TR valign =Top halign =Right ><TD ><B>" + status + " VT :</B></TD><TD>" + vtIQN
				+ "</TD></TR>");

		if (isEditOperation) {
			String chapStatus = "Disabled";
			if ("Chap".equalsIgnoreCase(virtualTarget.getAuthMode())) {
				chapStatus = "Enabled";
			}
			buffer.append("<TR valign =Top halign =Right ><TD ><B>CHAP Status :</B></TD><TD>" + chapStatus
					+ "</TD></TR>");
		}

		buffer.append("</TABLE>");
		buffer.append("</HTML></BODY>");
		return buffer.toString();

	}

	public void setLunsSaved(Vector lunsSaved) {
		this.lunsSaved = lunsSaved;
	}

	public Vector getLunsSaved() {
		return lunsSaved;
	}
}
