/*
 * Holds HTTP server settings plus a nested SslConfig, set either one by one through setters or by
 * mapProperties from a sub-map of the parameters chosen by blockId. setBlockId must therefore run
 * before mapProperties; LocalSwitchBuilderImpl passes it a key built from the switch WWN. Setters
 * raise the matching has_ flag, while mapProperties writes the fields directly and leaves every
 * flag as it was.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.fabric.HttpConfig;
import com.obroren.som.fabric.SslConfig;

import java.util.Map;

public class HttpConfigImpl 
	implements HttpConfig ,DAO
{

	/**
	 * Key of the sub-map that mapProperties reads; a null or blank key makes that method do
	 * nothing.
	 */
	private String blockId;
    public HttpConfigImpl()
    {
        super();
        
    }

    public boolean isMainRightFrameEnabled()
    {
        return _MainRightFrameEnabled;
    }

    public void setMainRightFrameEnabled(boolean isMainRightFrameEnabled)
    {
        _MainRightFrameEnabled = isMainRightFrameEnabled;
        has_MainRightFrameEnabled=true;
    }
    
    public boolean isErrorLogEnabled()
    {
        return _ErrorLogEnabled;
    }

    public void setErrorLogEnabled(boolean isErrorLogEnabled)
    {
        _ErrorLogEnabled = isErrorLogEnabled;
        has_ErrorLogEnabled=true;
    }
    
    public boolean isEnabled()
    {
        return _Enabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        _Enabled = isEnabled;
        has_Enabled=true;
    }

    public int getPort()
    {
        return _Port;
    }

    public void setPort(int port)
    {
        _Port = port;
        has_Port=true;
    }

    public SslConfig getSslConfig()
    {
        return _SslConfig;
    }

    /**
     * Unlike the other setters, this one has no has_ flag to raise.
     */
    public void setSslConfig(SslConfig sslConfig)
    {
        _SslConfig = sslConfig;
    }

    public boolean isAccessLogEnabled()
    {
        return _AccessLogEnabled;
    }

    public void setAccessLogEnabled(boolean isAccessLogEnabled)
    {
        _AccessLogEnabled = isAccessLogEnabled;
        has_AccessLogEnabled=true;
    }
    
    
    
    public void mapProperties(Map parameters)
    {
    
    	// Without a usable key there is nothing to look up, so all current values, including any
    	// set earlier, are kept.
    	if( blockId == null || blockId.trim().length() == 0 )
    	{
    		return;
    	}
    	
    	Map wwn = (Map)parameters.get(blockId);
    	
    	// A missing block likewise leaves every field untouched, and _SslConfig keeps whatever it
    	// held.
    	if( wwn==null)
    	{
    		return;
    	}  
    	
    	// A fresh SslConfigImpl replaces any object given to setSslConfig, so an earlier one is no
    	// longer reachable from here.
    	_SslConfig = new SslConfigImpl();
    	
    	String str = (String) wwn.get("http.ssl.enabled");
		_SslConfig.setEnabled(ConvertTypeUtil.convertToBoolean(str, false));


    	str = (String) wwn.get("http.ssllog.enabled");
		_SslConfig.setLogEnabled(ConvertTypeUtil.convertToBoolean(str, false));

    	str = (String) wwn.get("http.ssl.port");
		// The SSL port here and the plain port below pass 443 and 80 as the second argument, while
		// each flag passes false.
		_SslConfig.setPort(ConvertTypeUtil.convertToInt(str, 443));

    	
		
        str = (String) wwn.get("http.switchexplorer.isMainRightFrameEnabled");
        _MainRightFrameEnabled = ConvertTypeUtil.convertToBoolean(str, false);

    	
        str = (String) wwn.get("http.errorlog.enabled");
        _ErrorLogEnabled = ConvertTypeUtil.convertToBoolean(str, false);
        
        str = (String) wwn.get("http.enabled");
        _Enabled = ConvertTypeUtil.convertToBoolean(str, false);
        
        str = (String) wwn.get("http.port");
        _Port = ConvertTypeUtil.convertToInt(str, 80);
        
        str = (String) wwn.get("http.accesslog.enabled");
        _AccessLogEnabled = ConvertTypeUtil.convertToBoolean(str, false);
        
		
    }
    
    protected boolean has_MainRightFrameEnabled;
    protected boolean _MainRightFrameEnabled;
    protected boolean has_ErrorLogEnabled;
    protected boolean _ErrorLogEnabled;
    protected boolean has_Enabled;
    protected boolean _Enabled;
    protected boolean has_Port;
    protected int _Port;
    protected SslConfig _SslConfig;
    protected boolean has_AccessLogEnabled;
    protected boolean _AccessLogEnabled;

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}
}
