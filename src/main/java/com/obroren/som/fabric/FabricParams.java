package com.obroren.som.fabric;

/**
 * Groups five numeric fabric parameters, one short and four ints, each with a getter and a
 * matching setter.
 */
public interface FabricParams {

    short getPID();
    void setPID(short value);

    int getDataField();
    void setDataField(int value);

    int getBBCredit();
    void setBBCredit(int value);

    int getRATov();
    void setRATov(int value);

    int getEDTov();
    void setEDTov(int value);

}
