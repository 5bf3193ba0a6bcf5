package com.obroren.web.zoning.fabric;

/**
 *  This exception is thrown whenever the security state of the fabric changes.
 * <br>
 *
 */
public class SecurityStateChangedException extends Exception
{
        /**
         * This is a checked exception, so callers must catch it or declare it.
         */
        public SecurityStateChangedException(String message) {
            super(message);
        }
}
