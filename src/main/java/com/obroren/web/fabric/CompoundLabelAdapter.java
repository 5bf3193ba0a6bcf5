/*
 * Keeps a JLabel's text in step with a shared map. Whenever the map reports a change, the label is
 * rebuilt from the values of the listed keys, in list order, joined by " / ". The label, map and
 * key list are held by reference, so later changes to the map's contents show at the next rebuild.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;

public class CompoundLabelAdapter implements MapElementListener {
   
  
  private JLabel label;
  private ArrayList keys;
  private HashMap map;
  
  public CompoundLabelAdapter(JLabel l,
			      HashMap m,
			      ArrayList k) {
    label = l;
    map = m;
    keys = k;
    Debug.setDebug(false);
    Debug.log.println("Creating a CLA, keys size = ." + keys.size() +
		      " TEXT + " + label.getText());
    Debug.setDebug(false);
  }

  public void mapChanged(MapChangedEvent me) {
    Debug.setDebug(false);
    Debug.log.println("The NVP changed -- key = " +
		      ((MapModelElement)me.getKey()).getKey() +
		      "  value = " + me.getValue().toString());
    Debug.setDebug(false);
    // Any change rebuilds the whole label, whichever key it touched.
    setText();
  }

  /**
   * With keys mapping to "x", "y" and "z" the label ends as "x / y / z". With an empty key list it
   * keeps the eight-asterisk text set first.
   */
  public void setText() {
    String new_string = new String("********");
    label.setText(new_string);
    Debug.setDebug(false);
    Debug.log.println("The Keys size = " + keys.size());
    if (keys.size() > 0) {
      Debug.log.println("The keys are .... ");
      for (int i = 0; i < keys.size(); i++) {
	Debug.log.println("Key " + i + " = " +
			  ((StringMapModelElement)keys.get(i)).getKey() +
			  " AND " + "Value = " +
			  ((String)map.get(keys.get(i))));
      }
      
      new_string = String.valueOf((String)map.get(keys.get(0)));
      Debug.log.println("The New String = " + new_string);
      
      for (int i = 1; i < keys.size(); i++) {
	String old_str  = new String(new_string);
	// A key missing from the map adds the text "null" here, as a missing first key does above.
	new_string = old_str + " / " +
	  (String)map.get(keys.get(i));
      }
    }
    Debug.log.println(" old text = . " + label.getText() + 
		      "What !!! The New String = " + new_string);
    Debug.setDebug(false);
    label.setText(new_string);
  }
}
