package prirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * How the library's parts stop (a selector with its queue and timers, a connection manager with
 * its sockets): first the shutdown hooks, the children among them, in the order they were added;
 * the completion hooks only once nothing holds the shutdown back.
 */
public class ShutdownControllerTest {

    @Test
    public void hooksAndChildrenStopInOrderAndCompletionWaitsForPreventors() throws Exception {
        Component component = Environments.startedComponent("lifecycle");
        List<String> order = new ArrayList<>();
        ShutdownController parent = new ShutdownController(component);
        ShutdownController first = new ShutdownController(component);
        ShutdownController second = new ShutdownController(component);
        ShutdownController gone = new ShutdownController(component);
        parent.addShutdownHook(() -> order.add("hook"));
        assertTrue(parent.addChild(first));
        assertTrue(parent.addChild(gone));
        assertTrue(parent.addChild(second));
        first.registerCompleted(() -> order.add("first done"));
        second.registerCompleted(() -> order.add("second done"));
        parent.registerCompleted(() -> order.add("parent done"));
        parent.addPreventor("socket");

        // a child that stops on its own leaves the parent running
        assertTrue(gone.shutdownWithCode(40001));
        assertTrue(gone.isStopped());
        assertTrue(parent.isRunning());

        assertTrue(parent.shutdownWithReason(ShutdownReasons.of(40107, "selector failed")));
        assertEquals(List.of("hook", "first done", "second done"), order);
        assertFalse("completion waits for the preventor", parent.isStopped());
        assertTrue(first.isStopped());
        assertEquals(40004, first.getCode());
        assertTrue(String.valueOf(first.getReason()), String.valueOf(first.getReason()).contains("selector failed"));

        parent.allowShutdown("socket");
        assertTrue(parent.isStopped());
        assertEquals(List.of("hook", "first done", "second done", "parent done"), order);
        assertEquals(40107, parent.getCode());

        // after the stop: nothing stops twice, and late hooks and children are stopped at once
        assertFalse(parent.shutdownWithCode(40001));
        parent.registerCompleted(() -> order.add("late hook"));
        ShutdownController late = new ShutdownController(component);
        assertFalse(parent.addChild(late));
        assertTrue(late.isStopped());
        assertEquals("late hook", order.get(order.size() - 1));
    }
}
