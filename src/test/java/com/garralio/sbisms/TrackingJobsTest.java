/*
 * Tests the dashboard's design-tracking page (HistoryFragment) and the screens it opens: room
 * detail, the quotation thread, the PDF reader and rating, all against the backend that
 * BackendTest runs. Some tests change the backend's data through db() before the page loads it.
 * showTracking signs in, builds a dashboard, clicks drawer row 3 and stores the activity and
 * fragment in fields. list, row, shown and v read those fields, so showTracking or openTracking
 * must run first. Rows are compared as strings built by text and rows, and screens are followed
 * with next and opened, which waits for the progress dialog to close.
 */
package com.garralio.sbisms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garralio.sbisms.Activity.DashBoardActivity;
import com.garralio.sbisms.Activity.HistoryDetailActivity;
import com.garralio.sbisms.Activity.PDFReaderActivity;
import com.garralio.sbisms.Activity.QuotationActivity;
import com.garralio.sbisms.Activity.RatingActivity;
import com.garralio.sbisms.Fragment.HistoryFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** Design tracking, reached from the dashboard's drawer item "Design Tracking". */
public class TrackingJobsTest extends BackendTest {

    /**
     * Set by showTracking and read by every helper that reaches the tracking page.
     */
    private DashBoardActivity dashBoard;
    private HistoryFragment tracking;

    @Test
    public void trackJobsSplitsTabsByStatus() throws Exception {
        openTracking();
        assertEquals(Arrays.asList("JOB-0001 | 12/03/2024 | Bangkok Showroom | Nida Designer", "Living room | Version 1 | PLANING", "Bedroom | Version 1 | QUOTATION",
                "Kitchen | Original | OPEN"), rows(list()));
        achieved();
        assertEquals(Arrays.asList("JOB-0002 | 02/11/2023 | Bangkok Showroom | Nida Designer", "Bedroom | Version 1 | FINISH"), rows(list()));
        assertFalse(row(0).findViewById(R.id.history_item_close_job).isEnabled());
    }

    @Test
    public void tabsAfterAFailedLoadShowNoTracking() throws Exception {
        // With the backend stopped, the jobs request fails. The no-tracking view must then show,
        // and stay shown on both tabs.
        backend.stop();
        showTracking();
        waitUntil(() -> v(R.id.no_tracking).getVisibility() == View.VISIBLE);
        achieved();
        assertEquals(View.VISIBLE, v(R.id.no_tracking).getVisibility());
        v(R.id.history_onprocess).performClick();
        assertEquals(View.VISIBLE, v(R.id.no_tracking).getVisibility());
    }

