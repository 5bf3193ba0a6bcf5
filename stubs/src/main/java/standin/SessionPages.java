package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: the pages of security and of the web session.
 * SecInfo.html tells the switch's security before any login; session.html logs a user in (HTTP
 * basic credentials, answered with a token that later requests carry as "Bearer token"), tells,
 * renews, changes and ends the session; securityBanner.html gives the login banner.
 */
class SessionPages {

    // the switch's error codes of a login
    static final int ERR_NONE = 0;
    static final int ERR_INVALID_USER = 4;
    static final int ERR_INVALID_PWD = 8;
    static final int ERR_ACCT_DISABLE = 30;

    static final String HOME_AD = "AD0";
    static final int HOME_VF = 128;

    static void register(SwitchStandIn s) {
        s.openPage("SecInfo.html", SessionPages::secInfo);
        s.openPage("session.html", SessionPages::session);
        s.page("securityBanner.html", SessionPages::banner);
        s.page("UserAdmin.html", SessionPages::userAdmin);
    }

    static void secInfo(Call c) {
        c.begin("SECINFO")
         .kv("isFabricSecured", Call.yesNo(false))
         .kv("isPrimaryFcs", Call.yesNo(false))
         .kv("realm", c.state.name)
         .end("SECINFO");
    }

    static void session(Call c) {
        if ("POST".equals(c.method) && c.param("Session") != null) {
            apply(c, Call.pairs(c.param("Session")));
            return;
        }
        String action = c.param("action", "query");
        if ("login".equals(action)) {
            login(c);
        } else if ("logout".equals(action)) {
            if (c.session != null) {
                c.state.closeSession(c.session);
            }
            c.begin("SESSION").kv("valid", Call.yesNo(false)).kv("rc", 0).end("SESSION");
        } else if ("VFList".equalsIgnoreCase(action)) {
            if (c.session == null) {
                c.status = 401;
                return;
            }
            vfBlock(c);
        } else {
            // query and renew: a session the switch does not know is answered as not valid
            if (c.session == null) {
                c.begin("SESSION").kv("valid", Call.yesNo(false)).end("SESSION");
            } else {
                sessionBlock(c, 0);
            }
        }
    }

