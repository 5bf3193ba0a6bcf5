/*
 * Turns numeric switch type codes into shared SwType objects and back into display strings. A code
 * enters through getInstance, whose switch picks one of the static instances, or UNKNOWN with an
 * error log when no case matches. The object's getType gives the code back, and toString runs a
 * second switch on that same code to build a display name. The Director enum marks a small subset
 * of codes and points back to the same int constants. The two switches must be kept in step by
 * hand, because nothing links them.
 */
package com.obroren.web.common.hc;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Holds a numeric switch type code and maps it to one shared instance per code. Instances are made
 * only by the private constructor below, so callers get them from the constants or from
 * getInstance. equals is not overridden, so comparing with == works only between instances taken
 * from getInstance or the same constant. Comparing getType() is the reliable check.
 */
public class SwType {
	
    /**
     * Static and shared by every instance. Only the default branch of getInstance uses it. It is
     * initialized before the instance fields below because static fields run in declaration order,
     * although the constructor does not use it.
     */
    private static Logger logger = WTLoggerFactory.getLogger (SwType.class);

    /**
     * Set once in the constructor and never changed, so an instance's code stays the same after
     * class initialization. Both getType and the toString switch read only this field.
     */
    private final int type;
    
    /**
     * Private, so the set of instances stays fixed at the constants declared in this class.
     */
    private SwType(int type)
    {
    	// The value is stored without any check. Only the constants declared in this class ever
    	// reach this constructor, so the stored code is always one of them.
    	this.type = type;
    }
    
    /**
     * Returns the raw numeric code, which is one of the SWTYPE_ constants below.
     */
    public int getType() {
    	// For example, getInstance(62).getType() returns 62, and so does NEPTUNE2.getType(),
    	// because the two objects share that code.
    	return type;
    	}

   
    
    // Java int ranges from (-2,147,483,648 to 2147483647)
    
