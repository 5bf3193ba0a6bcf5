package com.obroren.web.zoning.fabric;

/**
 * <p>Exception class when the zoning license is missing</p>
 */
public class ZoningLicenseMissingException extends Exception {
    /**
     * The message is passed unchanged to Exception.
     */
    public ZoningLicenseMissingException(String message) {
        super(message);
    }
}
