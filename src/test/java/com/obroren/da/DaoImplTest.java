package com.obroren.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.user.UserAccountFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DaoImplTest {

    /** Transport that keeps the request it is given and answers with a canned response. */
    private static class CannedTransport implements ObrorenTransport {
        String request;
        String answer;

        public String sendNReceive(String request) {
            this.request = request;
            return answer;
        }

        public DataSource getDataSource() {
            return null;
        }
    }

    private final CannedTransport transport = new CannedTransport();
    private final DaoImpl dao = new DaoImpl(null, transport);

    /**
     * Arguments are name/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static DTO dto(String clazz, String... nameValues) {
        Map props = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], new Property(nameValues[i], nameValues[i + 1]));
        }
        return new DtoImpl(clazz, props);
    }

    /**
     * Each call replaces the answer, so a test can set up several responses in turn.
     */
    private void answer(String opcode, String classBody) {
        transport.answer = "<?xml version=\"1.0\"?>\n<Response opcode=\"" + opcode + "\">" + classBody + "</Response>";
    }

    private static String property(String name, String value) {
        return "<Property name=\"" + name + "\"><Value>" + value + "</Value></Property>";
    }

    @Test
    public void getSendsTheKeyAndBuildsTheObjectFromTheAnswer() throws Exception {
        answer("GetInstance", "<Class name=\"Obroren_Account\" hasError=\"0\">"
                + property("Name", "admin") + property("Role", "admin") + "</Class>");

        DTO account = dao.getObject(dto("Obroren_Account", "Name", "admin"));

        // The request is the failure message, so a mismatch shows the XML that was sent.
        assertTrue(transport.request, transport.request.contains("opcode=\"GetInstance\""));
        assertTrue(transport.request, transport.request.contains("<Value>admin</Value>"));
        assertEquals("Obroren_Account", account.getClassName());
        assertEquals("admin", account.getPropertyStringValue("Role"));
    }

    @Test
    public void setSendsThePropertiesAsASetInstance() throws Exception {
        answer("SetInstance", "<Class name=\"Obroren_Account\" hasError=\"0\">" + property("Name", "user1") + "</Class>");

        dao.setObject(dto("Obroren_Account", "Name", "user1", "Description", "Backup operator"));

        assertTrue(transport.request, transport.request.contains("opcode=\"SetInstance\""));
        assertTrue(transport.request, transport.request.contains("<Property name=\"Description\""));
        assertTrue(transport.request, transport.request.contains("<Value>Backup operator</Value>"));
    }

    @Test
    public void answersWithErrorsBecomeTheMatchingExceptions() throws Exception {
        // Errors on one property come as "cal_property.fos_error_rc.<name>" and
        // "...fos_error_desc.<name>" and end in a PropertyException. Its simplified message shows
        // 4000000000 as 4G.
        answer("SetInstance", "<Class name=\"Obroren_SwitchFCPort\" hasError=\"1\">" + property("Speed", "4000000000")
                + property("cal_property.fos_error_rc.Speed", "-3")
                + property("cal_property.fos_error_desc.Speed", "Invalid speed.") + "</Class>");
        try {
            dao.setObject(dto("Obroren_SwitchFCPort", "Speed", "4000000000"));
            fail("invalid value accepted");
        } catch (PropertyException e) {
            assertEquals("Failed to configure the Speed to 4G. Reason:Invalid speed.<br><br>", e.getSimplifiedMessage());
        }

        // Errors without a property name, "cal_operation.*", end in an OperationException. Its
        // message is the description plus a newline, and its errors are listed per class name.
        answer("SetInstance", "<Class name=\"Obroren_Account\" hasError=\"1\">" + property("Name", "user1")
                + property("cal_operation.fos_error_rc", "-1")
                + property("cal_operation.fos_error_desc", "Account is locked") + "</Class>");
        try {
            dao.setObject(dto("Obroren_Account", "Name", "user1"));
            fail("operation error ignored");
        } catch (OperationException e) {
            assertEquals("Account is locked\n", e.getMessage());
            OperationError error = (OperationError) ((List) e.getOperationErrors().get("Obroren_Account")).get(0);
            assertEquals(-1, error.getReturnCode());
        }

        // An Error element with no Class ends in a DataException carrying its return code and
        // description.
        answer("GetInstance", "<Error rc=\"-5\" descr=\"Session expired\" area=\"1\" severity=\"2\"/>");
        try {
            dao.getObject(dto("Obroren_Account", "Name", "user1"));
            fail("top-level error ignored");
        } catch (DataException e) {
            assertEquals("Session expired", e.getMessage());
            assertEquals(-5, e.getError().getReturnCode());
        }
    }

    @Test
    public void answerWithoutAMandatoryAttributeIsRefused() throws Exception {
        // The answer lacks Role, so building the user account from it must be refused.
        answer("GetInstance", "<Class name=\"Obroren_Account\" hasError=\"0\">" + property("Name", "user1")
                + property("UserID", "7") + property("OldPassword", "") + property("NewPassword", "") + "</Class>");
        try {
            UserAccountFactory.getInstance().getUser(dao.getObject(dto("Obroren_Account", "Name", "user1")));
            fail("account without a role accepted");
        } catch (MissingAttributeException e) {
            assertEquals("Expected Attribute 'Role' was not found", e.getMessage());
        }
    }

    @Test
    public void aTransactionThatEndsInErrorIsReportedAsFailed() throws Exception {
        // A transaction whose status is "Error" fails with its statusMessage as the exception
        // message.
        answer("GetInstance", "<Class name=\"Obroren_TxnResponse\" hasError=\"0\">" + property("Id", "7")
                + property("sequenceNum", "1") + property("status", "Error")
                + property("statusMessage", "Zone configuration failed") + "</Class>");
        try {
            dao.waitForTransaction(TransactionType.ZONE_TXN, "7", 1, null, false);
            fail("failed transaction reported as done");
        } catch (DataException e) {
            assertEquals("Zone configuration failed", e.getMessage());
        }
    }
}
