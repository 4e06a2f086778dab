/*
 * Runs stream players against a streaming Client that listens on a local port. The class opens one
 * PrironoSystem connected to that client before its tests and stops the client after them. Each
 * test opens a player on a link and records its listener callbacks as strings in a queue, then
 * waits for the expected strings. A link the client does not know must end with a 404 problem. A
 * live link must play the client's address until close, and the client must receive a close
 * command.
 */
package prirono.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import prirono.collect.util.HashMap;
import prirono.osa2.android.AndroidPrironoCreator;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.android.StreamPlayer;
import prirono.osa2.android.listeners.MediaPlayerListener;
import prirono.osa2.android.listeners.StreamPlayerListener;
import streaming.Client;

/**
 * A stream player's session with the streaming client (the stand-in): how it ends when the client
 * closes it with a problem, and when the user closes the player.
 */
public class PullStreamPlayerTest {

    // One system per process, as the app has (OctoStatic), connected once to one client.
    private static Client sua;
    /**
     * These are shared by all tests: connect sets them up once before the first test, and stop
     * shuts the client down after the last one.
     */
    private static PrironoSystem system;
    /** What the player told its listeners, in order. */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void connect() throws Exception {
        sua = Client.start();
        // The connector lambda opens the connection to the loopback address on the client's port.
        system = AndroidPrironoCreator.create(c -> c.connect("127.0.0.1", sua.port()), null, new HashMap(), null, false, "app");
        system.addPlayerNameAndVersion(PrironoSystem.MEDIA_PLAYER_NATIVE, "1", "15");
        CountDownLatch connected = new CountDownLatch(1);
        // The first system status callback, whatever its value, releases the latch. If none
        // arrives within 5 seconds, setup fails.
        system.setPrironoSystemListener(status -> connected.countDown());
        system.open();
        assertTrue("connected", connected.await(5, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stop() {
        sua.stop();
    }

    private StreamPlayer play(String link) {
        StreamPlayer player = system.createStreamPlayer(link);
        // Callbacks are recorded as plain strings so the tests can wait for exact text. JUnit 4
        // creates a new instance for each test, so each test starts with an empty queue.
        player.setStatusChangedListener((from, to) -> events.add("status " + to));
        player.setProblemListener(p -> events.add("problem " + p.getErrorCode() + " " + p.hasProblemId("notfound") + " " + p.getMessage()));
        player.setListener(new StreamPlayerListener() {
            public void gotUrl(String url, long offset, MediaPlayerListener m) { events.add("url " + url); }
            public void gotNewOnDemandStreamDuration(long duration) { events.add("duration " + duration); }
            public void resolvedOsaSeek(boolean live, long window, String player) { events.add("osa seek"); }
            public void resolvedNativeSeek(boolean live, String player) { events.add("native seek"); }
            public void resolvedNoSeek(boolean live, String player) { events.add("no seek " + live + " " + player); }
        });
        // initialize comes before requestPlay, and both happen before the tests begin waiting for
        // events.
        player.initialize(true);
        player.requestPlay();
        return player;
    }

    private void awaitEvent(String event) throws InterruptedException {
        // One 5-second deadline covers all the polls. Events that do not match are thrown away, so
        // the events a test waits for must arrive in the order it waits for them.
        long end = System.currentTimeMillis() + 5000;
        String next;
        // Once the deadline has passed, poll is given zero or less and returns null at once if the
        // queue is empty, which leads to the AssertionError.
        while ((next = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (next.equals(event)) return;
        }
        throw new AssertionError("no " + event);
    }

    /**
     * Only commands the client received at or after index after are counted. The method checks
     * every 20 ms for up to 5 seconds, then asserts, putting the whole received list in the
     * failure message.
     */
    private void awaitReceived(String command, int after) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!sua.received().subList(after, sua.received().size()).contains(command) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(sua.received().toString(), sua.received().subList(after, sua.received().size()).contains(command));
    }

    @Test
    public void aLinkTheClientDoesNotKnowEndsTheSessionWithTheClientsProblem() throws Exception {
        // The link is under a path the client answers with a not-found problem.
        StreamPlayer player = play("prirono://streams.example/vod/film1");

        // The status change is awaited first, then the problem report, which must carry 404, the
        // notfound item and the message text.
        awaitEvent("status 0");
        awaitEvent("problem 404 true This stream is currently unavailable (404)");
        assertEquals(StreamPlayer.STATUS_UNINITIALIZED, player.getStatus());
    }

    @Test
    public void aLiveStreamPlaysTheClientsUrlUntilTheUserClosesThePlayer() throws Exception {
        StreamPlayer player = play("prirono://streams.example/live/kanal2");

        // live without DVR, on the media player the client picked from those offered
        awaitEvent("no seek true " + PrironoSystem.MEDIA_PLAYER_NATIVE);
        // The address the player reports must be the one the client produces for kanal2.
        awaitEvent("url " + sua.playerUrl("kanal2"));
        awaitEvent("status " + StreamPlayer.STATUS_PLAYING);

        CountDownLatch closed = new CountDownLatch(1);
        // The current count of received commands is taken before close, so the check below looks
        // only at what close sends.
        int sent = sua.received().size();
        // close takes a callback that is run once the player has closed; the latch waits for it.
        player.close(closed::countDown);
        assertTrue("closed", closed.await(5, TimeUnit.SECONDS));
        assertEquals(StreamPlayer.STATUS_CLOSED, player.getStatus());
        awaitReceived("close", sent);
    }
}
