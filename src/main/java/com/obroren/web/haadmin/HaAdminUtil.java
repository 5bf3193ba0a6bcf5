package com.obroren.web.haadmin;

import com.obroren.web.common.SwitchUtil;

/**
 * HA Admin Utility Class
 *
 */
public class HaAdminUtil extends SwitchUtil {
}
