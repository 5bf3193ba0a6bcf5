/*
 * Reads a classpath list of class names and, for each one the switch's features allow, sends an
 * enumerate-instances request through a DaoImpl and writes the request and response to a text
 * file. The constructor records the switch's feature flags. getFrameWork then reads the list line
 * by line and collects plain lines at once. After the BeginSpecialCALClass marker, it fills calMap
 * with named groups through getSpecialCALClass. Once the list is read, getRRSpeicalCALClass
 * collects only the groups whose feature flag is set. The fields specialCALClass, key and calMap
 * keep their values between calls on the same instance.
 */
package com.obroren.da;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Collects the CAL request and response of every class listed in
 * CALClass.properties into one text file per class under the support save path.
 */

public class CALFrameWork {
    private static Logger logger = WTLoggerFactory
            .getLogger(CALFrameWork.class);
    /**
     * Session context, data source and response filter are built once at class load and reused for
     * every DAO this class obtains.
     */
    private static final SessionContext sessionContext = SessionInfo
            .getSessionContext();
    private static final DataSource ds = new UrlDataSource(SessionInfo
            .getSessionUrl());
    private static final ResponseFilter responseFilter = new DefaultResponseFilter();
    private static final DAO bladeDao = DaoFactory.getInstance()
            .getDao(sessionContext, ds, responseFilter);

    private String supportSavePath = null;
    /**
     * Maps a group name to its class names; for example a line "Begin FCR" creates key FCR with an
     * empty list, and the class lines after it are added to that list.
     */
    private HashMap<String, ArrayList<String>> calMap = new HashMap<String, ArrayList<String>>();
    /**
     * Names the group currently being filled; it stays null until the first Begin line, so a class
     * line before any Begin line finds no list, and add throws NullPointerException.
     */
    private String key = null;
    /**
     * Set once the BeginSpecialCALClass line is read; from then on every line is treated as group
     * data, not as a plain class.
     */
    private boolean specialCALClass = false;
    private boolean isAGSupported = false;
    private boolean isVFEnabled = false;
    private boolean isFCoESupported = false;
    private boolean isFCRSupported = false;
    private boolean isISCSISupported = false;
    private boolean isFCIPSupported = false;
    /**
     * Plain-section classes skipped when AG is enabled.
     */
    private String[] nonAGCALFiles = { "Obroren_Blade", "Obroren_CUP",
            "Obroren_CUP_ConfigFile" };
    /**
     * Plain-section classes skipped when VF is enabled.
     */
    private String[] nonVFCALFiles = { "Obroren_ADAlias", "Obroren_ADFilter" };

    private ArrayList nonAGFile;
    private ArrayList nonVFFile;
    private BufferedReader bfr = null;
    private String clas = null;

    /**
     * Reads the feature set of the current switch to decide which CAL classes
     * are collected.
     */
    public CALFrameWork(String path) {
        this.supportSavePath = path;
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        isAGSupported = sw.isAGEnabled();
        isFCoESupported = sw.isFCoESupported();
        isFCRSupported = sw.isFCRFeatureSupported();
        isISCSISupported = sw.isISCSIFeatureSupported();
        isVFEnabled = sw.isVFEnabled();
        // FCIP groups are collected when any one of these four platform checks is true.
        isFCIPSupported = sw.isStriker() || sw.isSpike()
                || sw.isMarathonPresent() || sw.is7500E();
        // Wrapped in ArrayLists so contains can test each class name read from the list.
        nonAGFile = new ArrayList(Arrays.asList(nonAGCALFiles));
        nonVFFile = new ArrayList(Arrays.asList(nonVFCALFiles));

    }

    public void getFrameWork(BProgressWindow bpw) {

        try {
            Class cls = this.getClass().getEnclosingClass();
            // The path is absolute on the classpath; if the resource is absent,
            // getResourceAsStream returns null and a NullPointerException follows once reading
            // starts, which neither catch below handles.
            InputStream fnps = getClass().getResourceAsStream(
                    "/com/obroren/supportsave/CALClass.properties");
            DataInputStream fps = new DataInputStream(fnps);
            bfr = new BufferedReader(new InputStreamReader(fps));
            while ((clas = bfr.readLine()) != null) {

                // Blank lines are dropped before the marker test, so they never reach
                // getSpecialCALClass or the progress window.
                if (clas.equals("")) {
                    continue;
                }

                // The marker line itself is consumed here and is not treated as a group name.
                if (clas.startsWith("BeginSpecialCALClass")) {
                    specialCALClass = true;
                    continue;
                }

                if (specialCALClass) {
                    getSpecialCALClass(clas);
                } else {
                    // Only plain lines are filtered by class name; group members are filtered by
                    // feature flag in getRRSpeicalCALClass instead.
                    if (isVFEnabled && nonVFFile.contains(clas)) {
                        continue;
                    }
                    if (isAGSupported && nonAGFile.contains(clas)) {
                        continue;
                    }
                    getRequestResponse(clas);
                }
                // The activity text is set for every line that reaches this point, including the
                // Begin and End lines of groups.
                bpw.setActivity(clas);
            }
            // Progress advances once for the whole list, then once more in effect as the groups
            // are collected.
            bpw.increaseProgress();
            bpw.setActivity("Special CAL Files getting collected");
            getRRSpeicalCALClass();
        } catch (FileNotFoundException e) {
            logger.error("Exception : {0}", e);
        } catch (IOException ex) {
            logger.error("IOException caught in CALFrameWork class: {0}", ex);
        }

    }

