/*
 * Entry screen for signing in. The user either enters an email, with optional phone and ID card,
 * to look the account up, or taps a previously used account read from Prefs. A lookup that finds
 * the user opens LoginActivity, and an unknown user opens RegisterActivity, whose success leads on
 * to LoginActivity. A tapped saved account signs in directly through a chain of callbacks: login,
 * then data refresh, then device registration for push messages, ending in a success dialog. The
 * progress dialog stays open across that chain and is closed on the first error or at the end.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.CheckAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.CheckModel;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.ModelResponse.CheckUserResponse;
import com.garralio.sbisms.ModelResponse.KeepUptoDateResponse;
import com.garralio.sbisms.ModelResponse.LoginResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.GCMProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity extends Activity implements View.OnClickListener, DataProvider.OnGetCheckUserListener, AdapterView.OnItemClickListener, DataProvider.OnGetLoginListener, DataProvider.OnGetKeepUptoDateListener, GCMProvider.OnRegisDeviceListener {

    /**
     * Request codes let onActivityResult tell a finished login screen from a finished registration
     * screen.
     */
    private static final int AUTH_REQUEST = 1;
    private static final int REG_REQUEST = 2;

    private ListView checkList;

    private SukhumvitEditText email;
    private SukhumvitEditText phone;
    private SukhumvitEditText idCard;

    private SukhumvitTextView prevAccountView;

    private SukhumvitButton check;

    private DataProvider dataProvider;
    private CheckAdapter checkAdapter;

    private ProgressDialog progressDialog;

    /**
     * Kept so the data refresh after a successful login reuses the same credentials.
     */
    private LoginRequest loginRequest;

    /**
     * Parallel arrays: index i in each one describes the same saved account. They stay null when
     * no saved accounts exist.
     */
    private String[] usernames = null;
    private String[] passwords = null;
    private String[] timestamps = null;
    private String[] firstnames = null;
    private String[] lastnames = null;
    private String[] emails = null;
    /**
     * Value from the caller's "from" extra, forwarded to the login and registration screens; when
     * non-null, closing uses the slide-down exit animation.
     */
    private String from = null;

    private List<CheckModel> checkModelList = new ArrayList<CheckModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        prevAccountView = (SukhumvitTextView) findViewById(R.id.prev_account);

        email = (SukhumvitEditText) findViewById(R.id.check_email);
        phone = (SukhumvitEditText) findViewById(R.id.check_phone);
        idCard = (SukhumvitEditText) findViewById(R.id.check_id_card);

        checkList = (ListView) findViewById(R.id.check_list);
        // The saved-accounts list and its heading are shown only when a stored username list
        // exists.
        if (Prefs.getPrevUsernames(this) != null) {
            checkList.setVisibility(View.VISIBLE);
            // Each pref holds comma-separated values, so "a,b" becomes two entries.
            usernames = Prefs.getPrevUsernames(this).split(",");
            passwords = Prefs.getPrevPasswords(this).split(",");
            timestamps = Prefs.getPrevTimestamp(this).split(",");
            firstnames = Prefs.getPrevFirstname(this).split(",");
            lastnames = Prefs.getPrevLastname(this).split(",");
            emails = Prefs.getPrevEmail(this).split(",");
            // The loop length comes from usernames; every other array must have at least as many
            // entries, or indexing it throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < usernames.length; i++) {
                CheckModel checkModel = new CheckModel();
                checkModel.setPassword(passwords[i]);
                checkModel.setUsername(usernames[i]);
                checkModel.setTimestamp(timestamps[i]);
                checkModel.setFirstname(firstnames[i]);
                checkModel.setLastname(lastnames[i]);
                checkModel.setEmail(emails[i]);
                checkModelList.add(checkModel);
            }
            checkAdapter = new CheckAdapter(this, checkModelList);
            checkList.setAdapter(checkAdapter);
            checkList.setOnItemClickListener(this);
            prevAccountView.setVisibility(View.VISIBLE);
        }

        check = (SukhumvitButton) findViewById(R.id.check_button);
        check.setOnClickListener(this);

        dataProvider = new DataProvider();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Read once here and reused for every later screen change and exit.
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void onClick(View v) {
        if (check == v) {
            // Email is required and must match the platform email pattern; phone and ID card are
            // optional.
            if (!email.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                progressDialog.setMessage("Getting your information...");
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                String emailString;
                String idCardString;
                String phoneString;

                // Empty optional fields are sent as null rather than an empty string; email is
                // always non-null here because it was checked above.
                if (email.getText().toString().isEmpty()) {
                    emailString = null;
                } else {
                    emailString = email.getText().toString();
                }
                if (idCard.getText().toString().isEmpty()) {
                    idCardString = null;
                } else {
                    idCardString = idCard.getText().toString();
                }
                if (phone.getText().toString().isEmpty()) {
                    phoneString = null;
                } else {
                    phoneString = phone.getText().toString();
                }

                // The reply arrives in OnGetCheckUserComplete.
                dataProvider.getCheckUser(this, emailString, idCardString, phoneString, this);
            } else {
                Util.errorDialog(this, "Oops!", "Please check your email again.", "OK").show();
            }
        }
    }

    @Override
    public void OnGetCheckUserComplete(CheckUserResponse checkUserResponse, String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Three outcomes: a found user goes to login with the email from the response; the exact
        // text "User not exist" opens registration prefilled with the typed email and phone; any
        // other error is shown as a toast.
        if (error == null) {
            requestLogin(checkUserResponse.getEmail());
        } else if (error.equals("User not exist")) {
            Intent regIntent = new Intent(this, RegisterActivity.class);
            regIntent.putExtra("email", email.getText().toString());
            regIntent.putExtra("phone", phone.getText().toString());
            regIntent.putExtra("from", from);
            startActivityForResult(regIntent, REG_REQUEST);
            overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_leave);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the parallel arrays directly, matching the order in which rows
        // were added to checkModelList.
        loginRequest = new LoginRequest(usernames[position], passwords[position]);
        dataProvider.getLogin(this, loginRequest, this);
        progressDialog.setMessage("Signing in, loading your profile.");
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (from != null) {
            overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
        }
    }

    @Override
    public void OnGetLoginComplete(LoginResponse loginResponse, String error) {
        // On success the dialog stays open and only its message changes while the data refresh
        // runs.
        if (error == null) {
            dataProvider.getKeepUptoDate(this, loginRequest, this);
            progressDialog.setMessage("Loading your data...");
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnGetKeepUptoDateComplete(KeepUptoDateResponse keepUptoDateResponse, String error) {
        if (error == null) {
            // Registers this device for push messages under the returned customer id; completion
            // arrives in OnRegisComplete, which closes the dialog.
            GCMProvider.init(this, keepUptoDateResponse.getCustId());
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on; a cancelled login or registration leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == AUTH_REQUEST) {
                finish();
                if (from != null) {
                    overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
                }
            } else if (requestCode == REG_REQUEST) {
                // The registration screen returns the email it registered, which is then used to
                // open the login screen.
                requestLogin(data.getStringExtra("email"));
            }
        }
    }

    @Override
    public void OnRegisComplete(String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A failed registration only adds a toast; the success dialog below is shown in both
        // cases.
        if (error != null) {
            Toast.makeText(this, "NotificationRegister fail", Toast.LENGTH_SHORT).show();
        }
        AlertDialog.Builder successDialog = new AlertDialog.Builder(this);
        successDialog.setTitle("Success");
        successDialog.setMessage("Sign in success.");
        successDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Result code 3 tells the caller that sign-in finished through a saved account.
                setResult(3);
                finish();
                overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);

            }
        });
        successDialog.show();
    }

    /**
     * Opens the login screen for the given email and forwards the caller's value; its result is
     * handled under AUTH_REQUEST.
     */
    private void requestLogin(String email) {
        Intent authIntent = new Intent(this, LoginActivity.class);
        authIntent.putExtra("email", email);
        authIntent.putExtra("from", from);
        startActivityForResult(authIntent, AUTH_REQUEST);
        overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_leave);
    }
}
