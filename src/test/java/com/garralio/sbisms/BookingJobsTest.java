package com.garralio.sbisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garralio.sbisms.Activity.*;
import com.garralio.sbisms.Fragment.*;
import com.garralio.sbisms.ModelRequest.ReservationCreateRequest;
import com.garralio.sbisms.ModelResponse.GalleryResponse;
import com.garralio.sbisms.Util.Converter;
import com.garralio.sbisms.Util.DataProvider;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;

import backend.Backend;

/** Booking jobs: gallery, book an appointment, photo review, my bookings, cancel, directions. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingJobsTest extends BackendTest {

    /**
     * ISO yyyy-MM-dd text from LocalDate.toString, fixed once when the class loads; used as a
     * reservation date and, with its dashes removed, inside the expected QR text.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /**
     * The first gallery item's zoom shows a website button that fires a view intent for its link;
     * the second item's zoom must keep that button GONE.
     */
    @Test
    public void galleryZoomsItemsAndOpensOnlyValidLinks() throws Exception {
        DashBoardActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.room_gellery_list);
        // More than one row is needed because the test zooms positions 0 and 1.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        Dialog zoom = zoom(list, 0);
        assertTrue(((ImageView) zoom.findViewById(R.id.revise_image_dialog_image)).getDrawable() != null);
        View website = zoom.findViewById(R.id.revise_image_dialog_goto_website);
        assertEquals(View.VISIBLE, website.getVisibility());
        website.performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/modern-living", browser.getDataString());
        // Without closing the first dialog, zoom's wait would pass at once on this still-showing
        // dialog instead of the second one.
        zoom.findViewById(R.id.revise_image_dialog_close).performClick();
        assertEquals(View.GONE, zoom(list, 1).findViewById(R.id.revise_image_dialog_goto_website).getVisibility());
    }

    /**
     * Rows are recycled as the list scrolls; a late picture load must land only in the row of its
     * own item, not in a reused view now showing another item.
     */
    @Test
    public void galleryRowsScrolledBackKeepTheirOwnPictures() throws Exception {
        ListView list = (ListView) home().findViewById(R.id.room_gellery_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        ListAdapter gallery = list.getAdapter();
        // The first two items must hold their pictures before scrolling, so only the later rows'
        // loads are still running during the scroll.
        waitUntil(() -> ((GalleryResponse) gallery.getItem(0)).getImage() != null && ((GalleryResponse) gallery.getItem(1)).getImage() != null);
        // One pixel more than a row pushes that row fully off screen so its view is recycled; with
        // 200-pixel rows each step scrolls 201.
        int row = list.getChildAt(0).getHeight() + 1;
        // Down two rows and back, faster than the later rows' pictures come.
        for (int by : new int[]{row, row, -row, -row}) {
            list.scrollListBy(by);
        }
        // Items 2 and 3 started loading while on screen and finish after the list is back at the
        // top, when their old views show items 0 and 1.
        waitUntil(() -> ((GalleryResponse) gallery.getItem(3)).getImage() != null && ((GalleryResponse) gallery.getItem(2)).getImage() != null);
        idle();
        // Compares bitmap objects, so each visible row must show exactly the bitmap its own item
        // holds.
        for (int i = 0; i < 2; i++) {
            assertEquals(((GalleryResponse) gallery.getItem(i)).getImage(),
                    ((BitmapDrawable) ((ImageView) list.getChildAt(i).findViewById(R.id.room_gellery_image)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void galleryWithoutConnectionShowsReloadThatRefills() throws Exception {
        int port = new URL(backend.url()).getPort();
        backend.stop();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the connection can be restored before reloading.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        DashBoardActivity home = home();
        View noInternet = home.findViewById(R.id.nointernet_view);
        waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.room_gallery_container).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Reassigned so the @After method stops this new instance.
        backend = new Backend(port);
        backend.start();
        // The reload button retries the gallery; the list must fill and the no-internet view must
        // hide again.
        home.findViewById(R.id.nointernet_reload).performClick();
        ListView list = (ListView) home.findViewById(R.id.room_gellery_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    /**
     * The last list position is a footer row; a tap on it must not open a zoom dialog.
     */
    @Test
    public void tapOnTheSpaceBelowTheLastGalleryItemOpensNothing() throws Exception {
        ListView list = (ListView) home().findViewById(R.id.room_gellery_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getCount() - 1; i++) { // every picture in, so the rows keep their heights
            GalleryResponse item = (GalleryResponse) list.getItemAtPosition(i);
            // Bringing row i on screen starts its picture load; waiting keeps row heights from
            // changing during the later scroll.
            list.setSelection(i);
            waitUntil(() -> item.getImage() != null);
        }
        // Scrolls half a screen at a time until the footer row is visible.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
            idle();
        }
        // Two pixels below the last child's top lies inside the footer row.
        float y = list.getChildAt(list.getChildCount() - 1).getTop() + 2;
        assertEquals(list.getCount() - 1, list.pointToPosition(10, (int) y)); // the footer row
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, forming a single tap at the footer.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past the tap timeout
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // only the gallery's loading dialog ever showed
    }

    /**
     * A picture requested by a tap may arrive after home has switched away; no zoom dialog may
     * appear for it.
     */
    @Test
    public void galleryPictureArrivingAfterLeavingHomeOpensNoDialog() throws Exception {
        signInDemo();
        DashBoardActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.room_gellery_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0); // its picture is on the way
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        stopBackend(); // waits for the picture, as at the end of every test
        // Every dialog shown during the test is checked, since a zoom dialog may have opened late.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.revise_image_dialog_image) != null);
        }
    }

    /**
     * One photo comes through the camera path and four from the library, filling the five-picture
     * limit.
     */
    @Test
    public void signedInBookingUploadsPhotosCreatesReservationAndShowsRecords() throws Exception {
        signInDemo();
        DashBoardActivity home = home();
        BookingFragmentActivity booking = startBooking(home);
        room(booking, 0).performClick();
        addPhoto(booking, 0, true);
        for (int i = 0; i < 4; i++) {
            addPhoto(booking, 0, false);
        }
        assertEquals("5/5 pics", pics(booking));
        // A sixth add is refused with an alert instead of the photo chooser.
        room(booking, 0).findViewById(R.id.room_item_add).performClick();
        assertEquals("You cannot select more than 5 pictures per booking",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Slot 1 is the 11:00 slot the detail later shows.
        toSummary(booking, 1);
        YourBookingDetailActivity detail = book(booking);
        assertEquals("Booking complete", ShadowToast.getTextOfLatestToast());
        assertEquals("Living room", text(detail, R.id.your_booking_detail_room));
        assertEquals("11:00", text(detail, R.id.your_booking_detail_time));
        // Reads the new reservation's whole page as one string; the \A delimiter makes next()
        // return everything.
        String shown = new Scanner(new URL(backend.url() + "reservation/show/2").openStream()).useDelimiter("\\A").next();
        // Counts uploaded asset links: five occurrences cut the text into six pieces, hence minus
        // one.
        assertEquals(5, shown.split("files/asset-").length - 1);

        // Passes the wizard's result back to home as Android would, which switches home to the
        // records page.
        shadowOf(home).receiveResult(booking.getIntent(), shadowOf(booking).getResultCode(), null);
        idle();
        assertEquals("Booking records", home.getActionBar().getTitle().toString());
        ListView records = (ListView) view(home, YourBookingFragment.class, R.id.your_booking_list);
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2); // the seeded one and this
    }

    @Test
    public void signedOutBookingSkipsBusySlotsAndAsksWhoYouAre() throws Exception {
        // The busy booking sits at 10:00 on the same day toSummary picks.
        reserve(LocalDate.now().withMonth(12).withDayOfMonth(31).toString()); // 10:00 of the last offered day
        BookingFragmentActivity booking = startBooking(home());
        room(booking, 1).performClick();
        // Slot 0 is 10:00, taken, so toSummary leaves time Next disabled and the wizard stays on
        // the time page.
        toSummary(booking, 0);
        View timeNext = view(booking, TimeFragment.class, R.id.time_next);
        assertFalse(timeNext.isEnabled()); // 10:00 is busy: still on the time page
        // Slot 1 is free and enables Next.
        tapItem((AdapterView<?>) view(booking, TimeFragment.class, R.id.time_gridview), 1);
        assertTrue(timeNext.isEnabled());
        timeNext.performClick();
        idle();
        view(booking, SummaryFragment.class, R.id.booking_next).performClick();
        // Signed out, the summary's Next asks for the customer by starting CheckActivity marked as
        // coming from booking.
        Intent check = shadowOf(booking).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("booking", check.getStringExtra("from"));
    }

    @Test
    public void pickedTimeStaysMarkedAloneWhenScrolledBackIntoView() throws Exception {
        // Replaces branch 0's slots with 24 half-hour slots, 08:00 through 19:30, so the time grid
        // is taller than the screen and must scroll.
        ArrayNode slots = ((ObjectNode) db().at("/branches/0")).putArray("slots");
        for (int h = 8; h < 20; h++)
            slots.add(String.format("%02d:00", h)).add(String.format("%02d:30", h));
        BookingFragmentActivity booking = startBooking(home());
        room(booking, 0).performClick();
        view(booking, RoomFragment.class, R.id.room_next).performClick();
        AdapterView<?> days = (AdapterView<?>) view(booking, DateFragment.class, R.id.pickerView);
        tapItem(days, days.getCount() - 1);
        view(booking, DateFragment.class, R.id.date_next).performClick();
        waitUntil(() -> view(booking, TimeFragment.class, R.id.time_view).getVisibility() == View.VISIBLE);
        GridView grid = (GridView) view(booking, TimeFragment.class, R.id.time_gridview);
        tapItem(grid, 1);
        // Scrolling nearly a full grid height down and back recycles the cells, including the
        // picked one.
        int height = grid.getHeight() - 1;
        grid.scrollListBy(height);
        grid.scrollListBy(-height);
        idle();
        int blue = booking.getResources().getColor(R.color.text_blue);
        // The picked cell is still blue after being rebuilt from a recycled view.
        assertEquals(blue, ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        // Picking another cell turns the first back to the plain background, so only one cell is
        // ever marked.
        tapItem(grid, 2);
        assertEquals(booking.getResources().getColor(R.color.actionbar_background), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        assertEquals(blue, ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
    }

    /**
     * A reservation with empty date and time must show blank fields, not the date and time left in
     * a recycled row.
     */
    @Test
    public void bookingWithoutDateOrTimeShowsNoneInAReusedRow() throws Exception {
        signInDemo();
        ArrayNode reservations = (ArrayNode) db().get("reservations");
        ObjectNode seeded = (ObjectNode) reservations.get(0);
        reservations.insert(0, seeded.deepCopy().put("reserve_id", 9).put("reserve_date", "").put("start_time", ""));
        // Six more copies, ids 2 to 7, make eight records in all, more than fit on screen, so rows
        // get reused.
        for (int id = 2; id < 8; id++)
            reservations.add(seeded.deepCopy().put("reserve_id", id));
        ListView records = records(home());
        idle();
        // Scrolls one row height at a time until the final record is visible.
        while (records.getLastVisiblePosition() < records.getCount() - 1)
            records.scrollListBy(records.getChildAt(0).getHeight());
        View last = records.getChildAt(records.getChildCount() - 1); // the booking without date and time
        assertEquals("", ((TextView) last.findViewById(R.id.your_booking_date)).getText().toString());
        assertEquals("", ((TextView) last.findViewById(R.id.your_booking_time)).getText().toString());
    }

    @Test
    public void deletingEveryPhotoOfARoomStillBooksAllRooms() throws Exception {
        signInDemo();
        BookingFragmentActivity booking = startBooking(home());
        room(booking, 0).performClick();
        room(booking, 1).performClick();
        addPhoto(booking, 0, false);
        addPhoto(booking, 1, false);
        assertEquals("2/5 pics", pics(booking));
        // The room's image list holds a strip whose first child is the attached photo's thumbnail.
        ViewGroup strip = (ViewGroup) ((ViewGroup) room(booking, 1).findViewById(R.id.room_item_image_list)).getChildAt(0);
        strip.getChildAt(0).performClick();
        ImagePlayerActivity player = next(booking, ImagePlayerActivity.class);
        assertTrue(((ImageView) view(player, ImageFragment.class, R.id.image)).getDrawable() != null);
        view(player, ImageFragment.class, R.id.image_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming deletes the photo, closes the dialog and finishes the player.
        ask.findViewById(R.id.delete_dialog_delete).performClick();
        assertFalse(ask.isShowing());
        assertTrue(player.isFinishing());
        idle();
        // Room 1 now has no photo; the shared count drops to one.
        assertEquals("1/5 pics", pics(booking));

        toSummary(booking, 1);
        // Both rooms are still booked although room 1 has no photo left.
        assertEquals("Living room, Bedroom", text(book(booking), R.id.your_booking_detail_room));
    }

    /**
     * Branch suggestions arriving after the room step must not wipe out rooms picked meanwhile.
     */
    @Test
    public void slowBranchSuggestionsKeepTheRoomsChosenMeanwhile() throws Exception {
        signInDemo();
        DashBoardActivity home = home();
        ((ViewGroup) home.findViewById(R.id.room_gallery_container)).getChildAt(1).findViewById(R.id.booking).performClick();
        BookingFragmentActivity booking = next(home, BookingFragmentActivity.class);
        ListView branches = (ListView) view(booking, BranchFragment.class, R.id.branch_list);
        // Waits until the branch list has its adapter and the room page already has rows to click.
        waitUntil(() -> branches.getAdapter() != null && ((ListView) view(booking, RoomFragment.class, R.id.room_list)).getChildCount() > 0);
        branches.performItemClick(branches.getChildAt(0), 0, 0); // no idle: its suggestions arrive after the room step, as on a slow line
        view(booking, BranchFragment.class, R.id.branch_next).performClick();
        ((ListView) view(booking, RoomFragment.class, R.id.room_list)).getChildAt(0).performClick();
        toSummary(booking, 1);
        assertEquals("Living room", text(book(booking), R.id.your_booking_detail_room));
    }

    /**
     * After an activity recreate the wizard must not be duplicated, and it must still step from
     * branch to room.
     */
    @Test
    public void rotatedBookingHoldsOnlyTheNewWizardAndGoesOn() throws Exception {
        ActivityController<BookingFragmentActivity> controller = Robolectric.buildActivity(BookingFragmentActivity.class).setup();
        // Recreate plays a configuration change such as rotation.
        controller.recreate();
        BookingFragmentActivity booking = controller.get();
        assertEquals(1, booking.getSupportFragmentManager().getFragments().size()); // its pages sit inside it
        ListView branches = (ListView) view(booking, BranchFragment.class, R.id.branch_list);
        waitUntil(() -> branches.getAdapter() != null);
        tapItem(branches, 0);
        view(booking, BranchFragment.class, R.id.branch_next).performClick();
        waitUntil(() -> ((ListView) view(booking, RoomFragment.class, R.id.room_list)).getAdapter() != null);
    }

    /**
     * Two failures, the backend down and then a vanished photo file, must each end with a toast
     * and the progress dialog closed.
     */
    @Test
    public void failedPhotoUploadClosesTheBookingDialog() throws Exception {
        signInDemo();
        BookingFragmentActivity booking = startBooking(home());
        room(booking, 0).performClick();
        File photo = addPhoto(booking, 0, false);
        toSummary(booking, 1);
        backend.down = true; // the web server answers, the backend behind it doesn't
        view(booking, SummaryFragment.class, R.id.booking_next).performClick();
        // The first failure reports a failed request.
        waitUntil(() -> "Request Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.down = false;
        photo.delete(); // removed from the phone after it was attached
        view(booking, SummaryFragment.class, R.id.booking_next).performClick();
        // With the backend back, the missing file makes the upload itself fail.
        waitUntil(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * After a slot conflict, retrying once the slot is freed must book the room once, not twice.
     */
    @Test
    public void retryOnceTheSlotIsFreeAgainBooksEachRoomOnce() throws Exception {
        signInDemo();
        BookingFragmentActivity booking = startBooking(home());
        room(booking, 0).performClick();
        toSummary(booking, 0); // 10:00 of the last offered day
        reserve(LocalDate.now().withMonth(12).withDayOfMonth(31).toString()); // taken meanwhile, as booking 2
        view(booking, SummaryFragment.class, R.id.booking_next).performClick();
        waitUntil(() -> "This time is no longer available, please choose another".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        String[] error = {null};
        // Deletes booking 2 through DataProvider to free 10:00 again; error[0] is set by the
        // callback, so the wait below ends when the delete has answered.
        new DataProvider().getReservationDelete(booking, "2", (response, e) -> error[0] = String.valueOf(e));
        waitUntil(() -> error[0] != null);
        // The notice's negative button leaves the wizard on the summary, so book can press Next
        // again; the detail then lists the room once.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Living room", text(book(booking), R.id.your_booking_detail_room));
    }

    @Test
    public void myBookingsDetailShowsBranchRoomsDateTimeAndQrOfNumber() throws Exception {
        signInDemo();
        reserve(TOMORROW);
        DashBoardActivity home = home();
        // Position 0 is the booking just made, at 10:00 tomorrow.
        YourBookingDetailActivity detail = open(home, records(home), 0);
        assertEquals("Bangkok Showroom", text(detail, R.id.your_booking_detail_branch));
        assertEquals("Living room, Bedroom", text(detail, R.id.your_booking_detail_room));
        // The detail shows the date as dd/MM/yyyy.
        assertEquals(LocalDate.parse(TOMORROW).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(detail, R.id.your_booking_detail_date));
        assertEquals("10:00", text(detail, R.id.your_booking_detail_time));
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.your_booking_qr)).getDrawable()).getBitmap();
        // Reads the QR bitmap's pixels; zxing's luminance source and HybridBinarizer turn them to
        // black and white for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Expected text is "RS", the date's digits, a dash and the new booking's id 2 padded to
        // four digits.
        assertEquals("RS" + TOMORROW.replace("-", "") + "-0002", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    /**
     * A waiting booking can be cancelled from its detail; the remaining seeded booking's delete
     * button is disabled.
     */
    @Test
    public void cancellingDropsABookingFromTheListButConfirmedOnesCannotBe() throws Exception {
        signInDemo();
        reserve(TOMORROW);
        DashBoardActivity home = home();
        ListView records = records(home);
        YourBookingDetailActivity detail = open(home, records, 0);
        detail.findViewById(R.id.your_booking_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete the booking ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer deletes the booking and then finishes the detail.
        waitUntil(detail::isFinishing);
        // Handing the detail's result to home makes the records list reload.
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitUntil(() -> records.getAdapter().getCount() == 1); // the cancelled one is left out
        assertFalse(open(home, records, 0).findViewById(R.id.your_booking_delete).isEnabled()); // CONFIRM
    }

    /**
     * Directions open a view intent with no start address and the branch's coordinates as
     * destination.
     */
    @Test
    public void directionsOpenMapsAtTheBranch() throws Exception {
        signInDemo();
        DashBoardActivity home = home();
        YourBookingDetailActivity detail = open(home, records(home), 0);
        detail.findViewById(R.id.your_booking_getdirection).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=&daddr=13.7563,100.5018", maps.getDataString());
    }

    // ------------------------------------------------------------------ helpers

    private static DashBoardActivity home() {
        // setup runs create, start and resume, so the gallery request begins here.
        return Robolectric.buildActivity(DashBoardActivity.class).setup().get();
    }

    /** Runs posted work and a layout pass. */
    private static void idle() {
        // Advancing the looper clock by 100 ms also runs work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles first so the list is laid out, and again after so the click's posted work runs.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        idle();
        // getChildAt counts only on-screen rows, so the position is made relative to the first
        // visible one; with first visible 3, position 5 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The view of the activity's fragment (e.g. a wizard page, inside the wizard's fragment) of that type. */
    private static View view(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        // Fails the test with the page name instead of returning null.
        View view = view(activity.getSupportFragmentManager(), page, id);
        if (view == null) {
            throw new AssertionError("no " + page.getSimpleName());
        }
        return view;
    }

    /**
     * Depth-first search: a fragment of the asked type gives its view's match, any other is
     * searched through its child fragments; returns the first hit, or null.
     */
    private static View view(FragmentManager manager, Class<? extends Fragment> page, int id) {
        for (Fragment f : manager.getFragments()) {
            View view = page.isInstance(f) ? f.getView().findViewById(id) : view(f.getChildFragmentManager(), page, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Taps the row and waits until the newest dialog is a showing zoom dialog with its image view.
     */
    private static Dialog zoom(ListView list, int position) throws Exception {
        tapItem(list, position);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.revise_image_dialog_image) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Home's booking button, the first branch and Next: on the room page. */
    private static BookingFragmentActivity startBooking(DashBoardActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.room_gallery_container)).getChildAt(1).findViewById(R.id.booking).performClick();
        // The booking button starts the wizard; next builds it from the intent.
        BookingFragmentActivity booking = next(home, BookingFragmentActivity.class);
        ListView branches = (ListView) view(booking, BranchFragment.class, R.id.branch_list);
        waitUntil(() -> branches.getAdapter() != null);
        // The first branch must be picked before its Next moves to the room page.
        tapItem(branches, 0);
        view(booking, BranchFragment.class, R.id.branch_next).performClick();
        waitUntil(() -> ((ListView) view(booking, RoomFragment.class, R.id.room_list)).getAdapter() != null);
        return booking;
    }

    /**
     * Idles so the room rows are laid out; position is a child index, so the row must be on
     * screen.
     */
    private static View room(BookingFragmentActivity booking, int position) {
        idle();
        return ((ListView) view(booking, RoomFragment.class, R.id.room_list)).getChildAt(position);
    }

    /**
     * The shared "n/5 pics" count shown on the room page.
     */
    private static String pics(BookingFragmentActivity booking) {
        return ((TextView) view(booking, RoomFragment.class, R.id.room_selected_room_image)).getText().toString();
    }

    /** Attaches a photo to the room as the camera app or the gallery app hands it back; returns its file. */
    private static File addPhoto(BookingFragmentActivity booking, int position, boolean camera) throws Exception {
        // The add button opens the chooser dialog, whose camera or library button starts the
        // request.
        room(booking, position).findViewById(R.id.room_item_add).performClick();
        // Registers an app that answers image capture, so the app finds a camera, and the media
        // scanner the camera path asks.
        if (camera) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "camera";
            app.activityInfo.name = "camera.Capture";
            shadowOf(booking.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
            Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        }
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.choose_photo_camera : R.id.choose_photo_library).performClick();
        Intent request = shadowOf(booking).getNextStartedActivityForResult().intent;
        // The camera writes to the file named in EXTRA_OUTPUT; the library path picks a new temp
        // file.
        File file = camera ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()) : File.createTempFile("picked", ".png");
        // A plain 120 by 90 bitmap, saved as PNG, stands for the photo.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2878c8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data intent; a library result carries the picked file's URI.
        shadowOf(booking).receiveResult(request, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        idle();
        return file;
    }

    /** Plays the system's media scanner, which Android asks when a camera Intent carries a file:// output. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true lets the provider be created; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gives no cursor.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * No type for any URI.
         */
        @Override public String getType(Uri u) { return null; }
        /**
         * Inserts store nothing.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        /**
         * Deletes remove nothing.
         */
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        /**
         * Updates change nothing.
         */
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Room Next, the last offered day (its slots lie ahead), the slot, and time Next if the slot took. */
    private static void toSummary(BookingFragmentActivity booking, int slot) throws Exception {
        // Room Next is pressed first, so rooms must already be picked.
        view(booking, RoomFragment.class, R.id.room_next).performClick();
        AdapterView<?> days = (AdapterView<?>) view(booking, DateFragment.class, R.id.pickerView);
        // The last offered day, the same day reserve targets in the slot tests.
        tapItem(days, days.getCount() - 1);
        view(booking, DateFragment.class, R.id.date_next).performClick();
        waitUntil(() -> view(booking, TimeFragment.class, R.id.time_view).getVisibility() == View.VISIBLE);
        tapItem((AdapterView<?>) view(booking, TimeFragment.class, R.id.time_gridview), slot);
        // A busy slot leaves Next disabled, and the wizard then stays on the time page for the
        // caller to pick again.
        if (view(booking, TimeFragment.class, R.id.time_next).isEnabled()) {
            view(booking, TimeFragment.class, R.id.time_next).performClick();
            idle();
        }
    }

    /** The summary's Next, signed in: waits for the booking and opens the detail it started. */
    private static YourBookingDetailActivity book(BookingFragmentActivity booking) throws Exception {
        // Signed in, Next makes the booking instead of asking who the customer is.
        view(booking, SummaryFragment.class, R.id.booking_next).performClick();
        waitUntil(booking::isFinishing);
        // The wizard finishes with result code 1 after a booking.
        assertEquals(1, shadowOf(booking).getResultCode());
        YourBookingDetailActivity detail = next(booking, YourBookingDetailActivity.class);
        // Waits until the detail has loaded its rooms.
        waitUntil(() -> text(detail, R.id.your_booking_detail_room).length() > 0);
        return detail;
    }

    /** Drawer "Booking records", once its list has come. */
    private static ListView records(DashBoardActivity home) throws Exception {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        idle();
        ListView records = (ListView) view(home, YourBookingFragment.class, R.id.your_booking_list);
        // The adapter is set once the records list has arrived.
        waitUntil(() -> records.getAdapter() != null);
        return records;
    }

    /**
     * Taps a record and returns the detail it opened, once its branch text has loaded.
     */
    private static YourBookingDetailActivity open(DashBoardActivity home, ListView records, int position) throws Exception {
        tapItem(records, position);
        YourBookingDetailActivity detail = next(home, YourBookingDetailActivity.class);
        waitUntil(() -> text(detail, R.id.your_booking_detail_branch).length() > 0);
        return detail;
    }

    /** A WAITING booking of the demo customer at 10:00 of branch 1 (Living room, Bedroom), made through DataProvider. */
    private static void reserve(String date) throws Exception {
        String[] error = {null};
        // Single quotes are swapped for double quotes to make valid JSON, then turned into the
        // request object.
        new DataProvider().getReservationCreate(RuntimeEnvironment.getApplication(), (ReservationCreateRequest) Converter.getObjectFromJSON(
                ReservationCreateRequest.class, ("{'branch_id':'1','cust_id':'1','reserve_date':'" + date + "','start_time':'10:00',"
                        + "'reserve_detail':[{'room_id':1},{'room_id':2}]}").replace('\'', '"')), (response, e) -> error[0] = String.valueOf(e));
        // The callback always sets error[0], even on success, so this waits for the answer.
        waitUntil(() -> error[0] != null);
        // String.valueOf(null) gives "null", so this holds only when the create reported no error.
        assertEquals("null", error[0]);
    }
}
