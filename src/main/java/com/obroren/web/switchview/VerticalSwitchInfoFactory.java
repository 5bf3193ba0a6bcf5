/*
 * Builds a vertical switch info panel for a switch model and subscribes it to that model's switch
 * events before returning it.
 */
package com.obroren.web.switchview;

public class VerticalSwitchInfoFactory extends InfoPanelFactory {

  /* (non-Javadoc)
   * @see com.obroren.web.switchview.InfoPanelFactory#getSwitchInfoPanel(com.obroren.web.switchview.SwitchModel)
   */
  public InfoPanel getSwitchInfoPanel(SwitchModel model) {
    VerticalSwitchInfoPanel panel = new VerticalSwitchInfoPanel(model);
    // Registering here means callers receive a panel that already listens to this model.
    model.addSwitchListener(panel);
    return panel;
  }

}
