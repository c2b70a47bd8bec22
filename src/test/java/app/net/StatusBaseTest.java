/*
 * Checks how StatusBase classes a code as pending, success, warning or error, and how describe
 * chooses between the payload and a default text.
 */
package app.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatusBaseTest {
    private static StatusBase status(int code, Object payload) {
        // An empty anonymous subclass gives a plain instance whose code and payload the test sets
        // directly.
        StatusBase status = new StatusBase() { };
        status.code = code;
        status.payload = payload;
        return status;
    }

    @Test
    public void codeDecidesErrorWarningAndSuccess() {
        StatusBase pending = new StatusBase() { };
        // A fresh instance has the pending code, so it is none of the three and describes itself
        // as "Pending".
        assertFalse(pending.isSuccess() || pending.isError() || pending.isWarning());
        assertEquals("Pending", pending.describe());
        assertTrue(status(40001, null).isSuccess());
        StatusBase warning = status(40002, "slow");
        assertTrue(warning.isWarning() && !warning.isError() && !warning.isSuccess());
        // A warning whose payload is a string describes itself by that string.
        assertEquals("slow", warning.describe());
        StatusBase stopped = status(StopReason.STOP_CALLED.resultCode(), StopReason.STOP_CALLED);
        assertTrue(stopped.isError());
        // With a StopReason payload, describe uses the reason's own text.
        assertEquals("Stop called", stopped.describe());
        // With no payload, an error reads "Error " followed by its code.
        assertEquals("Error 40102", status(40102, null).describe());
    }
}
