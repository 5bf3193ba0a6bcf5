/*
 * Answers capability questions about the switch described by a HardwareChar: whether it is chassis
 * based, how many ports a blade carries, which slots exist, and how user port numbers map to slot
 * and port locations and back. A chassis-based switch gets a position derived from its max port
 * count, and that position picks one of the fixed slot tables and starting-user-port tables. Any
 * other switch is treated as a single slot 0. FRU counts and environment monitors depend only on
 * the switch type, through the static ...ByDefault methods. No instance state is kept, so the
 * single INSTANCE serves every caller.
 */
package com.obroren.web.common.hc;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.hc.InvalidPortException;
import com.obroren.wtcommon.hc.InvalidSlotException;
import com.obroren.wtcommon.hc.InvalidUserPortException;

/**
 * Hardware Capability
 *
 */
public class HardwareCapabilityImpl implements HardwareCapability {
	
	/**
	 * Shared static logger; each ...ByDefault lookup logs at info level on every call.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(HardwareCapabilityImpl.class);

	/**
	 * Width used for every chassis slot by the slot and user-port mapping methods, and the
	 * fallback for blade ids with no specific size below.
	 */
	public static final int PORTS_PER_BLADE = 16;
	public static final int PORTS_PER_ELECTRON_BLADE = 32;
	public static final int PORTS_PER_MARATHON_BLADE = 18;
	public static final int PORTS_PER_POSITRON_BLADE = 48;
	public static final int PORTS_PER_XENON_BLADE = 6;
	public static final int PORTS_PER_SCIMITAR_BLADE = 16;
	public static final int PORTS_PER_PROTEUS_BLADE = 2;
	public static final int PORTS_PER_TRITON_BLADE = 48;
	public static final int PORTS_PER_DESPINA_BLADE = 16;
	public static final int PORTS_PER_LARISSA_BLADE = 32;
	public static final int PORTS_PER_STRIKER_BLADE = 24;
	public static final int PORTS_PER_EUROPA_BLADE = 24;
	public static final int PORTS_PER_QUATTRO_BLADE = 64;
	public static final int PORTS_PER_THALASA_BLADE = 48;
	public static final int PORTS_PER_GALATEA_BLADE = 32;
	public static final int PORTS_PER_NESO_BLADE = 16;
	public static final int PORTS_PER_CHARON_BLADE = 8;

	/**
	 * One shared instance is enough because every method reads only its arguments and static
	 * tables.
	 */
	public static final HardwareCapability INSTANCE = new HardwareCapabilityImpl();
	
	/**
	 * Get an instance of this <code>HardwareCapabilityImpl</code> class.
	 */
	public static HardwareCapability getInstance() {
		return INSTANCE;
	}

	/**
	 * Get the default MaxPort, indepedent of version-based numbers, for this
	 * SwType.
	 * 
	 * @param swType SwitchType value.
	 * @kick-start
	 */
	public static int getDefaultMaxPort(SwType swType) {
		logger.info("Getting default max port for switch type = {0}",new Object[]{swType});
		if (swType == SwType.SATURN) {
			return 256;
		} else if (swType == SwType.NEPTUNE) {
			return 448;
        } else if (swType == SwType.METEOR) {
			return 128;
		} else if (swType == SwType.ULYSSES) {
			return 64;
		} else if (swType == SwType.TERMINATOR || swType == SwType.PULSAR || swType == SwType.PULSAR2) {
			return 32;
		} else if (swType == SwType.BRADLEY || swType == SwType.SUPERHAWK) {
			return 24;
		} else if (swType == SwType.CYLON || swType == SwType.CENTURION
				|| swType == SwType.BLAZER || swType == SwType.DAZZLER
				|| swType == SwType.HAMPTON || swType == SwType.GLACIER2){
			return 16;
		} else if (swType == SwType.BLAZER2) {
				return 20;
		} else if (swType == SwType.GLACIER || swType == SwType.DRAGON) {
			return 14;
		} else if (swType == SwType.SPRINT) {
			return 32;
		} else if (swType == SwType.SABRE) {
			return 32;
		} else if (swType == SwType.ICECUBE) {
			return 12;
		} else if (swType == SwType.MOJO || swType == SwType.BLADERUNNER || swType == SwType.DAZZLERJR) {
			return 8;
		} else {
			// Types not named above, including PLUTO, end here, so a negative result means no
			// default max port is known.
			return -1;
		}
	}