    public static final int SWTYPE_UNKNOWN = -1;
    /**
     * The codes are not contiguous and not declared in numeric order. For example, PULSAR2 is 58
     * but sits next to PULSAR at 32. Each value must stay unique because the switch statements
     * below use them as case labels, and a duplicate label fails to compile.
     */
    public static final int SWTYPE_SILKWORM_EXPRESS = 0;
    /**
     * These are compile-time constants, so Java copies their values into any code that reads them.
     * Changing a value means recompiling every user, and codes already stored elsewhere keep their
     * old numbers.
     */
    public static final int SWTYPE_SILKWORM = 1;
    public static final int SWTYPE_COCOON_SR = 2;
    public static final int SWTYPE_COCOON_JR = 3;
    public static final int SWTYPE_ECLIPSE = 4;
    public static final int SWTYPE_MIDAS = 5;
    public static final int SWTYPE_EINSTEIN = 6;
    public static final int SWTYPE_SPIDER = 7;
    public static final int SWTYPE_REDHEAD = 8;
    public static final int SWTYPE_CYLON = 9;
    public static final int SWTYPE_ULYSSES = 10;
    public static final int SWTYPE_WARP = 11;
    public static final int SWTYPE_TERMINATOR = 12;
    public static final int SWTYPE_SPARROW = 13;
    public static final int SWTYPE_NIGHTHAWK = 14;
    public static final int SWTYPE_SPIDERII = 15;
    public static final int SWTYPE_MOJO = 16;
    public static final int SWTYPE_CENTURION = 17;
    public static final int SWTYPE_BLADERUNNER = 18;
    /**
     * The codes jump here from 18 to 21. Inputs of 19 or 20 therefore have no case in either
     * switch, and getInstance maps them to UNKNOWN.
     */
    public static final int SWTYPE_METEOR = 21;
    public static final int SWTYPE_BLAZER = 22;
    public static final int SWTYPE_DAZZLER = 26;
    public static final int SWTYPE_DAZZLERJR = 27;
    public static final int SWTYPE_HAMPTON = 28;
    public static final int SWTYPE_ICECUBE = 29;
    public static final int SWTYPE_PULSAR = 32;
    public static final int SWTYPE_PULSAR2 = 58;
    public static final int SWTYPE_GLACIER = 33;
    public static final int SWTYPE_STEALTH = 34;
    public static final int SWTYPE_BLAZER2 = 37;
    public static final int SWTYPE_MARS = 38;
    public static final int SWTYPE_SPRINT = 46;
    public static final int SWTYPE_SABRE = 55;
    /**
     * Code 39 has no constant, so this value and XLATE_PHANTOM at 41 follow BLAZER2 and MARS at 37
     * and 38 with a gap.
     */
    public static final int SWTYPE_FRONT_PHANTOM = 40;	
    public static final int SWTYPE_XLATE_PHANTOM = 41;	
    public static final int SWTYPE_SATURN = 42;
    public static final int SWTYPE_BRADLEY = 43;
    public static final int SWTYPE_VIKING = 44;
    public static final int SWTYPE_GLACIER2 = 45;
    public static final int SWTYPE_DRAGON = 51;
    public static final int SWTYPE_THOR = 64;
    /**
     * Two instance fields, NEPTUNE and NEPTUNE2, are built from this one code.
     */
    public static final int SWTYPE_NEPTUNE = 62;
    public static final int SWTYPE_SPIRIT = 66;
    public static final int SWTYPE_GLADIUS = 92;
    public static final int SWTYPE_LITTLE_BEAR = 70;
    public static final int SWTYPE_TOMAHAWK = 71;
    public static final int SWTYPE_SUPERHAWK = 61;
    public static final int SWTYPE_ELARA = 76;
    public static final int SWTYPE_PLUTO = 77;
    public static final int SWTYPE_MACE = 67;
    public static final int SWTYPE_BLAZER3 = 73;
    public static final int SWTYPE_BULOVA = 72;
    public static final int SWTYPE_SUPERHAWK2 = 75;
    public static final int SWTYPE_SPIKE = 83;
    public static final int SWTYPE_FALCON2 = 86;
    public static final int SWTYPE_KESTREL2 = 87;
    /**
     * STINGER jumps from the 80s and 92 straight to 109. Any code in between resolves to UNKNOWN.
     */
    public static final int SWTYPE_STINGER = 109;
    public static final int SWTYPE_PHAROS = 117;
    public static final int SWTYPE_NEPTUNE_PLUS = 120;
    public static final int SWTYPE_PLUTO_PLUS = 121;
    /**
     * Declared after NEPTUNE_PLUS and PLUTO_PLUS even though its value, 118, is lower. Only the
     * value matters to the switches.
     */
    public static final int SWTYPE_TOM2  = 118;
    public static final int SWTYPE_DRAGON_2E = 124;
    /**
     * 133 is the largest code declared. Larger ints can still be passed to getInstance and simply
     * fall to its default branch.
     */
    public static final int SWTYPE_ODIN = 133;
    
    /**
     * Groups the subset of codes that this enum lists as Director. Each constant carries the
     * matching SwType code. Adding a code here does not add it to getInstance or toString.
     */
    public enum Director {
        /**
         * The SwType. prefix is needed. Inside the enum, the bare name SWTYPE_METEOR refers to
         * this enum constant itself and not to the int in the outer class.
         */
        SWTYPE_METEOR(SwType.SWTYPE_METEOR), 
        SWTYPE_SATURN(SwType.SWTYPE_SATURN), 
        SWTYPE_NEPTUNE(SwType.SWTYPE_NEPTUNE),
        SWTYPE_PLUTO(SwType.SWTYPE_PLUTO),
        SWTYPE_NEPTUNE_PLUS(SwType.SWTYPE_NEPTUNE_PLUS),
        /**
         * Director.values() returns the constants in this declared order, which is also ascending
         * by code: 21, 42, 62, 77, 120, 121.
         */
        SWTYPE_PLUTO_PLUS(SwType.SWTYPE_PLUTO_PLUS);

        /**
         * Package-visible and not final, so code in this package could reassign it. Read it
         * through getType().
         */
        int type;

        /**
         * Enum constructors are implicitly private and run once for each constant when Director is
         * first initialized.
         */
        Director(int type) {
            this.type = type;
        }

        /**
         * Returns an int, not a SwType. To get the shared object, pass the result to getInstance:
         * Director.SWTYPE_PLUTO.getType() gives 77, and getInstance(77) returns PLUTO.
         */
        public int getType() { return type; }
    }

