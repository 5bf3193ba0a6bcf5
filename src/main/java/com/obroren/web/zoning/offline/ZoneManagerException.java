package com.obroren.web.zoning.offline;

/**
 * Thrown by a zone manager when a zone database request fails; carries the error code of the
 * failure, whose text the zoning resource bundle holds.
 */
public class ZoneManagerException extends Exception {
    /**
     * May be null: WebtoolsZoneManager throws with a message and no code.
     */
    private String errorCode;

    public ZoneManagerException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