	/**
	 * Get if the FRU/RU's contain by default based on SwitcType
	 * 
	 * @param swType SwitchType value
	 * @kick-start
	 */
	public static boolean containsFRUByDefault(SwType swType) {
		// Only these three types report FRUs; every other type, null included, gets false and so
		// zero FRUs from getFRUsByDefault.
		if(swType == SwType.METEOR || swType == SwType.ULYSSES|| swType == SwType.TERMINATOR){
			logger.info("Is FRU Contains by default : Switch Type={0} and Supported={1}",new Object[]{swType,"True"});
			return true;			
		}
		logger.info("Is FRU Contains by default : Switch Type={0} and Supported={1}",new Object[]{swType,"False"});
		return false;
	}
	
	/**
	 * Get the number of FRU/RU's contained in this switch by default,based on this
	 * SwType.
	 * @param swType SwitchType value
	 * @param fru fru type
	 * @kick-start 
	 */
	public static int getFRUsByDefault(SwType swType,FRUType fru) {
			// Checked first so that a type without FRUs returns 0 for every FRU type; a TERMINATOR
			// asking for SLOT passes this check but still gets 0 below.
			if(!containsFRUByDefault(swType)) {
				return 0;
			} 
			if(fru == FRUType.SLOT){
				if (swType == SwType.METEOR){
					return 10;
				} else if (swType == SwType.ULYSSES) {
					return 6;
				}
				return 0;
			} else if(fru == FRUType.WWN) {
				if (swType == SwType.METEOR || swType == SwType.ULYSSES) {
					return 2;
				}
				return 0;	
			} else if(fru == FRUType.POWERSUPPLY) {
				if (swType == SwType.METEOR || swType == SwType.ULYSSES) {
					return 4;
				} else if(swType == SwType.TERMINATOR) {
					return 2;
				}
				return 0;
			} else if(fru == FRUType.FAN){
				if (swType == SwType.METEOR || swType == SwType.ULYSSES) {
					return 3; 
				} else if(swType == SwType.TERMINATOR) {
					return 6;
				}
				return 0;
			}
			return 0;		
	}

	/**
	 * Indicate whether this hardware has environment monitors.  
	 *
	 * @param swType SwitchType value
	 * @param env Environment Type
	 * @kick-start
	 */
	public static boolean hasEnvMonitorByDefault(SwType swType,EnvType env) {
		// TEMPERATURE is reported for every switch type. FAN and POWERSUPPLY are reported unless
		// the type is in the matching exclusion list, and any other EnvType, such as UNKNOWN,
		// gives false.
		if(env == EnvType.TEMPERATURE) {
			logger.info("Has Environment Monitor by Default <-- TEMPERATURE --> Supported ={0} : Siwtch Type={1} ",new Object[]{"true",swType});
			return true;
		}else if(env == EnvType.FAN) {
			if(swType == SwType.BLAZER || swType == SwType.BLAZER2 
					|| swType == SwType.GLACIER || swType == SwType.ICECUBE 
					|| swType == SwType.DRAGON || swType == SwType.DRAGON_2E 
					|| swType == SwType.GLACIER2 || swType == SwType.BRADLEY
					|| swType == SwType.BLADERUNNER || swType == SwType.LITTLE_BEAR
					|| swType == SwType.SUPERHAWK || swType == SwType.BLAZER3
					|| swType == SwType.BULOVA || swType == SwType.SUPERHAWK2
					|| swType == SwType.NEPTUNE2 ||swType == SwType.FALCON2 
					|| swType == SwType.KESTREL2 || swType == SwType.PHAROS) {
				logger.info("Environment Monitor <-- FAN --> Supported ={0} : Siwtch Type={1} ",new Object[]{"false",swType});
				return false;
			} else {
				logger.info("Environment Monitor <-- FAN --> -Supported ={0} : Siwtch Type= {1}",new Object[]{"true",swType});
				return true;
			}
		} else if(env == EnvType.POWERSUPPLY) {
			// This list differs from the fan list: MOJO is excluded here, yet it still reports a
			// fan monitor.
			if(swType == SwType.BLAZER || swType == SwType.BLAZER2 
					|| swType == SwType.GLACIER || swType == SwType.ICECUBE 
					|| swType == SwType.DRAGON || swType == SwType.DRAGON_2E 
					|| swType == SwType.GLACIER2 || swType == SwType.BRADLEY
					|| swType == SwType.BLADERUNNER || swType == SwType.MOJO
					|| swType == SwType.SUPERHAWK || swType == SwType.LITTLE_BEAR
					|| swType == SwType.BLAZER3 || swType == SwType.BULOVA
					|| swType == SwType.SUPERHAWK2 || swType == SwType.NEPTUNE2
					|| swType == SwType.FALCON2 || swType == SwType.KESTREL2 
					|| swType == SwType.PHAROS) {
				logger.info("Environment Monitor <-- POWER SUPPLY --> Supported ={0} : Siwtch Type= {1}",new Object[]{"false",swType});
				return false;
			}
			logger.info("Environment Monitor <-- POWER SUPPLY --> Supported ={0} : Siwtch Type= {1}",new Object[]{"true",swType});
			return true;
		}
		return false;
		
	}

