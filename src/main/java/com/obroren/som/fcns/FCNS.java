/*
 * Exposes a DataType whose raw device list WrapFCNS scans, casting each element to Device.
 */
package com.obroren.som.fcns;

import java.util.List;

public interface FCNS 
{
       
    DataType getData();

    void setData(DataType thisData);


    public  interface DataType 
    {
   
        public List getDevicesList();
        
        public  interface DevicesList extends Device 
        {


        };
}
}
