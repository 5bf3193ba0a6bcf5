package com.obroren.web.zoning.fabric;

/**
 *  This is a base class for all the switch info classes
 * which perform parsing. 
 * <p><hr>
 */
public abstract class SWInfo
{
	
    /**
     *  The raw data.
     */
    protected String rawData = null;
    
	/**
	* Returns the raw data used to parse this object
	*/
	public String getRawData() { return rawData; }
    
    
	/**
	* Sets the rawData
	*/
	public void setRawData(String data) { rawData = data; }
    
    /**
     *  Deletes the parsed data. Note that the
     *  raw data is not destroyed, only the parsed
     * data is.
     */
    protected abstract void clear();

    /**
	 * This method parses the string containing the switch information.
	 * @param 	data	 The string to be parsed
	 */
	protected abstract void parseData(String data);
}
