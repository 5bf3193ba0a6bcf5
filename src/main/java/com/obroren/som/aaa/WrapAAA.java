/*
 * Adds nothing to AAAImpl and only exposes it under this package.
 */
package com.obroren.som.aaa;

import com.obroren.som.aaa.impl.AAAImpl;

public class WrapAAA extends AAAImpl {
}
