package com.cyneria.iq.mobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.iq.mobil.provider.network.base.DigiServices;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.ServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Server;

/**
 * The host's part of a run: the backend stand-in on a free port of this machine, the app pointed
 * at it through its own stored state (as its hidden environment switch does), activities started
 * the way the system would start them, and the main looper turned while the network answers.
 */
public final class AppHarness implements AutoCloseable {

    public final Server backend;

    private AppHarness(Server backend) {
        this.backend = backend;
    }

    public static AppHarness start() throws IOException {
        AppHarness harness = new AppHarness(Server.start(0));
        // Android starts the manifest's content providers with the process, Robolectric does not:
        // Firebase's provider makes the default app from the app's Firebase settings.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.cyneria.iq.mobil.firebaseinitprovider");
        harness.pointAppAt(harness.backend.url());
        forgetActionBus();
        return harness;
    }

    /**
     * The action and message bus (ActionManager) is a process-wide singleton too: its LiveData keep
     * the activities of earlier tests as observers (they are never destroyed here) and hand an earlier
     * test's last action and message to a new activity. Each test's run gets its own, as a new
     * process would.
     */
    private static void forgetActionBus() {
        try {
            java.lang.reflect.Field instance = com.cyneria.iq.mobil.provider.manager.action.ActionManager.class.getDeclaredField("actionManager");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at a port of this machine where nothing answers, so each call fails. */
    public void pointAppAtNothing() throws IOException {
        try (ServerSocket nothing = new ServerSocket(0)) {
            pointAppAt("http://127.0.0.1:" + nothing.getLocalPort());
        }
    }

    /** Selects the MW_DEBUG state and its host, and the messaging service beside it. */
    public void pointAppAt(String url) {
        app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).edit()
                .putString("state", "MW_DEBUG")
                .commit();
        app().getSharedPreferences("dtiqenvironment", Context.MODE_PRIVATE).edit()
                .putString("mw_debug_host", url)
                .putString("obsalio_service_url", url + "/push/")
                .commit();
        // What the app's own state switch does after a change (LinkActivity).
        GlobalState.getInstance().setApplicationState(Enums.ApplicationState.MW_DEBUG);
        GlobalState.getInstance().initializeRetrofit();
        NetworkService.destroy();
        ServiceHelper.initViewAddresses();
        forgetVolleyQueue();
        // The messaging library took its address from the stored setting when the app started;
        // it gets the new one as a restart of the app would give it.
        com.obsalio.Obsalio.getObsalioComponent().stateManager().setServiceUrl(url + "/push/");
    }

    /**
     * Volley's queue is a static singleton built over the OkHttp client (and cookie store) of the
     * application that first used it; a later test's application gets its own, as a new process would.
     */
    private static void forgetVolleyQueue() {
        try {
            java.lang.reflect.Field instance = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Turns the main looper until {@code from} starts an activity, or the time runs out. */
    public static Intent nextStarted(Activity from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            pumpOnce();
        }
        return null;
    }

    /** Makes the app's Retrofit service answer each call through {@code answers} instead of the backend stand-in. */
    public static void answerServiceCalls(InvocationHandler answers) throws ReflectiveOperationException {
        Field field = NetworkService.class.getDeclaredField("digiServices");
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(DigiServices.class.getClassLoader(), new Class<?>[]{DigiServices.class}, answers));
    }

    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) pumpOnce();
    }

    private static void pumpOnce() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** Lays the window out at a phone's size. */
    public static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        return root;
    }

    /** The texts a person sees: every shown, non-empty TextView, in layout order. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    public static void writePng(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public void close() {
        // A test ends while the main looper still holds work a process would go on to run (such as
        // butterknife's debounced click listener enabling clicks again); Robolectric drops it
        // between tests, and process-wide state would stay as it left it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }
}
