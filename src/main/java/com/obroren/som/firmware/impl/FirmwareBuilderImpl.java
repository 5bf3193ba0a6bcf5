/*
 * Builds a WrapFirmware whose data is a CPFirmwareImpl given the whole input map, from which it
 * reads the nested FIRMWARE entry; the operation section is left null.
 */
package com.obroren.som.firmware.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.firmware.WrapFirmware;
import com.obroren.tm.http.DAOBuilder;

import java.util.Map;

public class FirmwareBuilderImpl implements DAOBuilder {
	public DAO build(Map map)
    {
          WrapFirmware rootT = new WrapFirmware();
        
             com.obroren.som.firmware.impl.CPFirmwareImpl t = new CPFirmwareImpl();

            t.mapProperties(map);

          rootT.setData(t);

         return rootT;
    }
}
