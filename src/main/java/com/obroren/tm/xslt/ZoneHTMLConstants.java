/*
 * Declares seven char constants with distinct values 1 through 7, all implicitly public, static
 * and final.
 */
package com.obroren.tm.xslt;

    public interface
        ZoneHTMLConstants
    {
        final char  CFG       = 1;
        final char  ZONE      = 2;
        final char  ALIAS     = 3;
        final char  QLP       = 4;
        final char  CFG_END   = 5;
        final char  IPO       = 6;
        final char  ENABLE    = 7;
    }
