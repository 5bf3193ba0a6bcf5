/*
 * Empty class: it declares no fields, methods or supertype.
 */
package com.obroren.som.ficon;

public class WrapFiconCup
{
}
