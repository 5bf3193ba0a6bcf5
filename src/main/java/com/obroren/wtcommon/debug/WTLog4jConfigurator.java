/*
 * Sets up per-switch log4j logging: it fetches basic switch details with a SecureRequest, names a
 * log folder after the switch, creates it under the user's home, writes a default log4j.xml and a
 * SwitchInfo.txt there, and then points log4j at that XML. load drives the whole sequence and
 * passes the switch map and folder to the private helpers as arguments. Only the lazily created
 * singleton, the logger and the constants are static.
 */
package com.obroren.wtcommon.debug;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.xml.DOMConfigurator;

public class WTLog4jConfigurator {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WTLog4jConfigurator instance = null;
    /**
     * Keys of the map built by getBasicSwitchInfo; they are also the key names written to
     * SwitchInfo.txt, in insertion order.
     */
    private static String NAME="Name";
    private static String WWN="WWN";
    private static String FOSV="FabricOSVersion";
    private static String TYPE="Type";
    private static String IP="EthernetIPv4";
    private static String IPV6="EthernetIPv6";
    private static String IPV6_GW="EthernetIPv6Gateway ";
    private static String AUTO_IPV6="EthernetAutoIPv6 ";
    private static String IP_NETMASK="EthernetIPv4Netmask " ;
    private static String IP_GW="EthernetIPv4Gateway ";
    private static String LOG4j_CONF_FILE_NAME = "log4j.xml";
    public static String WB_DR_NAME ="Webtools";
    private static String SEP=File.separator;
    private static String SWINFO="SwitchInfo.txt";
    private static final String PARAM_IP_ADDRESS = "ipAddress";
    private static Logger logger = WTLoggerFactory.getLogger(WTLog4jConfigurator.class);
    
    public static WTLog4jConfigurator getInstance() {
        if (instance== null)
            instance = new WTLog4jConfigurator();
        return instance;
    }
    public void load(URL codeBase) {
        String logFolderName = null;
        try {
            Map switchInfo = getBasicSwitchInfo(codeBase);
            // Colons are removed so the WWN can be part of a folder name, so aa:bb:cc becomes
            // aabbcc. A missing WWN or ipAddress property throws here, and the catch at the end
            // then skips the rest of load.
            String wwn = (switchInfo.get(WWN)).toString().replace(":", "");
            String ipaddr=System.getProperty(PARAM_IP_ADDRESS);
            
            //Check whether the IP address contains IPv6 address
            if(ipaddr.charAt(0) == '[') {
                
                // Takes the text between the first [ and the last ], so a port after the closing
                // bracket is not included in the address.
                String ipv6addr= ipaddr.substring(ipaddr.indexOf("[")+1, ipaddr.lastIndexOf("]"));
                
                if(IPUtil.isValidIPv6Address(ipv6addr, false)) {
                    ipaddr = IPUtil.toCanonicalIPAddressStringDotsNDigits(ipv6addr);
                    //Replace ":" by "." as former one is an illegal character in the windows file name 
                    ipaddr = ipaddr.replaceAll(":", ".");
                }
                else {
                    logger.error("Its not a valid IPv6 address. So setting IPv4 address for WT Log folder name",new Object[]{});
                    //If the address is not a valid IPv6 address,
                    //then just continue it with the IPv4 address
                    ipaddr = (String)switchInfo.get(IP);
                }
            }
            // The folder name has the form name-ip-wwn, for example sw1-<ip>-aabbcc.
            logFolderName = (String) switchInfo.get(NAME) + "-" + ipaddr + "-" + wwn;

            // Both properties are set before DOMConfigurator.configure runs below; wt.home is read
            // back on the next line to build the base folder user.home/Webtools.
            System.setProperty("wt.home", WB_DR_NAME);
            System.setProperty("wt.wwn", logFolderName);
            String wbHome = System.getProperty("user.home") + SEP + System.getProperty("wt.home");
            File wbFile = new File(wbHome);
            
            if (!wbFile.exists())
                wbFile.mkdirs();
            File logFile = new File(wbFile, logFolderName);
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
            // Runs before saveSwitchInfo: when log4j.xml already exists, it reads the
            // SwitchInfo.txt from an earlier run, which the next call overwrites.
            saveLog4jConf(logFile, LOG4j_CONF_FILE_NAME, (String)switchInfo.get(FOSV));
            // saveSwitchInfo removes the WWN entry from switchInfo itself, so the map no longer
            // holds it after this call.
            saveSwitchInfo(switchInfo, logFile);
            // The batch file is copied into the Webtools folder only for a 32-bit JVM on 64-bit
            // Windows.
            if (Platform.is32BitJVM() && Platform.is64BitWindowsOS()) {
                saveTelnetBatchFile64Bit(wbHome);
            }
            String log4jConf = logFile.getAbsolutePath() + SEP + LOG4j_CONF_FILE_NAME;
            System.setProperty("log4j.configuration", log4jConf);
            // The system property and DOMConfigurator both use the same absolute path to the
            // per-switch log4j.xml.
            DOMConfigurator.configure(log4jConf);
        } catch (Exception e) {
            // A failure in any step above is only printed; load returns normally and log4j keeps
            // whatever configuration it already had.
            e.printStackTrace();
        }
    }
    
