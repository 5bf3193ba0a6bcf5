/*
 * Stands in for a web browser's applet host, for the applets the switch's own pages load: it
 * gives an applet its AppletStub and AppletContext (code base and document base at the switch,
 * the page's parameters, pages shown in the plain page window of PageWindow) and, as the
 * browser's Java plug-in does, Web Start's services (WebStart); puts it in a frame, and calls
 * init and start on an applet thread, then stop and destroy when the frame is closed or the
 * applet replaces its page. It does the browser's part and nothing more.
 *
 * Start: java host.AppletHost <applet class> <page's address> [name=value ...]
 *    or: java host.AppletHost <page's address>   (the applets of a page of the switch)
 * e.g.   java host.AppletHost com.obroren.web.switchview.SwitchApplet http://127.0.0.1:8080/ ipAddress=...
 * The page's address is the document base; the code base is its folder.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jnlp.ServiceManager;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub, AppletContext {

    /** The applets running in this host, for getApplet and getApplets. */
    private static final List<Applet> applets = new CopyOnWriteArrayList<Applet>();

    private final Applet applet;
    private final URL documentBase;
    private final Map<String, String> params;
    private JFrame frame;
    private volatile boolean active;

    private AppletHost(Applet applet, URL documentBase, Map<String, String> params) {
        this.applet = applet;
        this.documentBase = documentBase;
        this.params = params;
    }

    /**
     * Loads the applet of the class from the page at documentBase with the page's parameters, and
     * runs it: in a frame, init then start, on the calling thread (an applet thread, not the event
     * thread). Returns the applet, or null if its class can't be loaded.
     */
    public static Applet load(String appletClass, URL documentBase, Map<String, String> params) {
        Applet applet;
        try {
            applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println("applet host: can't load " + appletClass + ": " + e);
            return null;
        }
        new AppletHost(applet, documentBase, params).start();
        return applet;
    }

    private void start() {
        // the browser's Java plug-in gives its applets Web Start's services too
        ServiceManager.setServiceManagerStub(new WebStart(getCodeBase()));
        applet.setStub(this);
        applets.add(applet);
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame = new JFrame(documentBase.getPath() + " - " + applet.getClass().getSimpleName());
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        leave(true);
                    }
                });
                frame.getContentPane().add(applet);
                frame.setSize(size("width", 800), size("height", 600));
                PageWindow.place(frame);
                frame.setVisible(true);
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (applet instanceof RootPaneContainer) {
            // as the browser lays out the applet's area again when the applet adds to it later
            ((RootPaneContainer) applet).getContentPane().addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent e) {
                    SwingUtilities.invokeLater(() -> frame.validate());
                }
            });
        }
        applet.init();
        SwingUtilities.invokeLater(() -> frame.validate());
        active = true;
        applet.start();
    }

    private int size(String name, int defaultSize) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return defaultSize;
        }
    }

    /**
     * The browser leaves the applet's page: stop, destroy, and close its frame; closed by the
     * user with no other window left, the browser ends.
     */
    private void leave(boolean closed) {
        active = false;
        applets.remove(applet);
        new Thread(() -> {
            applet.stop();
            applet.destroy();
            SwingUtilities.invokeLater(() -> {
                frame.dispose();
                if (closed && Arrays.stream(Frame.getFrames()).noneMatch(Frame::isVisible)) {
                    System.exit(0);
                }
            });
        }, "applet-leave").start();
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        try {
            return new URL(documentBase, ".");
        } catch (Exception e) {
            return documentBase;
        }
    }

    public String getParameter(String name) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getKey().equalsIgnoreCase(name)) {
                return p.getValue();
            }
        }
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    public Applet getApplet(String name) {
        for (Applet a : applets) {
            if (name.equals(a.getParameter("name"))) {
                return a;
            }
        }
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(applets);
    }

    /** Replaces the page being viewed, as "_self" does. */
    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /**
     * "_self", "_parent" and "_top" replace the applet's page (all its applets leave); other
     * targets open a window.
     */
    public void showDocument(URL url, String target) {
        // Every target, "_self" included, opens the page in a new window here, and only then do
        // the page's applets leave; a browser shows "_self" in the applet's own window.
        PageWindow.show(url);
        if ("_self".equals(target) || "_parent".equals(target) || "_top".equals(target)) {
            for (Applet a : applets) {
                AppletHost host = (AppletHost) a.getAppletContext();
                if (host.documentBase.equals(documentBase)) {
                    host.leave(false);
                }
            }
        }
    }

    public void showStatus(String status) {
        // The status goes to standard error here, where a browser shows it in its status bar.
        System.err.println("applet host: " + status);
    }

    /** The applets here keep no streams. */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        // Always null here, even after setStream; a browser's applet context returns the stream
        // last set under the key.
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyList().iterator();
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1) {
            // a page of the switch: its applets, as a browser opening it runs them
            if (!PageWindow.show(new URL(args[0]))) {
                System.exit(1);
            }
            return;
        }
        if (args.length < 2) {
            System.err.println("Usage: java host.AppletHost <applet class> <page's address> [name=value ...]");
            System.err.println("       java host.AppletHost <page's address>");
            System.exit(1);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(eq < 0 ? args[i] : args[i].substring(0, eq), eq < 0 ? "" : args[i].substring(eq + 1));
        }
        if (load(args[0], new URL(args[1]), params) == null) {
            System.exit(1);
        }
    }
}
