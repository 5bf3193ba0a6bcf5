package com.obroren.web.fabric;

import java.awt.Component;

/**
 * The MessageElement class is an AWT Component wrapper
 * that is used to hold data to be added to the event model.
 * This class is created to allow passing an AWT Componet's
 * Name member variable through the AWT Event Queue via a
 * MessageWrapper.
 */
public class MessageElement extends Component {
}
