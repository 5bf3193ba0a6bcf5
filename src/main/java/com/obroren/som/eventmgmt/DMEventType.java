/*
 * Holds the numeric IDs of event types and a parallel table of their short names, in which each ID
 * equals the index of its name in EVENT_IDS. decodeType turns a type string back into an ID. It
 * looks up the part before the first hyphen, ignoring case, in a reverse table built on the first
 * call. Anything it does not find maps to EVENT_UNKN_ID.
 */
package com.obroren.som.eventmgmt;

import java.util.Hashtable;

/**
 * The class is abstract and has only static members, so it serves as a holder of constants and
 * lookup code rather than something to instantiate.
 */
public abstract class DMEventType
{

/**
 * IDs run from 0 to 90 without gaps. Each must equal the index of its name in EVENT_IDS, because
 * decodeType returns that index.
 */
public static final int EVENT_UNKN_ID = 0;
public static final int EVENT_KT_ID = 1;
public static final int EVENT_UT_ID = 2;
public static final int EVENT_TRCE_ID = 3;
public static final int EVENT_KTRC_ID = 4;
public static final int EVENT_LOG_ID = 5;
public static final int EVENT_CDR_ID = 6;
public static final int EVENT_BLPU_ID = 7;
public static final int EVENT_PISP_ID = 8;
public static final int EVENT_PIXE_ID = 9;
public static final int EVENT_EGR_ID = 10;
public static final int EVENT_BL_ID = 11;
public static final int EVENT_PIC_ID = 12;
public static final int EVENT_PS_ID = 13;
public static final int EVENT_RTE_ID = 14;
public static final int EVENT_AS_ID = 15;
public static final int EVENT_AUTH_ID = 16;
public static final int EVENT_BLDE_ID = 17;
public static final int EVENT_BLM_ID = 18;
public static final int EVENT_BPRT_ID = 19;
public static final int EVENT_CER_ID = 20;
public static final int EVENT_CFLD_ID = 21;
public static final int EVENT_CFMN_ID = 22;
public static final int EVENT_CHPS_ID = 23;
public static final int EVENT_CONF_ID = 24;
public static final int EVENT_CPT_ID = 25;
public static final int EVENT_DIAG_ID = 26;
public static final int EVENT_EM_ID = 27;
public static final int EVENT_ERRL_ID = 28;
public static final int EVENT_FABR_ID = 29;
public static final int EVENT_FABS_ID = 30;
public static final int EVENT_FCIU_ID = 31;
public static final int EVENT_FCMC_ID = 32;
public static final int EVENT_FCPD_ID = 33;
public static final int EVENT_FCPH_ID = 34;
public static final int EVENT_FICU_ID = 35;
public static final int EVENT_FILB_ID = 36;
public static final int EVENT_FKLB_ID = 37;
public static final int EVENT_FLOD_ID = 38;
public static final int EVENT_FSPF_ID = 39;
public static final int EVENT_FSS_ID = 40;
public static final int EVENT_FSSM_ID = 41;
public static final int EVENT_FW_ID = 42;
public static final int EVENT_HAM_ID = 43;
public static final int EVENT_HAMK_ID = 44;
public static final int EVENT_HIL_ID = 45;
public static final int EVENT_HLO_ID = 46;
public static final int EVENT_HMON_ID = 47;
public static final int EVENT_HTTP_ID = 48;
public static final int EVENT_LOOM_ID = 49;
public static final int EVENT_LSDB_ID = 50;
public static final int EVENT_MCST_ID = 51;
public static final int EVENT_MFIC_ID = 52;
public static final int EVENT_MPTH_ID = 53;
public static final int EVENT_MQ_ID = 54;
public static final int EVENT_MS_ID = 55;
public static final int EVENT_NBFS_ID = 56;
public static final int EVENT_NS_ID = 57;
public static final int EVENT_OLMP_ID = 58;
public static final int EVENT_PANI_ID = 59;
public static final int EVENT_PDM_ID = 60;
public static final int EVENT_PDTR_ID = 61;
public static final int EVENT_PLAT_ID = 62;
public static final int EVENT_PORT_ID = 63;
public static final int EVENT_PSWP_ID = 64;
public static final int EVENT_RAS_ID = 65;
public static final int EVENT_RCS_ID = 66;
public static final int EVENT_RTWR_ID = 67;
public static final int EVENT_SCN_ID = 68;
public static final int EVENT_SEMA_ID = 69;
public static final int EVENT_SULB_ID = 70;
public static final int EVENT_SWCH_ID = 71;
public static final int EVENT_SYSC_ID = 72;
public static final int EVENT_SYSM_ID = 73;
public static final int EVENT_TRCK_ID = 74;
public static final int EVENT_TS_ID = 75;
public static final int EVENT_UCST_ID = 76;
public static final int EVENT_UPTH_ID = 77;
public static final int EVENT_WEBD_ID = 78;
public static final int EVENT_ZOLB_ID = 79;
public static final int EVENT_ZONE_ID = 80;
public static final int EVENT_KSWD_ID = 81;
public static final int EVENT_USWD_ID = 82;
public static final int EVENT_SNMP_ID = 83;
public static final int EVENT_RPCD_ID = 84;
public static final int EVENT_BLL_ID = 85;
public static final int EVENT_SEC_ID = 86;
public static final int EVENT_EVMD_ID = 87;
/**
 * Its name in EVENT_IDS is "NST", so decodeType("NST") returns 88, while "NS" gives EVENT_NS_ID,
 * 57.
 */
public static final int EVENT_NS_TRACE_ID = 88;
public static final int EVENT_SS_ID = 89;
/**
 * This is the highest ID. Adding a type means appending a constant and a name at the same
 * position, here 91.
 */
public static final int EVENT_DGD_ID = 90;

