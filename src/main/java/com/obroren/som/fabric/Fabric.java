package com.obroren.som.fabric;

import java.util.List;

/**
 * Describes a fabric as a data section whose only content is its list of switches.
 */
public interface Fabric {

    DataType getData();
    void setData(DataType value);


    public interface DataType {

        List getSwitchList();
    }
}