    /**
     * Writes the request, a blank line and the response to <supportSavePath>/<cls>.txt, e.g.
     * Obroren_CUP.txt. Failures are logged and skipped, so one class cannot stop the others.
     */
    private void getRequestResponse(String cls) {
        boolean enumerateAssociations = true;
        OpCode operations = OpCode.ENUMERATE_INSTANCES;
        // A null class name throws NullArgumentException, which none of the catches below handle,
        // so it ends the whole run.
        if (cls == null || operations == null) {
            throw new NullArgumentException();
        } else {
            String request;
            String response;
            // A new DAO is fetched for each class; the cast holds because DaoFactory.getDao
            // returns a DaoImpl.
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                    responseFilter);
            DaoImpl daoImpl = (DaoImpl) dao;
            try {
                // The request is built with associations enabled and an empty property map, so all
                // instances of the class are asked for.
                request = daoImpl.getFormatter(cls).format(sessionContext,
                        enumerateAssociations, null,
                        operations.getStringValue(), cls,
                        new HashMap(), null, null);
                response = daoImpl.sendNReceive(request);
                // FileWriter replaces any existing file of the same name; if formatting or sending
                // throws first, no file is written for that class.
                File file = new File(this.supportSavePath + "/" + cls + ".txt");
                FileWriter writer = new FileWriter(file);
                writer.write(request);
                writer.append("\n\n");
                writer.write(response);
                writer.flush();
                writer.close();
            } catch (DataException e) {
                logger.error("Data Exception: {0}", e);
            } catch (DaoException e) {
                logger.error("Dao Exception: {0}", e);
            } catch (FileNotFoundException e) {
                logger.error("File not found exception: {0}", e);
            } catch (IOException e) {
                logger.error("IO Exception: {0}", e);
            }
        }

    }

    private void getRRSpeicalCALClass() {

        // Groups are collected in the fixed order AG, CEE, FCIP, FCR, ISCSI, each only when its
        // feature flag is set.
        if (isAGSupported) {
            ArrayList AGArrayList = calMap.get("AG");
            iterateList(AGArrayList);
        }

        if (isFCoESupported) {
            ArrayList CEEArrayList = calMap.get("CEE");
            iterateList(CEEArrayList);
        }

        if (isFCIPSupported) {
            ArrayList FCIPArrayList = calMap.get("FCIP");
            iterateList(FCIPArrayList);
        }

        if (isFCRSupported) {
            ArrayList FCRArrayList = calMap.get("FCR");
            iterateList(FCRArrayList);
        }

        if (isISCSISupported) {
            ArrayList ISCSIArrayList = calMap.get("ISCSI");
            iterateList(ISCSIArrayList);
        }

    }

    /**
     * arr must not be null: a flag set for a group the list never declared makes calMap.get return
     * null, and the iterator call throws NullPointerException, which getFrameWork does not catch.
     */
    private void iterateList(ArrayList arr) {
        Iterator it = arr.iterator();
        while (it.hasNext()) {
            getRequestResponse((String) it.next());
        }
    }

    /**
     * Uses contains, not startsWith, so any line with Begin or End anywhere is a marker, and Begin
     * is tested first. The group name is the text after the first space, so "Begin CEE" gives CEE;
     * a line with no space gets index -1, and the whole line becomes the name.
     */
    private void getSpecialCALClass(String clas) {
        if (clas.contains("Begin")) {
            int length = clas.length();
            int index = clas.indexOf(" ");
            String className = clas.substring(index + 1, length);
            ArrayList<String> arrayList = new ArrayList<String>();
            // A repeated group name replaces the earlier list, and its earlier members are lost.
            calMap.put(className, arrayList);
            key = className;
        } else if (clas.contains("End")) {
            // end of a group, nothing to collect
        } else {
            ArrayList<String> arr = calMap.get(key);
            arr.add(clas);
        }
    }

}
