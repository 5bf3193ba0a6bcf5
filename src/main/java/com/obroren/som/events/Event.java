/*
 * Describes one logged event as a bean of string, long, short and int properties, each read
 * through a getter and written through a matching setter.
 */
package com.obroren.som.events;

public interface Event {

    String getService();
    void setService(String value);

    String getDescription();
    void setDescription(String value);

    String getDate();
    void setDate(String value);

    long getNumber();
    void setNumber(long value);

    String getCategory();
    void setCategory(String value);

    String getSource();
    void setSource(String value);

    long getSysUptime();
    void setSysUptime(long value);

    short getLevel();
    void setLevel(short value);

    int getCount();
    void setCount(int value);
}