    @Test
    public void planImagesComingAfterTheRoomIsLeftOpenNoDialog() throws Exception {
        openTracking();
        // performItemClick positions count the list's header views, so row 1, the first room, sits
        // one past them.
        int position = list().getHeaderViewsCount() + 1;
        list().performItemClick(row(1), position, position);
        // Built from the next started intent with its own controller, so the test can later pause,
        // stop and destroy it.
        ActivityController<HistoryDetailActivity> room = Robolectric.buildActivity(HistoryDetailActivity.class,
                shadowOf(dashBoard).getNextStartedActivity()).setup();
        settle();
        ListView originals = (ListView) page(room.get(), 1).findViewById(R.id.history_original_list);
        // The revised-image list's first child is the container that holds the image views.
        ViewGroup revised = (ViewGroup) ((ViewGroup) page(room.get(), 0).findViewById(R.id.history_detail_revise_image_list)).getChildAt(0);
        waitUntil(() -> originals.getChildCount() > 0 && revised.getChildCount() > 0);
        imagesLoaded();
        revised.getChildAt(0).performClick();
        originals.performItemClick(originals.getChildAt(0), 0, 0);
        room.pause().stop().destroy(); // the user leaves before the images have come
        imagesLoaded();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roomShowsPlansAndRevisionsWithZoomableImages() throws Exception {
        openTracking();
        HistoryDetailActivity detail = openRoom(1);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        View revise = page(detail, 0), original = page(detail, 1);
        ListView comments = (ListView) revise.findViewById(R.id.history_detail_revise_comment_list);
        ListView originals = (ListView) original.findViewById(R.id.history_original_list);
        waitUntil(() -> comments.getAdapter() != null && originals.getAdapter() != null);
        assertEquals(Arrays.asList("Nida Designer | 22/03/2024 14:05 | Revision 1: moved the sofa to the window side."), rows(comments));
        assertEquals("15/03/2024", text(original.findViewById(R.id.history_original_date)));
        assertEquals(1, originals.getAdapter().getCount());
        ViewGroup images = (ViewGroup) ((ViewGroup) revise.findViewById(R.id.history_detail_revise_image_list)).getChildAt(0);
        assertEquals(2, images.getChildCount());
        images.getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageViewTouch) ShadowDialog.getLatestDialog().findViewById(R.id.revise_image_dialog_image)).getDrawable());
    }

    @Test
    public void originalPlanThatCannotBeLoadedKeepsItsPlaceholder() throws Exception {
        // The plan image is added after the job list loads but before the room opens, so only the
        // room's own request sees "missing.jpg". Its load fails, and the very same placeholder
        // drawable object must stay in place.
        openTracking();
        ((ObjectNode) db().at("/jobs/0/rooms/0/tracking/0")).putArray("plan_images").add("missing.jpg");
        ListView originals = (ListView) page(openRoom(1), 1).findViewById(R.id.history_original_list);
        waitUntil(() -> originals.getChildCount() > 0);
        ImageView plan = (ImageView) originals.getChildAt(0);
        Drawable placeholder = plan.getDrawable();
        imagesLoaded();
        assertSame(placeholder, plan.getDrawable());
    }

    @Test
    public void commentOnRevisionReachesStandInAndReloads() throws Exception {
        View revise = livingRoomRevision();
        ListView comments = (ListView) revise.findViewById(R.id.history_detail_revise_comment_list);
        assertEquals(View.VISIBLE, revise.findViewById(R.id.history_comment).getVisibility());
        EditText box = (EditText) revise.findViewById(R.id.history_detail_revise_comment_text);
        box.setText("Please make the sofa blue.");
        revise.findViewById(R.id.history_detail_revise_comment_send).performClick();
        // The list is rebuilt from the backend's answer, so the count reaching 2 marks the reload.
        waitUntil(() -> comments.getAdapter().getCount() == 2);
        assertTrue(rows(comments).get(1).matches("Demo Customer \\| .* \\| Please make the sofa blue\\."));
        assertEquals("", box.getText().toString());
        assertEquals("Send Comment Success", ShadowToast.getTextOfLatestToast());
        // The bedroom's revision is FINISH: no comment box.
        assertEquals(View.GONE, page(openRoom(2), 0).findViewById(R.id.history_comment).getVisibility());
    }

    @Test
    public void confirmRoomDesignRecordsAndListReloads() throws Exception {
        openTracking();
        assertFalse(openRoom(2).findViewById(R.id.history_item_confirm).isEnabled());
        HistoryDetailActivity detail = openRoom(1);
        View confirm = detail.findViewById(R.id.history_item_confirm);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        AlertDialog done = alert();
        assertEquals("Success to confirm this room.", shadowOf(done).getMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        // The detail's result code is delivered to the dashboard as the result for the intent that
        // started it.
        shadowOf(dashBoard).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitUntil(() -> rows(list()).get(1).equals("Living room | Version 1 | FINISH"));
    }

    @Test
    public void quotationShowsThreadAndOpensPdf() throws Exception {
        openTracking();
        QuotationActivity quotation = openQuotation(0);
        assertEquals(Arrays.asList("Somsak Sales | 21/03/24 16:00 | Here is the quotation for your rooms."),
                rows((ListView) quotation.findViewById(R.id.message_list)));
        quotation.findViewById(R.id.quotation_view).performClick();
        PDFReaderActivity reader = next(quotation, PDFReaderActivity.class);
        assertEquals(backend.url().replace("api/v1/", "files/quotation.pdf"), reader.getIntent().getStringExtra("pdf"));
        // The first child of content, then its first child, is the container that holds one image
        // view per rendered page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> pages.getChildCount() > 0);
        assertEquals(1, pages.getChildCount()); // the stand-in's quotation has one A4 page, 595 x 842 pt
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // Scale from PDF points to bitmap pixels: a 1190-pixel-wide page gives pt = 2, so the text
        // box checked below runs from x 144 to 600 and y 100 to 340.
        float pt = page.getWidth() / 595f;
        // Its lines of text stand between 50 and 170 pt from the top, 72 pt from the left; the lower half is blank.
        assertTrue(darkPixels(page, (int) (72 * pt), (int) (50 * pt), (int) (300 * pt), (int) (170 * pt)) > 200);
        assertEquals(0, darkPixels(page, 0, page.getHeight() / 2, page.getWidth(), page.getHeight()));
    }

    @Test
    public void quotationThatCannotBeReadClosesReader() throws Exception {
        for (String file : new String[]{"missing.pdf", "staff.png"}) { // fails to download; downloads but is no PDF
            // Clears the previous round's toast, so the check reads only this round's.
            ShadowToast.reset();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class)
                    .putExtra("pdf", backend.url().replace("api/v1/", "files/" + file));
            PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();
            waitUntil(reader::isFinishing);
            assertEquals("Cannot open the quotation", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Counts the pixels in the half-open box [left, right) × [top, bottom) whose red + green +
     * blue is under 300. Grey (90, 90, 90) sums to 270 and counts; white sums to 765 and does not.
     * Alpha is ignored.
     */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int dark = 0;
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++) {
                int pixel = bitmap.getPixel(x, y);
                dark += Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 300 ? 1 : 0;
            }
        return dark;
    }

    @Test
    public void messageReachesStandInAndThreadReloads() throws Exception {
        openTracking();
        QuotationActivity quotation = openQuotation(0);
        ListView messages = (ListView) quotation.findViewById(R.id.message_list);
        EditText box = (EditText) quotation.findViewById(R.id.history_detail_revise_comment_text);
        assertEquals(View.VISIBLE, quotation.findViewById(R.id.quotation_comment).getVisibility());
        box.setText("Can the bedroom use oak?");
        quotation.findViewById(R.id.history_detail_revise_comment_send).performClick();
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        assertTrue(rows(messages).get(1).matches("Demo Customer \\| .* \\| Can the bedroom use oak\\?"));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void quotationOpenedOfflineShowsAfterReload() throws Exception {
        openTracking();
        // The current network info is saved first, so it can be put back after opening the screen
        // offline.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network when the quotation opens, so the screen must show its no-internet view
        // instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        QuotationActivity quotation = openQuotation(0);
        assertEquals(View.VISIBLE, quotation.findViewById(R.id.nointernet_view).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, reload fetches the thread. A set adapter marks the arrival,
        // and at that point the no-internet view must be hidden and the quotation shown.
        quotation.findViewById(R.id.nointernet_reload).performClick();
        ListView messages = (ListView) quotation.findViewById(R.id.message_list);
        waitUntil(() -> messages.getAdapter() != null);
        assertEquals(View.GONE, quotation.findViewById(R.id.nointernet_view).getVisibility());
        assertEquals(View.VISIBLE, quotation.findViewById(R.id.quotation).getVisibility());
    }

    @Test
    public void requestNewQuotationButNotForClosedJob() throws Exception {
        openTracking();
        openQuotation(0).findViewById(R.id.quotation_request).performClick();
        AlertDialog success = alert();
        assertEquals("Success", shadowOf(success).getTitle());
        assertEquals("You request for Quotation has been sent.", shadowOf(success).getMessage());
        // A CLOSE job's quotation can be read, but takes no request nor message.
        achieved();
        QuotationActivity closed = openQuotation(0);
        assertTrue(closed.findViewById(R.id.quotation_view).isEnabled());
        assertFalse(closed.findViewById(R.id.quotation_request).isEnabled());
        assertEquals(View.GONE, closed.findViewById(R.id.quotation_comment).getVisibility());
    }

    @Test
    public void closeJobSetsCloseAndOpensRating() throws Exception {
        openTracking();
        View close = closeFirstJob();
        assertFalse(close.isEnabled());
        assertEquals("Close job success", ShadowToast.getTextOfLatestToast());
        assertEquals("101", next(dashBoard, RatingActivity.class).getIntent().getStringExtra("jobId"));
        // Only a pull re-fetches the list here; without it the tabs would still show the old
        // statuses.
        pull();
        settle();
        assertEquals(View.VISIBLE, v(R.id.no_tracking).getVisibility());
        achieved();
        assertEquals(View.GONE, v(R.id.no_tracking).getVisibility());
        assertEquals(6, rows(list()).size());
        assertEquals("Living room | Version 1 | CLOSE", rows(list()).get(1));
        // The closed job's revision takes no more comments.
        assertEquals(View.GONE, page(openRoom(1), 0).findViewById(R.id.history_comment).getVisibility());
    }

    @Test
    public void jobHeaderReusedWhileScrollingShowsOnlyItsOwnJob() throws Exception {
        ArrayNode jobs = (ArrayNode) db().get("jobs");
        // deepCopy keeps JOB-0003's rooms separate from JOB-0001's nodes; only the id, number and
        // an empty create_date differ.
        jobs.add(((ObjectNode) jobs.get(0)).deepCopy().put("job_id", "103").put("job_number", "JOB-0003").put("create_date", ""));
        openTracking();
        shadowOf(Looper.getMainLooper()).idle();
        // shown returns the view actually on screen rather than a fresh one, so scrolling can
        // recycle this very view for a later header.
        View close = shown(list().getHeaderViewsCount()).findViewById(R.id.history_item_close_job);
        close.performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(close.isEnabled());
        // Header count plus 4 skips JOB-0001's header and its three rooms.
        int next = list().getHeaderViewsCount() + 4; // JOB-0003's header, after JOB-0001's and its three rooms
        // Scrolls one first-child height at a time until JOB-0003's position is laid out, so shown
        // can reach it.
        while (list().getLastVisiblePosition() < next)
            list().scrollListBy(list().getChildAt(0).getHeight());
        View nextClose = shown(next).findViewById(R.id.history_item_close_job);
        assertTrue(nextClose.isEnabled());
        assertEquals(1f, nextClose.getAlpha(), 0f);
        assertEquals("", text(shown(next).findViewById(R.id.history_date)));
    }

    @Test
    public void rateClosedJob() throws Exception {
        openTracking();
        closeFirstJob();
        RatingActivity rating = next(dashBoard, RatingActivity.class);
        View done = rating.findViewById(R.id.done_rating);
        int[] bars = {R.id.beatiful_rating, R.id.quality_rating, R.id.time_rating, R.id.overall_rating};
        for (int i = 0; i < bars.length; i++) {
            assertFalse(done.isEnabled());
            ((RatingBar) rating.findViewById(bars[i])).setRating(i + 2);
        }
        assertTrue(done.isEnabled());
        assertEquals("Excellent", text(rating.findViewById(R.id.overall_rate_text)));
        ((EditText) rating.findViewById(R.id.comment_rating)).setText("More storage, please.");
        done.performClick();
        AlertDialog thanks = alert();
        assertEquals("Thank you for your rating.", shadowOf(thanks).getMessage());
        Field db = Backend.class.getDeclaredField("db");
        db.setAccessible(true);
        assertEquals("{\"sat_design\":\"2\",\"sat_quality\":\"3\",\"sat_timing\":\"4\",\"sat_overall\":\"5\",\"suggestion\":"
                + "\"More storage, please.\"}", ((JsonNode) db.get(backend)).at("/jobs/0/rated").toString());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rating.isFinishing());
    }

    /** Signed in, the drawer's "Design Tracking", until the jobs have loaded. */
    private void openTracking() throws Exception {
        showTracking();
        // The adapter is set only once the jobs have loaded; showTracking alone returns before
        // that.
        waitUntil(() -> list().getAdapter() != null);
    }

    /** Signed in, the drawer's "Design Tracking". */
    private void showTracking() throws Exception {
        signInDemo();
        dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ListView drawer = (ListView) dashBoard.findViewById(R.id.left_drawer);
        // Builds row 3 only to check its label before clicking, so a change in drawer order fails
        // here rather than opening another page.
        View item = drawer.getAdapter().getView(3, null, drawer);
        assertTrue(text(item).contains("Design Tracking"));
        drawer.performItemClick(item, 3, 3);
        // Commits the fragment change, so content_frame holds the tracking page on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        tracking = (HistoryFragment) dashBoard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the latest (progress) dialog has gone. */
    private static void settle() throws Exception {
        // Also passes at once when no dialog has ever shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private <T extends Activity> T opened(Class<T> type) throws Exception {
        T activity = next(dashBoard, type);
        settle();
        return activity;
    }

    private ListView list() {
        // history_list is a pull-to-refresh wrapper; the inner ListView holds the adapter and the
        // header views.
        return ((PullToRefreshListView) v(R.id.history_list)).getRefreshableView();
    }

    /** A row of the shown tab (0 is the first job's header) as the list draws it. */
    private View row(int row) {
        // Builds the row fresh from the adapter with a null convertView, past the header views;
        // this is a new view, not the one drawn on screen.
        return list().getAdapter().getView(list().getHeaderViewsCount() + row, null, list());
    }

    /** The view the list shows at that position now. */
    private View shown(int position) {
        // Turns an adapter position into a child index; getChildAt gives null when the position is
        // not laid out.
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter's count includes header and footer views, so both are skipped. The header
        // rows' button labels are cut so a job header compares as its four fields.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list)).replace(" | Quotation | Close job", ""));
        return rows;
    }

    private HistoryDetailActivity openRoom(int row) throws Exception {
        // Headers come first in the list, so the click position is offset by their count.
        int position = list().getHeaderViewsCount() + row;
        list().performItemClick(row(row), position, position);
        return opened(HistoryDetailActivity.class);
    }

    private static View page(HistoryDetailActivity detail, int index) {
        // The page's view comes from the fragment the adapter returns for that index.
        return ((FragmentStatePagerAdapter) ((ViewPager) detail.findViewById(R.id.pager)).getAdapter()).getItem(index).getView();
    }

    /** The living room's revision page, its comments loaded. */
    private View livingRoomRevision() throws Exception {
        openTracking();
        View revise = page(openRoom(1), 0);
        ListView comments = (ListView) revise.findViewById(R.id.history_detail_revise_comment_list);
        waitUntil(() -> comments.getAdapter() != null);
        return revise;
    }

    private QuotationActivity openQuotation(int header) throws Exception {
        // row 0 is a job header, the row that holds the quotation button.
        row(header).findViewById(R.id.history_item_quotaion).performClick();
        return opened(QuotationActivity.class);
    }

    /** The first job's close button, after its dialog's Confirm and the stand-in's answer. */
    private View closeFirstJob() throws Exception {
        // Returned to the caller, which checks that this same button ends up disabled.
        View close = row(0).findViewById(R.id.history_item_close_job);
        close.performClick();
        AlertDialog confirm = alert();
        // The confirmation's wording is checked before it is accepted, so another dialog cannot be
        // confirmed by mistake.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("As you confirm closing this job"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, so the close request's progress dialog is up before settle
        // waits for it to go.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return close;
    }

    /** A pull down on the tracking list, released past the refresh point. */
    private void pull() {
        // A DOWN at y = 10, nineteen MOVEs every 20 px and an UP at y = 410, all at x = 50: a 400
        // px drag past the refresh point.
        View view = v(R.id.history_list);
        long t = SystemClock.uptimeMillis();
        for (int y = 10; y <= 410; y += 20)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : y == 410 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 50, y, 0));
    }

    private void achieved() {
        // Switches the tracking page to its achieved tab.
        v(R.id.history_achieve).performClick();
    }

    private View v(int id) {
        return tracking.getView().findViewById(id);
    }

    /** Waits for an alert dialog, not a progress one, to show. */
    private static AlertDialog alert() throws Exception {
        // ProgressDialog is a kind of AlertDialog, so it is excluded; otherwise the wait could end
        // on a progress dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The texts of a view and its children, joined by " | ". */
    private static String text(View v) {
        // Also covers Button and EditText, which are TextViews.
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            // The separator is added only between non-empty parts, so "A", "" and "B" give "A |
            // B".
            b.append(b.length() > 0 && !t.isEmpty() ? " | " : "").append(t);
        }
        return b.toString();
    }
}
