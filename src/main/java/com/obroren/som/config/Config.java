/*
 * Declares a configuration with general data plus an operation section that holds separate
 * download and upload data, each exposing server options.
 */
package com.obroren.som.config;

public interface Config
{
	public interface OperationType
	{
		public ConfigData getDownload();
		public void setDownload(ConfigData value);
		public ConfigData getUpload();
		public void setUpload(ConfigData value);
		
	}
	public OperationType getOperation();
	public void setOperation(OperationType value);
	
	public ConfigData getData();
	public void setData(ConfigData value);
	
}
