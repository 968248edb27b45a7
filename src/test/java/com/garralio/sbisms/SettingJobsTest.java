/*
 * Drives the dashboard through its drawer and checks the setting page, the drawer's unread badges
 * and the pages a notification opens, against the backend that BackendTest runs. Each test signs
 * in with the demo account through the inherited signInDemo, then builds a DashBoardActivity
 * either directly or through the splash screen with launch. It moves between pages with open,
 * which clicks a drawer row and idles the main looper so the fragment change commits before the
 * page is read. Backend answers arrive asynchronously, so checks on them go through the inherited
 * waitUntil.
 */
package com.garralio.sbisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garralio.sbisms.Activity.DashBoardActivity;
import com.garralio.sbisms.Activity.DisclaimerActivity;
import com.garralio.sbisms.Activity.SplashScreenActivity;
import com.garralio.sbisms.Fragment.HistoryFragment;
import com.garralio.sbisms.Fragment.SettingFragment;
import com.garralio.sbisms.Fragment.YourBookingFragment;
import com.garralio.sbisms.Util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Setting and notification jobs, reached from the dashboard's drawer. */
public class SettingJobsTest extends BackendTest {

    /**
     * Drawer row positions shared by open and badge; row 3 is the "Design Tracking" row that
     * TrackingJobsTest checks by its label.
     */
    private static final int BOOKINGS = 2, TRACKING = 3, SETTING = 4;

    /**
     * The switch starts on after a launch through the splash screen, and a click turns it off. The
     * page is then opened again, so the off state is read from a new fragment view and must come
     * from what was kept, not from the old switch.
     */
    @Test
    public void pushSwitchReachesBackendAndIsKept() throws Exception {
        DashBoardActivity dashBoard = launch(null);
        assertNotNull(Prefs.getGCMId(dashBoard));
        Switch onOff = (Switch) open(dashBoard, SETTING).findViewById(R.id.setting_notification);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        // The kept value changes only once the backend has answered; 1 is the value that goes with
        // the unchecked switch read below.
        waitUntil(() -> Prefs.getOnOffNotification(dashBoard) == 1);
        onOff = (Switch) open(dashBoard, SETTING).findViewById(R.id.setting_notification);
        assertFalse(onOff.isChecked());
    }

    /**
     * A device id the backend does not know makes it refuse the change, so the switch must end
     * where it began and show the backend's reason as a toast.
     */
    @Test
    public void refusedSwitchGoesBackAndShowsTheMessage() throws Exception {
        signInDemo();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Set after setup but before the setting page is opened, so the page's request carries
        // this id.
        Prefs.setGCMId(dashBoard, "device-unknown");
        Switch onOff = (Switch) open(dashBoard, SETTING).findViewById(R.id.setting_notification);
        assertFalse(onOff.isChecked());
        onOff.performClick();
        // The refusal comes back asynchronously; the toast is the sign it has arrived.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This device is not registered for notifications", ShadowToast.getTextOfLatestToast());
        assertFalse(onOff.isChecked());
        // Still 1, the off value, so the refused click left nothing kept.
        assertEquals(1, Prefs.getOnOffNotification(dashBoard));
    }

