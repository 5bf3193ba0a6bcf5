/*
 * Declares how a fabric model is built from a launch switch URL.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

public interface FabricModelFactory {
	FabricModel createFabricModel(URL launchSwitchUrl);
}
