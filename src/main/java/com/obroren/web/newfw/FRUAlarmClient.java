package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is a specialized doc client for FabricWatch FRU alarms.  It
 * is responsible for retrieving FRU alarm notifications from backend.
 */
public class FRUAlarmClient extends DocClient implements FabricWatchConstants
{
    private static final String swHtml = "FWFruAlarms.html";
    
    private static final String ISVALID = "isValid";
    private static final String SERIAL = "serial";
    private static final String LASTSTATE = "lastState";
    private static final String TIME = "time";

    /**
     * Get the data to be displayed from the switch
     *
     * @return The item to be displayed by the panel
     *
     * @exception SwitchException
     */
    public Doc getDoc()
        throws SwitchException
    {
        acd = (FRUAlarmDoc)getDocInstance();

        int classId = acd.getClassId();
        int areaId = acd.getAreaId();
        // A class or area id of -1 means nothing is selected. The doc is returned unchanged and no
        // request is made.
        if ((classId == -1)
            || (areaId == -1)) {
            /* Invalid class or area index, nothing to retrieve, return at once */
            Debug.print("return becasue invalid index ");
            return acd;
        }
        
        StringBuffer optionBuff = new StringBuffer(swHtml);
        String name = null;

        name = "area";

        int value = areaId;

        // Only the area id goes in the query, for example FWFruAlarms.html?area=3. The class id is
        // used only for the storage key.
        optionBuff.append("?" + name + "=" + value);
        String options = optionBuff.toString();
        Iterator results = null;
        try {
            results = doOrderedGet(options);
            if (results == null || !results.hasNext()) {
                throw new SwitchException("No data from switch in the queried class and area");
            }
            ArrayList list = new ArrayList();
            while (results.hasNext()) {
                try {
                    HashMap alarmResult = (HashMap)results.next();
                    // Only records whose isValid field is exactly "1" are kept. A missing value or
                    // any other value skips the record silently.
                    boolean isValid = ("1".equals( (String)alarmResult.get(ISVALID)) ? true : false);
                    if (!isValid) {
                        continue;
                    }
                    
                    int argc = ((Integer)alarmResult.get("argc")).intValue();
                    // if argc != 3 then throw an exception if incorrect element block, skip this element
                    if (argc != 3) {
                        throw new Exception("Invalid argc for element block: " + argc);
                    }
                    //check class and area
                    ArrayList attrs = (ArrayList)alarmResult.get("argv");
                    if (Integer.parseInt((String)attrs.get(1)) != areaId) {
                        throw new Exception("Class/Area Id not match");
                    }
                    int elementId = Integer.parseInt((String)attrs.get(2));
                    int lastState = Integer.parseInt((String)alarmResult.get(LASTSTATE));
                    String serialNo = (String)alarmResult.get(SERIAL);
                    String time = (String)alarmResult.get(TIME);

                    FWFruAlarm alarm = new FWFruAlarm(elementId, lastState, serialNo, time);
                    list.add(alarm);
                    // Sorting after every insert keeps the list in FWFruAlarm's natural order even
                    // if a later record fails. The cost is quadratic in the number of alarms.
                    Collections.sort(list);
                } catch (Exception ex) {
                    // if corrupted data then continue with the next element, no need to throw the exception
                    Debug.print("Catch Exception in parsing element data, skip the invalid element");
                    Debug.printTrace(ex);
                }
            } //end while
            // The list may be empty when every record was invalid or skipped. It is still stored,
            // replacing the previous list for this class and area.
            acd.setAlarmNotification(FabricWatchUtil.getClassAreaId(classId, areaId), list);

        } catch (SwitchException ex) {
            Debug.printTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw new SwitchException("Invalid data from backend: " + ex.getMessage());
        }
        return acd;
    }

    public Object putDoc(Doc doc)
        throws SwitchException
    {
        //FRU alarms are read-only
        throw new SwitchException("No setting data");
    }

    private FRUAlarmDoc acd;
}
