/*
 * Callback that receives a ClassChangeEvent holding the old and new class ids.
 */
package com.obroren.web.newfw;

import java.util.EventListener;

public interface ClassChangeListener extends EventListener {
	public void classChanged(ClassChangeEvent e);
}
