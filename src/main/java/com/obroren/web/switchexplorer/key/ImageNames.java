/*
 * Maps symbolic image keys to the resource file names used for object-browser nodes, toolbar
 * buttons and per-model switch icons. The interface holds only String constants, so code refers to
 * an image by its key and the file name comes from here. Several keys share one file, so renaming
 * a file here can change more than one icon.
 */
package com.obroren.web.switchexplorer.key;

/**
 * Defines standard image names used in the Application.
 */
public interface ImageNames {

	// Object Browser Image Names

	public final static String OB_FABRIC_16 = "ob_fabric_16.gif";
	public final static String OB_SWITCH_16 = "ob_switch_16.gif";
	/**
	 * Suffixes such as _08 and _16 are part of the file name, so each value must match the
	 * resource file exactly, including case and extension.
	 */
	public final static String OB_UNLOCKED_08 = "ob_unlocked_08.gif";
	
	public final static String OB_FABRICSEGMENT_16  = "ob_fabricsegment_16.gif"; 

//	  Button images
	public final static String TOOL_EVENTS_16  			= "tool_events_16.gif";
	/**
	 * Fields in an interface are implicitly public, static and final. As String compile-time
	 * constants, these values are inlined into the classes that use them, so a change here only
	 * takes effect once those classes are recompiled.
	 */
	public final static String TOOL_LOCK_16    			= "tool_lock_16.gif";
	public final static String TOOL_NAMESERVER_16      	= "tool_nameserver_16.gif";
	public final static String TOOL_TOPOLOGY_16         = "tool_topology_16.gif";
	public final static String TOOL_UPDATE_16           = "tool_update_16.gif";
	/**
	 * TOOL_UPDATE has two keys, _16 and _26, and each points at its own file.
	 */
	public final static String TOOL_UPDATE_26           = "tool_update_26.gif";
	public final static String TOOL_ZONES_16           	= "tool_zones_16.gif";

