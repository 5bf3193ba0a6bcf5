/*
 * Stands in for Java Web Start, the host that starts the program from the switch: it gives the
 * program Web Start's BasicService through javax.jnlp's ServiceManagerStub, with the switch's
 * address as the code base the program was served from, and shows the pages the program asks
 * for in a plain window (PageWindow), fetched from the switch. Then it calls the program's own
 * main with the remaining arguments, and does nothing more. As Web Start hands a page to the
 * system's browser, a program of its own that outlives the one that asked, the pages of a program
 * it starts open in a browser of their own (the applet host, in a new JVM with this one's options);
 * the browser's Java plug-in (AppletHost) shows them in its own process.
 *
 * Start: java host.WebStart <code base> <main class> [arguments of the main...]
 * e.g.   java host.WebStart http://127.0.0.1:8080/ com.obroren.pm.ezmgr.EZManager
 */
package host;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

public class WebStart implements ServiceManagerStub, BasicService {

    private final URL codeBase;
    /** Whether pages go to a browser of their own, not to a window of this process. */
    private final boolean ownBrowser;

    public WebStart(URL codeBase) {
        this(codeBase, false);
    }

    private WebStart(URL codeBase, boolean ownBrowser) {
        this.codeBase = codeBase;
        this.ownBrowser = ownBrowser;
    }

    public Object lookup(String name) throws UnavailableServiceException {
        // Only BasicService is given here; Web Start also gives its other javax.jnlp services,
        // such as FileOpenService.
        if ("javax.jnlp.BasicService".equals(name)) {
            return this;
        }
        throw new UnavailableServiceException(name);
    }

    public String[] getServiceNames() {
        return new String[] { "javax.jnlp.BasicService" };
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public boolean isOffline() {
        // Always online here; Web Start reports whether it runs offline.
        return false;
    }

    public boolean showDocument(URL url) {
        return ownBrowser ? launch(AppletHost.class.getName(), url.toString()) : PageWindow.show(url);
    }

    /**
     * Starts a program of its own: a JVM with this one's options and class path, running the main
     * class with the arguments. False if it can't be started.
     */
    static boolean launch(String... mainAndArguments) {
        List<String> command = new ArrayList<String>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(Arrays.asList(mainAndArguments));
        try {
            new ProcessBuilder(command).inheritIO().start();
            return true;
        } catch (IOException e) {
            System.err.println("web start: can't start " + mainAndArguments[0] + ": " + e);
            return false;
        }
    }

    public boolean isWebBrowserSupported() {
        return true;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: java host.WebStart <code base> <main class> [arguments...]");
            System.exit(1);
        }
        ServiceManager.setServiceManagerStub(new WebStart(new URL(args[0]), true));
        String[] programArgs = new String[args.length - 2];
        System.arraycopy(args, 2, programArgs, 0, programArgs.length);
        Method main = Class.forName(args[1]).getMethod("main", String[].class);
        main.invoke(null, (Object) programArgs);
    }
}
