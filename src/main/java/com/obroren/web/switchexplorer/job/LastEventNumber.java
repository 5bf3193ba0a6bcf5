package com.obroren.web.switchexplorer.job;

/**
 * The Class LastEventNumber holds the last event number for a switch.
 */
class LastEventNumber {

	/** The ip address of switch. */
	private String ip;

	/** The last event number. */
	private String lastEventNumber;

	/**
	 * Sets the iP address .
	 *
	 * @param ip
	 *            the new iP address of switch.
	 */
	public void setIP(String ip) {
		// The IP and the event number are both kept as given; nothing is parsed or checked.
		this.ip = ip;
	}

	/**
	 * Sets the last event number.
	 *
	 * @param eventNumber
	 *            the new last event number.
	 */
	public void setLastEventNumber(String eventNumber) {
		this.lastEventNumber = eventNumber;
	}

	/**
	 * Gets the iP address of switch..
	 *
	 * @return iP address.
	 */
	public String getIP() {
		return this.ip;
	}

	/**
	 * Gets the last event number.
	 *
	 * @return the last event number.
	 */
	public String getLastEventNumber() {
		return this.lastEventNumber;
	}

}
