/*
 * Starts the app from SplashScreenActivity against the backend that BackendTest runs, and checks
 * both the signed-out start and the start with stored credentials. launch waits for the splash
 * screen to finish and returns the DashBoardActivity it started. start also measures, lays out and
 * draws the whole window at 480 × 800 into a bitmap. It writes the result as start.png in the
 * directory named by the build.dir system property, or "target" by default, using the native
 * graphics mode set on the class.
 */
package com.garralio.sbisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.garralio.sbisms.Activity.DashBoardActivity;
import com.garralio.sbisms.Activity.SplashScreenActivity;
import com.garralio.sbisms.Util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher against the backend stand-in. README's start command runs {@link #start()}. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends BackendTest {

    /**
     * Starts with no extras and no sign-in of its own, so what it shows depends on what the test
     * stored in Prefs beforehand.
     */
    private DashBoardActivity launch() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        return next(splash, DashBoardActivity.class);
    }

    @Test
    public void start() throws Exception {
        DashBoardActivity dashBoard = launch();
        final ListView gallery = (ListView) dashBoard.findViewById(R.id.room_gellery_list);
        // The room gallery fills asynchronously; more than one row means the backend's rooms have
        // arrived.
        waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.signin_layout).getVisibility());
        DrawerLayout drawer = (DrawerLayout) dashBoard.findViewById(R.id.drawer_layout);
        // Signed out, the sign-in layout shows and the drawer is locked shut, even though it
        // already has its six rows.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals(6, ((ListView) dashBoard.findViewById(R.id.left_drawer)).getAdapter().getCount());
        View root = dashBoard.getWindow().getDecorView().getRootView();
        // No screen gives the window a size, so exact specs fix it at 480 × 800 before layout and
        // drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The stream is closed by try-with-resources; compress returns true only when the PNG was
        // written.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("build.dir", "target"), "start.png"))) {
            assertTrue(screen.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void storedSignInReachesDashboardThroughLoginAndPush() throws Exception {
        // Credentials are stored before launch, so the splash screen signs in itself and, as the
        // GCM id check shows, also registers for notifications; the dashboard then hides its
        // sign-in layout.
        Prefs.setUsername(RuntimeEnvironment.getApplication(), DEMO_EMAIL);
        Prefs.setPassword(RuntimeEnvironment.getApplication(), DEMO_PASSWORD);
        DashBoardActivity dashBoard = launch();
        assertEquals(DEMO_ID, Prefs.getCustId(dashBoard));
        assertEquals("Demo Customer", Prefs.getName(dashBoard));
        assertNotNull(Prefs.getGCMId(dashBoard));
        assertEquals(View.GONE, dashBoard.findViewById(R.id.signin_layout).getVisibility());
    }
}
