/*
 * Stands in for a web browser's window: the plain window in which the Web Start stand-in
 * (WebStart) and the applet host (AppletHost) show a page that the program asks to see. The page
 * is fetched from the switch and shown in Swing's HTML pane; its links open in the same window.
 * A page that sends the browser on (a refresh META tag) is followed, a page that loads
 * applets (APPLET tags) runs them in the applet host instead, and a Web Start descriptor (JNLP)
 * is handed to Web Start (WebStart), a program of its own.
 */
package host;

import java.awt.Dimension;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

public class PageWindow extends JFrame {

    private static final Pattern APPLET = Pattern.compile("<applet\\s([^>]*)>(.*?)</applet>",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern PARAM = Pattern.compile("<param\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern REFRESH = Pattern.compile(
        "<meta\\s+http-equiv=\"refresh\"\\s+content=\"\\d+;\\s*url=([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static final Pattern JNLP = Pattern.compile(
        "<jnlp[^>]*codebase=\"([^\"]*)\".*main-class=\"([^\"]*)\"", Pattern.DOTALL);
    private static final Pattern ARGUMENT = Pattern.compile("<argument>([^<]*)</argument>");

    private static final Pattern AUTHORIZATION = Pattern.compile("Authorization=([^&,]*)");
    /** The session of the switch's pages, as the last page's address gave it. */
    private static volatile String session;

    private final JEditorPane pane = new JEditorPane();

    private PageWindow() {
        pane.setEditable(false);
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                load(e.getURL());
            }
        });
        getContentPane().add(new JScrollPane(pane));
        setSize(new Dimension(750, 590));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static int windows;

    /** Places a new window of the browser below and to the right of the last one. */
    static synchronized void place(Window window) {
        int offset = 40 * (windows++ % 12);
        window.setLocation(offset, offset);
    }

    /** Opens a window on the page at the url, as a browser does; false if the page can't be read. */
    public static boolean show(URL url) {
        String text;
        try {
            text = fetch(url);
        } catch (IOException e) {
            System.err.println("page window: " + url.getPath() + ": " + e);
            return false;
        }
        Matcher refresh = REFRESH.matcher(text);
        if (refresh.find()) {
            try {
                // The refresh is followed at once, whatever delay it names, where a browser waits
                // that many seconds first.
                return show(new URL(url, refresh.group(1).trim()));
            } catch (IOException e) {
                System.err.println("page window: " + url.getPath() + ": " + e);
                return false;
            }
        }
        Matcher jnlp = JNLP.matcher(text);
        if (jnlp.find()) {
            List<String> start = new ArrayList<String>(List.of(WebStart.class.getName(), jnlp.group(1),
                jnlp.group(2)));
            for (Matcher argument = ARGUMENT.matcher(text); argument.find();) {
                start.add(argument.group(1));
            }
            return WebStart.launch(start.toArray(new String[0]));
        }
        Matcher applet = APPLET.matcher(text);
        List<String> codes = new ArrayList<String>();
        List<Map<String, String>> params = new ArrayList<Map<String, String>>();
        while (applet.find()) {
            Map<String, String> tag = attributes(applet.group(1));
            Map<String, String> p = new LinkedHashMap<String, String>();
            p.put("width", tag.get("width"));
            p.put("height", tag.get("height"));
            Matcher param = PARAM.matcher(applet.group(2));
            while (param.find()) {
                Map<String, String> a = attributes(param.group(1));
                p.put(a.get("name"), a.get("value"));
            }
            codes.add(tag.get("code"));
            params.add(p);
        }
        // A page with applets is not itself shown here, only its applets, each in a frame of its
        // own; a browser shows them inside the page.
        if (!codes.isEmpty()) {
            // the page's applets, one after the other on an applet thread
            new Thread(() -> {
                for (int i = 0; i < codes.size(); i++) {
                    AppletHost.load(codes.get(i), url, params.get(i));
                }
            }, "applets of " + url.getPath()).start();
            return true;
        }
        SwingUtilities.invokeLater(() -> {
            PageWindow window = new PageWindow();
            window.setPage(url, text);
            place(window);
            window.setVisible(true);
        });
        return true;
    }

    private void load(URL url) {
        try {
            setPage(url, fetch(url));
        } catch (IOException e) {
            pane.setContentType("text/plain");
            pane.setText(url.getPath() + ": " + e);
        }
    }

    private void setPage(URL url, String text) {
        pane.setContentType(text.trim().startsWith("<") ? "text/html" : "text/plain");
        if (pane.getDocument() instanceof HTMLDocument) {
            ((HTMLDocument) pane.getDocument()).setBase(url);
        }
        pane.setText(text);
        pane.setCaretPosition(0);
        Object title = pane.getDocument().getProperty(HTMLDocument.TitleProperty);
        setTitle(title != null ? title.toString() : url.getPath());
    }

    /**
     * The page's text as the switch sends it. As a browser keeps its session, the session that a
     * page's address carries (its Authorization) goes along with the later requests.
     */
    static String fetch(URL url) throws IOException {
        Matcher auth = AUTHORIZATION.matcher(url.getQuery() == null ? "" : url.getQuery());
        if (auth.find()) {
            session = URLDecoder.decode(auth.group(1), "ISO-8859-1");
        }
        URLConnection connection = url.openConnection();
        if (session != null) {
            connection.setRequestProperty("Authorization", session);
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            // Always read as ISO-8859-1, whatever charset the response names, where a browser
            // decodes by the declared charset.
            return out.toString("ISO-8859-1");
        } finally {
            in.close();
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            map.put(m.group(1).toLowerCase(), m.group(2));
        }
        return map;
    }
}