    /**
     * Copies the default log4j.xml only when none exists, so an existing file in the folder is
     * never replaced. The resource name has no leading slash, so it is resolved relative to this
     * class's package. Every exception, including a missing resource, is swallowed.
     */
    private void saveLog4jConf(File logFile, String filename, String fosv)throws FileNotFoundException, IOException {
        try {
            File f = new File(logFile, filename);
            FileOutputStream out = null;
            FileInputStream in = null;
            if (!f.exists()) {
                out = new FileOutputStream(f);
                InputStream is = this.getClass().getResourceAsStream(LOG4j_CONF_FILE_NAME);
                int c;
                // Copies one byte per read, and the streams are closed only after the whole copy
                // finishes.
                while ((c = is.read()) != -1) {
                    out.write(c);
                }
                is.close();
                out.close();
            } else {
                in = new FileInputStream(logFile.getAbsolutePath()+SEP+SWINFO);
                Properties p = new Properties();
                p.load(in);
                if(new AlphaNumericSorter().compare(p.get(FOSV), fosv) != 0) {
                }
                in.close();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Always overwrites the batch file in mainDir from a resource at the classpath root; failures
     * are logged at info level, and the streams are closed in finally.
     */
    private void saveTelnetBatchFile64Bit(String mainDir) {
        File file = new File(mainDir, "launch64BitExecutable.bat");
        
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            InputStream fis = this.getClass().getResourceAsStream("/telnet/launch64BitExecutable.bat");
            bis = new BufferedInputStream(fis);
            byte[] buffer = new byte[8096];
            int c = -1;
            while((c = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, c);
            }
        } catch (FileNotFoundException fnfe) {
            logger.info("launch64BitExecutable.bat File not found", new Object[] {});
        } catch (IOException ioe) {
            logger.info("IOException while reading/writing launch64BitExecutable.bat", new Object[] {});
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (bis != null)
                    bis.close();
            }catch (IOException ioe) {
                logger.info("Issue in closing the stream {0}", new Object[] {ioe.getMessage()});
            }
        }
    }

    /**
     * Writes one key=value line per entry with \n endings and replaces any earlier file. The WWN
     * entry is removed from the caller's map first, so it is not written.
     */
    private void saveSwitchInfo(Map<String, String> info, File logFile) throws FileNotFoundException, IOException{
        info.remove(WWN);
        File f = new File(logFile.getAbsolutePath()+SEP+SWINFO);
        Writer w = new BufferedWriter(new FileWriter(f));
        for(String key: info.keySet()) {
            w.write(key+"="+info.get(key)+"\n");
        }
        w.close();
    }
    
    /**
     * Requests NewSwitch.html from the codebase and parses the reply; when the parser yields
     * several maps, only the last is used. Fields are copied in a fixed order into a
     * LinkedHashMap, so after any exception, such as a missing field, the result holds only the
     * entries copied before it. An empty reply leaves tmpMap null, so the result is an empty map.
     */
    private Map<String,String> getBasicSwitchInfo(URL codebase){
        
        SecureRequest request;
        request = new SecureRequest("NewSwitch.html",null);
        Map tmpMap = null;
        Map tmp = new LinkedHashMap();
        
        try {
            Iterator secIt = SwitchUtil.parseInputStream(request.sendWithRetry(codebase).getData());
            while (secIt != null && secIt.hasNext()) {
                tmpMap = (HashMap) secIt.next();
            }
            String name, fosv, wwn, type, ip, gw, netmask, ip6, gw6, auto6;
            name="";
            name = tmpMap.get("switchname").toString();
            tmp.put(NAME, name);
            fosv = tmpMap.get("swFWVersion").toString();
            tmp.put(FOSV, fosv);
            wwn = tmpMap.get("worldname").toString();
            tmp.put(WWN, wwn);
            type = tmpMap.get("swType").toString();
            tmp.put(TYPE, type);
            ip = tmpMap.get("switchetherIP").toString();
            tmp.put(IP, ip);
            netmask =tmpMap.get("switchetherMsk").toString();
            tmp.put(IP_NETMASK, netmask);
            gw = tmpMap.get("switchgwIP").toString();
            tmp.put(IP_GW, gw);
            
            ip6 = tmpMap.get("switchetherIPV6").toString();
            tmp.put(IPV6, ip6);
            
            gw6= tmpMap.get("switchgwIPV6").toString();
            tmp.put(IPV6_GW, gw6);
            
            auto6= tmpMap.get("ethernetAutoIPV6").toString();
            tmp.put(AUTO_IPV6, auto6);
            
        } catch (Exception e) {
        }
        
        return tmp;
    }
    
    /**
     * fileName is used as the log4j logger name, and the int is translated by getLevel.
     */
    public void setLevel(String fileName, int level) {
     
        org.apache.log4j.Logger.getLogger(fileName).setLevel(getLevel(level));
    }
    
    /**
     * Maps a WTLogLevel int to the matching log4j Level, so WTLogLevel.WARNING becomes Level.WARN;
     * a value that matches none of them falls back to INFO.
     */
    private Level getLevel(int level){
        Level logLevel = Level.INFO;
        
        if(level == WTLogLevel.DEBUG.intValue()){
            logLevel = Level.DEBUG;
        }else if(level == WTLogLevel.INFO.intValue()){
            logLevel = Level.INFO;
        }else if(level == WTLogLevel.WARNING.intValue()){
            logLevel = Level.WARN;
        }else if(level == WTLogLevel.ERROR.intValue()){
            logLevel = Level.ERROR;
        }else if(level == WTLogLevel.FATAL.intValue()){
            logLevel = Level.FATAL;
        }else if(level == WTLogLevel.ALL.intValue()){
            logLevel = Level.ALL;
        }else if(level == WTLogLevel.OFF.intValue()){
            logLevel = Level.OFF;
        }
        return logLevel;
    }
}