    /**
     * Shared instance returned by getInstance for any code that has no case, including
     * SWTYPE_UNKNOWN itself.
     */
    public static final SwType UNKNOWN = new SwType(SwType.SWTYPE_UNKNOWN);
    /**
     * Each field is built once during static initialization, in declaration order. That order
     * differs from the int constants (MARS comes before BLAZER here), which is harmless because no
     * field reads another.
     */
    public static final SwType SILKWORM_EXPRESS = new SwType(SwType.SWTYPE_SILKWORM_EXPRESS);
    public static final SwType SILKWORM = new SwType(SwType.SWTYPE_SILKWORM);
    public static final SwType COCOON_SR = new SwType(SwType.SWTYPE_COCOON_SR);
    public static final SwType COCOON_JR = new SwType(SwType.SWTYPE_COCOON_JR);
    public static final SwType ECLIPSE = new SwType(SwType.SWTYPE_ECLIPSE);
    public static final SwType MIDAS = new SwType(SwType.SWTYPE_MIDAS);
    public static final SwType EINSTEIN = new SwType(SwType.SWTYPE_EINSTEIN);
    public static final SwType SPIDER = new SwType(SwType.SWTYPE_SPIDER);
    public static final SwType REDHEAD = new SwType(SwType.SWTYPE_REDHEAD);
    public static final SwType CYLON = new SwType(SwType.SWTYPE_CYLON);
    public static final SwType ULYSSES = new SwType(SwType.SWTYPE_ULYSSES);
    public static final SwType WARP = new SwType(SwType.SWTYPE_WARP);
    public static final SwType TERMINATOR = new SwType(SwType.SWTYPE_TERMINATOR);
    public static final SwType SPARROW = new SwType(SwType.SWTYPE_SPARROW);
    public static final SwType NIGHTHAWK = new SwType(SwType.SWTYPE_NIGHTHAWK);
    public static final SwType SPIDERII = new SwType(SwType.SWTYPE_SPIDERII);
    public static final SwType MOJO = new SwType(SwType.SWTYPE_MOJO);
    public static final SwType CENTURION = new SwType(SwType.SWTYPE_CENTURION);
    public static final SwType BLADERUNNER = new SwType(SwType.SWTYPE_BLADERUNNER);
    /**
     * Shares code 21 with Director.SWTYPE_METEOR, but the two have different types. Match them by
     * comparing getType() values, not the objects.
     */
    public static final SwType METEOR = new SwType(SwType.SWTYPE_METEOR);
    public static final SwType MARS = new SwType(SwType.SWTYPE_MARS);
    public static final SwType BLAZER = new SwType(SwType.SWTYPE_BLAZER);
    public static final SwType BLAZER2 = new SwType(SwType.SWTYPE_BLAZER2);
    public static final SwType PULSAR = new SwType(SwType.SWTYPE_PULSAR);
    public static final SwType PULSAR2 = new SwType(SwType.SWTYPE_PULSAR2);
    public static final SwType GLACIER = new SwType(SwType.SWTYPE_GLACIER);
    public static final SwType STEALTH = new SwType(SwType.SWTYPE_STEALTH);
    public static final SwType DAZZLER = new SwType(SwType.SWTYPE_DAZZLER);
    public static final SwType DAZZLERJR = new SwType(SwType.SWTYPE_DAZZLERJR);
    public static final SwType HAMPTON = new SwType(SwType.SWTYPE_HAMPTON);
    public static final SwType ICECUBE = new SwType(SwType.SWTYPE_ICECUBE);
    public static final SwType SPRINT = new SwType(SwType.SWTYPE_SPRINT);
    public static final SwType SABRE = new SwType(SwType.SWTYPE_SABRE);
    /**
     * Its display string uses a space instead of the field name's underscore, so a toString result
     * cannot be turned back into a field name by swapping characters.
     */
    public static final SwType FRONT_PHANTOM = new SwType(SwType.SWTYPE_FRONT_PHANTOM);
    public static final SwType XLATE_PHANTOM = new SwType(SwType.SWTYPE_XLATE_PHANTOM);
    public static final SwType SATURN = new SwType(SwType.SWTYPE_SATURN);
    public static final SwType VIKING = new SwType(SwType.SWTYPE_VIKING);
    public static final SwType BRADLEY = new SwType(SwType.SWTYPE_BRADLEY);
    public static final SwType GLACIER2 = new SwType(SwType.SWTYPE_GLACIER2);
    public static final SwType DRAGON = new SwType(SwType.SWTYPE_DRAGON);
    public static final SwType SUPERHAWK = new SwType(SwType.SWTYPE_SUPERHAWK);
    public static final SwType NEPTUNE = new SwType(SwType.SWTYPE_NEPTUNE);
    public static final SwType SPIRIT = new SwType(SwType.SWTYPE_SPIRIT);
    public static final SwType GLADIUS = new SwType(SwType.SWTYPE_GLADIUS);
    public static final SwType LITTLE_BEAR = new SwType(SwType.SWTYPE_LITTLE_BEAR);
    public static final SwType TOMAHAWK = new SwType(SwType.SWTYPE_TOMAHAWK);
    public static final SwType MACE = new SwType(SwType.SWTYPE_MACE);
    /**
     * Placed after MACE here, although THOR's code, 64, sits before MACE's code, 67.
     */
    public static final SwType THOR = new SwType(SwType.SWTYPE_THOR);
    public static final SwType ELARA = new SwType(SwType.SWTYPE_ELARA);
    public static final SwType PLUTO = new SwType(SwType.SWTYPE_PLUTO);
    public static final SwType BLAZER3 = new SwType(SwType.SWTYPE_BLAZER3);
    public static final SwType BULOVA = new SwType(SwType.SWTYPE_BULOVA);
    public static final SwType SUPERHAWK2 = new SwType(SwType.SWTYPE_SUPERHAWK2);
    public static final SwType SPIKE = new SwType(SwType.SWTYPE_SPIKE);
    public static final SwType FALCON2 = new SwType(SwType.SWTYPE_FALCON2);
    public static final SwType KESTREL2 = new SwType(SwType.SWTYPE_KESTREL2);
    /**
     * Carries the same code (62) as NEPTUNE but is a separate object. getInstance(62) returns
     * NEPTUNE, never this instance, so an identity check against NEPTUNE2 fails for looked-up
     * values.
     */
    public static final SwType NEPTUNE2 = new SwType(SwType.SWTYPE_NEPTUNE);
    /**
     * Each field from here down has its own distinct code, unlike NEPTUNE2 just above.
     */
    public static final SwType STINGER = new SwType(SwType.SWTYPE_STINGER);
    public static final SwType PHAROS = new SwType(SwType.SWTYPE_PHAROS);
    /**
     * Declared before NEPTUNE_PLUS although its code is one higher. Swapping the two lines changes
     * nothing.
     */
    public static final SwType PLUTO_PLUS = new SwType(SwType.SWTYPE_PLUTO_PLUS);
    public static final SwType NEPTUNE_PLUS = new SwType(SwType.SWTYPE_NEPTUNE_PLUS);
    public static final SwType DRAGON_2E = new SwType(SwType.SWTYPE_DRAGON_2E);  
    public static final SwType TOM2 = new SwType(SwType.SWTYPE_TOM2);
    /**
     * Adding a new instance after this line also needs a matching case in getInstance and in
     * toString.
     */
    public static final SwType ODIN = new SwType(SwType.SWTYPE_ODIN);

