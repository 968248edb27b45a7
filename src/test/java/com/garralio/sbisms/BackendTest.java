package com.garralio.sbisms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.SmartImageView;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Starts the backend stand-in on a free port, points the app at it, and waits for the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final String DEMO_EMAIL = "demo@example.com";
    protected static final String DEMO_PASSWORD = "demo1234";
    protected static final String DEMO_ID = "1";

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0);
        backend.start();
        System.setProperty("sbisms.server", backend.url());
    }

    /** Image loads still running end in this test, not in the next one, while the stand-in still answers. */
    @After
    public void stopBackend() throws Exception {
        imagesLoaded();
        backend.stop();
    }

    /** Waits until the image loads started so far have ended and their callbacks have run. */
    protected static void imagesLoaded() throws Exception {
        Field field = SmartImageView.class.getDeclaredField("threadPool");
        field.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock beside real time, until the condition holds; loopj answers on its own threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The stand-in's data as it holds it now. */
    protected JsonNode db() throws Exception {
        Field db = Backend.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonNode) db.get(backend);
    }

    /** Stores the demo customer's sign-in as a completed login leaves it. */
    protected static void signInDemo() {
        Prefs.setUsername(RuntimeEnvironment.getApplication(), DEMO_EMAIL);
        Prefs.setPassword(RuntimeEnvironment.getApplication(), DEMO_PASSWORD);
        Prefs.setCustId(RuntimeEnvironment.getApplication(), DEMO_ID);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
