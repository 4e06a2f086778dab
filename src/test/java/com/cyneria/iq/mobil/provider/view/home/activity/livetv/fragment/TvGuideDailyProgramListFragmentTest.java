/*
 * Robolectric tests that sign in against a harness backend, open a channel's guide screen from
 * intent extras, and check its three day pages, the programme detail, the reminder alarm, playback
 * intents, and the blackout and login gates. startBackend runs before each test: it resets a
 * static Volley instance, starts the harness and logs in through LoginActivity. stopBackend closes
 * the harness after each test. The public static helpers openGuide, listOf, row and openDetail are
 * also used by ProgramDetailFragmentTest, so changing their waits or signatures affects both
 * classes. Lists and dialogs fill asynchronously, so the helpers poll against an 8-second deadline
 * and throw an AssertionError once it passes.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list.DailyProgramListAdapter;
import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.receiver.BootReceiver;
import com.cyneria.iq.receiver.NotificationPublishReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** A channel's guide for today, a programme's detail, and a reminder armed from it. */
@RunWith(RobolectricTestRunner.class)
public class TvGuideDailyProgramListFragmentTest {

    /**
     * A new harness is created for each test in startBackend and closed in stopBackend. The
     * blackout test reads its backend store to get the expected message.
     */
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // The flag is a static field, so its value lives beyond a single test; it is set before
        // any activity is launched.
        GlobalState.isLandingPageShown = true;
        // Reflection clears the private static sInstance of VolleyRequestApplication, so an
        // instance left by an earlier test in the same JVM is not carried into this one.
        java.lang.reflect.Field queue = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        // The first null is the receiver, which is how a static field is set through reflection.
        queue.set(null, null);
        harness = AppHarness.start();
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        // Clicking the login button submits the credentials typed just above.
        login.findViewById(R.id.b_login).performClick();
        // nextStarted returns the next started intent within 8000 ms, or null if none comes; a
        // null here means the login led nowhere.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** A channel's guide as the channel row's next icon opens it (LiveTvChannelsFragment). */
    public static LiveTvChannelsActivity openGuide(String id, String no, String name, String category) {
        // Only the id, number, name and category come from the caller. The filter name is the same
        // for every guide opened here.
        Intent intent = new Intent(AppHarness.app(), LiveTvChannelsActivity.class);
        intent.putExtra("EXTRA_CHANNEL_ID", id);
        intent.putExtra("EXTRA_CHANNEL_NO", no);
        intent.putExtra("EXTRA_CHANNEL_NAME", name);
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", "Tümü");
        intent.putExtra("EXTRA_CHANNEL_CATEGORY_NAME", category);
        return AppHarness.launch(LiveTvChannelsActivity.class, intent);
    }

    /**
     * Channel 101 is the default; its today schedule holds the nine programmes that the first test
     * checks for order.
     */
    private LiveTvChannelsActivity openGuide() {
        return openGuide("101", "1", "Ulusal 1", "Ulusal");
    }

    /**
     * FragmentPagerAdapter.instantiateItem returns the fragment already added for that position,
     * or creates one, so a page can be reached by its index.
     */
    private static Fragment page(LiveTvChannelsActivity screen, int index) {
        return (Fragment) ((FragmentPagerAdapter) screen.viewPagerList.getAdapter()).instantiateItem(screen.viewPagerList, index);
    }

