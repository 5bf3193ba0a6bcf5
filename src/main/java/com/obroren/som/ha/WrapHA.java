/*
 * An empty public class with no fields, methods or declared supertypes.
 */
package com.obroren.som.ha;

public class WrapHA 
{
}
