/*
 * Answers capability queries for a HardwareChar from fixed per-switch-type tables and its port
 * count. Most queries first ask isChassisBased, then getPosition, which fixes FULL from a 128 or
 * 256 max port or takes the switch's own position at 64 ports; that position picks the static slot
 * and starting-user-port tables. User ports run contiguously across configured slots in blocks of
 * ports-per-blade, and the two location methods convert between that numbering and slot/port
 * pairs. FRU counts and monitor presence come from static per-type defaults, and the class holds
 * no instance state, so the single INSTANCE serves every caller.
 */
package com.obroren.wtcommon.hc;

import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

/**
 * Default hardware capabilities.
 * <pre>
 * Chassis-based switches use slots 1..4 (left) and 7..10 (right);
 * non-chassis switches use the single slot 0.
 * </pre>
 * Note: the chassis starting slot number is 1, not 0.
 */
public class HardwareCapabilityImpl implements HardwareCapability {

    /**
     * Ports on one chassis blade; user-port numbering steps by this amount from slot to slot.
     */
    public static final int PORTS_PER_BLADE = 16;
    /**
     * Only the bladeId overload of getPortsPerBlade returns this.
     */
    public static final int PORTS_PER_ELECTRON_BLADE = 32;

    public static final HardwareCapability INSTANCE = new HardwareCapabilityImpl();
    public static HardwareCapability getInstance() {
	return INSTANCE;
    }
    /**
     * Default max port for the given switch type, or INVALID_VALUE if the
     * type is not known.
     */
    public static int getDefaultMaxPort(SwType swType) { 
	if (swType == SwType.SATURN) {
	    return 256;
	}
	if (swType == SwType.METEOR) {
	    return 128;
	}
	if (swType == SwType.ULYSSES) {
	    return 64;
	}
	if (swType == SwType.TERMINATOR || swType == SwType.PULSAR
		|| swType == SwType.PULSAR2) {
	    return 32;
	}
	if (swType == SwType.BRADLEY|| 
		swType == SwType.SUPERHAWK) {
	    return 24;
	}
	if (swType == SwType.CYLON) {
	    return 16;
	}
	if (swType == SwType.CENTURION ||
		swType == SwType.BLAZER ||
		swType == SwType.DAZZLER ||
		swType == SwType.HAMPTON ||
		swType == SwType.GLACIER2) {
	    return 16;
	}
	if (swType == SwType.GLACIER ||
		swType == SwType.DRAGON) {
	    return 14;
	}
	if (swType == SwType.ICECUBE) {
	    return 12;
	}
	if (swType == SwType.MOJO ||
		swType == SwType.BLADERUNNER ||
		swType == SwType.DAZZLERJR) {
	    return 8;
	}

	// Unlisted types, null included, fall through to -1.
	return INVALID_VALUE;
    }

    public static boolean containsFRUByDefault(SwType swType) {
	if (swType == SwType.METEOR
		|| swType == SwType.ULYSSES
		|| swType == SwType.TERMINATOR) {
	    return true;
	}
	return false;
    }

