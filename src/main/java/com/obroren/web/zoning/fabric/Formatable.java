/*
 * Implemented by zoning elements that can render themselves as text.
 */
package com.obroren.web.zoning.fabric;

public interface Formatable
{
    public String toFormatedString();
}
