/*
 * Callback interface receiving a DeviceConnEvent whenever the model changes.
 */
package com.obroren.pm.ezsetup.graphview;

public interface DeviceConnListener
{
    public void modelChanged (DeviceConnEvent event);
}
