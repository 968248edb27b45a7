/*
 * Lets the signed-in user change their password. A tap on the send button checks that all three
 * fields are filled and that the new and confirm entries match. It then sends the stored username
 * with the current and new password through DataProvider and shows a blocking progress dialog. The
 * completion callback closes the dialog. On success it stores the returned customer id and the new
 * password in Prefs, refreshes the saved login entry and finishes; otherwise it shows the error
 * text.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.ModelRequest.ChangePasswordRequest;
import com.garralio.sbisms.ModelResponse.ChangePasswordResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.Util;

public class ChangePasswordActivity extends Activity implements View.OnClickListener, DataProvider.OnGetChangePasswordListener {

    private SukhumvitEditText confirmPassword;
    private SukhumvitEditText password;
    private SukhumvitEditText newPassowrd;
    private ImageView down;

    private SukhumvitButton changePassword;

    private DataProvider dataProvider;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        password = (SukhumvitEditText) findViewById(R.id.change_current_password);
        newPassowrd = (SukhumvitEditText) findViewById(R.id.change_new_password);
        confirmPassword = (SukhumvitEditText) findViewById(R.id.change_confirm_password);

        down = (ImageView) findViewById(R.id.change_password_down);
        down.setOnClickListener(this);

        changePassword = (SukhumvitButton) findViewById(R.id.change_password_send);
        changePassword.setOnClickListener(this);

        dataProvider = new DataProvider();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss the dialog while the request is still
        // pending.
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onClick(View v) {
        if (changePassword == v) {
            // Only emptiness and equality are checked here; the new password's length is not
            // tested before sending.
            if (!password.getText().toString().isEmpty()
                    && !newPassowrd.getText().toString().isEmpty()
                    && !confirmPassword.getText().toString().isEmpty()
                    && newPassowrd.getText().toString().equals(confirmPassword.getText().toString())) {
                ChangePasswordRequest request = new ChangePasswordRequest(Prefs.getUsername(this),
                        password.getText().toString(),
                        newPassowrd.getText().toString());

                // This activity is both the context and the listener, so the reply arrives in
                // OnGetChangePasswordComplete.
                dataProvider.getChangePassword(this, request, this);

                // Guards against calling show on a dialog that is already visible after a repeated
                // tap.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                Util.errorDialog(this, "Warning !!!", "Password does not match or at least 6 characters", "Done").show();
            }
        } else if (down == v) {
            finish();
            // The screen slides down on exit; the entering animation is a no-op.
            overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
    }

    @Override
    public void OnGetChangePasswordComplete(ChangePasswordResponse changePasswordResponse, String error) {
        // The dialog is closed before branching so it never stays up after either success or
        // failure.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (error == null) {
            Prefs.setCustId(this, changePasswordResponse.getCustId());
            // The new password is read from the field again at callback time, so it is whatever
            // the field holds when the reply arrives.
            Prefs.setPassword(this, newPassowrd.getText().toString());
            Toast.makeText(this, "Change password success", Toast.LENGTH_SHORT).show();
            // Refreshes the saved previous-login record for this username, passing null for the
            // other three arguments.
            Util.renewPrevLogin(this, Prefs.getUsername(this), null, null, null);
            finish();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}
