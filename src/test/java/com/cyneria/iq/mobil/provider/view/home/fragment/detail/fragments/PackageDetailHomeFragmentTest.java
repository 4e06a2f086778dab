/*
 * Hosts PackageDetailHomeFragment in a bare AppCompatActivity against a local backend and checks
 * how the page behaves when the user leaves, returns or removes it. Before each test, an Rx error
 * handler is installed that collects errors into a list, so tests can assert that the list stays
 * empty; RxJavaPlugins is reset and the backend closed afterwards. Two tests swap service answers
 * for SingleSubjects that they complete or inspect by hand. These check that a removed page no
 * longer subscribes or reacts to pending requests.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.network.model.response.content.ModuleContentResponse;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The package landing page: its poster pager, filled from the stand-in's showcase. */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailHomeFragmentTest {

    private AppHarness harness;
    private AppCompatActivity host;
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
        // An error thrown while an answer is handed to the page ends up here, as it would end the app.
        RxJavaPlugins.setErrorHandler(errors::add);
        // setup moves the host through create, start and resume, so fragments added with commitNow
        // are brought up at once.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        harness.close();
    }

    private static void waitForPosters(PackageDetailHomeFragment page) throws Exception {
        // Polls for up to 8 seconds until the poster pager has an adapter. On timeout it returns
        // without error, leaving the following asserts to fail.
        long end = System.currentTimeMillis() + 8000;
        while (page.viewPagerPosters.getAdapter() == null && System.currentTimeMillis() < end) AppHarness.pump(100);
    }

    @Test
    public void thePostersShowAgainWhenTheUserComesBackToThePage() throws Exception {
        FragmentManager fragments = host.getSupportFragmentManager();
        PackageDetailHomeFragment page = PackageDetailHomeFragment.newInstance();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        waitForPosters(page);
        AppHarness.layOut(host);

        // Replacing the page with an empty fragment on the back stack destroys the page's view,
        // and popping the back stack creates a new one. The second wait therefore checks that the
        // new view's pager is filled again.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        waitForPosters(page);
        AppHarness.layOut(host);

        // getChildCount counts the pages the pager actually created during layout, not just the
        // items in its adapter.
        assertTrue("poster pages in the pager", page.viewPagerPosters.getChildCount() > 0);
    }

    @Test
    public void aPosterAnswerThatArrivesAfterThePageIsClosedIsLeftAlone() throws Exception {
        FragmentManager fragments = host.getSupportFragmentManager();
        PackageDetailHomeFragment page = PackageDetailHomeFragment.newInstance();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        // Removing the page right after adding it leaves its poster request in flight. The 3
        // second pump gives that answer time to arrive after the page is gone.
        fragments.beginTransaction().remove(page).commitNow();
        AppHarness.pump(3000);

        // Comparing the list's toString with [] prints any collected errors in the failure
        // message.
        assertEquals("[]", errors.toString());
    }

    @Test
    public void closingThePageDropsItsPendingPosterRequest() throws Exception {
        SingleSubject<Object> posters = SingleSubject.create();
        // Every service call gets the same subject, which never completes, so the request stays
        // pending. hasObservers then shows whether the removed page still subscribes to it.
        AppHarness.answerServiceCalls((proxy, method, args) -> posters);
        FragmentManager fragments = host.getSupportFragmentManager();
        PackageDetailHomeFragment page = PackageDetailHomeFragment.newInstance();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        fragments.beginTransaction().remove(page).commitNow();

        assertFalse("the closed page still waits for its posters", posters.hasObservers());
    }

    @Test
    public void aRowRefreshOrPageAfterThePageIsClosedReachesNothing() throws Exception {
        AtomicInteger rowRequests = new AtomicInteger();
        SingleSubject<Object> rowPage = SingleSubject.create();
        AppHarness.answerServiceCalls((proxy, method, args) -> {
            // Only getModuleContent calls are counted and answered through rowPage; every other
            // call gets a Single that never completes.
            if (!"getModuleContent".equals(method.getName())) return Single.never();
            rowRequests.incrementAndGet();
            return rowPage;
        });
        FragmentManager fragments = host.getSupportFragmentManager();
        PackageDetailHomeFragment page = PackageDetailHomeFragment.newInstance();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        FeaturedCategoriesData continueWatching = new FeaturedCategoriesData();
        continueWatching.setFeaturedCategoryId("IzlemeyeDevamEt");
        continueWatching.setDisplayEvenNotLoginUsers(true);
        // Hands the page one category directly, with no category request. The loop below waits up
        // to 8 seconds for the row's first module request.
        page.onGetCategoryListSuccess(Collections.singletonList(continueWatching));
        AppHarness.layOut(host);
        long end = System.currentTimeMillis() + 8000;
        while (rowRequests.get() == 0 && System.currentTimeMillis() < end) AppHarness.pump(100);
        AppHarness.pump(500);
        fragments.beginTransaction().remove(page).commitNow();

        // After removal, neither the refresh event nor the row answer (one empty product) may
        // cause a second request or raise an error.
        BusRx.getInstance().publish(new EventS.RefreshContinueWatchingEvent());
        rowPage.onSuccess(new Gson().fromJson("{\"errCode\":\"OK\",\"products\":[{}]}", ModuleContentResponse.class));
        AppHarness.pump(1000);

        assertEquals("row requests", 1, rowRequests.get());
        assertEquals("[]", errors.toString());
    }
}
