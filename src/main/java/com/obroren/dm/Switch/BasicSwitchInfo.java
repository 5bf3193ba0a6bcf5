package com.obroren.dm.Switch;

/**
 * Plain holder of basic switch attributes; every setter simply stores its value.
 */
public class BasicSwitchInfo
{
    private int m_domainid;
    
    private int m_hardwareType;
    
    private String m_switchetherip;
    
    private String m_switchetheripv6;
    
    private String m_switchethergwipv6;
    
    private String m_switchname;
    
    private int m_switchtype;
    
    private boolean m_perflicense;
    
    /**
     * Kept as a Boolean object, so it stays null until setIsChassisBased is called.
     */
    private Boolean m_chassisBased;
    
    /**
     * @return Returns the switchdomainId.
     */
    public int getDomainId()
    {
        return m_domainid;
    }
    
    /**
     * @return Returns the hardwareType.
     */
    public int getHardwareType()
    {
        return m_hardwareType;
    }
    
    /**
     * @return Returns the switchetherip.
     */
    public String getSwitchEtherip()
    {
        return m_switchetherip;
    }
    
    /**
     * @return Returns the switchetheripv6.
     */
    public String getSwitchEtheripv6()
    {
        return m_switchetheripv6;
    }
    
    /**
     * @return Returns the switchethergwipv6.
     */
    public String getSwitchEthergwipv6()
    {
        return m_switchethergwipv6;
    }
    
    /**
     * @return Returns the switchname.
     */
    public String getSwitchName()
    {
        return m_switchname;
    }
    
    /**
     * @return Returns the switchtype.
     */
    public int getSwitchType()
    {
        return m_switchtype;
    }
    
    /**
     * Throws NullPointerException if setIsChassisBased was never called.
     */
    public boolean isChassisBased()
    {
        return m_chassisBased.booleanValue();
    }

    public boolean isPerfLicense()
    {
        return m_perflicense;
    }

    /**
     * @param switchDomainId The switchdomainId to set.
     */
    public void setDomainId(int switchDomainId)
    {
        m_domainid = switchDomainId;
    }
    
    /**
     * @param hardwareType The hardwareType to set.
     */
    public void setHardwareType(int hardwareType)
    {
        m_hardwareType = hardwareType;
    }
    
    /**
     * Wraps the flag so isChassisBased can tell it has been set.
     */
    public void setIsChassisBased(boolean isChassisBased)
    {
        m_chassisBased = new Boolean(isChassisBased);
    }
    
    public void setPerfLicense(boolean isPerf)
    {
        m_perflicense = isPerf;

    }
    /**
     * @param ip The switchetherip to set.
     */
    public void setSwitchEtherIP(String ip)
    {
        m_switchetherip = ip;
    }

    /**
     * @param ip The switchetheripv6 to set.
     */
    public void setSwitchEtherIPv6(String ip)
    {
        m_switchetheripv6 = ip;
    }

    /**
     * @param ip The switchethergwipv6 to set.
     */
    public void setSwitchEtherGwIPv6(String ip)
    {
        m_switchethergwipv6 = ip;
    }

    /**
     * @param name The switchname to set.
     */
    public void setSwitchName(String name)
    {
        m_switchname = name;
    }
    
    /**
     * @param type The switchtype to set.
     */
    public void setSwitchType(int type)
    {
        m_switchtype = type;
    }
}