	public boolean isChassisBased(HardwareChar hc) {
		SwType swType = hc.getSwType();
		// Everything below branches on this test: a chassis gets 16-port slots and position-based
		// tables, and anything else is one slot holding all of its ports.
		return swType == SwType.ULYSSES || swType == SwType.METEOR || swType == SwType.SATURN || swType == SwType.NEPTUNE || swType == SwType.PLUTO;
	}

	public int getPortsPerBlade(HardwareChar hc) {
		if (isChassisBased(hc)) {
			return PORTS_PER_BLADE;
		}
		// A non-chassis switch counts as a single blade, so the blade width equals the switch's
		// max port.
		return hc.getMaxPort();
	}

	public int getPortsPerBlade(HardwareChar hc,int bladeId) {
		if (isChassisBased(hc)) {
			// Only chassis switches look at the blade id; a non-chassis switch ignores it and gets
			// getMaxPort.
			switch(bladeId){
			case BladeId.STRIKER: return PORTS_PER_STRIKER_BLADE;
			case BladeId.EUROPA: return PORTS_PER_EUROPA_BLADE;
			case BladeId.POSITRON: return PORTS_PER_POSITRON_BLADE;
			case BladeId.TRITON: return PORTS_PER_TRITON_BLADE;
			case BladeId.PROTEUS: return PORTS_PER_PROTEUS_BLADE;
			case BladeId.DESPINA: return PORTS_PER_DESPINA_BLADE;
			case BladeId.ELECTRON: return PORTS_PER_ELECTRON_BLADE;
			case BladeId.MARATHON: return PORTS_PER_MARATHON_BLADE;
			case BladeId.XENON: return PORTS_PER_XENON_BLADE;
			case BladeId.QUATTRO: return PORTS_PER_QUATTRO_BLADE;
			case BladeId.LARISSA: return PORTS_PER_LARISSA_BLADE;
			case BladeId.SCIMITAR: return PORTS_PER_SCIMITAR_BLADE;
			case BladeId.THALASA: return PORTS_PER_THALASA_BLADE;
			case BladeId.THALASA_EXT: return PORTS_PER_THALASA_BLADE;
			case BladeId.GALATEA: return PORTS_PER_GALATEA_BLADE;
			case BladeId.GALATEA_EXT: return PORTS_PER_GALATEA_BLADE;
			case BladeId.NESO: return PORTS_PER_NESO_BLADE;
			case BladeId.CHARON: return PORTS_PER_CHARON_BLADE;
			// EMPTY, the Core Processor ids and unlisted edge ids such as METEOR_EDGE all get 16.
			default:
				// Pick a reasonable default.
				return PORTS_PER_BLADE;
			}
		}
		return hc.getMaxPort();
	}

	public SwitchPos getPosition(HardwareChar hc) {
		if (isChassisBased(hc)) {
			int maxPort = hc.getMaxPort();
			// 128 or 256 ports gives FULL. 64 ports defers to the position stored in the
			// HardwareChar. Any other count, such as the 448 default for NEPTUNE, gives NONE.
			if (maxPort == 128 || maxPort == 256) {
				return SwitchPos.FULL;
			}
			if (maxPort == 64) {
				return hc.getPosition();
			}
		}
		return SwitchPos.NONE;
	}

	/**
	 * Slots 5 and 6 appear in none of these tables, so valid slot numbers jump from 4 to 7.
	 */
	private static final int[] ULYSSES_LEFT_SLOTS = new int[] { 1, 2, 3, 4 };
	private static final int[] ULYSSES_RIGHT_SLOTS = new int[] { 7, 8, 9, 10 };
	private static final int[] ULYSSES_FULL_SLOTS = new int[] { 1, 2, 3, 4, 7,
			8, 9, 10 };
	private static final int[] PIZZA_SLOTS = new int[] { 0 };

