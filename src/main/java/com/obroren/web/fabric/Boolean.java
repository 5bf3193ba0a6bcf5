/*
 * Abstract AWT component base whose instances carry the component name "Boolean".
 */
package com.obroren.web.fabric;

import java.awt.Component;

public abstract class Boolean
	extends Component {

	public static final String NAME = "Boolean";

	public Boolean() {
		super();
		this.setName(NAME);
	}

}
