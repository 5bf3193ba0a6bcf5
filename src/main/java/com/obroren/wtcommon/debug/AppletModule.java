/*
 * Extends a WTModule with an applet page and two names: a class name joined from the package and
 * applet name, and a simple name cut after the last dot.
 */
package com.obroren.wtcommon.debug;

public class AppletModule extends WTModule {
    String appletClass;
    
    private String appletPage;
    
    private String appletName;
    
    public AppletModule(String name, int intVal, String description, 
            String packageName, boolean separatelyDebuggable, boolean supportsMultiLevels, String appletName, String appletPage) {
        super(name, intVal, description, packageName, separatelyDebuggable, supportsMultiLevels);

        this.appletClass = packageName + "." + appletName;
        
        // A trailing dot would leave an empty simple name, so such names are rejected.
        int i = appletName.lastIndexOf('.');
        if (i == appletName.length()-1) {
            throw new IllegalArgumentException(appletName);
        }
        
        // Example: "ui.Main" yields "Main"; a name with no dot is kept whole.
        this.appletName = i < 0 ? appletName : appletName.substring(i+1);
        this.appletPage = appletPage;
    }
    
    public String getAppletName() {
        return appletName;
    }
    
    public String getAppletPage() {
        return appletPage;
    }
    
    public String getAppletClass() {
        return appletClass;
    }
    
    public String toString() {
        return super.toString() + ", appletName = " + appletName + ", appletClass = " + appletClass +
        	", appletPage = " + appletPage;
    }
}
