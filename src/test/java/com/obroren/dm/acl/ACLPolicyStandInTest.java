package com.obroren.dm.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.DaoException;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The ACL policies of the switch stand-in, read and changed through the module's controller and
 * factory as the Security Policies tab joins them: logged in behind the license check (this
 * test's own call), an SCC policy holding the switch is created in an ACL transaction and
 * activated, the next read shows it defined and active, and deleting all policies empties both.
 */
public class ACLPolicyStandInTest {

    /**
     * Shared by both tests. The first leaves no policy defined, which is what the second needs to
     * get its refusal.
     */
    private static SwitchState state = new SwitchState();

    @BeforeClass
    public static void startSwitch() throws Exception {
        StandInSession.start(state);
        StandInSession.login();
        // Cleared first, so the access controller holds only this session whatever earlier tests
        // in the JVM left.
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    @Test
    public void anSccPolicyCreatedWithTheSwitchIsActiveAfterActivation() throws Exception {
        String wwn = state.wwn;
        ACLPoliciesFactory factory = ACLPoliciesFactory.getInstance();
        SCCPolicyContainer scc = factory.getAllPolicies(true).getSCCPolicies();
        // The test starts with no SCC policy, and the switch WWN comes from SwitchState.
        assertTrue(scc.getSCCPolicies().isEmpty());
        assertEquals(wwn, scc.getSwitchWWN());

        ACLSwitch member = new ACLSwitch();
        member.setWwn(wwn);
        SCCPolicyImpl policy = new SCCPolicyImpl();
        policy.setPolicyName("SCC_POLICY");
        policy.setMembers(new Vector(Arrays.asList(member)));
        ACLController controller = ACLController.getACLController();
        controller.acquireTransaction();
        controller.createSCCPolicy(policy);
        controller.commitTransaction();
        controller.activatePolicies();

        scc = factory.getAllPolicies(true).getSCCPolicies();
        // The two indexes read the policy's defined and active copies; after activation both hold
        // only the switch.
        assertEquals(Arrays.asList(wwn), scc.getSCCPolicy("SCC_POLICY", 0).getMembers());
        assertEquals(Arrays.asList(wwn), scc.getSCCPolicy("SCC_POLICY", 1).getMembers());

        // Deleting all policies empties both copies, leaving nothing for later reads.
        controller.deactiavtePolicies();
        assertTrue(factory.getAllPolicies(true).getSCCPolicies().getSCCPolicies().isEmpty());
    }

    @Test
    public void aMemberMoveTheSwitchRefusesLeavesNoAclTransactionOpen() throws Exception {
        ACLController controller = ACLController.getACLController();
        try {
            // no FCS policy is defined, so the switch refuses the move
            controller.moveFCSMember(new FCSPolicyImpl(), 1, 2);
            fail("a member of a missing FCS policy was moved");
        } catch (DaoException expected) {
        }
        // The refused move must release its transaction; the call below is refused while one is
        // open.
        assertNull(controller.getTransactionId());
        // deleting all policies is refused while an ACL transaction is open
        controller.deactiavtePolicies();
    }
}
