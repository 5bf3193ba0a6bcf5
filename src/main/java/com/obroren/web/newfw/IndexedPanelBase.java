/*
 * Contract for panels that toggle content visibility, gate updates and supply a display name and
 * tip.
 */
package com.obroren.web.newfw;

public interface IndexedPanelBase {

	public void setContentVisible(boolean visible);	
	public boolean allowUpdate();	
	public String getDisplayName();	
	public String getTip();	
}