    /** The list of one day's page (0 yesterday, 1 today, 2 tomorrow), once it has rows. */
    public static RecyclerView listOf(LiveTvChannelsActivity screen, int index) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // RecyclerView.getChildCount counts only rows that have been laid out, so the screen
            // is laid out again on each pass before rows are counted.
            AppHarness.layOut(screen);
            Fragment page = page(screen, index);
            // getView is null until the page has created its view.
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_list);
            // The method returns as soon as one row exists, not after every row has been bound.
            if (list != null && list.getChildCount() > 0) return list;
            AppHarness.pump(100);
        }
        throw new AssertionError("no guide rows");
    }

    /** The list of the page shown (today's tab), once it has rows. */
    private static RecyclerView shownList(LiveTvChannelsActivity screen) throws Exception {
        // getCurrentItem is the tab that is shown; listOf documents index 1 as today.
        return listOf(screen, screen.viewPagerList.getCurrentItem());
    }

    /** The first row whose texts contain the text, or the first row whose view `shown` is visible. */
    public static View row(RecyclerView list, String text, int shown) {
        // Only laid-out children are scanned, so a row that has not been laid out cannot match.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // visibleTexts wraps each text in brackets, so a bracketed search matches a whole text
            // rather than part of a longer title. When text is non-null, the shown id is never
            // looked up, which is why callers pass 0. When text is null, the first row whose shown
            // view is VISIBLE wins; callers pass pb_duration to pick the programme on now.
            if (text != null ? AppHarness.visibleTexts(row).contains("[" + text + "]") : row.findViewById(shown).getVisibility() == View.VISIBLE) return row;
        }
        throw new AssertionError("no row " + text + " in " + AppHarness.visibleTexts(list));
    }

    /** The programme detail that the row's detail icon opens, once its other airings are listed. */
    public static DialogFragment openDetail(LiveTvChannelsActivity screen, View row) throws Exception {
        // The detail dialog opens on the page that is shown, so the row passed in must come from
        // that page.
        row.findViewById(R.id.iv_detail).performClick();
        AppHarness.pump(300);
        // The dialog sits in the page's child fragment manager under the tag ProgramDetailDialog,
        // not in the activity's fragment manager.
        DialogFragment detail = (DialogFragment) page(screen, screen.viewPagerList.getCurrentItem())
                .getChildFragmentManager().findFragmentByTag("ProgramDetailDialog");
        assertNotNull(detail);
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            View root = detail.requireDialog().getWindow().getDecorView();
            // The dialog's decor view is measured at exactly 1080 px wide and at most 2160 px
            // high, then laid out; without this the other-airings list would count no children.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, 2160);
            if (((RecyclerView) detail.requireView().findViewById(R.id.rv_others_list)).getChildCount() > 0) return detail;
            AppHarness.pump(100);
        }
        throw new AssertionError("no other airings");
    }

    /**
     * This formats an instant as wall-clock time at a fixed +03:00 offset with the Turkish locale,
     * so month and weekday names come out in Turkish, as in the airing rows.
     */
    private static String turkey(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, new Locale("tr"));
        format.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        return format.format(new Date(millis));
    }

    @Test
    public void todaysGuideListsTheDaysProgrammesInTimeOrder() throws Exception {
        LiveTvChannelsActivity screen = openGuide();
        String texts = AppHarness.visibleTexts(shownList(screen));

        // These are channel 101's programmes for today, in their expected order.
        String[] day = {"Gece Kuşağı", "Güne Başlarken", "Sabah Sohbetleri", "Öğle Haberleri", "Gündüz Kuşağı",
                "Akşam Dizisi", "Ana Haber", "Prime Time Film", "Gece Haberleri"};
        // at starts at -1, so the first name only has to be present. Each later name must appear
        // at a higher index, and a missing name gives -1 and fails. For example, indexes 0, 30 and
        // 62 pass, while 0, 62 and 30 fail at the third name.
        int at = -1;
        for (String name : day) {
            int next = texts.indexOf("[" + name + "]");
            assertTrue(name + " after the one before in " + texts, next > at);
            at = next;
        }
        // The day runs from 00:00 Turkey time: its first programme starts then, shown in the device's zone.
        SimpleDateFormat local = new SimpleDateFormat("HH:mm");
        // Parsing "00:00" at +03:00 gives 21:00 UTC on the epoch's previous day. Formatting it in
        // the default zone turns it into local wall time, for example "21:00" when the device is
        // on UTC.
        SimpleDateFormat trMidnight = new SimpleDateFormat("HH:mm");
        trMidnight.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        // startsWith checks that the first row's first two texts are the title and then its start
        // time.
        assertTrue(texts, texts.startsWith("[Gece Kuşağı][" + local.format(trMidnight.parse("00:00")) + "]"));
    }

    @Test
    public void aProgrammesDetailShowsItsTitleAndAReminderArmsAnAlarmThatPostsTheNotification() throws Exception {
        LiveTvChannelsActivity screen = openGuide();
        // text is given, so the 0 passed as the view id is ignored.
        DialogFragment detail = openDetail(screen, row(shownList(screen), "Prime Time Film", 0));
        RecyclerView others = detail.requireView().findViewById(R.id.rv_others_list);
        String texts = AppHarness.visibleTexts(detail.requireView());
        assertTrue(texts, texts.contains("[Prime Time Film]"));
        assertTrue(texts, texts.contains("[Akşamın sinema filmi.]"));
        // The start time is matched unbracketed, so it may appear inside a longer text.
        assertTrue(texts, texts.contains("20:00"));

        // The last airing of the week is still to come: select it and ask for a reminder.
        View airing = others.getChildAt(others.getChildCount() - 1);
        // The airing's text is taken before the click; its format is the one rebuilt from the
        // alarm time below.
        String airingText = AppHarness.visibleTexts(airing);
        // The airing is selected first, and the reminder tap comes after it; the alarm time is
        // then compared with this airing's text.
        airing.performClick();
        detail.requireView().findViewById(R.id.tv_remember).performClick();

        AlarmManager alarms = (AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("alarm armed", alarm);
        // RTC_WAKEUP means the trigger is wall-clock millis and wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Five minutes before the airing's start (Turkey time).
        assertEquals(airingText, "[" + turkey(alarm.getTriggerAtMs() + TimeUnit.MINUTES.toMillis(5), "dd MMMM - EEEE HH:mm") + "]");
        // Arming the reminder is expected to leave BootReceiver enabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, AppHarness.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(AppHarness.app(), BootReceiver.class)));

        // A reboot loses alarms: the boot receiver arms the stored reminder again.
        alarms.cancel(alarm.operation);
        // onReceive is called directly with BOOT_COMPLETED rather than through a broadcast.
        new BootReceiver().onReceive(AppHarness.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm rearmed = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("re-armed", rearmed);
        // The re-armed trigger must equal the first one to the millisecond.
        assertEquals(alarm.getTriggerAtMs(), rearmed.getTriggerAtMs());

        // When it fires, the receiver posts the notification, which opens the app.
        Intent fired = Shadows.shadowOf(rearmed.operation).getSavedIntent();
        assertEquals(NotificationPublishReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm is delivered by hand, passing the saved intent straight to the receiver.
        new NotificationPublishReceiver().onReceive(AppHarness.app(), fired);
        NotificationManager notifications = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted.
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
        Notification posted = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        // The title is the channel name passed to openGuide, a hyphen, and the programme title.
        assertEquals("Ulusal 1 - Prime Time Film", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.cyneria.iq.mobil.provider.view.splash.SplashActivity", opens.getComponent().getClassName());
        // The opened intent must carry data as well as a component.
        assertNotNull(opens.getData());
    }
    @Test
    public void theProgrammeOnNowPlaysFromItsStartThroughTheArchive() throws Exception {
        LiveTvChannelsActivity screen = openGuide();
        RecyclerView guide = shownList(screen);
        // The row whose progress bar is visible is the programme on now.
        View onNow = row(guide, null, R.id.pb_duration);
        // The row's adapter position maps it back to its TvProgrammeObject in the adapter's list.
        TvProgrammeObject programme = ((DailyProgramListAdapter) guide.getAdapter()).getItemList().get(guide.getChildAdapterPosition(onNow));
        // The start is an ISO-8601 instant, parsed to epoch millis.
        long start = Instant.parse(programme.getUtcStartDateTime()).toEpochMilli();

        // The expected offset is now minus start minus 60000 ms, taken before and after the click
        // to bracket it. For example, a programme that started 30 minutes ago gives 1,800,000 −
        // 60,000 = 1,740,000 ms.
        long before = System.currentTimeMillis() - start - 60000;
        onNow.performClick();
        Intent player = AppHarness.nextStarted(screen, 8000);
        long after = System.currentTimeMillis() - start - 60000;

        assertEquals(PLAYER, player.getComponent().getClassName());
        assertEquals("101", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        assertEquals(programme.getEpgProgramId(), player.getStringExtra("com.cyneria.iq.programme_epg_id"));
        // From one minute after the programme's start, as long ago as it started.
        int offset = player.getIntExtra("com.cyneria.iq.seek_offset", -1);
        // The offset is an int extra, in millis. The lower bound allows 1000 ms of slack.
        assertTrue(before + " <= " + offset + " <= " + after, offset >= before - 1000 && offset <= after);
    }

    @Test
    public void aProgrammeCrossingMidnightIsListedOnTheDayItStartsAndPlaysOnlyOnceStarted() throws Exception {
        // Channel 110 has a programme that starts at 22:00 and ends at 02:00 the next day.
        LiveTvChannelsActivity screen = openGuide("110", "10", "Yerel 10", "Yerel");
        SimpleDateFormat local = new SimpleDateFormat("HH:mm");
        SimpleDateFormat tr = new SimpleDateFormat("HH:mm");
        tr.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        // assertEquals on the whole text proves that today holds exactly these two rows, with
        // times converted from +03:00 to local time.
        assertEquals("[Yerel Gündem][" + local.format(tr.parse("02:00")) + "][Gece Sineması][" + local.format(tr.parse("22:00")) + "]",
                AppHarness.visibleTexts(listOf(screen, 1)));

        // Yesterday's airing ended at 02:00 today: it has started, so it shows the play icon until it
        // is 12 hours past its end, outside the replay window.
        RecyclerView yesterday = listOf(screen, 0);
        View ended = row(yesterday, "Gece Sineması", 0);
        long end = Instant.parse(((DailyProgramListAdapter) yesterday.getAdapter()).getItemList()
                .get(yesterday.getChildAdapterPosition(ended)).getUtcEndDateTime()).toEpochMilli();
        // The expectation is worked out at assert time. For example, if the programme ended 13
        // hours ago, more than 12 hours have passed, so the icon must be INVISIBLE; at 11 hours it
        // must be VISIBLE.
        assertEquals(System.currentTimeMillis() - end > TimeUnit.HOURS.toMillis(12) ? View.INVISIBLE : View.VISIBLE,
                ended.findViewById(R.id.iv_play).getVisibility());
        // Tomorrow's has not started: no play icon, and a tap explains that it can't be played yet.
        View tomorrow = row(listOf(screen, 2), "Gece Sineması", 0);
        assertEquals(View.INVISIBLE, tomorrow.findViewById(R.id.iv_play).getVisibility());
        tomorrow.performClick();
        // No activity may start within 1500 ms; the latest dialog must hold the duration-limit
        // text instead.
        assertNull(AppHarness.nextStarted(screen, 1500));
        String shown = AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.info_pvr_duration_limit)));

        // Yesterday's 00:00-06:00 programme on channel 101 ended at least 18 hours ago: no play icon.
        assertEquals(View.INVISIBLE, row(listOf(openGuide(), 0), "Gece Kuşağı", 0).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void aBlackedOutChannelsProgrammeShowsTheBlackoutDialogAndPlaysOnceLifted() throws Exception {
        // Channel 103 is treated as blacked out by the backend data.
        LiveTvChannelsActivity screen = openGuide("103", "3", "Ulusal 2", "Ulusal");
        row(shownList(screen), null, R.id.pb_duration).performClick();
        // The tap must start nothing within 3000 ms, because the dialog appears instead.
        assertNull(AppHarness.nextStarted(screen, 3000));

        // This dialog is in the activity's fragment manager, tagged with the class's simple name.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BlackOutInfoDialog.class.getSimpleName());
        assertNotNull("blackout dialog", dialog);
        String texts = AppHarness.visibleTexts(dialog.requireView());
        // The expected message is read from settings.blackoutMessage in the backend data, so the
        // assertion follows that data.
        assertTrue(texts, texts.contains(harness.backend.store().data().getAsJsonObject("settings").get("blackoutMessage").getAsString()));
        // Tapping close-and-watch must then start the player with extra_cancel_blackout set to
        // true.
        dialog.requireView().findViewById(R.id.tv_close_watch).performClick();

        Intent player = AppHarness.nextStarted(screen, 5000);
        assertEquals(PLAYER, player.getComponent().getClassName());
        assertEquals("103", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        assertTrue(player.getBooleanExtra("com.cyneria.iq.extra_cancel_blackout", false));
    }

    @Test
    public void aLoggedOutUserTappingAProgrammeIsAskedToLogIn() throws Exception {
        // The user is logged out after setup's login and before the guide opens.
        Helper.logOutUser(AppHarness.app());
        LiveTvChannelsActivity screen = openGuide();
        row(shownList(screen), null, R.id.pb_duration).performClick();

        Intent next = AppHarness.nextStarted(screen, 3000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", next.getComponent().getClassName());
    }

    /**
     * The player is named as a string and compared with component class names.
     */
    private static final String PLAYER = "com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity";
}
