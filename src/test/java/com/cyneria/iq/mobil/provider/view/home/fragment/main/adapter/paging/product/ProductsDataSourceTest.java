/*
 * Runs ProductsDataSource inside a real PagedList and feeds it service answers parsed from JSON
 * through a proxy that AppHarness installs. The helper answer picks the reply by the request's
 * page field: the string "1" gets the first answer and any other value gets the later one. Each
 * test installs its answers and the main-thread scheduler handler before it builds the data
 * source, because building the list already calls the service. forgetService then destroys the
 * service and resets the Rx plugins, so the next test starts from a fresh service.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.paging.PagedList;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.Products;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's product pages as the paging library takes them from the service's answers. */
@RunWith(RobolectricTestRunner.class)
public class ProductsDataSourceTest {

    /** The service answers page 1 with {@code firstPage} and any later page with {@code laterPage}. */
    private static void answer(String firstPage, String laterPage) throws ReflectiveOperationException {
        // The handler casts args[0] to ProductModelRequest, so every service method reached here
        // must take that request as its first argument; each call parses its answer with a new
        // Gson into ProductModelNew.
        AppHarness.answerServiceCalls((proxy, method, args) -> Single.just(new Gson().fromJson(
                "1".equals(((ProductModelRequest) args[0]).getPage()) ? firstPage : laterPage, ProductModelNew.class)));
        // With trampoline, observers that target the main thread run inline on the calling thread,
        // so results are delivered without waiting for the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    private static PagedList<Products> load(ProductsDataSource source) {
        // Running both executors inline makes the initial load happen inside build(), so the list
        // already holds the first page when load returns.
        return new PagedList.Builder<>(source, ProductsDataSource.PAGE_SIZE)
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
    }

    @After
    public void forgetService() {
        NetworkService.destroy();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFirstPageWithoutAProductListIsShownAsEmpty() throws Exception {
        answer("{\"errCode\":\"OK\"}", "{\"errCode\":\"OK\"}");
        ProductsDataSource source = new ProductsDataSource(RuntimeEnvironment.getApplication(), "1", -1);

        PagedList<Products> products = load(source);
        // Idling the main looper runs anything the source posted there, such as its state update,
        // before the state value is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, products.size());
        assertEquals(Integer.valueOf(2), source.getInitialState().getValue());
    }

    @Test
    public void aFirstPageThatFailsIsReportedAsAnError() throws Exception {
        AppHarness.answerServiceCalls((proxy, method, args) -> Single.error(new IOException("offline")));
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ProductsDataSource source = new ProductsDataSource(RuntimeEnvironment.getApplication(), "1", -1);

        load(source);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(3), source.getInitialState().getValue());
    }

    @Test
    public void aLaterPageWithoutAProductListEndsTheList() throws Exception {
        answer("{\"errCode\":\"OK\",\"products\":[{}]}", "{\"errCode\":\"OK\"}");
        PagedList<Products> products = load(new ProductsDataSource(RuntimeEnvironment.getApplication(), "1", -1));

        // On a one-item list, loading around position 0 reaches the end and can ask for page 2;
        // that answer has no product list, so the size must stay at 1.
        products.loadAround(0);

        assertEquals(1, products.size());
    }
}
