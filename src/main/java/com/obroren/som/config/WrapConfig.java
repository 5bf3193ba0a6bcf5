/*
 * A concrete configuration type that adds nothing to ConfigImpl's fields or behaviour.
 */
package com.obroren.som.config;

import com.obroren.som.config.impl.ConfigImpl;

public class WrapConfig extends ConfigImpl {}
