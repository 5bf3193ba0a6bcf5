package com.obroren.web.switchexplorer.model;

/**
 * One page read by Pages: the IP address it was sent for, its name and its data.
 */
class PageInfo {

	private String ipAddress;
	private String pageName;
	private StringBuffer data;

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setPageName(String pageName)
	{
		this.pageName = pageName;
	}

	public void setData(String data)
	{
		// Copies the text into a new buffer; a null data throws NullPointerException.
		this.data = new StringBuffer(data);
	}

	public StringBuffer getData()
	{
		// Returns the buffer itself, so a caller's changes alter this PageInfo.
		return data;
	}
}
