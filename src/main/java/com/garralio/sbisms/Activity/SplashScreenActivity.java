/*
 * Gates the app's start on connectivity. After a one-second delay it either opens the dashboard
 * directly, when no username is stored, or runs a chain of asynchronous calls: login, then a data
 * refresh, then device registration, each started from the previous one's callback. A null
 * response string is treated as success and moves the chain on, while a non-null one jumps
 * straight to the dashboard. The progress dialog shown in onCreate is shared across the steps, and
 * loginRequest, built once before login, is reused for the refresh call.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.ModelResponse.KeepUptoDateResponse;
import com.garralio.sbisms.ModelResponse.LoginResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.GCMProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.Util;

import io.fabric.sdk.android.Fabric;

/**
 * Entry screen. It logs in with stored credentials, refreshes data, registers the device for push,
 * and then opens DashBoardActivity. Every outcome except being offline, or leaving within the first
 * second, ends on the dashboard.
 */
public class SplashScreenActivity extends Activity implements DataProvider.OnGetLoginListener, DataProvider.OnGetKeepUptoDateListener, GCMProvider.OnRegisDeviceListener {


    /**
     * Milliseconds init waits before checking stored credentials, so when online the splash stays
     * visible at least this long.
     */
    private final int DELAY_TIME = 1000;

    private ProgressDialog progressDialog;
    private AlertDialog.Builder alert;

    private LoginRequest loginRequest;
    private DataProvider dataProvider = new DataProvider();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        Fabric.with(this, new Crashlytics());

        // The offline dialog is built once and reused; its button re-runs init, so the user can
        // retry any number of times while the progress dialog stays up behind it.
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Notice");
        alert.setMessage("Could not connect to the server.");
        alert.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                init();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();


        init();
    }

    private void init() {

        // When offline, no delay is scheduled and nothing more happens until the alert's retry
        // button is pressed.
        if (Util.checkOnline(this)) {
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A splash screen the user has already left goes no further.
                    if (isFinishing()) {
                        return;
                    }
                    // checking whether the username is stored in the shared preferences or not.
                    if (Prefs.getUsername(SplashScreenActivity.this) != null) {
                        // Kept in a field because OnGetLoginComplete passes this same request on
                        // to the refresh call.
                        loginRequest = new LoginRequest(Prefs.getUsername(SplashScreenActivity.this), Prefs.getPassword(SplashScreenActivity.this));
                        dataProvider = new DataProvider();
                        dataProvider.getLogin(SplashScreenActivity.this, loginRequest, SplashScreenActivity.this);

                    } else {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent i = new Intent(SplashScreenActivity.this, DashBoardActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }, DELAY_TIME);
        } else {
            alert.show();
        }
    }

    @Override
    public void OnGetLoginComplete(LoginResponse loginResponse, String response) {
        // Any exception in this block is only printed and does not navigate anywhere.
        try {
            if (response == null) {

                // The dialog is shown again if it was dismissed, but not on an activity that is
                // already finishing.
                if (!progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }

                dataProvider.getKeepUptoDate(this, loginRequest, this);

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent i = new Intent(this, DashBoardActivity.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnGetKeepUptoDateComplete(KeepUptoDateResponse keepUptoDateResponse, String response) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response == null) {
            // The customer id for registration comes from the refresh result; nothing in this
            // branch starts the dashboard, so leaving the splash is left to OnRegisComplete.
            GCMProvider.init(this, keepUptoDateResponse.getCustId());
        } else {
            Intent i = new Intent(this, DashBoardActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void OnRegisComplete(String response) {
        // A non-null registration response is shown as a toast, but the dashboard opens either
        // way.
        if (response != null) {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }
        Intent i = new Intent(this, DashBoardActivity.class);
        // Forwards the refType extra this activity was launched with, so the dashboard receives
        // it; when it is absent, no extra is added.
        String refId = getIntent().getStringExtra("refType");
        if (refId != null) {
            i.putExtra("refType", refId);
        }
        startActivity(i);
        finish();
    }
}
