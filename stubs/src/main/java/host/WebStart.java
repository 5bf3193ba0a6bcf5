/*
 * Stands in for Java Web Start, the host that starts the program from the switch: it gives the
 * program Web Start's BasicService through javax.jnlp's ServiceManagerStub, with the switch's
 * address as the code base the program was served from, and shows the pages the program asks
 * for in a plain window (PageWindow), fetched from the switch. Then it calls the program's own
 * main with the remaining arguments, and does nothing more.
 *
 * Start: java host.WebStart <code base> <main class> [arguments of the main...]
 * e.g.   java host.WebStart http://127.0.0.1:8080/ com.obroren.pm.ezmgr.EZManager
 */
package host;

import java.lang.reflect.Method;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

public class WebStart implements ServiceManagerStub, BasicService {

    private final URL codeBase;

    public WebStart(URL codeBase) {
        this.codeBase = codeBase;
    }

    public Object lookup(String name) throws UnavailableServiceException {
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
        return false;
    }

    public boolean showDocument(URL url) {
        return PageWindow.show(url);
    }

    public boolean isWebBrowserSupported() {
        return true;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: java host.WebStart <code base> <main class> [arguments...]");
            System.exit(1);
        }
        ServiceManager.setServiceManagerStub(new WebStart(new URL(args[0])));
        String[] programArgs = new String[args.length - 2];
        System.arraycopy(args, 2, programArgs, 0, programArgs.length);
        Method main = Class.forName(args[1]).getMethod("main", String[].class);
        main.invoke(null, (Object) programArgs);
    }
}