    public static int getFRUsByDefault(SwType swType, FRUType fruType) {
	// Types without FRUs report zero of every kind.
	if (!containsFRUByDefault(swType)) {
	    return 0;
	}
	// E.g. METEOR gives 10 slots, 2 WWN, 4 power supplies and 3 fans; TERMINATOR has no slot or
	// WWN count and gets 0 for those.
	if (fruType == FRUType.SLOT) {
	    if (swType == SwType.METEOR) {
		return 10;
	    }
	    if (swType == SwType.ULYSSES) {
		return 6;
	    }
	}
	else if (fruType == FRUType.WWN) {
	    if (swType == SwType.METEOR
		    || swType == SwType.ULYSSES) {
		return 2;
	    }
	}
	else if (fruType == FRUType.POWERSUPPLY) {
	    if (swType == SwType.METEOR
		    || swType == SwType.ULYSSES) {
		return 4;
	    }
	    if (swType == SwType.TERMINATOR) {
		return 2;
	    }
	}
	else if (fruType == FRUType.FAN) {
	    if (swType == SwType.METEOR ||
		    swType == SwType.ULYSSES) {
		return 3;
	    }
	    if (swType == SwType.TERMINATOR) {
		return 6;
	    }
	}
	return 0;
    }
    /**
     * Whether the switch type has the given environment monitor by default.
     * Temperature is always monitored; fan and power supply monitors are
     * absent on some switch types.
     */
    public static boolean hasEnvMonitorByDefault(SwType swType, EnvType envType) {
	// NOTE: check environment monitor against new swType here if you add new SwType
	if (envType == EnvType.TEMPERATURE) {
	    return true;
	}
	if (envType == EnvType.FAN) {
	    if (swType == SwType.BLAZER
		    || swType == SwType.GLACIER
		    || swType == SwType.ICECUBE 
		    || swType == SwType.GLACIER2
		    || swType == SwType.BRADLEY 
		    || swType == SwType.DRAGON 
		    || swType == SwType.BLADERUNNER 
		    || swType == SwType.SUPERHAWK) {
		return false;
	    }
	    return true;
	}
	if (envType == EnvType.POWERSUPPLY) {
	    // This list matches the fan list plus MOJO, so MOJO reports a fan monitor but no
	    // power-supply monitor.
	    if (swType == SwType.BLAZER
		    || swType == SwType.GLACIER
		    || swType == SwType.ICECUBE 
		    || swType == SwType.GLACIER2
		    || swType == SwType.BRADLEY 
		    || swType == SwType.DRAGON 
		    || swType == SwType.BLADERUNNER 
		    || swType == SwType.MOJO
		    || swType == SwType.SUPERHAWK) {
		return false;
	    }
	    return true;
	}
	// UNKNOWN or a null monitor type is never reported as present.
	return false;
    }

    public SwitchPos getPosition(HardwareChar hwchar) {
	if (isChassisBased(hwchar)) {
	    int maxPort = hwchar.getMaxPort();
	    // Large chassis always span both halves, whatever position the switch reports.
	    if (maxPort == 128 || maxPort == 256) {
		return SwitchPos.FULL;
	    } else if (maxPort == 64) {
		// A 64-port chassis fills one half, so its own LEFT or RIGHT decides; any other port count
		// on a chassis yields NONE.
		return hwchar.getPosition();
	    } else {
		return SwitchPos.NONE;
	    }
	}
	return SwitchPos.NONE;
    }

    public int getPortsPerBlade(HardwareChar hwchar) {
	if (isChassisBased(hwchar)) {
	    return PORTS_PER_BLADE;
	} 
	// A non-chassis switch is treated as one blade holding every port.
	return hwchar.getMaxPort();
    }

    public int getPortsPerBlade(HardwareChar hwchar, int bladeId) {
	if (isChassisBased(hwchar)) {
	    // Only ELECTRON differs; unknown ids fall to the default of 16, and non-chassis switches
	    // ignore the blade id.
	    switch(bladeId) {
		case BladeId.ELECTRON:
		    return PORTS_PER_ELECTRON_BLADE;
		case BladeId.FORTE_EDGE:
		case BladeId.ULYSSES_CP:
		case BladeId.STILETTO_EDGE:
		case BladeId.METEOR_EDGE:
		case BladeId.METEOR_CP:
		case BladeId.NEUTRON:
		default:
		    return PORTS_PER_BLADE;
	    }
	} 
	return hwchar.getMaxPort();
    }

    // See if the hardware/slot configuration is chassis based
    public boolean isChassisBased(HardwareChar hwchar) {
	SwType swType = hwchar.getSwType();

	// Only these three types use slot tables; all others are handled as single-slot switches.
	return (swType == SwType.ULYSSES || swType == SwType.METEOR || swType == SwType.SATURN);
    }
    /**
     * Slot numbers 5 and 6 are absent, so the full list jumps from 4 to 7.
     */
    private static final int[] ULYSSES_LEFT_SLOTS = {1,2,3,4};
    private static final int[] ULYSSES_RIGHT_SLOTS = {7,8,9,10}; 
    private static final int[] ULYSSES_FULL_SLOTS = {1,2,3,4,7,8,9,10}; 
    private static final int[] PIZZA_SLOTS = {0};
    /**
     * This returns reference/shared int[] to this class; should only be used for
     * internal use only. Callers return a clone of this to the outside.
     */        
    private final int[] unsafeGetConfiguredSlots(HardwareChar hwchar) {
	if (isChassisBased(hwchar)) {
	    SwitchPos pos = getPosition(hwchar);
	    if (pos == SwitchPos.LEFT) {
		return ULYSSES_LEFT_SLOTS;
	    } else if (pos == SwitchPos.RIGHT) {
		return ULYSSES_RIGHT_SLOTS;
	    } else {
		// FULL and any other position, NONE included, both get all eight chassis slots.
		return ULYSSES_FULL_SLOTS;
	    }
	} 
	return PIZZA_SLOTS;
    }