    /**
     * Maps a numeric code to its shared instance. It never returns null. Any code without a case,
     * including -1 and gaps such as 19 or 20, is logged at error level and mapped to UNKNOWN. A
     * new code needs a constant, an instance field and a case here, or it resolves to UNKNOWN.
     */
    public static SwType getInstance(int type) {
        // The null start value is never returned, because every case and the default branch assign
        // swtype before break.
        SwType swtype = null;

        // The switch is on a primitive int, so there is no null input to handle. Case labels must
        // be constant expressions, which is why the SWTYPE_ fields are static final with literal
        // values.
        switch (type) {
        case SWTYPE_SILKWORM_EXPRESS:
            swtype = SILKWORM_EXPRESS;
            break;
        case SWTYPE_SILKWORM:
            swtype = SILKWORM;
            break;
        case SWTYPE_COCOON_SR:
            swtype = COCOON_SR;
            break;
        case SWTYPE_COCOON_JR:
            swtype = COCOON_JR;
            break;
        case SWTYPE_ECLIPSE:
            swtype = ECLIPSE;
            break;
        case SWTYPE_MIDAS:
            swtype = MIDAS;
            break;
        case SWTYPE_EINSTEIN:
            swtype = EINSTEIN;
            break;
        case SWTYPE_SPIDER:
            swtype = SPIDER;
            break;
        case SWTYPE_REDHEAD:
            swtype = REDHEAD;
            break;
        case SWTYPE_CYLON:
            swtype = CYLON;
            break;
        case SWTYPE_ULYSSES:
            swtype = ULYSSES;
            break;
        case SWTYPE_WARP:
            swtype = WARP;
            break;
        case SWTYPE_TERMINATOR:
            swtype = TERMINATOR;
            break;
        case SWTYPE_SPARROW:
            swtype = SPARROW;
            break;
        case SWTYPE_NIGHTHAWK:
            swtype = NIGHTHAWK;
            break;
        case SWTYPE_SPIDERII:
            swtype = SPIDERII;
            break;
        case SWTYPE_MOJO:
            swtype = MOJO;
            break;
        case SWTYPE_CENTURION:
            swtype = CENTURION;
            break;
        case SWTYPE_BLADERUNNER:
            swtype = BLADERUNNER;
            break;
        // getInstance(21) returns this exact object, so getInstance(21) == SwType.METEOR holds.
        case SWTYPE_METEOR:
            swtype = METEOR;
            break;
        case SWTYPE_MARS:
            swtype = MARS;
            break;
        case SWTYPE_BLAZER:
            swtype = BLAZER;
            break;
        case SWTYPE_BLAZER2:
            swtype = BLAZER2;
            break;
        case SWTYPE_PULSAR:
            swtype = PULSAR;
            break;
        // The case labels appear in a different order from the numeric values, for example 58
        // placed right after 32. Order does not affect which case matches.
        case SWTYPE_PULSAR2:
            swtype = PULSAR2;
            break;
        case SWTYPE_GLACIER:
            swtype = GLACIER;
            break;
        case SWTYPE_STEALTH:
            swtype = STEALTH;
            break;
        case SWTYPE_DAZZLER:
            swtype = DAZZLER;
            break;
        case SWTYPE_DAZZLERJR:
            swtype = DAZZLERJR;
            break;
        case SWTYPE_HAMPTON:
            swtype = HAMPTON;
            break;
        case SWTYPE_ICECUBE:
            swtype = ICECUBE;
            break;
        case SWTYPE_SPRINT:
            swtype = SPRINT;
            break;
        case SWTYPE_SABRE:
            swtype = SABRE;
            break;
        case SWTYPE_FRONT_PHANTOM:
            swtype = FRONT_PHANTOM;
            break;
        case SWTYPE_XLATE_PHANTOM:
            swtype = XLATE_PHANTOM;
            break;
        case SWTYPE_SATURN:
            swtype = SATURN;
            break;
        case SWTYPE_VIKING:
            swtype = VIKING;
            break;
        case SWTYPE_BRADLEY:
            swtype = BRADLEY;
            break;
        case SWTYPE_GLACIER2:
            swtype = GLACIER2;
            break;
        case SWTYPE_DRAGON:
            swtype = DRAGON;
            break;
        case SWTYPE_THOR:
            swtype = THOR;
            break;
        case SWTYPE_NEPTUNE:
            swtype = NEPTUNE;
            break;
        case SWTYPE_SUPERHAWK:
            swtype = SUPERHAWK;
            break;
        case SWTYPE_SPIRIT:
            swtype = SPIRIT;
            break;
        case SWTYPE_GLADIUS:
            swtype = GLADIUS;
            break;
        case SWTYPE_LITTLE_BEAR:
            swtype = LITTLE_BEAR;
            break;
        case SWTYPE_TOMAHAWK:
            swtype = TOMAHAWK;
            break;
        case SWTYPE_MACE:
            swtype = MACE;
            break;
        case SWTYPE_ELARA:
            swtype = ELARA;
            break;
        case SWTYPE_PLUTO:
            swtype = PLUTO;
            break;
        case SWTYPE_BLAZER3:
            swtype = BLAZER3;
            break;
        case SWTYPE_BULOVA:
            swtype = BULOVA;
            break;
        case SWTYPE_SUPERHAWK2:
            swtype = SUPERHAWK2;
            break;
        case SWTYPE_SPIKE:
            swtype = SPIKE;
            break;
        case SWTYPE_FALCON2:
            swtype = FALCON2;
            break;
        case SWTYPE_KESTREL2:
            swtype = KESTREL2;
            break;
        case SWTYPE_STINGER:
            swtype = STINGER;
            break;
        case SWTYPE_PHAROS:
            swtype = PHAROS;
            break;
        case SWTYPE_NEPTUNE_PLUS:
            swtype = NEPTUNE_PLUS;
            break;
        case SWTYPE_PLUTO_PLUS:
            swtype = PLUTO_PLUS;
            break;
        case SWTYPE_DRAGON_2E:
            swtype = DRAGON_2E;
            break;
        case SWTYPE_TOM2:
            swtype = TOM2;
            break;
        case SWTYPE_ODIN:
            swtype = ODIN;
            break;
        // Unlike toString, this switch has no case for SWTYPE_UNKNOWN, so getInstance(-1) also
        // reaches this branch and logs an error.
        default:
            // The {0} placeholder is filled with the offending code by the logger, so a bad value
            // such as 200 shows up in the log.
            logger.error ("UNKNOWN type:{0} ", type);
            // The input code is lost at this point. getInstance(200).getType() returns -1, not
            // 200, so callers that need the raw value must keep it themselves.
            swtype = UNKNOWN;
            break;
        }
        return swtype;
    }

