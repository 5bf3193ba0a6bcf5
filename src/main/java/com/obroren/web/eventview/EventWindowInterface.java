/*
 * Contract: initialise from a parent, a title and an XML URL, then display.
 */
package com.obroren.web.eventview;

import java.net.URL;

public interface EventWindowInterface {

  	public void initObject(String father,String title, URL XMLFile);

    public void display();
}
