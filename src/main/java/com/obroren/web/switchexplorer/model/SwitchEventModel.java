package com.obroren.web.switchexplorer.model;

import java.io.InputStream;

/**
 * Thin wrapper that forwards switch identity and state queries to the wrapped SwitchModel.
 */
public class SwitchEventModel 
{
	/**
	 * The SwitchModel object for which this instance serves the model for
	 */
	private SwitchModel switchModel = null;

	/**
	 * Constructor
	 * @param sw the SwitchModel object for which serves the model. 
	 */
	public SwitchEventModel(SwitchModel sw)
	{
		switchModel = sw;
	}
	
	/**
	 * gets the Switch Model's switch name
	 * @return the name of the switch
	 */
	public String getSwitchName()
	{
		return switchModel.getSwitchName();
	}
	
	/**
	 * Getthe connection IP of the switch
	 * @return the IP connected using the webtools session
	 */
	public String getConnectionIP()
	{
		return switchModel.getConnectionIP();
	}
	
	/**
	 * Gets the worldwide name (the unique identifier in webtools)
	 * @return the WWN
	 */
	public String getWWN(){
		return switchModel.getWorldName();
	}
	
	/**
	 * Gets the switch unreachable status of a switch 
	 * @return true if switch unreachable else false
	 */
	public boolean isSwitchUnreachable() 
	{
		return switchModel.isSwitchUnreachable();
	}	
	
	/**
	 * updates the model's data with contents of the input stream
	 * @param is the input stream to update the data from (usually from a web server)
	 */
	public void update(InputStream is)
	{}	

	public SwitchModel getSwitchModel(){
		return switchModel;
	}
	
	/**
	 * Checks for the equality of the given object with this instance
	 * @param obj the object to be checked for equality with this instance
	 * @return true if the object is equal else false
	 */
	public boolean equals(SwitchEventModel obj)
	{
		return switchModel == obj.getSwitchModel();
	}
	
}//public class SwitchEventModel
