/*
 * Hosts a BookingFragment in a single-screen activity and reports back to its caller. onCreate
 * places the fragment in the content frame, the action-bar home item finishes the activity, and
 * back presses are handed to the fragment instead of closing the screen.
 */
package com.garralio.sbisms.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.garralio.sbisms.Fragment.BookingFragment;
import com.garralio.sbisms.Listener.OnBookingCompleteListener;
import com.garralio.sbisms.R;

public class BookingFragmentActivity extends FragmentActivity implements OnBookingCompleteListener {

    private BookingFragment bookingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_fragment);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        /* Show reserve page */
        bookingFragment = BookingFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, bookingFragment).commit();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so the fragment decides whether to step back
        // inside the booking flow or leave it.
        bookingFragment.back();
    }

    @Override
    public void onBookingComplete(int reservationId) {
        // Result code 1 tells the caller a booking finished; the reservation id is not passed
        // back.
        setResult(1);
        finish();
    }

}