    /**
     * Indexed by event ID: EVENT_IDS[1] is "KT", matching EVENT_KT_ID, and EVENT_IDS[2] is "UT",
     * matching EVENT_UT_ID. The order is the mapping, so inserting or reordering a name shifts
     * every later ID that decodeType returns.
     */
    public static String [] EVENT_IDS =
    {
        "UNKN",
        "KT",
        "UT",
        "TRCE",
        "KTRC",
        "LOG",
        "CDR",
        "BLPU",
        "PISP",
        "PIXE",
        "EGR",


        "BL",
        "PIC",
        "PS",
        "RTE",
        "AS",
        "AUTH",
        "BLDE",
        "BLM",
        "BPRT",
        "CER",
        "CFLD",

        "CFMN",
        "CHPS",
        "CONF",
        "CPT",

        "DIAG",
        "EM",
        "ERRL",
        "FABR",
        "FABS",
        "FCIU",
        "FCMC",
        "FCPD",
        "FCPH",
        "FICU",
        "FILB",

        "FKLB",
        "FLOD",
        "FSPF",
        "FSS",
        "FSSM",
        "FW",
        "HAM",
        "HAMK",
        "HIL",
        "HLO",
        "HMON",

        "HTTP",
        "LOOM",
        "LSDB",
        "MCST",
        "MFIC",
        "MPTH",
        "MQ",
        "MS",
        "NBFS",
        "NS",
        "OLMP",

        "PANI",
        "PDM",
        "PDTR",
        "PLAT",
        "PORT",
        "PSWP",
        "RAS",
        "RCS",
        "RTWR",
        "SCN",
        "SEMA",

        "SULB",
        "SWCH",
        "SYSC",
        "SYSM",
        "TRCK",
        "TS",
        "UCST",
        "UPTH",
        "WEBD",
        "ZOLB",
        "ZONE",

        "KSWD",
        "USWD",
        "SNMP",
        "RPCD",
        "BLL",
        "SEC",
        "EVMD",
        "NST",
        "SS",
        "DGD"
    };

    /**
     * A reverse map from upper-cased name to index, filled once on the first decodeType call.
     * Later changes to the public EVENT_IDS array are not reflected in it.
     */
    private static Hashtable typeStrToInt = null;
    /**
     * Convert the type string to integer (reverse hash table for EVENT_Types)
     * @param typeStr
     * @return integer for type string
     */
    public static Integer decodeType(String typeStr)
    {
        if(typeStrToInt == null)
        {
            typeStrToInt = new Hashtable();
            for(int i = 0; i < EVENT_IDS.length; ++i)
            {
                // Each put overwrites the previous one, so a name repeated in EVENT_IDS would keep
                // only its last index.
                typeStrToInt.put(EVENT_IDS[i].toUpperCase(), new Integer(i));
            }
        }
        // Only the text before the first hyphen counts, so "ut-something" gives "ut". A null
        // typeStr throws NullPointerException here.
        String [] parts = typeStr.split("-");

        if(parts != null && parts.length > 0)
        {
            String distType =  parts[0];

            // The lookup key is upper-cased like the stored keys, so "kt", "Kt" and "KT" all give
            // 1.
            Integer value = (Integer)typeStrToInt.get(distType.toUpperCase());
            if(value != null)
            {
                return value;
            }
        }

        // Returned for any name not in EVENT_IDS; for example, "XYZ-1" gives 0.
        return new Integer(EVENT_UNKN_ID);
    }

}
