package com.obroren.da;

/**
 * This exception is thrown when could not be completed because of security restrictions.
 *
 */
public class ObrorenSecurityException extends DaoException {

        
}
