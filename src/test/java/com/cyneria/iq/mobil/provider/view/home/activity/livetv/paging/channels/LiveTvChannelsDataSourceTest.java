/*
 * Checks the live TV channel data source against a service that answers every call with one fixed
 * JSON body. The test installs that answer and builds a PagedList with a page size of 20 over the
 * source, using same-thread executors. It then idles Robolectric's main looper and reads both the
 * list size and the source's state LiveData. After each test, NetworkService.destroy runs.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.paging.PagedList;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.models.LiveChannelsModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.google.gson.Gson;

import io.reactivex.Single;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live TV channel pages as the paging library takes them from the service's answers. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvChannelsDataSourceTest {

    /** The service answers every call with {@code json}. */
    private static void answer(String json) throws ReflectiveOperationException {
        // Gson parses the JSON again on every call, so each call gets its own LiveChannelsModel
        // inside an already-completed Single. The handler ignores which method was called and its
        // arguments.
        AppHarness.answerServiceCalls((proxy, method, args) -> Single.just(new Gson().fromJson(json, LiveChannelsModel.class)));
    }

    @After
    public void forgetService() {
        NetworkService.destroy();
    }

    @Test
    public void aFirstPageWithoutAChannelListIsShownAsEmpty() throws Exception {
        answer("{\"errCode\":\"OK\"}");
        LiveTvChannelsDataSource source = new LiveTvChannelsDataSource("0", "");

        // Running both executors with Runnable::run makes the fetch and notify steps run on the
        // calling test thread instead of a background pool.
        PagedList<LiveChannelsObject> channels = new PagedList.Builder<>(source, 20)
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
        // Runs any task queued on the main looper before the asserts read the list and the state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, channels.size());
        // The answer has errCode OK but no channel list. For that case the source is expected to
        // publish 2 as its state, and the list is expected to stay empty.
        assertEquals(Integer.valueOf(2), source.getState().getValue());
    }
}
