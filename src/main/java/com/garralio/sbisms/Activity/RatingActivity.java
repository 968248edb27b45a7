/*
 * Collects four star ratings and a free-text suggestion for one job and submits them through
 * DataProvider. Every rating change re-checks all four bars to set the Done button's state and
 * relabels the bar that moved. Done builds the request from the rounded ratings and shows a
 * progress dialog. OnGetRatingComplete then shows a success dialog whose OK closes the screen, or
 * toasts the error.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.ModelRequest.RatingRequest;
import com.garralio.sbisms.ModelResponse.RatingResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;

public class RatingActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, DataProvider.OnGetRatingListener {

    // variable
    private String jobId;

    // Views
    private RatingBar beatifulRating;
    private RatingBar qualityRating;
    private RatingBar timeRating;
    private RatingBar overallRating;
    private EditText suggestion;
    private TextView beatifulRatingText;
    private TextView qualityRatingText;
    private TextView timeRatingText;
    private TextView overallRatingText;
    private SukhumvitButton done;
    private ImageButton close;

    // util
    private DataProvider dataProvider;
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreate and shown after each successful rating. Its OK button also finishes
     * the activity with the slide-down animation.
     */
    private AlertDialog.Builder ratingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rating);

        // Taken from the "jobId" extra and sent unchanged in the rating request.
        jobId = getIntent().getStringExtra("jobId");

        close = (ImageButton) findViewById(R.id.rating_close);

        close.setOnClickListener(this);

        beatifulRating = (RatingBar) findViewById(R.id.beatiful_rating);
        qualityRating = (RatingBar) findViewById(R.id.quality_rating);
        timeRating = (RatingBar) findViewById(R.id.time_rating);
        overallRating = (RatingBar) findViewById(R.id.overall_rating);

        beatifulRating.setOnRatingBarChangeListener(this);
        qualityRating.setOnRatingBarChangeListener(this);
        timeRating.setOnRatingBarChangeListener(this);
        overallRating.setOnRatingBarChangeListener(this);

        beatifulRatingText = (TextView) findViewById(R.id.beatiful_rate_text);
        qualityRatingText = (TextView) findViewById(R.id.quality_rate_text);
        timeRatingText = (TextView) findViewById(R.id.time_rate_text);
        overallRatingText = (TextView) findViewById(R.id.overall_rate_text);

        suggestion = (EditText) findViewById(R.id.comment_rating);

        done = (SukhumvitButton) findViewById(R.id.done_rating);
        // The Done button's starting state comes from the layout. checkDoneButton runs only when a
        // rating changes.
        done.setOnClickListener(this);

        dataProvider = new DataProvider();

        ratingDialog = new AlertDialog.Builder(this);
        ratingDialog.setTitle("Success");
        ratingDialog.setMessage("Thank you for your rating.");
        ratingDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
                overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Rating...");

    }

    @Override
    public void onClick(View v) {

        if(v == done) {

            // create request and send to provider
            final RatingRequest ratingRequest = new RatingRequest();
            ratingRequest.setJobId(jobId);
            // Each rating is rounded to a whole star and sent as a string. For example, 3.5 gives
            // Math.round(3.5f) = 4, which becomes "4".
            ratingRequest.setSatDesign(String.valueOf(Math.round(beatifulRating.getRating())));
            ratingRequest.setSatOverall(String.valueOf(Math.round(overallRating.getRating())));
            ratingRequest.setSatQuality(String.valueOf(Math.round(qualityRating.getRating())));
            ratingRequest.setSatTimeing(String.valueOf(Math.round(timeRating.getRating())));
            ratingRequest.setSuggestion(suggestion.getText().toString());

            // The dialog is shown before the request goes out, and OnGetRatingComplete dismisses
            // it.
            if(!progressDialog.isShowing()) { progressDialog.show(); }
            dataProvider.getRating(this, ratingRequest, this);

        } else if (v == close) {

            finish();
            overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);

        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // All four bars are checked whichever one changed, and any zero disables Done. For
        // example, ratings 4, 5, 0, 3 stop at the time bar and leave Done disabled.
        if(beatifulRating.getRating() == 0) {
            checkDoneButton(false);
        } else if (qualityRating.getRating() == 0) {
            checkDoneButton(false);
        } else if (timeRating.getRating() == 0) {
            checkDoneButton(false);
        } else if (overallRating.getRating() == 0) {
            checkDoneButton(false);
        } else {
            checkDoneButton(true);
        }

        // Only the label of the bar that fired this event is updated.
        if(ratingBar == beatifulRating) {

            changeRatingText(ratingBar.getRating(), beatifulRatingText);

        } else if (ratingBar == qualityRating) {

            changeRatingText(ratingBar.getRating(), qualityRatingText);

        } else if (ratingBar == timeRating) {

            changeRatingText(ratingBar.getRating(), timeRatingText);

        } else if (ratingBar == overallRating) {

            changeRatingText(ratingBar.getRating(), overallRatingText);

        }

    }

    private void changeRatingText(float point, TextView textView) {

        // Rounds to a whole star, so 2.5 gives 3, which is "Fair". A rounded value outside 0 to 5
        // leaves the label unchanged.
        switch (Math.round(point)) {
            case 0: textView.setText("Rate");
                break;
            case 1: textView.setText("Improve");
                break;
            case 2: textView.setText("Poor");
                break;
            case 3: textView.setText("Fair");
                break;
            case 4: textView.setText("Good");
                break;
            case 5: textView.setText("Excellent");
                break;
        }
    }

    /**
     * Half alpha marks Done as disabled. Full alpha with enabled lets it submit.
     */
    private void checkDoneButton(boolean isEnable) {

        if(isEnable) {
            done.setAlpha(1.0f);
            done.setEnabled(true);
        } else {
            done.setAlpha(0.5f);
            done.setEnabled(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
    }

    @Override
    public void OnGetRatingComplete(RatingResponse ratingResponse, String error) {
        // On error the screen stays open with the entered ratings, so the user can press Done
        // again.
        if(progressDialog.isShowing()) { progressDialog.dismiss(); }
        if(error == null) {
            if(!isFinishing()) { ratingDialog.show(); }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}
