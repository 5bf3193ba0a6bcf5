/*
 * Keeps the state of a local switch on top of the base switch data from SwitchImpl: identity and
 * status strings, up time and clock values, address lists, and email, security and configuration
 * objects. Values arrive either one by one through the setters or in bulk from mapProperties.
 * mapProperties first lets the base class map its part, then reads two nested maps from the same
 * parameter map. The setters for the four numeric fields also raise a matching has_ flag, while
 * mapProperties writes those fields directly and leaves the flags as they were. The nested
 * SwitchConfigTypeImpl groups four parameter objects behind the switch configuration.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.InetAddressList;
import com.obroren.som.common.SwitchType;
import com.obroren.som.fabric.ArbitrLoopParams;
import com.obroren.som.fabric.EmailConfig;
import com.obroren.som.fabric.FabricParams;
import com.obroren.som.fabric.LocalSwitchData;
import com.obroren.som.fabric.SecurityConfig;
import com.obroren.som.fabric.SystemServicesParams;
import com.obroren.som.fabric.VirtChannelParams;

import java.util.Map;
import java.util.StringTokenizer;

public class LocalSwitchDataImpl
    extends SwitchImpl
    implements LocalSwitchData , DAO
{

    /**
     * Fields start at Java defaults (null, 0 and false) until a setter or mapProperties assigns
     * them.
     */
    public LocalSwitchDataImpl()
    {
        super();
        
    }
    
    

    public String getManufSerialNum()
    {
        return _ManufSerialNum;
    }

    public void setManufSerialNum(String manufSerialNum)
    {
        _ManufSerialNum = manufSerialNum;
    }

    public short getEnabledState()
    {
        return _EnabledState;
    }

    public void setEnabledState(short enabledState)
    {
        _EnabledState = enabledState;
        // The flag records that the value was given through this setter; no shown code clears it
        // again.
        has_EnabledState=true;
    }

    public String getStatusReason()
    {
        return _StatusReason;
    }

    public void setStatusReason(String statusReason)
    {
        _StatusReason = statusReason;
    }

    public String getSwitchTimeZone()
    {
        return _SwitchTimeZone;
    }

    public void setSwitchTimeZone(String switchTimeZone)
    {
        _SwitchTimeZone = switchTimeZone;
    }

    public long getUpTime()
    {
        return _UpTime;
    }

    public void setUpTime(long UpTime)
    {
        _UpTime = UpTime;
        has_UpTime=true;
    }

    public String getRebootReason()
    {
        return _RebootReason;
    }

    public void setRebootReason(String rebootReason)
    {
        _RebootReason = rebootReason;
    }

    public InetAddressList getSNTPAddressList()
    {
        return _SNTPAddressList;
    }

    public void setSNTPAddressList(InetAddressList SNTPAddressList)
    {
        _SNTPAddressList = SNTPAddressList;
    }

    public InetAddressList getSysLogAddressList()
    {
        return _SysLogAddressList;
    }

    public void setSysLogAddressList(InetAddressList sysLogAddressList)
    {
        _SysLogAddressList = sysLogAddressList;
    }

    public EmailConfig getEmailConfig()
    {
        return _EmailConfig;
    }

    public void setEmailConfig(EmailConfig emailConfig)
    {
        _EmailConfig = emailConfig;
    }

    public SwitchConfigType getSwitchConfig()
    {
        return _SwitchConfig;
    }

    public void setSwitchConfig(LocalSwitchData.SwitchConfigType switchConfig)
    {
        _SwitchConfig = switchConfig;
    }

    public SecurityConfig getSecurityConfig()
    {
        return _SecurityConfig;
    }

    public void setSecurityConfig(SecurityConfig securityConfig)
    {
        _SecurityConfig = securityConfig;
    }

    public SwitchType getSwitchType()
    {
        return _SwitchType;
    }

    public void setSwitchType(SwitchType switchType)
    {
        _SwitchType = switchType;
    }
    
    
    

    public long getSwitchTime()
    {
        return _SwitchTime;
    }


    public void setSwitchTime(long switchTime)
    {
        _SwitchTime = switchTime;
        has_SwitchTime=true;
    }


    public long getLastConfigChangeTime()
    {
        return _LastConfigChangeTime;
    }


    public void setLastConfigChangeTime(long lastConfigChangeTime)
    {
        _LastConfigChangeTime = lastConfigChangeTime;
        has_LastConfigChangeTime=true;
    }

    
    /**
     * Fills base switch fields first, then overlays data from the SWITCH_INFO and
     * SWITCH_INFORMATION blocks when they are present.
     */
    public void mapProperties(Map parameters)
    {
    	// Calling the base mapping first means the fields below are assigned after it, from the
    	// same map.
    	super.mapProperties(parameters);
    	
    	// Fixed values are assigned on every call, whatever the map holds.
    	_RebootReason = "Unknown";
    	_LastConfigChangeTime = 123456;
    	
    	
    	
    	
    	// A value under SWITCH_INFO that is not a Map fails this cast with a ClassCastException;
    	// the same holds for the SWITCH_INFORMATION lookup below.
    	Map switchInfo = (Map)parameters.get("SWITCH_INFO");
    	
    	if( switchInfo != null ){
    		
    		// the up time is the part after the first '='
    		String str = (String)switchInfo.get("osUpTime");
    		// A missing osUpTime or one with no value after an '=' gives 0. For
    		// "up=3600" the first token "up" is skipped and 3600 is parsed; a bad number gives 0.
    		StringTokenizer st = new StringTokenizer(str == null ? "" : str, "=");
    		// StringTokenizer returns no empty tokens, so "up==3600" still yields the two tokens
    		// up and 3600 and gives 3600. "=3600" yields only the one token 3600 and gives 0. With
    		// three tokens, as in "a=5=6", the second token 5 is used.
    		if( st.countTokens() >= 2 ){
    			// The first token is read only to move the tokenizer on; str is overwritten by the
    			// swTime lookup below.
    			str = st.nextToken();
    			_UpTime = ConvertTypeUtil.convertToLong(st.nextToken(), 0);
    		} else {
    			_UpTime = 0;
    		}
    		
    		str = (String)switchInfo.get("swTime");
    		// A missing or unparsable swTime gives 0.
    		_SwitchTime = ConvertTypeUtil.convertToLong(str, 0);
    		    		
    	}
    	
    	
    	
    	// Absent blocks leave earlier values, null for strings and 0 otherwise.
    	Map switchInformation = (Map)parameters.get("SWITCH_INFORMATION");
    	
    	if( switchInformation != null ){
    		
    		// With the block present, a missing key still assigns null here, replacing any value
    		// the field held before.
    		_ManufSerialNum = (String) switchInformation.get("swSsn");
    		// Assigned directly, so this mapping does not raise has_EnabledState.
    		_EnabledState = ConvertTypeUtil.convertEnabledState( (String)switchInformation.get("swState") );
    		_StatusReason = (String) switchInformation.get("statusReason");
    		// The time zone is read from the same key, swTime, that SWITCH_INFO uses for the
    		// switch time.
    		_SwitchTimeZone = (String)switchInformation.get("swTime");
    		
    		
    	}
    	
    	
		
    }
    
    
    
    protected String _ManufSerialNum;
    /**
     * Raised only by setEnabledState; has_UpTime, has_SwitchTime and has_LastConfigChangeTime are
     * likewise raised only by their own setters.
     */
    protected boolean has_EnabledState;
    protected short _EnabledState;
    protected String _StatusReason;
    protected String _SwitchTimeZone;
    protected boolean has_UpTime;
    protected long _UpTime;
    protected String _RebootReason;
    protected InetAddressList _SNTPAddressList;
    protected InetAddressList _SysLogAddressList;
    protected EmailConfig _EmailConfig;
    /**
     * Held as the interface type, so any SwitchConfigType implementation can be stored here, not
     * only SwitchConfigTypeImpl.
     */
    protected LocalSwitchData.SwitchConfigType _SwitchConfig;
    protected SecurityConfig _SecurityConfig;
    protected SwitchType _SwitchType;
    protected boolean has_SwitchTime;
    protected long _SwitchTime;
    protected boolean has_LastConfigChangeTime;
    protected long _LastConfigChangeTime;
    
    
    

