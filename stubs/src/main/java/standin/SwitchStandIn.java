package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the switch's HTTP interface: a small HTTP server on 127.0.0.1 that answers the
 * switch's pages from a {@link SwitchState} and from each request. The switch grants no licence
 * ({@link SwitchState#hasLicense}): every answer carries the lost web licence mark ("Weblicense:
 * Lost"), and no licence key is accepted.
 * <p>
 * Start: {@code java standin.SwitchStandIn [port]}; the port is the first argument, else the
 * system property {@code standin.port}, else 8080. The system property {@code standin.kind} chooses
 * the kind of switch (see {@link SwitchState#kind}); without it, the eight-port switch. The system
 * property {@code standin.neighbour} names the port of another stand-in on 127.0.0.1 whose switch
 * this one is cabled to ({@link FabricPages}). Every request is logged on standard error.
 */
public class SwitchStandIn {

    /** A page of the switch. */
    public interface Page {
        void answer(Call call) throws Exception;
    }

    private final SwitchState state;
    private final Map<String, Page> pages = new HashMap<String, Page>();
    /** Pages the switch answers without a session. */
    private final Set<String> openPages = new HashSet<String>();
    private HttpServer server;

    public SwitchStandIn(SwitchState state) {
        this.state = state;
        SessionPages.register(this);
        SwitchPages.register(this);
        CalPages.register(this);
        NameServerPages.register(this);
        ZonePages.register(this);
        AdminPages.register(this);
        PortPages.register(this);
        EzPages.register(this);
        UsbPages.register(this);
        HaPages.register(this);
        AdPages.register(this);
        PerfPages.register(this);
        FabricWatchPages.register(this);
        SecurityPages.register(this);
        TrunkPages.register(this);
        FileXferPages.register(this);
        NetstatPages.register(this);
        FiconPages.register(this);
        AgPages.register(this);
        BrowserPages.register(this);
        FcipPages.register(this);
        FcrPages.register(this);
        SupportSavePages.register(this);
        CeePages.register(this);
        ChassisPages.register(this);
        FabricPages.register(this);
        // after the pages whose GigE classes it answers for the iSCSI blade
        IscsiPages.register(this);
    }

    public SwitchState getState() {
        return state;
    }

    /** Adds a page; the name is matched without regard to case. */
    void page(String name, Page page) {
        pages.put(name.toLowerCase(), page);
    }

    void openPage(String name, Page page) {
        page(name, page);
        openPages.add(name.toLowerCase());
    }

    /**
     * Starts answering on 127.0.0.1 at the given port (0 for a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(FabricPages.executor(state));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = null;
        String note = "";
        try {
            call = new Call(exchange, state);
            String auth = call.header("Authorization");
            if (auth == null) {
                // a page opened in a browser carries the session in its query
                auth = call.param("Authorization");
            }
            if (auth != null && auth.startsWith("Bearer ")) {
                call.session = state.session(auth.substring("Bearer ".length()).trim());
            }
            String key = call.page.toLowerCase();
            Page page = pages.get(key);
            if (page == null) {
                call.status = 404;
                note = " UNANSWERED";
            } else if (call.session == null && !openPages.contains(key)) {
                // no session: the switch challenges the request
                call.status = 401;
                exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer realm=\"" + state.name + "\"");
                note = " (no session)";
            } else {
                FabricPages.learn(call);
                synchronized (state) {
                    VfPages.answer(page, call);
                }
            }
        } catch (Exception e) {
            if (call != null) {
                call.status = 500;
            }
            note = " " + e;
            e.printStackTrace();
        }
        int status = call == null ? 500 : call.status;
        byte[] bytes = (call == null ? "" : call.output()).getBytes("ISO-8859-1");
        NetstatPages.count(state);
        // a switch without the web licence tells so in each answer
        if (!LicensePages.holds(state, LicensePages.WEB)) {
            exchange.getResponseHeaders().add("Weblicense", "Lost");
        }
        exchange.getResponseHeaders().add("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        System.err.println("standin: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
            + (call != null && call.session != null ? " [" + call.session.user.name + "]" : "")
            + " -> " + status + note);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8080);
        SwitchStandIn standIn = new SwitchStandIn(new SwitchState(System.getProperty("standin.kind", "fixed")));
        if (System.getProperty("standin.neighbour") != null) {
            FabricPages.cable(standIn.state, port, Integer.getInteger("standin.neighbour"));
        }
        port = standIn.start(port);
        System.err.println("standin: switch " + standIn.state.name + " answers at http://127.0.0.1:" + port + "/");
    }
}
