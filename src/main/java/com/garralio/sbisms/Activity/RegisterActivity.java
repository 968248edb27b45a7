/*
 * Registers a new customer from name, telephone, email and password fields. Email and phone can be
 * prefilled from intent extras, and a welcome alert appears on each create. Register first runs
 * verify, which shows one error dialog for the first rule that fails. Only if verify passes does
 * it send the request through DataProvider behind a non-cancelable progress dialog. On success the
 * activity returns RESULT_OK with the entered email and closes.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.ModelRequest.RegisterRequest;
import com.garralio.sbisms.ModelResponse.RegisterResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener, DataProvider.OnGetRegisterListener {

    // views
    private SukhumvitEditText firstName, lastName, telephone, email, password;
    private SukhumvitButton register;
    private ImageButton registerBack;
    private View close;
    private AlertDialog.Builder alert;

    // utility
    private DataProvider dataProvider;
    private ProgressDialog progressDialog;

    // variables
    private String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    private String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        from = getIntent().getStringExtra("from");
        String emailString = getIntent().getStringExtra("email");
        String phoneString = getIntent().getStringExtra("phone");

        firstName = (SukhumvitEditText) findViewById(R.id.register_firstname);
        lastName = (SukhumvitEditText) findViewById(R.id.register_lastname);
        telephone = (SukhumvitEditText) findViewById(R.id.register_telephone);
        email = (SukhumvitEditText) findViewById(R.id.register_email);
        password = (SukhumvitEditText) findViewById(R.id.register_password);

        register = (SukhumvitButton) findViewById(R.id.register_register);
        register.setOnClickListener(this);

        close = findViewById(R.id.register_close);
        close.setOnClickListener(this);

        // Each field is prefilled only when its extra is present.
        if(emailString != null) {
            email.setText(emailString);
        }

        if(phoneString != null) {
            telephone.setText(phoneString);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("registering...");
        // Not cancelable, so the dialog stays up until OnGetRegisterComplete dismisses it.
        progressDialog.setCancelable(false);

        dataProvider = new DataProvider();

        alert = new AlertDialog.Builder(this);
        alert.setTitle("Welcome a new member");
        alert.setMessage("Please complete the form to proceeds");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // The welcome alert is shown every time onCreate runs.
        alert.show();

    }

    /**
     * Rules are checked in order: all fields filled, telephone length, password length, then email
     * pattern. Only the first failure shows a dialog. For example, telephone "08123" (length 5)
     * reports the telephone error, and the password and email are not checked.
     */
    private boolean verify() {
        boolean result = true;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email.getText().toString());

        if(firstName.getText().toString().isEmpty() || lastName.getText().toString().isEmpty() || telephone.getText().toString().isEmpty() || email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {

            result = false;
            Util.errorDialog(this, "Missing information", "Please enter all fields", "OK").show();

        } else {

            // Only the character count is checked, from 9 to 10 inclusive. For example,
            // "081234567" (9 characters) passes.
            if(telephone.getText().toString().length() < 9 || telephone.getText().toString().length() > 10) {
                result = false;
                Util.errorDialog(this, "Missing information", "telephone lenght must in between 9 to 10", "OK").show();

            } else {

                // The password needs at least 6 characters.
                if(password.getText().toString().length() < 6) {
                    result = false;
                    Util.errorDialog(this, "Missing information", "password lenght must greater than or equal to 6", "OK").show();
                } else {

                    if(!matcher.matches()) {
                        result = false;
                        Util.errorDialog(this, "Missing information", "please enter email address", "OK").show();
                    }

                }

            }

        }

        return result;
    }

    @Override
    public void onClick(View v) {

        if(register == v) {

            // Nothing is sent when verify fails, because verify has already shown the error
            // dialog.
            if(verify()) {

                final RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.setEmail(email.getText().toString());
                registerRequest.setFirstName(firstName.getText().toString());
                registerRequest.setLastName(lastName.getText().toString());
                registerRequest.setTelephone(telephone.getText().toString());
                registerRequest.setPassword(password.getText().toString());

                dataProvider.getRegister(this, registerRequest, this);
                if(!progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

        } else if (close == v) {
            finish();
            overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);
        }

    }

    @Override
    public void OnGetRegisterComplete(RegisterResponse registerResponse, String error) {

        if(progressDialog.isShowing()) { progressDialog.dismiss(); }

        if(error == null) {
            Toast.makeText(this, "register success", Toast.LENGTH_SHORT).show();

            // Adds the email field's current text to the launching intent and returns that intent
            // as the result, so the caller can read the "email" extra.
            setResult(RESULT_OK, getIntent().putExtra("email", email.getText().toString()));
            finish();
            overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);

        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the same slide animation as the close button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);

    }
}
