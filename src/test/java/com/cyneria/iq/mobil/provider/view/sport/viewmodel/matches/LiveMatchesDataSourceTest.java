/*
 * A Robolectric test of the paged live-match groups. Every service call is answered by a proxy
 * with one fixed JSON answer. Main-thread delivery is made synchronous, so the paged list's first
 * load finishes within the test thread. The cleanup drops the network service and the Rx hooks so
 * later tests build their own.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.paging.PagedList;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live match groups as the paging library takes them from the service's answer. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchesDataSourceTest {

    /** The service answers every call with {@code json}, and answers reach the main thread at once. */
    private static void answer(String json) throws ReflectiveOperationException {
        // The lambda parses the JSON anew on each call, so each call gets its own response object
        // whatever method is invoked.
        AppHarness.answerServiceCalls((proxy, method, args) -> Single.just(new Gson().fromJson(json, LiveSportsResponse.class)));
        // Work that would be sent to the Android main thread runs at once on the calling thread
        // instead.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void forgetService() {
        // Drops the service built around the proxy, so the next test's calls do not reach this
        // answer.
        NetworkService.destroy();
        // Removes the main-thread scheduler override set by answer.
        RxAndroidPlugins.reset();
    }

    @Test
    public void anAnswerWithoutAGroupListIsShownAsEmpty() throws Exception {
        answer("{\"errCode\":\"OK\"}");
        LiveMatchesDataSource source = new LiveMatchesDataSource(RuntimeEnvironment.getApplication(), 0);

        // Both executors run tasks in place, so the initial load is done by the time build
        // returns.
        PagedList<LiveSportsCategoryItem> matches = new PagedList.Builder<>(source, LiveMatchesDataSource.PAGE_SIZE)
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
        // Runs anything still posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, matches.size());
        // An answer with no group list must leave the list empty and set the source's initial
        // state to 2.
        assertEquals(Integer.valueOf(2), source.getInitialState().getValue());
    }
}
