/*
 * Hands out one cached Transport per transport type through a lazily created singleton. The first
 * request for a type builds the transport, and later requests reuse it.
 */
package com.obroren.tm;

import com.obroren.tm.http.HTTPTransport;

import java.util.Hashtable;

public class TransportFactory
{
    private static TransportFactory m_instance = null;
    private Hashtable m_transports = null;

    public static final int TYPE_HTTP      = 0;

    public static TransportFactory getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new TransportFactory();
        }
        return m_instance;
    }

    private TransportFactory()
    {
        this.m_transports = new Hashtable();
    }

    public Transport getTransport(int type)
    {
        Transport transport = null;
        Integer key = new Integer(type);
        if (m_transports.containsKey(key) == true)
        {
            transport = (Transport) m_transports.get(key);
        }
        else
        {
            transport = makeTransport(type);
        }
        return transport;
    }

    private Transport makeTransport(int type)
    {
        Transport transport = null;
        switch(type)
        {
            case TYPE_HTTP :
                transport = new HTTPTransport();
                break;
        }
        // For a type other than TYPE_HTTP the transport stays null, and Hashtable.put then throws
        // NullPointerException because it rejects null values.
        m_transports.put(new Integer(type), transport);
        return transport;
    }
}
