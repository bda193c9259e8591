/*
 * Gives each test a BackendServer and a reset app, plus helpers that drive Robolectric's main
 * looper until the app catches up. startServer starts a server on a free port and publishes its
 * address under Config.SERVER_PROPERTY. It then uses reflection to reset every shared singleton it
 * knows of: the token manager, the activity stack, the cache, the event bus and the request queue.
 * The wait helpers idle the main looper, where Volley delivers replies, until a condition holds.
 * launch, next and loginAs chain screens the way a user would.
 */
package com.peldenia.lawyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.leley.base.app.RxBus;
import com.peldenia.backend.BackendServer;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.request.GsonRequest;
import dt.peldenia.com.basemodule.util.PrefUtils;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Base of the tests that run the app against the server stand-in, started in-process on port 0
 * for each test. Every test starts from a fresh install.
 */
public abstract class AppTestSupport {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over one.
        server = new BackendServer(0).start();
        System.setProperty(Config.SERVER_PROPERTY, server.url());
        // With the field set to null, the next getInstance builds a new manager, so no login state
        // from the previous test carries over.
        setStatic(TokenMannger.class, "instance", null);
        ((Stack<?>) field(ActivityStackManager.class, "activities").get(ActivityStackManager.getInstance())).clear();
        CacheManager.getInstance().clear();
        // A fresh subject drops every subscriber left behind by earlier tests' screens, so their
        // events do not reach this test.
        field(RxBus.class, "bus").set(RxBus.getDefault(), new SerializedSubject<>(PublishSubject.create()));
        RequestQueue queue = (RequestQueue) field(GsonRequest.class, "queue").get(null);
        // The queue is stopped before being cleared, so no worker from the previous test is left
        // running. Setting it to null makes the next GsonRequest.queue call build and start a new
        // one.
        if (queue != null) {
            queue.stop();
            setStatic(GsonRequest.class, "queue", null);
        }
    }

    @After
    public void stopServer() {
        // Runs after every test, so each server started in startServer is stopped.
        server.stop();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on this exact class, not inherited ones, so
        // the class passed must be the one that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of about 10 ms each give the five seconds. Each round first idles the main
        // looper, so replies delivered there are handled before the condition is checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Checks the condition once more, so a condition that became true during the last sleep
        // still passes.
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Waits until the view with this id shows the text.
     */
    public static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        // The view must exist and show exactly this text; a view that is not a TextView fails with
        // ClassCastException.
        waitUntil(() -> activity.findViewById(id) != null
                && text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    /**
     * Waits until the screen's loading view is gone.
     */
    public static void waitLoaded(final com.peldenia.lawyer.base.BaseDtActivity activity) throws Exception {
        // A loading view that has been removed from the layout has no parent.
        waitUntil(() -> activity.getLoadingView().getParent() == null);
    }

    /**
     * Lets the requests under way come back.
     */
    public static void settle() throws Exception {
        // Waits a fixed 60 rounds, about 0.6 seconds plus looper work, with no condition to end it
        // early.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the whole create, start and resume sequence, so the views exist and are
        // visible when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the screen that this one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Activity activity = from;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek only looks and leaves the started intent queued for getNextStartedActivity
                // below, which takes it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen started is not the one expected.
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Launching with the same intent keeps the extras the first screen put in it.
        return launch(expected, intent);
    }

    /**
     * Logs in on the login screen, the guide already seen, and opens the main screen.
     */
    public static MainActivity loginAs(String phone, String password) throws Exception {
        // Uses the same preference file and key that PrefUtils gives the app.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun_guide", false);
        // Clears the cache again, because the test may have filled it since startServer ran.
        CacheManager.getInstance().clear();
        LoginActivity login = launch(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the login screen has started another screen, then checks that it is
        // MainActivity.
        return next(login, MainActivity.class);
    }
}
