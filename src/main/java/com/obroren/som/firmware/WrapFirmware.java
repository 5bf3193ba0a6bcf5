/*
 * Subclass that adds nothing to FirmwareImpl; FirmwareBuilderImpl returns it as its build result.
 */
package com.obroren.som.firmware;

import com.obroren.som.firmware.impl.FirmwareImpl;

public class WrapFirmware extends FirmwareImpl
{
}
