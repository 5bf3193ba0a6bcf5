package com.obroren.da;

/**
 * Carries no state or behaviour; it serves only as the type returned by
 * ObrorenTransport.getDataSource.
 */
public class DataSource {
        
}