    public int getStartingSlot(HardwareChar hwchar) {
	int[] configured_slots = unsafeGetConfiguredSlots(hwchar);
	// Every table has at least one entry, so index 0 exists; e.g. RIGHT gives 7 and a non-chassis
	// switch 0.
	return configured_slots[0];
    }

    public int getLastSlot(HardwareChar hwchar) {
	int[] configured_slots = unsafeGetConfiguredSlots(hwchar);
	return configured_slots[configured_slots.length-1];
    }

    public final int[] getConfiguredSlots(HardwareChar hwchar) {
	// Cloning keeps callers from altering the shared static table.
	return unsafeGetConfiguredSlots(hwchar).clone();
    }

    public boolean isValidSlotUlyssesLeft(int slot) {
	return (slot >= 1 && slot <= 4);
    }

    public boolean isValidSlotUlyssesRight(int slot) {
	return (slot >=7 && slot <= 10);
    }

    public boolean isValidSlot(HardwareChar hwchar, int slot) {
	if (isChassisBased(hwchar)) {
	    SwitchPos pos = getPosition(hwchar);
	    if (pos == SwitchPos.LEFT) {
		return isValidSlotUlyssesLeft(slot);
	    } else if (pos == SwitchPos.RIGHT) {
		return isValidSlotUlyssesRight(slot);
	    } else if (pos == SwitchPos.FULL) {
		return isValidSlotUlyssesLeft(slot) || isValidSlotUlyssesRight(slot);
	    }
	    // Unknown position: only the fake slot is accepted
	    return (slot == 0);
	}
	// Non-chassis switches accept only slot 0.
	return (slot == 0);       
    }

    public boolean isValidPort(HardwareChar hwchar, int port) {
	// Port within one blade: 0..15 on a chassis, 0..maxPort-1 otherwise.
	return (port >= 0 && port < getPortsPerBlade(hwchar));
    }

    public boolean isValidUserPort(HardwareChar hwchar, int userPort) {
	// User ports span the whole switch, 0..maxPort-1.
	return (userPort >= 0 && userPort < hwchar.getMaxPort());       
    }

    public int[] getPortsForSlot(HardwareChar hwchar, int slot) 
	throws InvalidSlotException {
	if (!isValidSlot(hwchar, slot)) {
	    throw new InvalidSlotException(slot);
	}
	// Every valid slot gets the same list 0..n-1; the slot number is only checked.
	int portsPerBlade = getPortsPerBlade(hwchar);
	int[] ports = new int[portsPerBlade];
	for (int i=0; i < portsPerBlade; i++) {
	    ports[i] = i;
	}
	return ports;
    }

    // First user port of each slot, indexed by slot number
    private static final int[] ULYSSES_LEFT_STARTING_USERPORTS = {0,0,16,32,48}; 
    /**
     * Indexed directly by slot number; entries for slot numbers that isValidSlot rejects are
     * padding, so slot 8 maps to 16 here.
     */
    private static final int[] ULYSSES_RIGHT_STARTING_USERPORTS = {0,0,0,0,0,0,0,0,16,32,48}; 
    /**
     * Slots 7..10 continue after the left half, e.g. slot 8 starts at 80.
     */
    private static final int[] ULYSSES_FULL_STARTING_USERPORTS = {0,0,16,32,48,0,0,64,80,96,112}; 
    private static final int[] PIZZA_STARTING_USERPORTS= {0};
    /**
     * Returns a shared table indexed by slot; callers validate the slot first so the index stays
     * inside it.
     */
    private int[] getStartingUserPort(HardwareChar hwchar) {
	if (isChassisBased(hwchar)) {
	    SwitchPos pos = getPosition(hwchar);
	    if (pos == SwitchPos.LEFT) {
		return ULYSSES_LEFT_STARTING_USERPORTS;
	    } else if (pos == SwitchPos.RIGHT) {
		return ULYSSES_RIGHT_STARTING_USERPORTS;
	    } else if (pos == SwitchPos.FULL) {
		return ULYSSES_FULL_STARTING_USERPORTS;
	    } 
	    return PIZZA_STARTING_USERPORTS;
	} 
	return PIZZA_STARTING_USERPORTS;
    }

