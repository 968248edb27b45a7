/*
 * Sends a password-reset request for the typed email and reports the outcome. A progress dialog
 * covers the request; success shows a prepared alert telling the user to check their email, and an
 * error string is shown as a toast.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.ModelRequest.ForgetPasswordRequest;
import com.garralio.sbisms.ModelResponse.ForgetPasswordResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener, DataProvider.OnGetForgetPasswordListener {
    private SukhumvitButton send;
    private SukhumvitEditText mail;
    private DataProvider dataProvider;
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreate and shown on every successful reply; its Done button only dismisses
     * it.
     */
    private AlertDialog.Builder alert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        send = (SukhumvitButton) findViewById(R.id.forget_password_send);
        mail = (SukhumvitEditText) findViewById(R.id.forgot_password_email);
        send.setOnClickListener(this);
        dataProvider = new DataProvider();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Send to email...");
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Forgot password complete!");
        alert.setMessage("Please check your email.");
        alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(send == v){
            // The email is sent exactly as typed, with no empty check. The request starts before
            // the dialog shows, and the guard avoids showing it twice on repeated taps.
            ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest(mail.getText().toString());
            dataProvider.getForgetPassword(ForgetPasswordActivity.this, forgetPasswordRequest, ForgetPasswordActivity.this);
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }

        }
    }

    @Override
    public void OnGetForgetPasswordComplete(ForgetPasswordResponse forgetPasswordResponse, String error) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(error == null){
            // Skips the alert when the activity is already finishing, because a dialog cannot be
            // shown on a window that is going away.
            if(!isFinishing()){
                alert.show();
            }
        }else{
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}
