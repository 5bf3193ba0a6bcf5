/*
 * Builds a horizontal switch info panel and registers it as a listener on the given switch model.
 */
package com.obroren.web.switchview;

public class HorizontalSwitchInfoFactory extends InfoPanelFactory
{
  public InfoPanel getSwitchInfoPanel(SwitchModel swi)
  {
    HorizontalSwitchInfoPanel swiHSIP = new HorizontalSwitchInfoPanel(swi);
    swi.addSwitchListener(swiHSIP);
    return swiHSIP;
  }
}
