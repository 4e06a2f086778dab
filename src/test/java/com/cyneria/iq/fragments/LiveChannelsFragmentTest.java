/*
 * Tests the paged live channel list of a category in a bare FragmentActivity, backed by a server
 * that AppHarness starts. Before each test, the first page of 20 channels is fetched directly
 * through LiveTvChannelsFetcher and copied into the all-channels cache, so the fragment opens with
 * those 20 already shown. The tests then fake scroll events, point the app at no server and back
 * again, or remove the fragment. They pump the main looper in short steps until a count is reached
 * or a deadline passes.
 */
package com.cyneria.iq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CustomScrollListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The channel list of a category: the pages already cached are shown at once, the next ones fetched as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsFragmentTest {

    private AppHarness harness;
    private FragmentActivity host;

    /** The cache of the all-channels tab ("0") holds the first page of 20 of the stand-in's 21 channels. */
    @Before
    public void cacheTheFirstPage() throws Exception {
        harness = AppHarness.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A CopyOnWriteArrayList is used because the callback may add to it on a different thread
        // from the one polling isEmpty below.
        List<LiveChannelsObject> page = new CopyOnWriteArrayList<>();
        new LiveTvChannelsFetcher().getLiveTvChannels(new LiveTvFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> channels, int errorCode, int statusCode) {
                page.addAll(channels);
            }

            @Override
            public void onError(String message) {
            }
        }, host, "0", 1, 20);
        // Polls for at most 5 seconds. If the page never arrives, the size assertion below fails
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while (page.isEmpty() && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        // The cached list is edited in place: clear followed by addAll leaves exactly the fetched
        // page, whatever an earlier test left in the singleton.
        List<LiveChannelsObject> cache = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0");
        cache.clear();
        cache.addAll(page);
        assertEquals(20, cache.size());
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private LiveChannelsFragment open() {
        // Uses the "0" filter, whose cache was filled in setUp.
        LiveChannelsFragment live = (LiveChannelsFragment) LiveChannelsFragment.create(host, "0", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live, "live").commitNow();
        return live;
    }

    private static int channelsShown(ListView list) {
        // The adapter counts header rows too, so they are subtracted. For example, one header and
        // 20 channels give a count of 21 and a result of 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void scrollingToTheEndFetchesThePageAfterTheCachedOne() throws Exception {
        ListView list = open().getView().findViewById(R.id.lstLiveChannels);
        assertEquals(20, channelsShown(list));

        // Arguments are first visible 11, visible count 10 and total 21. The last visible row is
        // then 11 + 10 = 21, the end of the list, which asks for the next page.
        Shadows.shadowOf(list).getOnScrollListener().onScroll(list, 11, 10, 21);
        long end = System.currentTimeMillis() + 5000;
        while (channelsShown(list) < 21 && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }

        assertEquals(21, channelsShown(list));
        // With the filter row at position 0, position 21 holds the 21st channel, the one from the
        // second page.
        assertEquals("121", ((LiveChannelsObject) list.getItemAtPosition(21)).getChannelId());
    }

    @Test
    public void comingBackFromTheBackStackShowsEachChannelOnce() throws Exception {
        LiveChannelsFragment live = open();
        FragmentManager fragments = host.getSupportFragmentManager();
        // The replace goes on the back stack, so popping it rebuilds the list fragment's view on
        // the same instance. The count must stay 20 rather than the cached page being added a
        // second time.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment(), "other").addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        AppHarness.pump(100);

        assertEquals(20, channelsShown(live.getView().findViewById(R.id.lstLiveChannels)));
    }

    @Test
    public void aFailedFirstPageStopsTheBusyWheel() throws Exception {
        CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0").clear();
        // With the cache emptied and no server to reach, the first page has to come from the
        // network and fails.
        harness.pointAppAtNothing();
        View root = open().getView();
        AppHarness.pump(1000);

        assertEquals(View.GONE, root.findViewById(R.id.prgsLiveChannels).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtEmptyDataMessage).getVisibility());
    }

    @Test
    public void aFailedNextPageKeepsTheListAndIsAskedForAgain() throws Exception {
        View root = open().getView();
        ListView list = root.findViewById(R.id.lstLiveChannels);
        harness.pointAppAtNothing();
        // This is the same scroll to the end as above, but now the request fails. The list keeps
        // its rows and shows neither the busy wheel nor the empty message.
        Shadows.shadowOf(list).getOnScrollListener().onScroll(list, 11, 10, 21);
        AppHarness.pump(1000);

        assertEquals(View.GONE, root.findViewById(R.id.prgsLiveChannels).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.txtEmptyDataMessage).getVisibility());

        harness.pointAppAt(harness.backend.url());
        ((CustomScrollListener) Shadows.shadowOf(list).getOnScrollListener()).onLoadMore(3);
        long end = System.currentTimeMillis() + 5000;
        while (channelsShown(list) < 21 && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        assertEquals(21, channelsShown(list));
    }

    @Test
    public void anOfflineFailureAfterTheListHasLeftIsDropped() throws Exception {
        CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0").clear();
        harness.pointAppAtNothing();
        // A null active network makes the device look offline, so the failure takes the offline
        // path.
        Shadows.shadowOf(AppHarness.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LiveChannelsFragment live = open();
        // The fragment is removed before the failure arrives. The test has no assertion and passes
        // as long as handling the late failure throws nothing during the pump.
        host.getSupportFragmentManager().beginTransaction().remove(live).commitNow();
        AppHarness.pump(1000);
    }

    @Test
    public void tappingTheFilterRowOpensNothing() throws Exception {
        // The signed-in flag is set first, so an empty start queue after the click shows that the
        // filter row itself opens nothing.
        AppHarness.app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).edit().putString("dtislogin", "true").commit();
        ListView list = open().getView().findViewById(R.id.lstLiveChannels);

        // Position 0 is the filter row. getView builds its view so performItemClick has one to
        // pass.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHarness.pump(500);

        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }
}