    /**
     * Return the user port numbers for the given slot.
     */
    public int[] getUserPortsForSlot(HardwareChar hwchar, int slot) 
	throws InvalidSlotException {
	// Validation must precede the table lookup, or an unlisted slot would index past the array
	// end.
	if (!isValidSlot(hwchar, slot)) {
	    throw new InvalidSlotException(slot);
	}
	int portsPerBlade = getPortsPerBlade(hwchar);
	int[] ports = new int[portsPerBlade];
	int[] starting_userport = getStartingUserPort(hwchar);
	for (int i=0; i < portsPerBlade; i++) {
	    // E.g. a FULL chassis, slot 8: start 80, so ports 80..95.
	    ports[i] = starting_userport[slot] + i;
	}
	return ports;            
    }

    public int getNumSlots(HardwareChar hwchar) {
	if (isChassisBased(hwchar)) {
	    SwitchPos pos = getPosition(hwchar);
	    // Counts match the configured slot lists for LEFT, RIGHT and FULL; any other case reports
	    // one slot.
	    if (pos == SwitchPos.LEFT || pos == SwitchPos.RIGHT) {
		return 4;
	    } else if (pos == SwitchPos.FULL) {
		return 8;
	    } 
	    return 1;
	} 
	return 1;
    }

    public SwitchLocation getSwitchLocationForUserPort(HardwareChar hwchar, int userPort) 
	throws InvalidUserPortException {
	if (!isValidUserPort(hwchar, userPort)) {
	    throw new InvalidUserPortException(userPort);
	}
	int portsPerBlade = getPortsPerBlade(hwchar);
	// split the user port into slot index and port within the blade
	int slotIndex = userPort / portsPerBlade;
	int port = userPort % portsPerBlade;
	int[] configuredSlots = unsafeGetConfiguredSlots(hwchar);
	// Needed when maxPort exceeds slots times ports, e.g. user port 200 on a 256-port chassis
	// gives index 12 against eight slots.
	if (slotIndex >= configuredSlots.length) {
	    throw new InvalidUserPortException(userPort);
	}
	return new SwitchLocation(configuredSlots[slotIndex], port);
    }

    public int getUserPortForSwitchLocation(HardwareChar hwchar, SwitchLocation loc) 
	throws InvalidPortException, InvalidSlotException {

	// Sanity checks
	int slot = loc.getSlot();
	int port = loc.getPort();
	// The slot is checked first, which also keeps the later table index in range.
	if (!isValidSlot(hwchar, slot)) {
	    throw new InvalidSlotException(slot);
	}
	if (!isValidPort(hwchar, port)) {
	    throw new InvalidPortException(port);
	}

	int[] starting_userport = getStartingUserPort(hwchar);
	// E.g. slot 3, port 5 on a LEFT chassis: 32 + 5 = 37, the inverse of the case above.
	return port + starting_userport[slot];
    }

    public boolean containsFRU(HardwareChar hwchar) {
	return containsFRUByDefault(hwchar.getSwType());
    }

    public Object[] getFRUs(HardwareChar hwchar, FRUType fruType) {
	// A type or FRU kind with no default count yields an empty array.
	int envCnt = getFRUsByDefault(hwchar.getSwType(), fruType);
	String[] elems = new String[envCnt];
	for (int i=0; i<envCnt; i++) {
	    // Names are the FRU label, '#', and a zero-based index, e.g. Slot#0 through Slot#9 for
	    // METEOR.
	    elems[i] = fruType.toString() + "#" + i;
	}
	return elems;
    }

    public boolean hasEnvMonitor(HardwareChar hwchar, EnvType envType) {
	return hasEnvMonitorByDefault(hwchar.getSwType(), envType);
    }
}