/**
 * Holds four parameter groups, all supplied by setters, since mapProperties reads nothing.
 */
public static class SwitchConfigTypeImpl
        implements SwitchConfigType , DAO
    {

        public SwitchConfigTypeImpl()
        {
            super();
        }

        public ArbitrLoopParams getArbitrLoop()
        {
            return _ArbitrLoop;
        }

        public void setArbitrLoop(ArbitrLoopParams arbitrLoop)
        {
            _ArbitrLoop = arbitrLoop;
        }

        public FabricParams getFabric()
        {
            return _Fabric;
        }

        public void setFabric(FabricParams fabric)
        {
            _Fabric = fabric;
        }

        public SystemServicesParams getSystemServices()
        {
            return _SystemServices;
        }

        public void setSystemServices(SystemServicesParams systemServices)
        {
            _SystemServices = systemServices;
        }

        public VirtChannelParams getVirtChannel()
        {
            return _VirtChannel;
        }

        public void setVirtChannel(VirtChannelParams virtChannel)
        {
            _VirtChannel = virtChannel;
        }
        
        
        
        
        public void mapProperties(Map parameters)
        {
        	
        }
        
        /**
         * Each group is null until its setter runs, and the getter returns the reference exactly
         * as it was stored.
         */
        protected ArbitrLoopParams _ArbitrLoop;
        protected FabricParams _Fabric;
        protected SystemServicesParams _SystemServices;
        protected VirtChannelParams _VirtChannel;
    }

}
