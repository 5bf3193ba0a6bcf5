/*
 * Reads and writes the action configuration of one class and area through the FWAreaCfg.html
 * switch page. getDoc first checks that the ids are set and valid. It then fetches the DEFAULT
 * block only when the doc has none cached for this pair, always fetches the CUSTOM block, and
 * validates each block before parsing it into an FWAreaAction. putDoc compares the edited doc with
 * the backup doc and posts only the changed fields, so getDoc must have filled both docs before a
 * save.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AreaActionConfigClient extends DocClient implements FabricWatchConstants {
    private static Logger logger = WTLoggerFactory.getLogger(AreaActionConfigClient.class);

    /**
     * swHtml is the page used for both reads and writes; setKey is the key passed to doSet when
     * posting.
     */
    private static final String swHtml = "FWAreaCfg.html";
    private static final String setKey = "FWAreaCfg";

    /**
     * Keys into the block maps returned by doGet; the delivery mechanism values are stored under
     * fixed event indexes in parseActionData, and putDoc writes them back under the same indexes.
     */
    private static final String ISVALID = "isValid";
    private static final String TRIGGERLEVEL = "triggerLevel";
    private static final String CHANGED = "deliveryMechChanged";
    private static final String EXCEEDED = "deliveryMechExceeded";
    private static final String BELOW = "deliveryMechBelow";
    private static final String ABOVE = "deliveryMechAbove";
    private static final String INBET = "deliveryMechInBet";
    private static final String LOWABOVE = "deliveryMechLowAbove";
    private static final String VALIDACTIONS = "validActions";

    private static final String DEFAULT_STRING="DEFAULT";
    private static final String CUSTOM_STRING="CUSTOM";
    private static final String UPDATEFLASH="updateFlash";

    // the error message if there is issue
    private String errorMessage = "Invalid data from switch";

    public Doc getDoc() throws SwitchException {
        AreaActionConfigDoc doc = (AreaActionConfigDoc) getDocInstance();

        if (doc == null) {
            logger.error("Invalid operation: object is not initialized");
            throw new SwitchException("Invalid operation: object is not initialized");
        }

        int classId = doc.getClassId();
        int areaId = doc.getAreaId();

        // An id of -1 means the doc was never pointed at a class and area, so it is returned as it
        // is, without a request.
        if (classId != -1 && areaId != -1) {
            // load the data
        } else {  // should not come here
            logger.error("Invalid class/area, return with no change");
            return doc;
        }

        // The ids are checked before any request, so an invalid pair never reaches the switch.
        if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
            String errorStr =
                "Invalid area selection, can not get configuration:class=" +
                classId + "area=" + areaId;
            logger.error(errorStr);
            throw new SwitchException(errorStr);
        }

        HashMap blockData = null;
        Iterator it = null;

        try {

            // check the default data
            if (doc.getDefaultAction() == null) {
                // AreaActionConfigDoc caches defaults per class and area, so coming back to a pair
                // seen earlier skips this request.
                it =
                    doGet(swHtml + "?config=" + DEFAULT_STRING + "&class=" + classId +
                          "&area=" + areaId);


                // An empty reply counts as an error, like a null iterator.
                if (it == null || !it.hasNext()) {
                    String errorStr =
                        "No area default configuration from switch\n" +
                        "in the queried class and area: class=" + classId + "area=" +
                        areaId;
                    logger.error(errorStr);
                    throw new SwitchException(errorStr);
                }


                // should only be 1 block
                blockData = (HashMap) it.next();


                // check validation
                if (isValidBlock(classId, areaId, blockData)) {
                    // parseActionData returns null when a field fails to parse, which leaves the
                    // default unset and makes the next getDoc fetch it again.
                    doc.setDefaultAction(parseActionData(blockData, classId));
                } else {
                    throw new SwitchException(errorMessage);
                }
            }

            // Custom settings are fetched on every call, so the doc always reflects the switch's
            // current state.
            it =
                doGet(swHtml + "?config=" + CUSTOM_STRING + "&class=" + classId +
                      "&area=" + areaId);


            if (it == null || !it.hasNext()) {
                String errorStr =
                    "No area custom configuration from switch\n" +
                    "in the queried class and area: class=" + classId + "area=" +
                    areaId;
                logger.error(errorStr);
                throw new SwitchException(errorStr);
            }


            // should only be 1 block
            blockData = (HashMap) it.next();

            // check validation
            if (isValidBlock(classId, areaId, blockData)) {
                doc.setCustomAction(parseActionData(blockData, classId));

                // The activate level comes from the same custom block and falls back to 1 when it
                // cannot be parsed.
                doc.setActivateLevel(parseActivateLevel(blockData));
            } else {
                throw new SwitchException(errorMessage);
            }

        } catch (SwitchException e) {
            logger.error("Error occurred while getting the doc", e);
            throw e;
        } catch (Exception e) {
            logger.error("Error occurred while getting the doc", e);
        }

        return doc;
    }

    /**
     * Every failed check is turned into false by the catch below. Only a failed isValid check
     * replaces errorMessage, and since that is a field, the new text also appears in later
     * failures. Example: isValid "1", argc 3, argv elements 1 and 2 being "3" and "0" passes for
     * class 3, area 0. A missing argc or argv ends in an exception, and so in false.
     */
    private boolean isValidBlock(int classId, int areaId, HashMap data) {
        try {

            // check data
            if (data == null) {
                logger.error("Invalid data map");
                throw new Exception("Invalid data map");
            }
            
            // check validation
            if (!"1".equals((String) data.get(ISVALID))) {
                this.errorMessage =
                        "The queried class and area combination is not supported on this platform";
                logger.error("Invalid data block: data={0}", new Object[] { data });
                throw new Exception("Invalid data block");
            }

            // check arguments count
            if (((Integer) data.get("argc")).intValue() != 3) {
                logger.error("Invalid block arguments : Data={0}", new Object[] { data });
                throw new Exception("Invalid block arguments");
            }

            // check the class and area ids
            ArrayList argv = (ArrayList) data.get("argv");
            // Elements 1 and 2 of argv must echo the class and area ids that were requested;
            // element 0 is not checked.
            int cId = Integer.parseInt((String) argv.get(1));
            int aId = Integer.parseInt((String) argv.get(2));

            if (cId != classId || aId != areaId) {
                logger.error("Invalid block class={0} and ared={1}", new Object[] { cId, aId });
                throw new Exception("Invalid block class/area ids");
            }

            return true;
        } catch (Exception e) {
            logger.error("Error occurred while validating the block", e);
            return false;
        }
    }

    private FWAreaAction parseActionData(HashMap blockData, int classId) {
        int validActions = 0;
        int changed = 0;
        int below = 0;
        int above = 0;
        int between = 0;
        int lowAbove = 0;
        try {

            // Example: a validActions value of "13" becomes 13 & ~8 = 5.
            validActions = Integer.parseInt((String) blockData.get(VALIDACTIONS));
            // bit 3 is cleared from the valid actions
            validActions &= ~8;

            // A missing key makes parseInt throw, so the whole action is dropped and null is
            // returned.
            changed = Integer.parseInt((String) blockData.get(CHANGED));
            below = Integer.parseInt((String) blockData.get(BELOW));
            above = Integer.parseInt((String) blockData.get(ABOVE));
            between = Integer.parseInt((String) blockData.get(INBET));
            lowAbove = Integer.parseInt((String) blockData.get(LOWABOVE));

            FWAreaAction alarmAction = new FWAreaAction(validActions, classId);

            // Event index mapping: 1 changed, 3 below, 4 above, 7 in between, 6 low above; putDoc
            // and getReport rely on the same indexes.
            alarmAction.setActionsInt(1, changed);
            alarmAction.setActionsInt(3, below);
            alarmAction.setActionsInt(4, above);
            alarmAction.setActionsInt(7, between);
            alarmAction.setActionsInt(6, lowAbove);
            
            return alarmAction;
        } catch (Exception e) {
            logger.error("Error occurred while parsing the action data: Data={0}", e,
                         new Object[] { blockData });
            return null;
        }
    }

    private int parseActivateLevel(HashMap blockData) {
        try {
            return Integer.parseInt((String) blockData.get(TRIGGERLEVEL));
        } catch (Exception e) {
            logger.error("Error occurred while parsing the activate level", e);
            return 1;
        } // default to system default
    }


    /**
     * Needs a backup doc holding a custom action, which getDoc fills in. Only fields whose current
     * value differs from the backup are written, so a save with no edits posts an area section
     * with no fields.
     */
    public Object putDoc(Doc doc) throws SwitchException {
        logger.debug("Applying the changes");

        Object result = null;
        HashMap blockData = null;

        AreaActionConfigDoc curDoc = (AreaActionConfigDoc) doc;
        AreaActionConfigDoc backDoc = (AreaActionConfigDoc) getBackupDoc();

        if (curDoc == null || backDoc == null) {
            logger.error("Invalid operation: Object is not initialized");
            throw new SwitchException("Invalid operation: Object is not initialized");
        }

        int classId = curDoc.getClassId();
        int areaId = curDoc.getAreaId();

        FWAreaAction curAction = curDoc.getCustomAction();
        FWAreaAction preAction = backDoc.getCustomAction();


        if (curAction == null || preAction == null) {
            logger.error("Invalid operation: Object is not initialized");
            throw new SwitchException("Invalid operation: Object is not initialized");
        }

        try {
            StringBuffer txt = new StringBuffer();

            // Example body for class 3, area 0, where only the activate level changed from 1 to 2:
            // "updateFlash", "--BEGIN AREA 3 0", "triggerLevel=2", "--END AREA 3 0", one per line.
            txt.append(UPDATEFLASH+"\n");

            String areaKey = classId + " " + areaId;

            txt.append("--" + "BEGIN AREA ").append(areaKey).append("\n");
            if (curDoc.getActivateLevel() != backDoc.getActivateLevel()) {
                txt.append(TRIGGERLEVEL + "=" + curDoc.getActivateLevel() + "\n");
            }

            if (curAction.getActions(1) != preAction.getActions(1)) {
                txt.append(CHANGED + "=" +
                           curAction.getActionsInt(1) + "\n");
            }
            if (curAction.getActions(4) != preAction.getActions(4)) {
                txt.append(ABOVE + "=" +
                           curAction.getActionsInt(4) + "\n");
            }
            if (curAction.getActions(3) != preAction.getActions(3)) {
                txt.append(BELOW + "=" +
                           curAction.getActionsInt(3) + "\n");
            }
            if (curAction.getActions(7) != preAction.getActions(7)) {
                txt.append(INBET + "=" +
                           curAction.getActionsInt(7) + "\n");
            }
            if (curAction.getActions(6) != preAction.getActions(6)) {
                txt.append(LOWABOVE + "=" +
                           curAction.getActionsInt(6) + "\n");
            }

            txt.append("--" + "END AREA ").append(areaKey).append("\n");

            // debug
            logger.debug("AreaActionConfigClient post==>{0}", new Object[] { txt });

            // Only the last block of the reply is kept and returned; the result is null when the
            // reply has no blocks.
            Iterator it = doSet(setKey, txt.toString(), swHtml);
            while (it != null && it.hasNext()) {
                result = it.next();
                blockData = (HashMap) result;

                // should only be 1 block
            }
        } catch (SwitchException e) {
            logger.error("Error occurred while applying the changes", e);
            throw e;
        } catch (Exception e) {
            logger.error("Error occurred while applying the changes", e);
            // Any other failure is rethrown as a SwitchException carrying its message, so callers
            // only have to handle one exception type.
            throw new SwitchException(e.getMessage());
        }

        return (blockData);
    }
}