    /** Checks the HTTP basic credentials of a login and opens a session for them. */
    private static void login(Call c) {
        String auth = c.header("Authorization");
        String user = null;
        String password = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                String text = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
                                         StandardCharsets.ISO_8859_1);
                int colon = text.indexOf(':');
                if (colon >= 0) {
                    user = text.substring(0, colon);
                    password = text.substring(colon + 1);
                }
            } catch (IllegalArgumentException e) {
                // not Base64: no credentials
            }
        }
        SwitchState.User account = user == null ? null : c.state.users.get(user);
        int error;
        if (account == null) {
            error = ERR_INVALID_USER;
        } else if (!account.password.equals(password)) {
            error = ERR_INVALID_PWD;
        } else if (!account.enabled) {
            error = ERR_ACCT_DISABLE;
        } else {
            error = ERR_NONE;
        }
        if (error != ERR_NONE) {
            c.state.log("WARNING", "SEC-0003", "SEC", "Security violation: login failure attempt via web"
                + (user == null ? "" : " for user " + user) + " from " + c.remoteAddress + ".");
            c.status = 401;
            c.begin("SESSION").kv("errorCode", error).end("SESSION");
            return;
        }
        SwitchState.Session session = c.state.openSession(account, c.remoteAddress);
        c.begin("SESSION")
         .kv("errorCode", ERR_NONE)
         .kv("authToken", session.token)
         .kv("user", account.name)
         .kv("userRole", account.role)
         .kv("sessionId", session.id)
         .end("SESSION");
    }

    /** The session's attributes, as session.html?action=query tells them. */
    static void sessionBlock(Call c, int rc) {
        SwitchState.Session s = c.session;
        boolean allADs = "admin".equals(s.user.role) || "root".equals(s.user.role);
        c.begin("SESSION")
         .kv("valid", Call.yesNo(true))
         .kv("user", s.user.name)
         .kv("userRole", s.user.role)
         .kv("sessionId", s.id)
         .kv("sessionIp", s.remoteAddress)
         .kv("currentAD", s.adName)
         .kv("currentADId", s.adId)
         .kv("adName", s.adName)
         .kv("adId", s.adId)
         .kv("homeAD", HOME_AD)
         .kv("adList", allADs ? "ALL" : HOME_AD)
         .kv("effectiveADList", AdPages.names(c.state))
         .kv("pfAdmin", Call.yesNo(allADs))
         .kv("adCapable", Call.yesNo(true))
         .kv("trueADEnvironment", Call.yesNo(AdPages.userDomains(c.state)))
         .kv("switchIsMember", Call.yesNo(AdPages.switchIsMember(c.state, s)))
         .kv("rc", rc)
         .end("SESSION");
    }

    /** The virtual fabric attributes: a switch without virtual fabrics tells none (VfPages those of a chassis with them). */
    static void vfBlock(Call c) {
        if (c.state.vf != null) {
            VfPages.vfBlock(c);
            return;
        }
        SwitchState.Session s = c.session;
        c.begin("SESSION")
         .kv("vfEnabled", Call.yesNo(false))
         .kv("vfSupported", Call.yesNo(false))
         .kv("sessionLFId", HOME_VF)
         .kv("activeLFList", HOME_VF)
         .kv("activeLfName", c.state.name)
         .kv("userAccessibleLFList", HOME_VF)
         .kv("userAccessibleLFRoleList", s.user.role)
         .kv("ChassisAccess", s.user.role)
         .kv("HomeVF", HOME_VF)
         .kv("BaseSwitchId", -1)
         .end("SESSION");
    }

    /**
     * A change of the session's admin domain or virtual fabric. A switch without virtual fabrics
     * refuses a logical fabric (VfPages changes it on a chassis with them); an admin domain is one
     * that AdPages lets the session change to.
     */
    private static void apply(Call c, Map<String, String> request) {
        if (c.session == null) {
            c.status = 401;
            return;
        }
        if (request.get("LFId") != null && c.state.vf != null) {
            VfPages.changeContext(c, request.get("LFId"));
            return;
        }
        String adName = request.get("adName");
        String adId = request.get("adId");
        boolean ok = request.get("LFId") == null && AdPages.select(c.state, c.session, adName, adId);
        c.begin("SESSION")
         .kv("rc", ok ? 0 : -1)
         .kv("ErrorCode", ok ? 0 : -1)
         .kv("ErrorMessage", ok ? "" : (request.get("LFId") != null ? "Virtual Fabric is not enabled."
                                        : "Invalid Admin Domain Name"))
         .kv("adName", c.session.adName)
         .kv("adId", c.session.adId)
         .end("SESSION");
    }

    static void banner(Call c) {
        c.begin("SECURITY BANNER")
         .kv("banner", Base64.getEncoder().encodeToString(c.state.banner.getBytes(StandardCharsets.ISO_8859_1)))
         .end("SECURITY BANNER");
    }

    /** UserAdmin.html: the user accounts, each in an "ACCOUNT n" block. */
    static void userAdmin(Call c) {
        SwitchState st = c.state;
        if (c.param("UserAdmin") != null) {
            AdminPages.setUserAdmin(c, c.param("UserAdmin"));
            return;
        }
        c.begin("USER_ADMIN")
         .kv("maxAccount", 15)
         .kv("currentAccount", st.users.size())
         .kv("definedADList", HOME_AD)
         // 1 when the session may change no other account's password, as the user panel reads it
         .kv("isPasswordModifiable", CalPages.permission(c.session.user.role, "RBAC_UserManagement").contains("m") ? 0 : 1);
        AdminPages.passwordRules(c);
        c.end("USER_ADMIN");
        int n = 1;
        for (SwitchState.User u : st.users.values()) {
            String id = "ACCOUNT " + (n++);
            c.begin(id)
             .kv("name", u.name)
             .kv("role", u.role)
             .kv("description", u.description)
             .kv("status", u.enabled ? "Enabled" : "Disabled")
             .kv("lockoutStatus", "No")
             .kv("expiredStatus", "No")
             .kv("homeAD", HOME_AD)
             .kv("adList", HOME_AD)
             .kv("pfAdmin", "admin".equals(u.role) ? 1 : 0)
             .kv("authSource", 0)
             .kv("homeVF", VfPages.homeVF(st, u))
             .kv("chassisAccess", VfPages.chassisAccess(st, u))
             .kv("vfList", VfPages.vfList(st, u))
             .kv("vfRoleMapList", VfPages.vfRoleMapList(st, u))
             .end(id);
        }
    }
}
