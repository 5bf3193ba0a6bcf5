package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: one request to the switch and the answer being
 * written for it, in the switch's text form of "--BEGIN id" / "key=value" / "--END id" blocks.
 */
public class Call {

    /** The switch that answers: on a chassis with virtual fabrics, the logical switch of the session's context. */
    public SwitchState state;
    public final String method;
    /** The page asked for, without the leading slash and the query. */
    public final String page;
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final String body;
    /** The session of the request's token, null if it has none or an unknown one. */
    public SwitchState.Session session;
    public final String remoteAddress;
    /** The port the switch answered on. */
    public final int localPort;
    final HttpExchange exchange;

    public int status = 200;
    private final StringBuilder out = new StringBuilder();

    Call(HttpExchange exchange, SwitchState state) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        this.page = path.startsWith("/") ? path.substring(1) : path;
        this.query = exchange.getRequestURI().getRawQuery();
        this.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        this.localPort = exchange.getLocalAddress().getPort();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        this.body = buf.toString("ISO-8859-1");
        parseParams(query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(body);
        }
    }

    /** Reads name=value pairs joined by '&' (a query, or a form body), URL-decoded. */
    private void parseParams(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            // not URL-encoded (a query with a bare '%'): taken as it is
            return s;
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String defaultValue) {
        String v = params.get(name);
        return v == null ? defaultValue : v;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Call begin(String id) {
        out.append("--BEGIN ").append(id).append('\n');
        return this;
    }

    public Call end(String id) {
        out.append("--END ").append(id).append('\n');
        return this;
    }

    public Call kv(String key, Object value) {
        out.append(key).append('=').append(value == null ? "" : String.valueOf(value)).append('\n');
        return this;
    }

    public Call line(String text) {
        out.append(text).append('\n');
        return this;
    }

    public Call text(String text) {
        out.append(text);
        return this;
    }

    /** The block the switch's set pages answer with: the error code and message of the set. */
    public Call result(int errorCode, String message) {
        return begin("RESPONSE").kv("ErrorCode", errorCode).kv("ErrorMessage", message).end("RESPONSE");
    }

    /** Writes another page's answer to this request and takes it back out, as its text. */
    String take(SwitchStandIn.Page page) throws Exception {
        int start = out.length();
        page.answer(this);
        String text = out.substring(start);
        out.setLength(start);
        return text;
    }

    String output() {
        return EzPages.html(page, out.toString());
    }

    /** Reads a "--BEGIN ..." / "key=value" text, as the program posts it, into its pairs. */
    public static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("--") || eq <= 0) {
                continue;
            }
            map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return map;
    }

    public static String yesNo(boolean b) {
        return b ? "yes" : "no";
    }
}
