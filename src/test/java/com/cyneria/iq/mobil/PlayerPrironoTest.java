package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.prirono.android.client.OctoStatic;

import prirono.osa2.android.StreamPlayer;
import streaming.Client;

/** The older player screen: the streaming client's session set up for its stream link. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPrironoTest {

    private Client sua;

    @Before
    public void startStreamingClient() throws Exception {
        sua = Client.start();
        Context app = AppHarness.app();
        // The app names an external client in its setup file (files/prirono/setup.xml, ExternalOSA).
        File dir = new File(app.getFilesDir(), "prirono");
        dir.mkdirs();
        Files.write(new File(dir, "setup.xml").toPath(),
                ("<config ExternalOSA=\"127.0.0.1:" + sua.port() + "\"/>").getBytes("UTF-8"));
        // A device's package is signed; the host's is not, and the system hashes the signature.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("30820122")};
        // Each stream url plays for an hour (the host's media player plays nothing).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void stopStreamingClient() throws Exception {
        // The screen made the process's player system (OctoStatic): it is closed, so that the
        // next screen makes its own.
        if (closed == null) terminate();
        closed.await(5, TimeUnit.SECONDS);
        sua.stop();
    }

    /** Counted down once the process's player system is closed. */
    private CountDownLatch closed;

    private void terminate() {
        closed = new CountDownLatch(1);
        OctoStatic.terminate(closed::countDown);
    }

    /** The screen launched last. */
    private ActivityController<PlayerPrirono> launched;

    private PlayerPrirono launch(String link) {
        launched = Robolectric.buildActivity(PlayerPrirono.class, channel(link)).setup();
        return launched.get();
    }

    /** The intent that opens the screen, or reaches it again, for a channel's stream link. */
    private static Intent channel(String link) {
        return new Intent(AppHarness.app(), PlayerPrirono.class)
                .putExtra("com.cyneria.iq.extra_channel_stream_url_hd", link)
                .putExtra("com.cyneria.iq.extra_channel_stream_url_sd", link)
                .putExtra("com.cyneria.iq.extra_channel_programmename", "Haberler - 20:00")
                .putExtra("com.cyneria.iq.extra_channelname", "Kanal 1")
                .putExtra("com.cyneria.iq.extra_channelno", "1")
                .putExtra("com.cyneria.iq.extra_cancel_blackout", "0");
    }

    /**
     * The screen launched with a stream link, once its stream player and its media player play (or
     * 8 s have passed).
     */
    private PlayerPrirono playing(String link) throws Exception {
        PlayerPrirono screen = launch(link);
        long end = System.currentTimeMillis() + 8000;
        while ((player(screen) == null || player(screen).getStatus() != StreamPlayer.STATUS_PLAYING
                || mediaPlayer(screen) == null || !mediaPlayer(screen).isPlaying())
                && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        return screen;
    }

    private static StreamPlayer player(PlayerPrirono screen) throws Exception {
        java.lang.reflect.Field player = PlayerPrirono.class.getDeclaredField("sp");
        player.setAccessible(true);
        return (StreamPlayer) player.get(screen);
    }

    private static MediaPlayer mediaPlayer(PlayerPrirono screen) throws Exception {
        java.lang.reflect.Field player = PlayerPrirono.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(screen);
    }

    @Test
    public void theStreamLinkIsOpenedWithTheClientAndPlaysTheUrlItServes() throws Exception {
        String link = "prirono://streams.example/live/kanal1";
        PlayerPrirono screen = playing(link);
        ProgressBar startup = (ProgressBar) screen.findViewById(R.id.progressPrirono);
        StreamPlayer sp = player(screen);

        // The start-up ends (1000 per mille) once the client accepted the connection; then the
        // screen's stream player opened its link and plays the url the client gave for it.
        assertEquals(1000, startup.getProgress());
        assertEquals(link, sp.getOctolink());
        assertEquals(StreamPlayer.STATUS_PLAYING, sp.getStatus());
        assertTrue(sua.received().toString(), sua.received().containsAll(Arrays.asList("prirono-connect", "open", "playertype", "listen", "play")));
        // The screen's media player plays that url.
        assertEquals(DataSource.toDataSource(sua.playerUrl("kanal1")), Shadows.shadowOf(mediaPlayer(screen)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(mediaPlayer(screen)).getState());
    }

    @Test
    public void aLinkTheStreamingNetworkDoesNotKnowShowsTheClientsProblem() throws Exception {
        PlayerPrirono screen = launch("prirono://streams.example/vod/film1");
        long end = System.currentTimeMillis() + 8000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }

        // The client closed the session with link/notfound (404): nothing plays, the problem shows.
        assertEquals(screen.getString(R.string.msg_technical_live_tv_error, 404),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(mediaPlayer(screen));
    }

    @Test
    public void aSecondChannelOpenedAfterTheFirstScreenWasLeftPlaysToo() throws Exception {
        PlayerPrirono first = playing("prirono://streams.example/live/kanal1");
        MediaPlayer firstMediaPlayer = mediaPlayer(first);
        launched.pause().stop().destroy();
        // The screen closed its media player and the process's player system; the close ends once
        // the system's session has stopped.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(firstMediaPlayer).getState());
        long end = System.currentTimeMillis() + 5000;
        while (openSystem() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        PlayerPrirono second = playing("prirono://streams.example/live/kanal2");
        assertEquals(StreamPlayer.STATUS_PLAYING, player(second).getStatus());
        assertEquals(DataSource.toDataSource(sua.playerUrl("kanal2")), Shadows.shadowOf(mediaPlayer(second)).getDataSource());
        assertEquals(2, sua.connections());
        // The first screen's close was no problem to show.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anotherChannelsIntentClosesThePlayingStreamAndPlaysThatChannel() throws Exception {
        PlayerPrirono screen = playing("prirono://streams.example/live/kanal1");
        StreamPlayer first = player(screen);

        String link = "prirono://streams.example/live/kanal2";
        launched.newIntent(channel(link));
        DataSource kanal2 = DataSource.toDataSource(sua.playerUrl("kanal2"));
        long end = System.currentTimeMillis() + 8000;
        while ((first.getStatus() != StreamPlayer.STATUS_CLOSED
                || !kanal2.equals(Shadows.shadowOf(mediaPlayer(screen)).getDataSource())
                || !mediaPlayer(screen).isPlaying())
                && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }

        // The first channel's stream player is closed; a new one opened the second link, and the
        // screen's media player plays the url the client gave for it.
        assertEquals(StreamPlayer.STATUS_CLOSED, first.getStatus());
        assertEquals(link, player(screen).getOctolink());
        assertEquals(StreamPlayer.STATUS_PLAYING, player(screen).getStatus());
        assertEquals(kanal2, Shadows.shadowOf(mediaPlayer(screen)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(mediaPlayer(screen)).getState());
        // Closing the first channel was no problem to show.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Whether the process still has a player system (OctoStatic's). */
    private static boolean openSystem() throws Exception {
        java.lang.reflect.Field os = OctoStatic.class.getDeclaredField("os");
        os.setAccessible(true);
        return os.get(null) != null;
    }

    @Test
    public void terminatingThePlayerSystemEndsItsSessionWithoutReconnecting() throws Exception {
        PlayerPrirono screen = playing("prirono://streams.example/live/kanal1");
        assertEquals(StreamPlayer.STATUS_PLAYING, player(screen).getStatus());

        terminate();
        assertTrue("closed", closed.await(5, TimeUnit.SECONDS));
        // The stream player is closed with the system; the end of the system's connection to the
        // client is no reason to reconnect: the reconnect wait (1 s) passes without a new one.
        Thread.sleep(1500);
        assertEquals(StreamPlayer.STATUS_CLOSED, player(screen).getStatus());
        assertEquals(1, sua.connections());
    }
}
