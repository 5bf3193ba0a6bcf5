package com.obroren.web.port.view;

/**
 * Tells a port view which variant to show: VE ports, ICL ports, or neither, which means plain FC.
 */
public interface VEPortAdapter {
    /**
     * Interface for setting the ve port scenario 
     * @param isVEPortsSupport
     */
    public void setVEPortsSupport(boolean isVEPortsSupport);
    
    /**
     * Interface for setting ICL port support for Fibre channel ports
     * @param isICLPortsSupport
     */
    public void setICLPortsSupport(boolean isICLPortsSupport);
}
