package com.cyneria.iq.fragments;

import static org.junit.Assert.assertEquals;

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
        long end = System.currentTimeMillis() + 5000;
        while (page.isEmpty() && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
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
        LiveChannelsFragment live = (LiveChannelsFragment) LiveChannelsFragment.create(host, "0", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live, "live").commitNow();
        return live;
    }

    private static int channelsShown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void scrollingToTheEndFetchesThePageAfterTheCachedOne() throws Exception {
        ListView list = open().getView().findViewById(R.id.lstLiveChannels);
        assertEquals(20, channelsShown(list));

        Shadows.shadowOf(list).getOnScrollListener().onScroll(list, 11, 10, 21);
        long end = System.currentTimeMillis() + 5000;
        while (channelsShown(list) < 21 && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }

        assertEquals(21, channelsShown(list));
        assertEquals("121", ((LiveChannelsObject) list.getItemAtPosition(21)).getChannelId());
    }

    @Test
    public void comingBackFromTheBackStackShowsEachChannelOnce() throws Exception {
        LiveChannelsFragment live = open();
        FragmentManager fragments = host.getSupportFragmentManager();
        fragments.beginTransaction().replace(android.R.id.content, new Fragment(), "other").addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        AppHarness.pump(100);

        assertEquals(20, channelsShown(live.getView().findViewById(R.id.lstLiveChannels)));
    }
}
