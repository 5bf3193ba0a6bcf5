package com.obroren.web.common;

import java.util.ArrayList;

/**
 * Holds the name server details shown for one port; the list fields collect one entry per value
 * found, and any field stays null when nothing set it.
 */
public class DeviceDetailModel {
	
	    private String portWWN;
		/**
		 * Filled with distinct inquiry names only; duplicates are dropped before this list is set.
		 */
		private ArrayList deviceName;
		/**
		 * Each value in the device port block is added as it appears, so repeats and nulls are
		 * kept.
		 */
		private ArrayList devicePortWWN;
		private ArrayList deviceNodeWWN;
		private String hostVsTarget;
		private String physicalVsVirtual;
		private String portType;
		/**
		 * In AG mode this list holds exactly one entry taken from the AG device.
		 */
		private ArrayList portID;
		private String fdmiHostName;
		/**
		 * Stored as parsed with surrounding whitespace trimmed.
		 */
		private String cos;


         public ArrayList getDeviceName() {
				return deviceName;
		} 

		 public void setDeviceName(ArrayList deviceName) {
				this.deviceName = deviceName;
		}
		 
		public ArrayList getDevicePortWWN() {
			return devicePortWWN;
		}

		public void setDevicePortWWN(ArrayList devicePortWWN) {
			this.devicePortWWN = devicePortWWN;
		}

		public String getPortWWN() {
			return portWWN;
		}
        
		public void setPortWWN(String portWWN) {
			this.portWWN = portWWN;
		}
 
		public ArrayList getDeviceNodeWWN() {
			return deviceNodeWWN;
		}

		public void setDeviceNodeWWN(ArrayList deviceNodeWWN) {
			this.deviceNodeWWN = deviceNodeWWN;
		}

		/**
		 * @return the fdmiHostName
		 */
		public String getFdmiHostName() {
			return fdmiHostName;
		}

		/**
		 * @param fdmiHostName set the fdmiHostName
		 */
		public void setFdmiHostName(String fdmiHostName) {
			this.fdmiHostName = fdmiHostName;
		}
		
		/**
		 * @return the hostVsTarget
		 */
		public String getHostVsTarget() {
			return hostVsTarget;
		}

		/**
		 * @param hostVsTarget set the hostVsTarget
		 */
		public void setHostVsTarget(String hostVsTarget) {
			this.hostVsTarget = hostVsTarget;
		}

		/**
		 * @return the physicalVsVirtual
		 */
		public String getPhysicalVsVirtual() {
			return physicalVsVirtual;
		}

		/**
		 * @param physicalVsVirtual set the physicalVsVirtual
		 */
		public void setPhysicalVsVirtual(String physicalVsVirtual) {
			this.physicalVsVirtual = physicalVsVirtual;
		}

		/**
		 * @return the portID
		 */
		public ArrayList getPortID() {
			return portID;
		}

		/**
		 * @param portID set the portID
		 */
		public void setPortID(ArrayList portID) {
			this.portID = portID;
		}
		
		/**
		 * @return the portType
		 */
		public String getPortType() {
			return portType;
		}

		/**
		 * @param portType set the portType
		 */
		public void setPortType(String portType) {
			this.portType = portType;
		}

		/**
		 * @return the class of service
		 */
		public String getCos() {
			return cos;
		}
		
		/**
		 * @param cos - the class of service
		 */
		public void setCos(String cos) {
			this.cos = cos;
		}


}