    /**
     * Builds a display name from the code rather than from the field name, so the two can differ.
     * For example, FRONT_PHANTOM prints "FRONT PHANTOM", XLATE_PHANTOM prints "TRANSLATE PHANTOM",
     * and DRAGON_2E prints "DRAGON2E". Any code with no case here prints "UNKNOWN", so a new code
     * needs a case in this switch as well as in getInstance.
     */
    public String toString() {
        // This start value is always overwritten, because every branch below, including the
        // default, assigns str.
        String str = "UNKNOWN";

        // Switches on this object's own code, so NEPTUNE2 prints "NEPTUNE", the same as NEPTUNE.
        switch (type) {
        case SWTYPE_SILKWORM_EXPRESS:
            str = "SILKWORM_EXPRESS";
            break;
        case SWTYPE_SILKWORM:
            str = "SILKWORM";
            break;
        case SWTYPE_COCOON_SR:
            str = "COCOON_SR";
            break;
        case SWTYPE_COCOON_JR:
            str = "COCOON_JR";
            break;
        case SWTYPE_ECLIPSE:
            str = "ECLIPSE";
            break;
        case SWTYPE_MIDAS:
            str = "MIDAS";
            break;
        case SWTYPE_EINSTEIN:
            str = "EINSTEIN";
            break;
        case SWTYPE_SPIDER:
            str = "SPIDER";
            break;
        case SWTYPE_REDHEAD:
            str = "REDHEAD";
            break;
        case SWTYPE_CYLON:
            str = "CYLON";
            break;
        case SWTYPE_ULYSSES:
            str = "ULYSSES";
            break;
        case SWTYPE_WARP:
            str = "WARP";
            break;
        case SWTYPE_TERMINATOR:
            str = "TERMINATOR";
            break;
        case SWTYPE_SPARROW:
            str = "SPARROW";
            break;
        case SWTYPE_NIGHTHAWK:
            str = "NIGHTHAWK";
            break;
        case SWTYPE_SPIDERII:
            str = "SPIDERII";
            break;
        case SWTYPE_MOJO:
            str = "MOJO";
            break;
        case SWTYPE_CENTURION:
            str = "CENTURION";
            break;
        case SWTYPE_BLADERUNNER:
            str = "BLADERUNNER";
            break;
        case SWTYPE_METEOR:
            str = "METEOR";
            break;
        case SWTYPE_MARS:
            str = "MARS";
            break;
        case SWTYPE_BLAZER:
            str = "BLAZER";
            break;
        case SWTYPE_PULSAR:
            str = "PULSAR";
            break;
        case SWTYPE_PULSAR2:
            str = "PULSAR2";
            break;
        case SWTYPE_GLACIER:
            str = "GLACIER";
            break;
        case SWTYPE_STEALTH:
            str = "STEALTH";
            break;
        case SWTYPE_DAZZLER:
            str = "DAZZLER";
            break;
        case SWTYPE_DAZZLERJR:
            str = "DAZZLERJR";
            break;
        case SWTYPE_HAMPTON:
            str = "HAMPTON";
            break;
        case SWTYPE_ICECUBE:
            str = "ICECUBE";
            break;
        case SWTYPE_BLAZER2:
            str = "BLAZER2";
            break;
        case SWTYPE_SPRINT:
            str = "SPRINT";
            break;
        case SWTYPE_SABRE:
            str = "SABRE";
            break;
        case SWTYPE_FRONT_PHANTOM:
            // The space here differs from names such as COCOON_SR, which keep the underscore in
            // their display string.
            str = "FRONT PHANTOM";
            break;
        case SWTYPE_XLATE_PHANTOM:
            // The display word differs from the field name XLATE_PHANTOM, so code that matches on
            // display strings must use "TRANSLATE PHANTOM".
            str = "TRANSLATE PHANTOM";
            break;
        case SWTYPE_SATURN:
            str = "SATURN";
            break;
        case SWTYPE_VIKING:
            str = "VIKING";
            break;
        case SWTYPE_BRADLEY:
            str = "BRADLEY";
            break;
        case SWTYPE_GLACIER2:
            str = "GLACIER2";
            break;
        case SWTYPE_DRAGON:
            str = "DRAGON";
            break;
        case SWTYPE_THOR:
            str = "THOR";
            break;
        case SWTYPE_NEPTUNE:
            str = "NEPTUNE";
            break;
        case SWTYPE_SUPERHAWK:
            str = "SUPERHAWK";
            break;
        case SWTYPE_SPIRIT:
            str = "SPIRIT";
            break;
        case SWTYPE_GLADIUS:
            str = "GLADIUS";
            break;
        case SWTYPE_LITTLE_BEAR:
            // Keeps its underscore, while NEPTUNE_PLUS and PLUTO_PLUS below print with a space.
            str = "LITTLE_BEAR";
            break;
        case SWTYPE_TOMAHAWK:
            str = "TOMAHAWK";
            break;
        case SWTYPE_MACE:
            str = "MACE";
            break;
        case SWTYPE_ELARA:
            str = "ELARA";
            break;
        case SWTYPE_PLUTO:
            str = "PLUTO";
            break;
        case SWTYPE_BLAZER3:
            str = "BLAZER3";
            break;
        case SWTYPE_BULOVA:
            str = "BULOVA";
            break;
        case SWTYPE_SUPERHAWK2:
            str = "SUPERHAWK2";
            break;
        case SWTYPE_SPIKE:
            str = "SPIKE";
            break;
        case SWTYPE_FALCON2:
            str = "FALCON2";
            break;
        case SWTYPE_KESTREL2:
            str = "KESTREL2";
            break;
        case SWTYPE_STINGER:
            str = "STINGER";
            break;
        case SWTYPE_PHAROS:
            str = "PHAROS";
            break;
        case SWTYPE_NEPTUNE_PLUS:
            // Prints with a space, unlike the NEPTUNE_PLUS field name.
            str = "NEPTUNE PLUS";
            break;
        case SWTYPE_PLUTO_PLUS:
            str = "PLUTO PLUS";
            break;
        case SWTYPE_DRAGON_2E:
            // The underscore is dropped entirely, giving "DRAGON2E" rather than "DRAGON_2E" or
            // "DRAGON 2E".
            str = "DRAGON2E";
            break;
        case SWTYPE_TOM2:
            str = "TOM2";
            break;
        case SWTYPE_ODIN:
            str = "ODIN";
            break;
        // SWTYPE_UNKNOWN falls through to default and shares its result.
        case SWTYPE_UNKNOWN:
        // Among the instances declared in this class, only UNKNOWN reaches this branch, because
        // each other instance's code has a case above and the private constructor allows no other
        // instances.
        default:
            str = "UNKNOWN";
            break;
        }
        // Never null. An unmapped code yields "UNKNOWN" rather than an exception.
        return str;
    }

}
