/*
 * A Robolectric test of the page keys of the match-beginning list when an old and a refreshed data
 * source are loading at once. The service proxy answers the start-mode call at once and returns
 * one shared SingleSubject for every other call. Because of this, both sources' daily requests
 * wait for the same single reply. The refreshed source asks for its first page and the old one for
 * the page after key 2. Then one reply completes both requests, and the refreshed source's next
 * key must be 1.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.response.StartModeResponse;
import com.cyneria.iq.models.DailySportResponseData;
import com.cyneria.iq.models.DailySportsItem;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.SingleSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paging keys of the match-beginning list. */
@RunWith(RobolectricTestRunner.class)
public class StartMatchDataSourceTest {

    /**
     * Both sources are built from this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetService() {
        NetworkService.destroy();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aRefreshedListGoesOnToItsSecondPageWhileTheOldListLoadsALaterOne() throws Exception {
        // Start mode 1 comes at once; the daily pages come when the test sends them.
        SingleSubject<DailySportResponseData> dailyPage = SingleSubject.create();
        // Dispatches on the method name: only getStartMode is answered now, and each other call
        // gets the same pending subject.
        AppHarness.answerServiceCalls((proxy, method, args) -> "getStartMode".equals(method.getName())
                ? Single.just(new Gson().fromJson("{\"errCode\":\"OK\",\"StartMode\":1}", StartModeResponse.class))
                : dailyPage);
        // Makes main-thread delivery run in place, so onSuccess below reaches the callbacks before
        // the assertion.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        StartMatchDataSource old = new StartMatchDataSource(context, 0);
        // Built with the same arguments as the old source; only the call made on each differs.
        StartMatchDataSource refreshed = new StartMatchDataSource(context, 0);
        // A one-element array, because the anonymous callback cannot assign a local variable.
        Integer[] nextKey = new Integer[1];

        // Asks for 40 items with placeholders off.
        refreshed.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(40, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, DailySportsItem>() {
                    @Override
                    public void onResult(List<DailySportsItem> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        // Both onResult overloads record the next key, since either may be the one
                        // the source calls.
                        nextKey[0] = nextPageKey;
                    }

                    @Override
                    public void onResult(List<DailySportsItem> data, Integer previousPageKey, Integer nextPageKey) {
                        nextKey[0] = nextPageKey;
                    }
                });
        // The old source asks for the page after key 2; its result is ignored, since only its
        // effect on the refreshed source's key is checked.
        old.loadAfter(new PageKeyedDataSource.LoadParams<>(2, StartMatchDataSource.PAGE_SIZE),
                new PageKeyedDataSource.LoadCallback<Integer, DailySportsItem>() {
                    @Override
                    public void onResult(List<DailySportsItem> data, Integer adjacentPageKey) {
                    }
                });
        // A SingleSubject gives its one value to every subscriber, so this single reply with one
        // empty model answers both sources' requests.
        dailyPage.onSuccess(new Gson().fromJson("{\"errCode\":\"OK\",\"Models\":[{}]}", DailySportResponseData.class));

        // The refreshed source's next key is 1, not a key taken from the old source's later page.
        assertEquals(Integer.valueOf(1), nextKey[0]);
    }
}
