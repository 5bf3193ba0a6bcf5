package com.obroren.som.fabric;

/**
 * Wraps the detailed data of one local switch behind a single getter and setter.
 */
public interface LocalSwitch {

    LocalSwitchData getData();
    void setData(LocalSwitchData value);

}
