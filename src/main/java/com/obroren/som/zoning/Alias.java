package com.obroren.som.zoning;

import java.util.List;

/**
 * Alias represents a name used to identify WWNs and domain/area pairs in a zone.
 */
public interface Alias extends BaseMember {

    /**
     * List of WWNs the alias stands for.
     */
    List getWWNList();
    /**
     * List of domain/area pairs the alias stands for.
     */
    List getDAList();
}
