package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.cyneria.iq.receiver.BootReceiver;
import com.cyneria.iq.receiver.NotificationPublishReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Jobs 9 and 10: a channel's guide for today, a programme's detail, and a reminder armed from it. */
@RunWith(RobolectricTestRunner.class)
public class TvGuideDailyProgramListFragmentTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        java.lang.reflect.Field queue = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        harness = AppHarness.start();
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The guide of channel 101 as the channel row's next icon opens it (LiveTvChannelsFragment). */
    private LiveTvChannelsActivity openGuide() {
        Intent intent = new Intent(AppHarness.app(), LiveTvChannelsActivity.class);
        intent.putExtra("EXTRA_CHANNEL_ID", "101");
        intent.putExtra("EXTRA_CHANNEL_NO", "1");
        intent.putExtra("EXTRA_CHANNEL_NAME", "Ulusal 1");
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", "Tümü");
        intent.putExtra("EXTRA_CHANNEL_CATEGORY_NAME", "Ulusal");
        return AppHarness.launch(LiveTvChannelsActivity.class, intent);
    }

    /** The list of the page shown (today's tab), once it has rows. */
    private static RecyclerView shownList(LiveTvChannelsActivity screen) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppHarness.layOut(screen);
            Fragment page = (Fragment) ((FragmentPagerAdapter) screen.viewPagerList.getAdapter())
                    .instantiateItem(screen.viewPagerList, screen.viewPagerList.getCurrentItem());
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_list);
            if (list != null && list.getChildCount() > 0) return list;
            AppHarness.pump(100);
        }
        throw new AssertionError("no guide rows");
    }

    private static String turkey(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, new Locale("tr"));
        format.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        return format.format(new Date(millis));
    }

    @Test
    public void todaysGuideListsTheDaysProgrammesInTimeOrder() throws Exception {
        LiveTvChannelsActivity screen = openGuide();
        String texts = AppHarness.visibleTexts(shownList(screen));

        String[] day = {"Gece Kuşağı", "Güne Başlarken", "Sabah Sohbetleri", "Öğle Haberleri", "Gündüz Kuşağı",
                "Akşam Dizisi", "Ana Haber", "Prime Time Film", "Gece Haberleri"};
        int at = -1;
        for (String name : day) {
            int next = texts.indexOf("[" + name + "]");
            assertTrue(name + " after the one before in " + texts, next > at);
            at = next;
        }
        // The day runs from 00:00 Turkey time: its first programme starts then, shown in the device's zone.
        SimpleDateFormat local = new SimpleDateFormat("HH:mm");
        SimpleDateFormat trMidnight = new SimpleDateFormat("HH:mm");
        trMidnight.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        assertTrue(texts, texts.startsWith("[Gece Kuşağı][" + local.format(trMidnight.parse("00:00")) + "]"));
    }

    @Test
    public void aProgrammesDetailShowsItsTitleAndAReminderArmsAnAlarmThatPostsTheNotification() throws Exception {
        LiveTvChannelsActivity screen = openGuide();
        RecyclerView guide = shownList(screen);
        View row = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (AppHarness.visibleTexts(guide.getChildAt(i)).contains("[Prime Time Film]")) row = guide.getChildAt(i);
        }
        row.findViewById(R.id.iv_detail).performClick();

        Fragment page = (Fragment) ((FragmentPagerAdapter) screen.viewPagerList.getAdapter())
                .instantiateItem(screen.viewPagerList, screen.viewPagerList.getCurrentItem());
        AppHarness.pump(300);
        DialogFragment detail = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ProgramDetailDialog");
        assertNotNull(detail);
        RecyclerView others = null;
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppHarness.layOut(screen);
            detail.requireDialog().getWindow().getDecorView().measure(
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST));
            detail.requireDialog().getWindow().getDecorView().layout(0, 0, 1080, 2160);
            others = detail.requireView().findViewById(R.id.rv_others_list);
            if (others.getChildCount() > 0) break;
            AppHarness.pump(100);
        }
        String texts = AppHarness.visibleTexts(detail.requireView());
        assertTrue(texts, texts.contains("[Prime Time Film]"));
        assertTrue(texts, texts.contains("[Akşamın sinema filmi.]"));
        assertTrue(texts, texts.contains("20:00"));

        // The last airing of the week is still to come: select it and ask for a reminder.
        View airing = others.getChildAt(others.getChildCount() - 1);
        String airingText = AppHarness.visibleTexts(airing);
        airing.performClick();
        detail.requireView().findViewById(R.id.tv_remember).performClick();

        AlarmManager alarms = (AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("alarm armed", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Five minutes before the airing's start (Turkey time).
        assertEquals(airingText, "[" + turkey(alarm.getTriggerAtMs() + TimeUnit.MINUTES.toMillis(5), "dd MMMM - EEEE HH:mm") + "]");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, AppHarness.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(AppHarness.app(), BootReceiver.class)));

        // A reboot loses alarms: the boot receiver arms the stored reminder again.
        alarms.cancel(alarm.operation);
        new BootReceiver().onReceive(AppHarness.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm rearmed = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("re-armed", rearmed);
        assertEquals(alarm.getTriggerAtMs(), rearmed.getTriggerAtMs());

        // When it fires, the receiver posts the notification, which opens the app.
        Intent fired = Shadows.shadowOf(rearmed.operation).getSavedIntent();
        assertEquals(NotificationPublishReceiver.class.getName(), fired.getComponent().getClassName());
        new NotificationPublishReceiver().onReceive(AppHarness.app(), fired);
        NotificationManager notifications = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
        Notification posted = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ulusal 1 - Prime Time Film", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.cyneria.iq.mobil.provider.view.splash.SplashActivity", opens.getComponent().getClassName());
        assertNotNull(opens.getData());
    }
}
