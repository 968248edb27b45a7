/*
 * Signs a customer in with email and password, then runs three asynchronous steps in order: login,
 * a keep-up-to-date request reusing the same LoginRequest, and GCM device registration with the
 * returned customer id. One progress dialog spans the chain. It is closed when registration
 * finishes or when a step fails with a toast. A completed chain, or RESULT_OK from the register
 * screen, ends this activity with RESULT_OK. The "from" extra picks the exit animation: "booking"
 * slides left to right, and anything else slides down.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.ModelResponse.KeepUptoDateResponse;
import com.garralio.sbisms.ModelResponse.LoginResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.GCMProvider;
import com.garralio.sbisms.Util.Util;

public class LoginActivity extends Activity implements View.OnClickListener
                                                    , DataProvider.OnGetLoginListener
                                                    , DataProvider.OnGetKeepUptoDateListener
                                                    , TextWatcher
                                                    , GCMProvider.OnRegisDeviceListener {


    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private static final int AUTH_REQUEST = 1;

    private SukhumvitButton signIn;
    private SukhumvitButton register;
    private SukhumvitEditText username;
    private SukhumvitEditText password;
    private DataProvider dataProvider;
    private LoginRequest loginRequest;
    private Dialog errorDialog;
    private ProgressDialog progressDialog;
    private String from;
    private SukhumvitTextView forgetPassword;
    private AlertDialog.Builder welcomeDialog;

    public static final int CHECK_USER = 2;
    public static final int PREV_USER = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        signIn = (SukhumvitButton) findViewById(R.id.login_sign_in);
        register = (SukhumvitButton) findViewById(R.id.login_register);
        username = (SukhumvitEditText) findViewById(R.id.login_username);
        password = (SukhumvitEditText) findViewById(R.id.login_password);
        forgetPassword = (SukhumvitTextView) findViewById(R.id.login_forgetpassword);

        signIn.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        username.addTextChangedListener(this);
        password.addTextChangedListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing in....");
        progressDialog.setCancelable(false);

        dataProvider = new DataProvider();

        // Sign-in starts disabled. onTextChanged enables it once both fields are non-empty.
        signIn.setAlpha(0.5f);
        signIn.setEnabled(false);

        welcomeDialog = new AlertDialog.Builder(this);
        welcomeDialog.setTitle("Welcome back");
        welcomeDialog.setMessage("You can sign in with this email right now.");
        welcomeDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // An "email" extra pre-fills the username field and shows the welcome dialog.
        if(getIntent().getStringExtra("email") != null) {
            username.setText(getIntent().getStringExtra("email"));
            welcomeDialog.show();
        }
    }

    @Override
    public void onClick(View view) {

        if(view == signIn){
            boolean pass = true;

            // Stricter than the enabling rule: the password needs at least 4 characters and the
            // username must match the email pattern. For example, password "abc" with a valid
            // email shows the warning dialog instead.
            if(password.getText().toString().length() >= 4 && Patterns.EMAIL_ADDRESS.matcher(username.getText().toString()).matches()){
                if(pass){
                    // Kept in a field because OnGetLoginComplete sends the same request again for
                    // keep-up-to-date.
                    loginRequest = new LoginRequest(username.getText().toString(), password.getText().toString());
                    progressDialog.show();
                    dataProvider.getLogin(LoginActivity.this, loginRequest, this);
                }
            }else{
                Util.errorDialog(LoginActivity.this, "Warning !!!", "Please complete email and password.", "Done").show();
            }

        }else if(view == register){
            Intent intent = new Intent(this, RegisterActivity.class);
            // Passes the current "from" value on so the register screen receives the same origin.
            intent.putExtra("from", from);
            startActivityForResult(intent, AUTH_REQUEST);
            overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_leave);

        }else if(view == forgetPassword){

            Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void OnGetLoginComplete(LoginResponse loginResponse, String error) {
        // Dismissed and then shown again on success, so the dialog stays visible during the next
        // request.
        progressDialog.dismiss();

        if(error == null){
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
            dataProvider.getKeepUptoDate(this, loginRequest, this);
        }else{
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void OnGetKeepUptoDateComplete(KeepUptoDateResponse keepUptoDateResponse, String error) {
        if(error == null){
            // On success the dialog stays open. OnRegisComplete closes it and ends the chain.
            GCMProvider.init(this, keepUptoDateResponse.getCustId());

        }else{

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful registration is passed straight back to this screen's caller.
        if(requestCode == AUTH_REQUEST && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs after each change in either field and checks only that both are non-empty. Format
        // checks happen on click.
        if(!username.getText().toString().isEmpty() && !password.getText().toString().isEmpty()){
            signIn.setAlpha(1.0f);
            signIn.setEnabled(true);
        }else{
            signIn.setAlpha(0.5f);
            signIn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read here rather than in onCreate. It is null when the extra is absent, which selects
        // the slide-down animation.
        from = getIntent().getStringExtra("from");

    }

    @Override
    public void OnRegisComplete(String error) {

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // A failed device registration only shows a toast. Sign-in still ends with RESULT_OK.
        if(error != null){
            Toast.makeText(this, "NotificationRegister fail", Toast.LENGTH_SHORT).show();
        }

        setResult(RESULT_OK);
        finish();

        // Written as "booking".equals(from) so a null value simply falls through to the else
        // branch.
        if("booking".equals(from)){
            overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);
        }else{
            overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

        // Uses the same animation choice as a completed sign-in, so leaving with Back matches the
        // way the screen was entered.
        if("booking".equals(from)){
            overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);
        }else{
            overridePendingTransition(R.anim.not_anything, R.anim.top_to_bottom_leave);
        }

    }
}
