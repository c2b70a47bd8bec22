/*
 * Checks how StopReason builds, wraps and prints stop reasons through toString and
 * BoundStopReason.printTo, and that ChildStopper asks its owner for the reason only when it runs.
 */
package app.net;

import static org.junit.Assert.*;

import app.net.util.TextBuilder;
import org.junit.Test;

public class StopReasonTest {
    /**
     * printTo is declared on BoundStopReason, so every reason passed here must be one.
     */
    private static String printed(StopReason reason) {
        TextBuilder text = new TextBuilder();
        ((BoundStopReason) reason).printTo(text);
        return text.toString();
    }

    @Test
    public void reasonsPrintTargetAndRootCause() {
        StopReason just = StopReason.of("boom");
        assertEquals("[..]boom", just.toString());
        // A reason made with of has no target and prints "(just stop)" after the prefix; it
        // carries result code 40004.
        assertEquals("..(just stop)", printed(just));
        assertEquals(40004, just.resultCode());

        Stoppable child = reason -> { };
        StopReason caused = StopReason.causedBy(child, StopReason.STOP_CALLED);
        // A reason caused by a child prints the child's class name as its target.
        assertEquals(".." + child.getClass().getName(), printed(caused));
        StopReason outer = caused.withContext("ctx:", null);
        // A context with a null target prints the context text and then "(null)", while toString
        // still shows the root text "Stop called".
        assertEquals("..ctx:(null)", printed(outer));
        assertEquals("[..]Stop called", outer.toString());

        StopReason rewrapped = just.wrap("other");
        // Wrapping keeps the old printed target and replaces the text shown by toString.
        assertEquals("..boom", printed(rewrapped));
        assertEquals("[..]other", rewrapped.toString());
        // Wrapping STOP_CALLED gives the bare text, without the "[..]" prefix.
        assertEquals("x", StopReason.STOP_CALLED.wrap("x").toString());
    }

    @Test
    public void childStopperUsesOwnersReasonWhenRun() {
        StopReason[] reason = {null};
        StopReason[] got = {null};
        Stoppable child = r -> got[0] = r;
        // The reason is supplied later; it is set only after the stopper exists.
        ChildStopper stopper = new ChildStopper(() -> reason[0], child);
        reason[0] = StopReason.SHUTDOWN_STOP;
        stopper.run();
        // The child gets the reason set after construction, so it is read when run is called.
        assertSame(StopReason.SHUTDOWN_STOP, got[0]);
    }
}
