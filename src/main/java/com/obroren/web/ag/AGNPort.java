/*
 * Holds the displayed and editable attributes of one N_Port as plain fields with a getter and
 * setter for each, and no validation or logic. Every field starts as false or as an empty string,
 * so getters return "" rather than null until a caller passes null to a setter. The port lists are
 * kept as single strings whose format is left to the code that fills and reads them. Three
 * accessor pairs do not match their field names: getMappedStaticFPorts/setMappedStaticFPorts,
 * getReMappedFPorts/setReMappedFPorts and the capitalised fields behind isFailBackEnabled and the
 * preferred-port accessors.
 */
package com.obroren.web.ag;

public class AGNPort {
	
	/**
	 * to store NPort viewable attributes
	 * 
	 */
	
	private boolean isFailoverEnabled = false;
	/**
	 * Read and written only through isFailBackEnabled and setFailBackEnabled; the setter assigns
	 * it without "this." because the parameter name differs in case.
	 */
	private boolean IsFailBackEnabled= false;
	private String mappedFPorts = "";
	/**
	 * Kept apart from mappedFPorts; no code here merges the add or delete lists into it.
	 */
	private String addMappedFPorts = "";
	private String deleteMappedFPorts ="";
	private String currentFPorts ="";
	private String PreferredFPorts ="";
	private String AddPreferredFPorts ="";
	private String DeletePreferredFPorts="";
	private String fabricName="";
	private String portGroupID = "";
	private String portGroupName = "";
	/**
	 * Exposed through getMappedStaticFPorts and setMappedStaticFPorts, so a search for a getter
	 * named after this field finds nothing.
	 */
	private String configuredStaticPortNums="";
	
	/**
	 * Accessed only through setReMappedFPorts and getReMappedFPorts, whose capital M differs from
	 * the field name.
	 */
	private String remappedFPorts="";
	private String deleteStaticMappedFPorts ="";

	public boolean isFailoverEnabled() {
		return isFailoverEnabled;
	}
	public void setFailoverEnabled(boolean isFailoverEnabled) {
		this.isFailoverEnabled = isFailoverEnabled;
	}
	public boolean isFailBackEnabled() {
		return IsFailBackEnabled;
	}
	public void setFailBackEnabled(boolean isFailBackEnabled) {
		IsFailBackEnabled = isFailBackEnabled;
	}
	public String getMappedFPorts() {
		return mappedFPorts;
	}
	public void setMappedFPorts(String mappedFPorts) {
		this.mappedFPorts = mappedFPorts;
	}
	public String getAddMappedFPorts() {
		return addMappedFPorts;
	}

	public String getMappedStaticFPorts() {
		return configuredStaticPortNums;
	}
	public void setMappedStaticFPorts(String staticFports) {
		this.configuredStaticPortNums = staticFports;
	}
	

	public void setAddMappedFPorts(String addMappedFPorts) {
		this.addMappedFPorts = addMappedFPorts;
	}
	public String getDeleteMappedFPorts() {
		return deleteMappedFPorts;
	}
	public void setDeleteMappedFPorts(String deleteMappedFPorts) {
		this.deleteMappedFPorts = deleteMappedFPorts;
	}
	public String getDeleteStaticMappedFPorts() {
		return deleteStaticMappedFPorts;
	}
	public void setDeleteStaticMappedFPorts(String deleteStaticMappedFPorts) {
		this.deleteStaticMappedFPorts = deleteStaticMappedFPorts;
	}	
	public String getCurrentFPorts() {
		return currentFPorts;
	}
	public void setCurrentFPorts(String currentFPorts) {
		this.currentFPorts = currentFPorts;
	}
	
	public String getPreferredFPorts() {
		return PreferredFPorts;
	}
	public void setPreferredFPorts(String preferredFPorts) {
		// Assigns the capitalised field directly; the parameter differs only in its first letter,
		// so no shadowing occurs.
		PreferredFPorts = preferredFPorts;
	}
	public String getAddPreferredFPorts() {
		return AddPreferredFPorts;
	}
	public void setAddPreferredFPorts(String addPreferredFPorts) {
		AddPreferredFPorts = addPreferredFPorts;
	}
	public String getDeletePreferredFPorts() {
		return DeletePreferredFPorts;
	}
	public void setDeletePreferredFPorts(String deletePreferredFPorts) {
		DeletePreferredFPorts = deletePreferredFPorts;
	}
	public String getFabricName() {
		return fabricName;
	}
	public void setFabricName(String fabricName) {
		this.fabricName = fabricName;
	}
	public String getPortGroupID() {
		return portGroupID;
	}
	public void setPortGroupID(String portGroup) {
		this.portGroupID = portGroup;
	}
	public String getPortGroupName() {
		return portGroupName;
	}
	public void setPortGroupName(String portGroupName) {
		this.portGroupName = portGroupName;
	}

	public void setReMappedFPorts(String remappedFPorts) {
		this.remappedFPorts = remappedFPorts;		
	}
	public String getReMappedFPorts() {
		return remappedFPorts;
	}
}