	// Switch model icons
	public final static String ICON_SWITCH_UNKNOWN_16	  	    	= "ob_unkwnswitch_16.gif";
	public final static String ICON_SWITCH_SILKWORM_EXPRESS_16   	= "ob_express_16.gif";
	public final static String ICON_SWITCH_SILKWORM					= "ob_silkworm_16.gif";	
	public final static String ICON_SWITCH_COCOON_SR				= "ob_cocoonsr_16.gif";
	public final static String ICON_SWITCH_COCOON_JR				= "ob_cocoonjr_16.gif";
	public final static String ICON_SWITCH_ECLIPSE					= "ob_eclipse_16.gif";
	public final static String ICON_SWITCH_MIDAS					= "ob_midas_16.gif";		
	/**
	 * EINSTEIN reuses the same file as COCOON_SR, so both models show the same icon, and replacing
	 * ob_cocoonsr_16.gif changes both.
	 */
	public final static String ICON_SWITCH_EINSTEIN  				= "ob_cocoonsr_16.gif";
	/**
	 * The file name here does not follow the key name, so searching for the key text will not find
	 * the file.
	 */
	public final static String ICON_SWITCH_GULFSTREAM  				= "ob_spider_16.gif";
	public final static String ICON_SWITCH_REDHEAD					= "ob_redhead_16.gif";
	public final static String ICON_SWITCH_CYLON					= "ob_cylon_16.gif";
	public final static String ICON_SWITCH_MOJO						= "ob_mojo_16.gif";	
	/**
	 * CENTURION shares ob_mojo_16.gif with MOJO.
	 */
	public final static String ICON_SWITCH_CENTURION				= "ob_mojo_16.gif";
	public final static String ICON_SWITCH_ULYSSES					= "ob_ulyssesleft_16.gif";
	public final static String ICON_SWITCH_TERMINATOR				= "ob_terminator_16.gif";
	public final static String ICON_SWITCH_BLADERUNNER				= "ob_bladerunner_16.gif";		
	public final static String ICON_SWITCH_METEOR					= "ob_meteor_16.gif";
	public final static String ICON_SWITCH_MARS            			= "ob_mars_16.gif";
	public final static String ICON_SWITCH_DAZZLER					= "ob_dazzler_16.gif";		
	public final static String ICON_SWITCH_PULSAR					= "ob_pulsar_16.gif";
	public final static String ICON_SWITCH_PULSAR2					= "ob_pulsar2_16.gif";
	public final static String ICON_SWITCH_DAZZLER_JR				= "ob_dazzlerjr_16.gif";				
	public final static String ICON_SWITCH_BLAZER					= "ob_blazer_16.gif";
	public final static String ICON_SWITCH_GLACIER					= "ob_glacier_16.gif";
	public final static String ICON_SWITCH_HAMPTON					= "ob_hampton_16.gif";					
	public final static String ICON_SWITCH_ICECUBE					= "ob_icecube_16.gif";
	public final static String ICON_SWITCH_SPRINT					= "ob_sprint_16.gif";
	public final static String ICON_SWITCH_SABRE					= "ob_sabre_16.gif";
	public final static String ICON_SWITCH_STEALTH					= "ob_stealth_16.gif";
	public final static String ICON_SWITCH_SATURN					= "ob_saturn_16.gif";
	/**
	 * SATURN has three distinct files: the plain one and the left and right variants.
	 */
	public final static String ICON_SWITCH_SATURN_LEFT			= "ob_saturnleft_16.gif";
	public final static String ICON_SWITCH_SATURN_RIGHT			= "ob_saturnright_16.gif";
	/**
	 * BLAZER2 reuses ob_blazer_16.gif rather than a file of its own, while BLAZER3 below has a
	 * separate file.
	 */
	public final static String ICON_SWITCH_BLAZER2					= "ob_blazer_16.gif";
	public final static String ICON_SWITCH_VIKING					= "ob_viking_16.gif";	
	public final static String ICON_SWITCH_BRADLEY					= "ob_bradley_16.gif"; 
	public final static String ICON_SWITCH_GLACIER2                			= "ob_glacier2_16.gif";
	public final static String ICON_SWITCH_DRAGON					= "ob_dragon_16.gif";
	/**
	 * PIZZA and CHASSIS point at png files named b-model_, unlike the ob_*.gif pattern of the
	 * other keys. ICON_CHASSIS is the only key in this group without the ICON_SWITCH_ prefix.
	 */
	public final static String ICON_SWITCH_PIZZA  	                        	= "b-model_1u_3.png";
	public final static String ICON_CHASSIS	                        	= "b-model_director_3.png";
	public final static String ICON_SWITCH_NEPTUNE					= "ob_neptune_16.gif";
	/**
	 * From here several file names drop the _16 suffix (LITTLE_BEAR, TOMAHAWK, SPIRIT, THOR,
	 * PLUTO, ELARA), so these values cannot be derived from the key pattern.
	 */
	public final static String ICON_SWITCH_LITTLE_BEAR			= "ob_littlebear.gif";
	public final static String ICON_SWITCH_TOMAHAWK                			= "ob_tomahawk.gif";
	public final static String ICON_SWITCH_SPIRIT                  				= "ob_spirit.gif";
	public final static String ICON_SWITCH_THOR                    				= "ob_thor.gif";
	public final static String ICON_SWITCH_PLUTO                   				= "ob_pluto.gif";
	public final static String ICON_SWITCH_SUPERHAWK		= "ob_superhawk_16.gif";
	public final static String ICON_SWITCH_ELARA                   				= "ob_elara.gif";
	public final static String ICON_SWITCH_BLAZER3	= "ob_blazer3_16.gif";
	public final static String ICON_SWITCH_BULOVA			= "ob_bulova_16.gif";
	public final static String ICON_SWITCH_SUPERHAWK2	= "ob_superhawk2_16.gif";
	public final static String ICON_SWITCH_FALCON2		= "ob_falcon2_16.gif";
	public final static String ICON_SWITCH_KESTREL2		= "ob_kestrel2_16.gif";
	public final static String ICON_SWITCH_MACE		= "ob_mace_16.gif";
	public final static String ICON_SWITCH_SPIKE		= "ob_spike_16.gif";
	/**
	 * NEPTUNE2 resolves to the same file as NEPTUNE.
	 */
	public final static String ICON_SWITCH_NEPTUNE2		= "ob_neptune_16.gif";

}
