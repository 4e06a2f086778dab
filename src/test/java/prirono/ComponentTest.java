package prirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A component runs its tasks on its own worker thread: timers fire in the order they are due and
 * not before, a cancelled timer does not fire, and work handed over from other threads (as the
 * connect and lookup threads do) runs on the worker.
 */
public class ComponentTest {

    @Test
    public void timersFireInTheOrderTheyAreDueAndNotBefore() throws Exception {
        Component component = Environments.startedComponent("timers");
        List<String> fired = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(5);
        component.schedule(() -> {
            // delays count from the component's clock, which a task brings up to date first
            component.refreshAndGetTime();
            long start = System.nanoTime();
            for (long delay : new long[] {120, 0, 60, 200, 30}) {
                component.scheduleDelayed(delay, () -> {
                    long waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                    fired.add(delay + (waited + 5 >= delay ? "" : " early after " + waited)
                            + (component.isWorkingThread() ? "" : " off the worker"));
                    done.countDown();
                });
            }
            Runnable cancelled = () -> fired.add("cancelled");
            component.scheduleDelayed(90, cancelled);
            component.cancel(cancelled);
        });
        assertTrue("timers still pending: " + fired, done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(List.of("0", "30", "60", "120", "200"), fired);
    }

    @Test
    public void aStoppedComponentEndsItsWorkThenRunsItsCompletionHooksInOrder() throws Exception {
        Component component = Environments.startedComponent("stopping");
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch completed = new CountDownLatch(1);
        component.host.addShutdownListener(() -> order.add("host stopped " + component.getCode()));
        component.addCompletionHook(() -> order.add("first hook"));
        component.addCompletionHook(() -> {
            order.add("second hook" + (component.isWorkingThread() ? "" : " off the worker"));
            completed.countDown();
        });
        component.schedule(() -> {
            component.scheduleDelayed(100, () -> order.add("timer"));
            component.shutdownWithStatus(StopCause.STOP);
            component.scheduleNow(() -> order.add("queued work"));
        });
        assertTrue("completion not reached: " + order, completed.await(5, TimeUnit.SECONDS));
        Thread.sleep(200);
        // queued work still runs after the stop, a pending timer does not
        assertEquals(List.of("host stopped 40004", "queued work", "first hook", "second hook"), order);
        assertTrue(component.isShutDown());
        // once completed it takes no more work, and a late hook runs at once
        assertFalse(component.scheduleMT(() -> order.add("late work")));
        assertFalse(component.addCompletionHook(() -> order.add("late hook")));
        assertEquals("late hook", order.get(order.size() - 1));
    }

    @Test
    public void workPostedFromOtherThreadsRunsOnTheWorkerInOrder() throws Exception {
        Component component = Environments.startedComponent("posts");
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        Thread other = new Thread(() -> {
            component.post(() -> ran.add("posted" + (component.isWorkingThread() ? "" : " off the worker")));
            component.scheduleMT(() -> ran.add("scheduled"));
            component.execute(done::countDown);
        });
        other.start();
        assertTrue("posted work did not run: " + ran, done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("posted", "scheduled"), ran);
    }
}
