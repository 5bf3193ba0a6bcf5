/*
 * Declares an empty class that has no fields or methods.
 */
package com.obroren.som.fabricwatch;

public class WrapFabricWatch {
    
}