	/*
	 * Unsafe as this returns the original, not a copy. Note: This method is not
	 * used anywhere outside of this class.
	 */
	private final int[] unsafeGetConfiguredSlots(HardwareChar hc) {
		// LEFT and RIGHT get their four-slot halves; a chassis at any other position, FULL or
		// NONE, gets the eight-slot table.
		if (isChassisBased(hc)) {
			SwitchPos position = getPosition(hc);
			if (position == SwitchPos.LEFT) {
				return ULYSSES_LEFT_SLOTS;
			}
			if (position == SwitchPos.RIGHT) {
				return ULYSSES_RIGHT_SLOTS;
			}
			return ULYSSES_FULL_SLOTS;
		}
		return PIZZA_SLOTS;
	}

	public int getStartingSlot(HardwareChar hc) {
		return unsafeGetConfiguredSlots(hc)[0]; // safe to call unsafe
												// getConfiguredSlots()
	}

	public int getLastSlot(HardwareChar hc) {
		int[] slots = unsafeGetConfiguredSlots(hc);
		return slots[slots.length - 1]; // safe to call unsafe
										// getConfiguredSlots()
	}

	public final int[] getConfiguredSlots(HardwareChar hc) {
		// The copy keeps callers from altering the shared static table that the other lookups
		// read.
		return unsafeGetConfiguredSlots(hc).clone();
	}

	public boolean isValidSlotUlyssesLeft(int slot) {
		return slot >= 1 && slot <= 4;
	}

	public boolean isValidSlotUlyssesRight(int slot) {
		return slot >= 7 && slot <= 10;
	}

	public boolean isValidSlot(HardwareChar hc, int slot) {
		if (isChassisBased(hc)) {
			SwitchPos position = getPosition(hc);
			if (position == SwitchPos.LEFT) {
				return isValidSlotUlyssesLeft(slot);
			}
			if (position == SwitchPos.RIGHT) {
				return isValidSlotUlyssesRight(slot);
			}
			if (position == SwitchPos.FULL) {
				return isValidSlotUlyssesLeft(slot)
						|| isValidSlotUlyssesRight(slot);
			}
			// A chassis whose position is NONE accepts only slot 0, the same as a non-chassis
			// switch.
			return slot == 0;
		}
		return slot == 0;
	}

	public boolean isValidPort(HardwareChar hc,int port) {
		// Ports are numbered within a blade, so the bound is the blade width: 0 to 15 on a
		// chassis, 0 to maxPort-1 otherwise.
		return port >= 0 && port < getPortsPerBlade(hc);
	}

	public boolean isValidUserPort(HardwareChar hc,int userPort) {
		return userPort >= 0 && userPort < hc.getMaxPort();
	}

	public int[] getPortsForSlot(HardwareChar hc,int slot)
			throws InvalidSlotException {
		if (!isValidSlot(hc,slot)) {
			throw new InvalidSlotException(slot);
		}
		int portsPerBlade = getPortsPerBlade(hc);
		int[] ports = new int[portsPerBlade];
		// Every valid slot gets the same list 0 to portsPerBlade-1; the slot number only decides
		// whether the exception is thrown.
		for (int j = 0; j < portsPerBlade; j++) {
			ports[j] = j;
		}
		return ports;
	}

	/**
	 * These arrays represent the starting userport numbers of all slots of a ULYSSES, each index 
	 * corresponding to slot number.
	 */
	private static final int[] ULYSSES_LEFT_STARTING_USERPORTS = { 0, 0, 16,
			32, 48 };
	/**
	 * Indexed by slot number, so slots 7, 8, 9 and 10 start at 0, 16, 32 and 48, and the lower
	 * entries are unused filler.
	 */
	private static final int[] ULYSSES_RIGHT_STARTING_USERPORTS = { 0, 0, 0,
			0, 0, 0, 0, 0, 16, 32, 48 };
	/**
	 * In the full table, slots 7 to 10 continue after slot 4 at 64, 80, 96 and 112.
	 */
	private static final int[] ULYSSES_FULL_STARTING_USERPORTS = { 0, 0, 16,
			32, 48, 0, 0, 64, 80, 96, 112 };
	private static final int[] PIZZA_STARTING_USERPORTS = new int[] { 0 };

