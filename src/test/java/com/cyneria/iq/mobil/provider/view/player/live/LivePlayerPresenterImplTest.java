/*
 * Starts a local HttpServer on an ephemeral loopback port that answers the live ticket path with a
 * ticket list set by each test, and points the app at it. playerWithTickets stores that list and
 * then builds LivePlayerActivity with one CDN entry, as the channel list would. It waits for the
 * server's first answer, then pumps until the presenter's playerData is set or 1.5 s have passed.
 * The tests read playerData to see which content URI and which ticket the presenter chose.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.ContentCdnModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The order rule of the live player's ticket list: a CDN ticket sets the content and DRM tickets, a
 * later DRM ticket replaces only the DRM one, and a list that opens with a DRM ticket still starts
 * the player with the CDN ticket found later. The service's answer is given here, as the stand-in
 * hands out CDN tickets only.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerPresenterImplTest {

    private AppHarness harness;
    private HttpServer service;
    /**
     * A one-shot latch that is counted down after the first ticket answer; JUnit makes a new test
     * object for each test, so every test gets a fresh latch.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private String ticketList;

    @Before
    public void startService() throws Exception {
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // for pointAppAt.
        service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/api/v2/live/channels/ticket", exchange -> {
            // ticketList is read when the request arrives, so it must be set before the activity
            // makes the call; it is spliced into the JSON unchanged, so it must be a valid JSON
            // array.
            byte[] body = ("{\"errCode\":\"OK\",\"multi_play_session_key\":\"k\",\"ticket_list\":" + ticketList + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.countDown();
        });
        service.start();
        // The app's requests go to this server from here on, so the ticket call reaches the
        // handler above.
        harness.pointAppAt("http://127.0.0.1:" + service.getAddress().getPort());
    }

    @After
    public void stop() {
        service.stop(0);
        harness.close();
    }

    /** A channel's player as the channel list starts it, once its ticket call is answered. */
    private LivePlayerActivity playerWithTickets(String tickets) throws Exception {
        ticketList = tickets;
        // The entry's URI points at the harness backend, so the stream itself can still be
        // fetched.
        CdnData auto = new CdnData().setLabel("auto").setProvider("3").setHd(true).setAssetType("1")
                .setUri(harness.backend.url() + "/streams/101.m3u8");
        ArrayList<CdnData> list = new ArrayList<>();
        list.add(auto);
        ContentCdnModel cdn = new ContentCdnModel();
        cdn.setCdn_list(new ArrayList<>(list));
        cdn.setCdnRequestType("LIVE");
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class,
                new LivePlayerActivity.Builder().setCdnData(cdn).setContentUrlList(list).setChannelId("101").setChannelName("Haber 24")
                        .addExtras(new android.content.Intent(AppHarness.app(), LivePlayerActivity.class))).setup().get();
        // After 5 s, await returns false without throwing, so a call that never arrives shows up
        // later as a null playerData.
        answered.await(5, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 1500;
        while (((LivePlayerPresenterImpl) player.presenter).playerData == null && System.currentTimeMillis() < end) AppHarness.pump(50);
        return player;
    }

    @Test
    public void aCdnTicketOpensTheStreamAndALaterDrmTicketIsTheLicenceTicket() throws Exception {
        String url = harness.backend.url() + "/streams/101.m3u8?ticket=c1";
        // The CDN ticket comes first, with ticket_type "0" and its own cdn_uri_with_ticket,
        // followed by a DRM ticket with ticket_type "1".
        LivePlayerActivity player = playerWithTickets("[{\"ticket\":\"c1\",\"ticket_type\":\"0\",\"cdn_uri_with_ticket\":\"" + url + "\"},"
                + "{\"ticket\":\"d1\",\"ticket_type\":\"1\"}]");

        assertNotNull("player prepared", ((LivePlayerPresenterImpl) player.presenter).playerData);
        // The content URI must be the CDN ticket's cdn_uri_with_ticket, while the ticket must be
        // the later DRM one, "d1".
        assertEquals(url, ((LivePlayerPresenterImpl) player.presenter).playerData.getContentUri().toString());
        assertEquals("d1", ((LivePlayerPresenterImpl) player.presenter).playerData.getTicket());
    }

    @Test
    public void aListThatOpensWithADrmTicketStillStartsThePlayer() throws Exception {
        // Neither ticket carries cdn_uri_with_ticket here; the test only requires that the player
        // gets prepared.
        LivePlayerActivity player = playerWithTickets("[{\"ticket\":\"d1\",\"ticket_type\":\"1\"},{\"ticket\":\"c1\",\"ticket_type\":\"0\"}]");

        assertNotNull("player prepared", ((LivePlayerPresenterImpl) player.presenter).playerData);
    }
}
