/*
 * Maps a numeric switch type to the factory whose getSwitchInfoPanel builds the matching panel.
 * Only the ULYSSES, METEOR and SATURN codes pick FourxSwitchFactory. Every other value, listed or
 * not, picks TwoxThreexSwitchFactory, and each call creates a new factory object.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.SwitchModel;

/** 
 * Given a switch type, returns the factory that builds the matching
 * SwitchInfoPanel.
 * This is Factory pattern.
 * 
 */
public abstract class SwitchFactory 
{	
	/**
	 * Switch-type codes, as passed in the applet's targetSwitchType parameter; the numbers are
	 * neither contiguous nor declared in order. Codes used as case labels in getInstance must stay
	 * distinct, because duplicate case labels do not compile.
	 */
	public final static int SWITCH_SILKWORM_EXPRESS = 0;
	public final static int SWITCH_SILKWORM  = 1;
	public final static int SWITCH_COCOON_SR = 2;
	public final static int SWITCH_COCOON_JR = 3;
	public final static int SWITCH_ECLIPSE   = 4;
	public final static int SWITCH_MIDAS     = 5;
	public final static int SWITCH_EINSTEIN  = 6;
	public final static int SWITCH_GULFSTREAM = 7;
	public final static int SWITCH_REDHEAD = 8;
	public final static int SWITCH_CYLON     = 9;
	public final static int SWITCH_ULYSSES     = 10;
	public final static int SWITCH_TERMINATOR     = 12;
	public final static int SWITCH_MOJO     = 16;
	public final static int SWITCH_CENTURION = 17;
	public final static int SWITCH_BLADERUNNER     = 18;
	public final static int SWITCH_METEOR = 21;
	public final static int SWITCH_BLAZER = 22;
	public final static int SWITCH_DAZZLER = 26;
	public final static int SWITCH_DAZZLER_JR = 27;
	public final static int SWITCH_HAMPTON = 28;
	public final static int SWITCH_ICECUBE = 29;
	public final static int SWITCH_SPRINT = 46;
	public final static int SWITCH_PULSAR = 32;
	public final static int SWITCH_PULSAR2 = 58;
	public final static int SWITCH_GLACIER = 33;
	public final static int SWITCH_BLAZER2 = 37;
	public final static int SWITCH_MARS = 38;
	public final static int SWITCH_STEALTH = 34;
	public final static int SWITCH_SATURN = 42;
	public final static int SWITCH_VIKING = 44;
	public final static int SWITCH_BRADLEY = 43;
	public final static int SWITCH_GLACIER2 = 45;
	public final static int SWITCH_DRAGON = 51;
	public final static int SWITCH_SABRE = 55;
	public final static int SWITCH_NEPTUNE = 62;
	public final static int SWITCH_LITTLE_BEAR = 70;
	public final static int SWITCH_TOMAHAWK = 71;
	public final static int SWITCH_SPIRINT = 66;
	
	public final static int SWITCH_THOR = 64;
	public final static int SWITCH_SUPERHAWK = 61;
	
	
	public final static int SWITCH_ELARA = 76;
	public final static int SWITCH_PLUTO = 77;
	public final static int SWITCH_MACE = 67;
	public final static int SWITCH_BLAZER3 = 73;
	
	public final static int SWITCH_BULOVA = 72;
	public final static int SWITCH_SUPERHAWK2 = 75;
	public final static int SWITCH_SPIKE = 83;
	public final static int SWITCH_FALCON2 = 86;
	public final static int SWITCH_KESTREL2 = 87;
	public final static int SWITCH_NEPTUNE2 = 74;
	
/**
 * Returns the switch factory for the given switch type.
 */
public static SwitchFactory getInstance(int type) {
	SwitchFactory factory = null;
	switch(type){
		case SWITCH_SILKWORM_EXPRESS:	
		case SWITCH_SILKWORM:
		case SWITCH_COCOON_SR: 
		case SWITCH_COCOON_JR:
		case SWITCH_ECLIPSE: 
		case SWITCH_MIDAS: 
		case SWITCH_EINSTEIN:	
		case SWITCH_REDHEAD:	
		case SWITCH_CYLON:
		case SWITCH_TERMINATOR:
		case SWITCH_MOJO:
		case SWITCH_CENTURION:
		case SWITCH_BLADERUNNER:
		case SWITCH_BLAZER:
		case SWITCH_DAZZLER:
		case SWITCH_DAZZLER_JR:	
		case SWITCH_HAMPTON:	
		case SWITCH_ICECUBE:
		case SWITCH_GLACIER:
		case SWITCH_STEALTH:
		case SWITCH_BLAZER2:
		case SWITCH_MARS:
		case SWITCH_BRADLEY:
		case SWITCH_VIKING:
		case SWITCH_GLACIER2:
		case SWITCH_SPRINT:
		case SWITCH_DRAGON:
		case SWITCH_SABRE:
		case SWITCH_SUPERHAWK:
		case SWITCH_THOR:
		case SWITCH_SPIRINT:
		case SWITCH_MACE:
		case SWITCH_LITTLE_BEAR:
		case SWITCH_TOMAHAWK:
		case SWITCH_BULOVA:
		case SWITCH_BLAZER3:	
		case SWITCH_NEPTUNE2:	
		case SWITCH_SUPERHAWK2:	
		case SWITCH_ELARA:
		case SWITCH_SPIKE:
		case SWITCH_FALCON2:
		case SWITCH_KESTREL2:
				factory = new TwoxThreexSwitchFactory();
			break;
		case SWITCH_ULYSSES:
		case SWITCH_METEOR:
		case SWITCH_SATURN:
			factory = new FourxSwitchFactory();
			break;
		default:
			factory = new TwoxThreexSwitchFactory();
			break;
	}
	return factory;
}

	/**
	 * Implementations build the panel for the given model and register it as a listener on that
	 * model.
	 */
	public abstract SwitchInfoPanel getSwitchInfoPanel (SwitchModel switchModel);

	private static boolean eqalsVer2x3x(String ver) {
		return (Version.is2x(ver) || Version.is3x(ver));
	}

	private static boolean equalsVer4x(String ver) {
		return (Version.is4x(ver));
	}
}
