package com.obroren.web.switchexplorer.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;

import org.junit.Test;

public class GroupSwitchModelPollerTest {

    private static SwitchModel model(String wwn, String ip) {
        SwitchModel model = new SwitchModel(wwn);
        model.setConnectionIP(ip);
        return model;
    }

    @Test
    public void aSwitchAddedOnceTheProxyIsSetIsPolledAfterAnAddWithoutIt() throws Exception {
        GroupSwitchModelPoller poller = GroupSwitchModelPoller.getInstance("test");
        try {
            poller.addSwitchModel(model("10:00:00:05:1e:00:00:01", "127.0.0.1"));
            fail("added without a proxy");
        } catch (IllegalArgumentException expected) {
        }
        poller.setProxy(new URL("http://127.0.0.1/"));
        poller.addSwitchModel(model("10:00:00:05:1e:00:00:02", "127.0.0.2"));
        try {
            // its group has not polled yet
            assertFalse(poller.isPollingDoneAtLeastOnce());
            poller.startPolling();
            for (int i = 0; i < 200 && !poller.isPollingDoneAtLeastOnce(); i++) {
                Thread.sleep(50);
            }
            assertTrue(poller.isPollingDoneAtLeastOnce());
        } finally {
            GroupSwitchModelPoller.destroy("test");
        }
    }
}
