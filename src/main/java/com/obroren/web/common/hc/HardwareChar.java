package com.obroren.web.common.hc;

/**
 * Switch hardware related characeteristics.
 * 
 *
*/

public interface HardwareChar {


	/**
	 * The type of switch.
	 * Can be one of:
	 * <ul>
	 * <li><code>PULSAR</code></li>
	 * <li><code>BRADLEY</code></li>
	 * <li><code>CYLON</code></li>
	 * <li><code>DAZZLER</code></li>
	 * <li><code>CENTURION</code></li>
	 * <li><code>BLAZER</code></li>
	 * <li><code>GLACIER</code></li>
	 * <li><code>TERMINATOR</code></li>
	 * <li><code>SATURN</code></li>
	 * <li><code>NEPTUNE</code></li>
	 * <li><code>ULYSSES</code></li>
	 * </ul>
	 *
	 * @return type of switch
	 * @wtscript.property
	 */
	public SwType getSwType();

	/**
	 * The supported operating mode: core or XISL.
	 * 
	 * @return one of <code>SWMODE_CORE</code> or <code>SWMODE_XISL</code>.
	 * 
	 * @wtscript.property
	 */
	public int getSwMode();

	/**
	 * The switch enclosure model.
	 *
	 * @return the switch enclosure model value.
	 *
	 * @wtscript.property
	 */
	public String getSwEnclosureModel();

	/**
	 * The max port. For chassis, it is maximum user ports.
	 */
	public int getMaxPort();

        /**
         * @transient
	 */
	public SwitchPos getPosition();

	/**
	 * A String representation of this information.
	 */
	public String toString();

}
