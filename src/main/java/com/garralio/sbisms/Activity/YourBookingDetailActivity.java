/*
 * Shows one reservation fetched by the id from the launching intent, offers directions to its
 * location, and lets the user delete it after confirming. onCreate starts the fetch and prepares a
 * non-cancelable progress dialog and a confirmation alert. OnGetReservationComplete fills the
 * views, renders the reservation number as a QR bitmap and stores the location. onClick either
 * opens the confirmation, whose OK starts the delete, or launches a maps view.
 * OnGetReservationDeleteComplete closes the screen with result code 1 on success, or otherwise
 * keeps it open and toasts the message.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.ReservationDeleteResponse;
import com.garralio.sbisms.ModelResponse.ReservationDetailResponse;
import com.garralio.sbisms.ModelResponse.ReservationResponse;
import com.garralio.sbisms.ModelResponse.ReservationShowResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.QRCodeEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YourBookingDetailActivity extends Activity implements DataProvider.OnGetReservationShowListener
        , View.OnClickListener, DataProvider.OnGetReservationDeleteListener {

    /**
     * Destination for the directions button, passed unchanged into the maps query.
     */
    private String latlng;
    private int reservationId;

    private SukhumvitTextView branch;
    private SukhumvitTextView room;
    private SukhumvitTextView interior;
    private SukhumvitTextView date;
    private SukhumvitTextView time;

    private ImageView qr;
    private SukhumvitButton delete;
    private SukhumvitButton getdirection;

    private ProgressDialog progressDialog;
    private AlertDialog.Builder alert;

    private View yourBookingDetailList;
    private View progress;

    /**
     * Parser and formatter pairs that reformat server strings for display: a time of 14:30:00 is
     * shown as 14:30, and the year-first date pattern is rewritten day-first with slashes.
     */
    private SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat datePaser = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private DataProvider dataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_booking_detail);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setHomeButtonEnabled(true);

        progress = findViewById(R.id.progress);
        yourBookingDetailList = findViewById(R.id.your_booking_detail_list);

        // Defaults to 0 if the launcher supplied no id; that 0 is still sent to the fetch and, if
        // the user deletes, to the delete call.
        reservationId = getIntent().getIntExtra("reservation_id", 0);
        branch = (SukhumvitTextView) findViewById(R.id.your_booking_detail_branch);
        room = (SukhumvitTextView) findViewById(R.id.your_booking_detail_room);
        interior = (SukhumvitTextView) findViewById(R.id.your_booking_detail_interior);
        date = (SukhumvitTextView) findViewById(R.id.your_booking_detail_date);
        time = (SukhumvitTextView) findViewById(R.id.your_booking_detail_time);
        qr = (ImageView) findViewById(R.id.your_booking_qr);


        delete = (SukhumvitButton) findViewById(R.id.your_booking_delete);
        getdirection = (SukhumvitButton) findViewById(R.id.your_booking_getdirection);
        getdirection.setOnClickListener(this);
        delete.setOnClickListener(this);

        dataProvider = new DataProvider();
        // The fetch starts before the dialog and alert are built, which is fine since both are
        // needed only after a click; the progress view is hidden only when the callback arrives.
        dataProvider.getReservationShow(this, reservationId, this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting...");
        // Not cancelable, so the user cannot dismiss it while a delete is running; only
        // OnGetReservationDeleteComplete dismisses it.
        progressDialog.setCancelable(false);

        alert = new AlertDialog.Builder(this);
        alert.setMessage("Do you want to delete the booking ?");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The id is sent as a string here, unlike the int used for the fetch.
                dataProvider.getReservationDelete(YourBookingDetailActivity.this, String.valueOf(reservationId), YourBookingDetailActivity.this);
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void OnGetReservationComplete(ReservationShowResponse reservationShowResponse, String response) {

        // The progress view is swapped for the content before the response is checked, so a failed
        // load shows the empty layout rather than the spinner.
        progress.setVisibility(View.GONE);
        yourBookingDetailList.setVisibility(View.VISIBLE);
        // Any exception inside, including a date or time parse failure, skips every later step, so
        // the time, QR code and location may stay unset.
        try {
            if (response == null) {

                // Only the first reservation in the list is used; the room names come from the
                // separate detail list.
                ReservationResponse reservationResponse = reservationShowResponse.getReservationResponseList().get(0);

                // A confirmed booking can no longer be deleted: the button is dimmed to half
                // opacity and disabled.
                if (reservationResponse.getStatus().equals("CONFIRM")) {
                    delete.setAlpha(0.5f);
                    delete.setEnabled(false);
                }

                branch.setText(reservationResponse.getDescEn());

                String roomText = "";
                // Puts a comma and space only between names, so A, B and C give "A, B, C", one
                // name gives just that name, and an empty list leaves the text empty.
                for (int i = 0; i < reservationShowResponse.getReservationDetailResponseList().size(); i++) {
                    ReservationDetailResponse reservationDetailResponse = reservationShowResponse.getReservationDetailResponseList().get(i);
                    roomText += reservationDetailResponse.getName();
                    if (i < reservationShowResponse.getReservationDetailResponseList().size() - 1) {
                        roomText += ", ";
                    }
                }
                room.setText(roomText);

                // Any other staff type leaves the interior view with whatever text the layout gave
                // it.
                if (reservationResponse.getStaffType().equals("INTERIOR")) {
                    interior.setText("Interior designer");
                } else if (reservationResponse.getStaffType().equals("SALE")) {
                    interior.setText("Sale");
                }

                // The literal string null is treated like a missing value, as are a real null and
                // an empty string.
                if (reservationResponse.getReserveDate() != null && !reservationResponse.getReserveDate().isEmpty() && !reservationResponse.getReserveDate().equals("null")) {
                    Date d = datePaser.parse(reservationResponse.getReserveDate());
                    date.setText(dateFormat.format(d));
                }

                if (reservationResponse.getStartTime() != null && !reservationResponse.getStartTime().isEmpty() && !reservationResponse.getStartTime().equals("null")) {
                    time.setText(timeFormat.format(timeParser.parse(reservationResponse.getStartTime())));
                }

                // generateQR returns null on failure, in which case the image view is left
                // untouched.
                Bitmap qrBitmap = generateQR(reservationResponse.getReserveNo());
                if (qrBitmap != null) {
                    qr.setImageBitmap(qrBitmap);
                    qr.setAdjustViewBounds(true);
                }

                // latlng stays null until this line is reached; until then a directions click does
                // nothing.
                latlng = reservationResponse.getLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes reservationNo as a QR code sized by the image_qr_size dimension; any encoding
     * exception is printed and null is returned.
     */
    private Bitmap generateQR(String reservationNo) {
        Bitmap bitmap = null;
        try {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(reservationNo, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), getResources().getDimensionPixelOffset(R.dimen.image_qr_size));
            bitmap = qrCodeEncoder.encodeAsBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Up navigation finishes this activity, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void callGoogleMap(String location) {
        // Only the destination parameter is filled in, with the location string appended as is;
        // the source is left empty.
        String uri = "http://maps.google.com/maps?saddr=&daddr=" + location;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri));
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        if (v == delete) {
            alert.show();
        } else if (v == getdirection && latlng != null) {
            callGoogleMap(latlng);
        }
    }

    @Override
    public void OnGetReservationDeleteComplete(ReservationDeleteResponse reservationDeleteResponse, String response) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // On success, result code 1 is returned to the caller and the screen closes; on failure,
        // the message is toasted and the screen stays open so the user can try again.
        if (response == null) {
            setResult(1);
            finish();
        } else {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }

    }
}
