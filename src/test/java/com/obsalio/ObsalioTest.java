/*
 * Robolectric tests of the Obsalio SDK's two paths, outgoing events and incoming pushes. Favourite
 * events sent while the service URL points at a port with no listener must later reach a local
 * HttpServer, in send order, under "/obs/events", once the URL is switched and the sender flushed.
 * Push messages carry their payload as JSON under the "_nm" data key. A well-formed payload posts
 * a notification whose id is its "piid". A malformed payload posts nothing and does not throw, and
 * an unparseable accentColor still lets the notification be shown.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioFavoritedEvent;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ObsalioTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteEventsKeptOfflineAreSentLaterInOrder() throws Exception {
        // Server handler threads add to this list while the test thread reads it, hence the
        // synchronized wrapper.
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes any free port, and a backlog of 0 lets the system pick its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // Each request is recorded as its path, a space, then its body, so the path check
                // below can use startsWith.
                bodies.add(exchange.getRequestURI().getPath() + " " + body.toString(StandardCharsets.UTF_8));
            }
            // The length 2 matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            // Port 1 on loopback has no listener, so both events stay queued inside the SDK.
            Obsalio.init(context, "token", "http://127.0.0.1:1/obs");   // nothing listens there
            Obsalio.sendEvent(favourite("T1"));
            Obsalio.sendEvent(favourite("T2"));
            // Gives the sender time to attempt delivery; the empty list shows nothing arrived.
            Thread.sleep(500);
            assertTrue(bodies.isEmpty());

            // Points the SDK at the live server, then flush retries the queue without waiting for
            // a scheduled attempt.
            Obsalio.getObsalioComponent().stateManager().setServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/obs");
            Obsalio.getObsalioComponent().requestSender().flush();
            // Polls for up to 50 × 100 ms = 5 s until the later event has arrived.
            for (int i = 0; i < 50 && indexOf(bodies, "T2") < 0; i++) Thread.sleep(100);

            int first = indexOf(bodies, "T1");
            // T1 must appear and precede T2; the message prints all bodies on failure.
            assertTrue(bodies.toString(), first >= 0 && indexOf(bodies, "T2") > first);
            assertTrue(bodies.get(first).startsWith("/obs/events "));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pushShowsItsNotificationAndAMalformedOneIsIgnored() {
        Obsalio.init(context, "token", "http://127.0.0.1:1/obs");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is taken from "piid", so 42 is looked up below.
        Obsalio.onObsalioPushMessageReceived(new RemoteMessage.Builder("x@fcm")
                .addData("_nm", "{\"piid\":\"42\",\"style\":{\"title\":\"Hello\",\"text\":\"World\"}}").build());
        Notification shown = Shadows.shadowOf(manager).getNotification(42);
        assertEquals("Hello", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("World", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Obsalio.onObsalioPushMessageReceived(new RemoteMessage.Builder("x@fcm").addData("_nm", "{not json").build());
        // Still one notification: the malformed payload added none.
        assertEquals(1, Shadows.shadowOf(manager).size());
    }

    @Test
    public void pushWithAnInvalidAccentColourIsStillShown() {
        Obsalio.init(context, "token", "http://127.0.0.1:1/obs");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Obsalio.onObsalioPushMessageReceived(new RemoteMessage.Builder("x@fcm")
                .addData("_nm", "{\"piid\":\"43\",\"style\":{\"title\":\"Hello\",\"text\":\"World\",\"accentColor\":\"not-a-colour\"}}").build());
        Notification shown = Shadows.shadowOf(manager).getNotification(43);
        assertNotNull("notification not posted", shown);
        assertEquals("Hello", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    private static BCObsalioFavoritedEvent favourite(String contentId) {
        BCObsalioFavoritedEvent event = new BCObsalioFavoritedEvent();
        event.setCmsContentId(contentId);
        return event;
    }

    /**
     * Finds the first body containing the JSON fragment "ea":"<id>", or returns -1. The lock is
     * held because iterating a synchronizedList needs manual synchronization.
     */
    private static int indexOf(List<String> bodies, String contentId) {
        synchronized (bodies) {
            for (int i = 0; i < bodies.size(); i++) {
                if (bodies.get(i).contains("\"ea\":\"" + contentId + "\"")) return i;
            }
        }
        return -1;
    }
}
