package com.obroren.util;

/**
 * The application's shared cache of icons, handed out by Services.
 */
public class IconCache
{
}
