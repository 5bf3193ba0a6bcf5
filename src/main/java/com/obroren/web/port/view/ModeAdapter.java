/*
 * Lets a view switch basic mode and restart its refresher.
 */
package com.obroren.web.port.view;

public interface ModeAdapter {
	
	public void setBasicMode(boolean val);

	public void restartRefresher();

}
