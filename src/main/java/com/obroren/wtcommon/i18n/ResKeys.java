package com.obroren.wtcommon.i18n;

/**
 * Marks the classes that read their texts, mnemonics, sizes and fonts through
 * {@link ResManager} by resource key.
 */
public interface ResKeys {
}
