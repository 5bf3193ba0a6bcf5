package com.obroren.web.common.hc;

/**
 * represent blade id
 * @wtscript.export
 * <ul>
 * <li>EMPTY - empty blade id
 * <li>ULYSSES_CP - ULYSSES Core Processor blade
 * <li>STILETTO_EDGE - STILETTO Edge blade
 * <li>METEOR_CP - METEOR Core Processor blade
 * <li>METEOR_EDGE - METEOR Edge blade
 * <li>NEUTRON - NEUTRON Core Processor blade
 * <li>PROTON - PROTON Edge blade
 * <li>ELECTRON - ELECTRON Edge blade
 * <li>FORTE_EDGE - FORTE Edge blade
 * <li>MARATHON - MARATHON Edge blade
 * <li>IRONMAN - IRONMAN Edge blade
 * <li>SCIMITAR - SCIMITAR Edge blade
 * <li>POSITRON - POSITRON Edge blade
 * <li>XENON - XENON Edge blade
 * <li>ZENTRON_CP - ZENTRON Core Processor blade
 * <li>PROTEUS - PROTEUS Edge blade
 * <li>TRITON - TRITON Edge blade
 * <li>DESPINA - DESPINA Edge blade
 * <li>LARISSA - LARISSA Edge blade
 * <li>LANCE - LANCE Edge blade
 * <li>HYDRA - HYDRA Edge blade
 * <li>STRIKER - STRIKER Edge blade
 * <li>EUROPA - EUROPA Edge blade
 * <li>QUATTRO - QUATTRO Edge blade
 * <li>THALASA - THALASA Edge blade
 * <li>THALASA_EXT - THALASA Extension blade
 * <li>GALATEA - GALATEA Edge blade
 * <li>GALATEA_EXT - GALATEA extension blade
 * <li>NESO - NESO Edge blade
 * <li>CHARON - CHARON Edge blade
 * </ul>
 */
public class BladeId {
    /**
     * Zero marks an empty slot; isEmpty treats only this value as empty, and isValid accepts it as
     * a valid id.
     */
    public static final int EMPTY           = 0x00;
    
    /**
     * The values are not contiguous or ordered by name, so never test ranges; check membership
     * only through isCP, isEdge and isValid.
     */
    public static final int ULYSSES_CP      = 0x01;
    public static final int STILETTO_EDGE   = 0x02;
    public static final int METEOR_EDGE     = 0x04;
    public static final int METEOR_CP       = 0x05;
    
    public static final int NEUTRON         = 0x10;
    public static final int PROTON          = 0x11;
    public static final int ELECTRON        = 0x12;
    public static final int FORTE_EDGE      = 0x14;
    public static final int MARATHON        = 0x18;
    public static final int IRONMAN         = 0x1f;
    public static final int POSITRON        = 0x24;
    public static final int XENON           = 0x27;
    public static final int SCIMITAR        = 0x21;
    
    public static final int ZENTRON_CP      = 0x32;
    public static final int PROTEUS         = 0x34;
    public static final int TRITON          = 0x33;
    public static final int DESPINA         = 0x25;
    public static final int LARISSA         = 0x37;
    public static final int LANCE           = 0x2b;
    public static final int HYDRA           = 0x2e;
    public static final int STRIKER         = 0x4b;
    public static final int EUROPA          = 0x4a;
    public static final int QUATTRO         = 0x4d;
    
    public static final int THALASA         = 0x60;
    public static final int GALATEA         = 0x61;
    public static final int THALASA_EXT     = 0x7e;
    public static final int GALATEA_EXT     = 0x7d;
    public static final int NESO            = 0x62;
    public static final int CHARON          = 0x63;
    
    /**
     * Determine whether this blade id represents a Core Processor blade.
     * @param bladeId A blade id
     * @return True if it's for a CP blade.
     */
    public static boolean isCP(int bladeId) {
        // Only these four ids count as Core Processor blades; NEUTRON counts here although it has
        // no _CP suffix.
        return bladeId == ULYSSES_CP || bladeId == METEOR_CP || bladeId == NEUTRON || bladeId == ZENTRON_CP;
    }
    
    /**
     * Determine whether the blade id represents an Edge blade.
     * @param bladeId A blade id.
     * @return True if it's for an Edge blade.
     */
    public static boolean isEdge(int bladeId) {
        // A new blade constant must be added here, or isValid rejects it. It may also need a case
        // in HardwareCapabilityImpl.getPortsPerBlade(hc, bladeId) to get a count other than 16
        // ports.
        return bladeId == STILETTO_EDGE || bladeId == METEOR_EDGE
        || bladeId == FORTE_EDGE
        || bladeId == PROTON || bladeId == ELECTRON
        || bladeId == MARATHON
        || bladeId == IRONMAN || bladeId == POSITRON || bladeId == XENON || bladeId == SCIMITAR
        || bladeId == PROTEUS || bladeId == TRITON || bladeId == LARISSA
        || bladeId == HYDRA || bladeId == LANCE || bladeId == DESPINA
        || bladeId == STRIKER || bladeId == EUROPA || bladeId == QUATTRO
        || bladeId == THALASA || bladeId == GALATEA || bladeId == THALASA_EXT || bladeId == GALATEA_EXT
        || bladeId == NESO || bladeId == CHARON;
    }
    
    /**
     * Determine if a blade id represents an empty blade.
     * @param bladeId A blade id
     * @return True if it represents an empty blade.
     */
    public static boolean isEmpty(int bladeId) {
        // Only EMPTY (zero) is empty; unknown nonzero ids are invalid, not empty.
        return bladeId == EMPTY;
    }
    
    /**
     * Determine whether a blade id represents a valid value. 
     * @param bladeId A blade id
     * @return True if it's valid.
     */
    public static boolean isValid(int bladeId) {
        // An id is valid when it is a CP, an Edge or EMPTY. Any other int, including negatives, is
        // rejected.
        return isCP(bladeId) || isEdge(bladeId) || isEmpty(bladeId);
    }
}
