/*
 * Holds one thermometer's temperature, status text, state code and detailed states for a
 * ParseModel source. Each setter sets a dirty flag only when the value really changes, and
 * dataChanged, called after a parse, clears the flag and fires a single ModelChangeEvent on the
 * Swing event thread, so listeners get at most one notification per parse.
 */
package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This is the model for the thermometer button.
 *
 */
public class ThermoModel extends ModelChangeBase implements ParseModel {

	private transient boolean dataChanged = false;

	private int     thermoNumber;
	private int     temperature = 20;
	private String  status = "OK";

	private Vector  detailedStates = null;

    /**
     * ThermoView indexes its status strings and images with state - 1, so these values 1 to 4 map
     * to indexes 0 to 3.
     */
    public static final int STATE_NORMAL	= 1;
    public static final int STATE_WARNING	= 2;
    public static final int STATE_ALERT		= 3;
    public static final int STATE_UNMONITORED	= 4;

	private int	    state = STATE_NORMAL;


	public ThermoModel(int thermo){
		this.thermoNumber = thermo;
	}

	public void dataChanged(ParseEvent e){
		if( dataChanged ){
			dataChanged = false;

			// Deferred to the event thread because listeners such as ThermoView update Swing
			// components.
			SwingUtilities.invokeLater(
				new Runnable(){
					public void run(){
						fireModelChanged( new ModelChangeEvent(ThermoModel.this) );
					}
				}
			);
		}
	}

	public void setTemperature(int newValue){
		if (temperature != newValue){
			temperature = newValue;
			dataChanged = true;
		}
	}

	public int getTemperature(){
		return temperature;
	}

	public void setStatus(String newValue){
		// Once status is null, every call marks the model changed, even when null is passed again.
		if( (status==null) || !status.equals(newValue) ){
			this.status = newValue;
			dataChanged = true;
		}
	}

	public String getStatus(){
		return status;
	}

	public int getThermoNumber(){
		return thermoNumber;
	}

	public void setState(int state){
		if (this.state != state){
			this.state = state;
			dataChanged = true;
		}
	}

	public int getState(){
		return this.state;
	}

	public void setDetailedStates(Vector detailedStates){
		// Null is ignored, and Vector.equals compares element by element, so a new but equal
		// Vector is not stored and triggers no event.
		if (detailedStates != null && !detailedStates.equals(this.detailedStates)){
			this.detailedStates = detailedStates;

			dataChanged = true;
		}
	}

	public Vector getDetailedStates(){
		return detailedStates;
	}

}