    /**
     * The disclaimer row starts DisclaimerActivity, whose text view must hold the whole
     * disclaimer_text string resource.
     */
    @Test
    public void disclaimerShowsItsText() throws Exception {
        signInDemo();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        open(dashBoard, SETTING).findViewById(R.id.setting_disclaimer).performClick();
        DisclaimerActivity disclaimer = next(dashBoard, DisclaimerActivity.class);
        assertEquals(dashBoard.getString(R.string.disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.disclaimer_text)).getText().toString());
    }

    /**
     * Six tutorial pages are walked with taps on the indicator's right edge, each page checked for
     * an image. The sixth tap lands on the last page (index 5) and must not move past it, so the
     * pager still reads 5. One tap at x = 1 on the left edge then steps back to 4.
     */
    @Test
    public void tutorialPagesThroughItsIndicatorAndVersionShows() throws Exception {
        signInDemo();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        View setting = open(dashBoard, SETTING);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.setting_version)).getText().toString());
        ViewPager pager = (ViewPager) setting.findViewById(R.id.setting_tutorial);
        View indicator = setting.findViewById(R.id.pager_indicator);
        assertEquals(6, pager.getAdapter().getCount());
        for (int page = 0; page < 6; page++) {
            assertEquals(page, pager.getCurrentItem());
            Fragment tutorial = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
            assertNotNull(((ImageView) tutorial.getView()).getDrawable());
            // width - 1 keeps the tap inside the indicator, at its rightmost pixel.
            tap(indicator, indicator.getWidth() - 1, pager);
        }
        assertEquals(5, pager.getCurrentItem());
        tap(indicator, 1, pager);
        assertEquals(4, pager.getCurrentItem());
    }

    /**
     * After setting and then bookings, the fragment manager must hold exactly one fragment. Any
     * tutorial page fragments that setting's pager added must therefore have been removed with it.
     */
    @Test
    public void leavingSettingLeavesNoTutorialPagesBehind() throws Exception {
        signInDemo();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        open(dashBoard, SETTING);
        open(dashBoard, BOOKINGS);
        assertEquals(1, dashBoard.getSupportFragmentManager().getFragments().size()); // the booking records page alone
    }

    /**
     * After launch, bookings and tracking each show an unread count of "1". Opening one of the
     * pages must clear only its own badge, so the other still reads "1" until its page is opened
     * too.
     */
    @Test
    public void drawerShowsUnreadCountsUntilTheirPageIsOpened() throws Exception {
        DashBoardActivity dashBoard = launch(null);
        ListView drawer = (ListView) dashBoard.findViewById(R.id.left_drawer);
        waitUntil(() -> badge(drawer, BOOKINGS).equals("1") && badge(drawer, TRACKING).equals("1"));
        open(dashBoard, BOOKINGS);
        waitUntil(() -> badge(drawer, BOOKINGS).isEmpty());
        assertEquals("1", badge(drawer, TRACKING));
        open(dashBoard, TRACKING);
        waitUntil(() -> badge(drawer, TRACKING).isEmpty());
        assertEquals("", badge(drawer, BOOKINGS));
    }

    /**
     * Each refType extra a notification can carry is started through the splash screen with a
     * stored sign-in: RESERVE must land on the bookings page, JOB and JOB_ROOM on the tracking
     * page.
     */
    @Test
    public void pushOpensItsPageAfterStoredSignIn() throws Exception {
        assertTrue(page(launch("RESERVE")) instanceof YourBookingFragment);
        assertTrue(page(launch("JOB")) instanceof HistoryFragment);
        assertTrue(page(launch("JOB_ROOM")) instanceof HistoryFragment);
    }

    /**
     * The dashboard's own intent still carries refType "RESERVE" when it is paused and resumed.
     * Showing the setting page afterwards proves the extra opens its page only once, not on every
     * resume.
     */
    @Test
    public void pushPageOpensOnceNotOnEveryReturn() throws Exception {
        signInDemo();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class).putExtra("refType", "RESERVE");
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class, push).setup();
        // Lets the page switch that the dashboard posts for the extra run before the current page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(controller.get()) instanceof YourBookingFragment);
        open(controller.get(), SETTING);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(controller.get()) instanceof SettingFragment);
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher with the stored demo sign-in, started as a notification would start it when refType is set. */
    private DashBoardActivity launch(String refType) throws Exception {
        // Stores the demo sign-in first, so the splash screen starts with credentials, as it would
        // for a notification tap.
        signInDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        if (refType != null) {
            intent.putExtra("refType", refType);
        }
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // The splash screen finishes only after its own asynchronous start work; the inherited
        // next then returns the activity it started.
        waitUntil(() -> splash.isFinishing());
        DashBoardActivity dashBoard = next(splash, DashBoardActivity.class);
        // Runs whatever the dashboard posted at start, such as the page switch for refType, before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return dashBoard;
    }

    /** Taps the drawer item and returns the page it shows. */
    private static View open(DashBoardActivity dashBoard, int item) {
        ListView drawer = (ListView) dashBoard.findViewById(R.id.left_drawer);
        // Both the position and the id are the row index; the clicked view may be null for this
        // listener.
        drawer.performItemClick(null, item, item);
        // Commits the fragment transaction that the click started, or the next line would still
        // see the old page.
        shadowOf(Looper.getMainLooper()).idle();
        return page(dashBoard).getView();
    }

    private static Fragment page(DashBoardActivity dashBoard) {
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The drawer item's unread badge as shown, "" when hidden. */
    private static String badge(ListView drawer, int item) {
        // A null convertView makes the adapter build a fresh row from its current data, so a stale
        // on-screen row is never read.
        View row = drawer.getAdapter().getView(item, null, drawer);
        // The badge counts as shown only when its background is visible; the count text alone is
        // not enough.
        return row.findViewById(R.id.drawer_item_unread_background).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.drawer_item_unread)).getText().toString() : "";
    }

    /** Taps the indicator at x, then runs the pager's scroll frame by frame, as drawing would (Robolectric draws none). */
    private static void tap(View indicator, float x, ViewPager pager) {
        // Down and up share one timestamp and the point (x, 1), so the indicator receives a single
        // tap.
        long now = SystemClock.uptimeMillis();
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // 60 frames of 16 ms is about 960 ms of looper time; after each frame computeScroll
        // advances the pager's smooth scroll, so the page change finishes before the caller reads
        // getCurrentItem.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}
