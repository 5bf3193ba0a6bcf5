package com.obroren.som.chassis;

import com.obroren.som.chassis.impl.ChassisImpl;

/**
 * Codes and text labels for the chassis status fields.
 */
public class WrapChassis extends ChassisImpl {

	/**
	 * The values run from 0 with no gaps, so each one indexes FAN_TEMP_STATE_DESCR.
	 */
	public static final int FAN_TEMP_STATE_UNKNOWN		= 0; ///< Unknown state
	public static final int FAN_TEMP_STATE_NOMINAL		= 1; ///< Fan/Temp is nominal
	public static final int FAN_TEMP_STATE_FAULTY		= 2; ///< Fan/Temp is faulty
	public static final int FAN_TEMP_STATE_BELOW_MIN	= 3; ///< Temp is below minimum
	public static final int FAN_TEMP_STATE_ABOVE_MAX	= 4; ///< Temp is above maximum
	public static final int FAN_TEMP_STATE_ABSENT		= 5; ///< Fan absent

	/**
	 * Index equals the state code, e.g. FAN_TEMP_STATE_FAULTY (2) gives "Faulty"; a code above 5
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final String FAN_TEMP_STATE_DESCR[] = {
		"Unknown", "Ok", "Faulty", "Below Minimal", "Above Maximum", "Absent"
	};

	/**
	 * PS_STATE values run from 0 with no gaps, so each one indexes PS_STATE_DESCR.
	 */
	public static final int PS_STATE_VACANT		= 0; ///< Power supply is absent
	public static final int PS_STATE_IN			= 1; ///< Power supply is in the chassis
	public static final int PS_STATE_ON			= 2; ///< Power supply is in the chassis and turned on
	public static final int PS_STATE_FAULT		= 3; ///< Power supply is faulty
	public static final int PS_STATE_PRE_FAULT	= 4; ///< Power supply predicting failure
	public static final int PS_STATE_UNKNOWN	= 5; ///< Unknown state

	/**
	 * Index equals the code, e.g. PS_STATE_ON (2) gives "OK"; keep the order if codes are added.
	 */
	public static final String PS_STATE_DESCR[] = {
		"Absent", "In", "OK", "Faulty", "Predicting failure", "Unknown"
	};

	public static final int PORT_HEALTH_HEALTHY		= 0; ///< Healthy port
	public static final int PORT_HEALTH_MARGINAL	= 1; ///< Marginal port
	public static final int PORT_HEALTH_FAULTY		= 2; ///< Faulty port
	public static final int PORT_HEALTH_OFFLINE		= 3; ///< Offline port
	public static final int PORT_HEALTH_UNMONITORED	= 4; ///< Unmonitored port

	/**
	 * Index equals the health code, e.g. PORT_HEALTH_OFFLINE (3) gives "Offline"; only five
	 * entries, 0 to 4.
	 */
	public static final String PORT_HEALTH_DESCR[] = {
		"Healthy", "Marginal", "Faulty", "Offline", "Unmonitored"
	};

	/**
	 * There is no text array for the LED values; callers must name them themselves.
	 */
	public static final int LED_STEADY_BLACK	= 0; ///< Speed port led is steady black
	public static final int LED_STEADY_YELLOW	= 1; ///< Speed port led is steady yellow
	public static final int LED_SLOW_YELLOW		= 2; ///< Speed port led is slow yellow
	public static final int LED_FAST_YELLOW		= 3; ///< Speed port led is fast yellow
	public static final int LED_STEADY_GREEN	= 4; ///< Speed port led is steady green
	public static final int LED_SLOW_GREEN		= 5; ///< Speed port led is slow green
	public static final int LED_FAST_GREEN		= 6; ///< Speed port led is fast green
	public static final int LED_FLICKERING		= 7; ///< Speed port led is flickering
	public static final int LED_YELLOW_GREEN	= 8; ///< Speed port led is yellow and green
}
