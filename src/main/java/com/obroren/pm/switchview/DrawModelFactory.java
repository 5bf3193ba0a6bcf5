package com.obroren.pm.switchview;

import com.obroren.web.common.hc.SwType;

/**
 * A factory to instantiate DrawModel.
 */
public class DrawModelFactory {
    /**
     * Only static factory methods; no instances.
     */
    private DrawModelFactory() {
    }

    /**
     * Create the draw model of a particular type
     */
    public static DrawModel createDrawModelForSwitch(SwType switchType, boolean isLCS, int leafPorts) {
        // Properties name is "platform_<type>", with "_<leafPorts>" appended when isLCS, for
        // example platform_7_16.
        String fileName = "platform_" + switchType.getType();
        if (isLCS)
            fileName += "_" + leafPorts;
        DrawModel m = null;
        try {
            DrawModelAdapter adapter = new DrawModelAdapter();
            adapter.load(fileName); // throws exception
            m = adapter;
        } catch (Exception e) {
            System.out.println("Fails to instantiate DrawModel: " + e);
        }
        return m;
    }

    /**
     * Create the draw model of a particular blade
     */
    public static DrawModel createDrawModelForBlade(int bladeID) {
        // Loads "bladeid_<bladeID>.properties"; on failure it prints the stack trace and returns
        // null.
        String fileName = "bladeid_" + bladeID;
        DrawModel m = null;
        try {
            DrawModelAdapter adapter = new DrawModelAdapter();
            adapter.load(fileName); // throws exception
            m = adapter;
        } catch (Exception e) {
            System.out.println("Fails to instantiate DrawModel: " + e);
            e.printStackTrace();
        }
        return m;
    }
}
