package com.obroren.som.common;

import com.obroren.som.common.impl.SwitchChangeTypeImpl;

/**
 * A switch-change bean that adds nothing to its base class.
 */
public class WrapSwitchChange extends SwitchChangeTypeImpl {
	//CHECKSTYLE:SKIP - this is an empty java bean

}