	/**
	 * Returns the shared table itself; callers only read one entry, indexed by slot number.
	 */
	private int[] getStartingUserPort(HardwareChar hc) {
		if (isChassisBased(hc)) {
			SwitchPos position = getPosition(hc);
			if (position == SwitchPos.LEFT) {
				return ULYSSES_LEFT_STARTING_USERPORTS;
			}
			if (position == SwitchPos.RIGHT) {
				return ULYSSES_RIGHT_STARTING_USERPORTS;
			}
			if (position == SwitchPos.FULL) {
				return ULYSSES_FULL_STARTING_USERPORTS;
			}
			// TODO: handle CHASSIS_BASED but SwitchPos.NONE case appropriately.
			return PIZZA_STARTING_USERPORTS;
		}
		return PIZZA_STARTING_USERPORTS;
	}

	public int[] getUserPortsForSlot(HardwareChar hc,int slot)
			throws InvalidSlotException {
		// Validating first keeps slot inside the chosen table: LEFT slots 1 to 4 fit its five
		// entries, RIGHT and FULL slots up to 10 fit eleven, and slot 0 fits the one-entry table.
		if (!isValidSlot(hc,slot)) {
			throw new InvalidSlotException(slot);
		}
		int portsPerBlade = getPortsPerBlade(hc);
		int[] userPorts = new int[portsPerBlade];
		int[] startingUserPort = getStartingUserPort(hc);
		for (int j = 0; j < portsPerBlade; j++) {
			// Example: FULL chassis, slot 8, gives starting user port 80, so the slot covers user
			// ports 80 to 95.
			userPorts[j] = startingUserPort[slot] + j;
		}
		return userPorts;
	}

	public int getNumSlots(HardwareChar hc) {
		if (isChassisBased(hc)) {
			SwitchPos position = getPosition(hc);
			if (position == SwitchPos.LEFT || position == SwitchPos.RIGHT) {
				return 4;
			}
			if(position == SwitchPos.FULL) {
				return 8;
			}
			
		}
		// A non-chassis switch and a chassis at position NONE both count as one slot.
		return 1;
	}

	public SwitchLocation getSwitchLocationForUserPort(HardwareChar hc,int userPort) throws InvalidUserPortException {
		if (!isValidUserPort(hc,userPort)) {
			throw new InvalidUserPortException(userPort);
		}
		int portsPerBlade = getPortsPerBlade(hc);
		// Example: FULL chassis with maxPort 128 and user port 70 gives slotIndex 4 and port 6,
		// and slots[4] is 7, so the result is slot 7, port 6.
		int slotIndex = userPort / portsPerBlade;
		int port = userPort % portsPerBlade; 
		int[] slots = unsafeGetConfiguredSlots(hc);
		// Catches user ports below maxPort that lie past the last slot, for example port 200 on a
		// 448-port chassis at position NONE, whose slotIndex 12 exceeds the eight slots.
		if (slotIndex >= slots.length) {
			throw new InvalidUserPortException(userPort);
		}
		return new SwitchLocation(slots[slotIndex], port);
	}

	public int getUserPortForSwitchLocation(HardwareChar hc,SwitchLocation loc)
			throws InvalidPortException, InvalidSlotException {
		int slot = loc.getSlot();
		int port = loc.getPort();
		if (!isValidSlot(hc,slot)) {
			throw new InvalidSlotException(slot);
		}
		if (!isValidPort(hc,port)) {
			throw new InvalidPortException(port);
		}
		// This is the inverse of getSwitchLocationForUserPort: slot 7, port 6 on a FULL chassis
		// gives 6 + 64 = 70.
		return port + getStartingUserPort(hc)[slot];
	}

	public boolean containsFRU(HardwareChar hc) {
		return containsFRUByDefault(hc.getSwType());
	}

	public Object[] getFRUs(HardwareChar hc,FRUType type) {
		// Names are built from FRUType.toString, so METEOR with FAN yields Fan#0, Fan#1 and Fan#2,
		// and a count of 0 yields an empty array.
		int n = getFRUsByDefault(hc.getSwType(), type);
		String[] strings = new String[n];
		for (int i = 0; i < n; i++){
			strings[i] = type.toString() + "#" + i;
		}
		return strings;
	}

	public boolean hasEnvMonitor(HardwareChar hc,EnvType type) {
		return hasEnvMonitorByDefault(hc.getSwType(), type);
	}

}
