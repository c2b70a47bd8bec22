package app.net;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Checks that a chained handler runs its tasks on the delegate and that the backend provider keeps
 * one instance.
 */
public class ChainedHandlerTest {
    @Test
    public void tasksGoToTheDelegate() {
        Reactor primary = new Reactor();
        Reactor delegate = new Reactor();
        ChainedHandler chained = new ChainedHandler(primary, delegate);
        List<String> ran = new ArrayList<>();
        chained.execute(() -> ran.add("task"));
        chained.runPending();
        primary.runPending();
        // Running the chained handler's and the primary's pending tasks must not run the task.
        assertTrue(ran.isEmpty());
        delegate.runPending();
        assertEquals(List.of("task"), ran);
    }

    @Test
    public void backendProviderHandsOutOneDefaultBackend() {
        BackendProvider provider = new BackendProvider();
        assertTrue(provider.get() instanceof DefaultBackend);
        // Repeated get calls return the same DefaultBackend instance.
        assertSame(provider.get(), provider.get());
    }
}
