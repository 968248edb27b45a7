/*
 * Shows the quotation message thread for one job and lets the customer open the quotation PDF,
 * post a message, or ask for a new quotation. onCreate reads the job id and status from the intent
 * and builds one reusable load request. If the device is online, it loads data through
 * DataProvider with this activity as the listener. OnGetQuotationWithMessageComplete fills the
 * list, enables or disables the quotation view and request button, and stores the response.
 * onClick later reads that stored response to get the PDF url and the ids for a new message. A
 * successful send triggers a new load, so the thread refreshes through the same callback.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.QuotationMessageAdapter;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.ModelRequest.QuotationWithMessageRequest;
import com.garralio.sbisms.ModelRequest.SendMessageRequest;
import com.garralio.sbisms.ModelResponse.QuotationWithMessageResponse;
import com.garralio.sbisms.ModelResponse.RequestQuotationResponse;
import com.garralio.sbisms.ModelResponse.SendMessageResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.Util;

public class QuotationActivity extends Activity implements DataProvider.OnGetQuotationWithMessageListener, View.OnClickListener, DataProvider.OnGetSendMessageListener, DataProvider.OnGetRequestQuotationListener {

    // private variable
    private String jobid;
    /**
     * Status from the intent: after each successful load, "CLOSE" or "FAIL" disables the quotation
     * request button and hides the comment box.
     */
    private String status;

    // view
    private View noInternet;
    private View quotationView;
    private View noMessage;
    private ListView messageList;
    private View quotation;
    private View quotationRequest;
    private SukhumvitEditText message;
    private ImageButton send;
    private Button reload;
    private View quotationComment;

    // request & response & adapter
    private QuotationWithMessageRequest quotationWithMessageRequest;
    /**
     * Set only by a successful load. The quotation and send clicks read its file response for the
     * PDF url and for the job, sub and quotation ids.
     */
    private QuotationWithMessageResponse quotationWithMessageResponse;
    private QuotationMessageAdapter quotationMessageAdapter;

    // util
    private DataProvider dataProvider;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quotation);

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Read from the "jobId" and "status" extras. jobid becomes the load request's refId and is
        // also passed directly when requesting a quotation.
        jobid = getIntent().getStringExtra("jobId");
        status = getIntent().getStringExtra("status");

        noInternet = findViewById(R.id.nointernet_view);
        quotationView = findViewById(R.id.quotation);
        noMessage = findViewById(R.id.no_message);
        messageList = (ListView) findViewById(R.id.message_list);
        quotation = findViewById(R.id.quotation_view);
        quotationRequest = findViewById(R.id.quotation_request);
        message = (SukhumvitEditText) findViewById(R.id.history_detail_revise_comment_text);
        send = (ImageButton) findViewById(R.id.history_detail_revise_comment_send);
        reload = (Button) findViewById(R.id.nointernet_reload);
        quotationComment = findViewById(R.id.quotation_comment);

        quotationRequest.setOnClickListener(this);
        send.setOnClickListener(this);
        reload.setOnClickListener(this);

        dataProvider = new DataProvider();
        quotationWithMessageRequest = new QuotationWithMessageRequest();
        quotationWithMessageRequest.setRefId(jobid);
        // Built once and reused for the first load, for the reload button and for the refresh
        // after a message is sent.
        quotationWithMessageRequest.setRefType("JOBID");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // When offline, only the no-internet view with its reload button is shown and no request
        // is made.
        if (!Util.checkOnline(this)) {
            noInternet.setVisibility(View.VISIBLE);
            quotationView.setVisibility(View.GONE);
        } else {
            quotationView.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            progressDialog.show();
            dataProvider.getQuotationWithMessage(this, quotationWithMessageRequest, this);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int id = item.getItemId();
        // The Up arrow finishes the screen with the same slide animation as the back key.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void OnGetQuotationWithMessageComplete(QuotationWithMessageResponse quotationWithMessageResponse, String error) {

        // The same progress dialog serves both loads and sends, so it is dismissed first, whatever
        // the outcome.
        if(progressDialog.isShowing()) { progressDialog.dismiss(); }

        if(error == null) {

            this.quotationWithMessageResponse = quotationWithMessageResponse;

            // A null or empty comment list shows the no-message placeholder instead of the list.
            if(quotationWithMessageResponse.getQuotationCommentResponseList() != null && !quotationWithMessageResponse.getQuotationCommentResponseList().isEmpty()) {
                noMessage.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                quotationMessageAdapter = new QuotationMessageAdapter(this, quotationWithMessageResponse.getQuotationCommentResponseList());
                messageList.setAdapter(quotationMessageAdapter);
            } else {
                noMessage.setVisibility(View.VISIBLE);
                messageList.setVisibility(View.GONE);
                noInternet.setVisibility(View.GONE);
            }

            // The quotation view becomes clickable, and the message box shows, only when the file
            // has a non-empty url. The click listener is attached only in this branch.
            if(quotationWithMessageResponse.getFileResponse() != null && quotationWithMessageResponse.getFileResponse().getUrl() != null && !quotationWithMessageResponse.getFileResponse().getUrl().isEmpty()) {

                    quotationComment.setVisibility(View.VISIBLE);
                    quotation.setEnabled(true);
                    quotation.setAlpha(1);
                    quotation.setOnClickListener(this);

            } else {
                quotationComment.setVisibility(View.GONE);
                quotation.setEnabled(false);
                quotation.setAlpha(0.5f);
            }

            // This runs after the file check, so for a "CLOSE" or "FAIL" job the comment box stays
            // hidden even when a PDF url is present.
            if(status != null) {
                if(status.equals("CLOSE") || status.equals("FAIL")) {
                    quotationRequest.setAlpha(0.5f);
                    quotationRequest.setEnabled(false);
                    quotationComment.setVisibility(View.GONE);
                }
            }

        } else {
            // On a load error the request button is disabled, and the quotation view keeps
            // whatever state an earlier load gave it.
            noMessage.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            quotationRequest.setAlpha(0.5f);
            quotationRequest.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_leave);
    }

    @Override
    public void onClick(View v) {

        // The PDF url goes to PDFReaderActivity under the "pdf" extra.
        if(v == quotation) {
            final String pdfurl = quotationWithMessageResponse.getFileResponse().getUrl();
            Intent intent = new Intent(this, PDFReaderActivity.class);
            intent.putExtra("pdf", pdfurl);
            startActivity(intent);
        } else if (v == send) {

            final SendMessageRequest sendMessageRequest = new SendMessageRequest();
            // The job, sub and quotation ids come from the last loaded file, not from the jobid
            // extra. The sender is the customer id from Prefs, with origin "CUSTOMER".
            sendMessageRequest.setJobId(quotationWithMessageResponse.getFileResponse().getJobId());
            sendMessageRequest.setCreateBy(Prefs.getCustId(this));
            sendMessageRequest.setCreateFrom("CUSTOMER");
            sendMessageRequest.setMessage(message.getText().toString());
            sendMessageRequest.setSubId(quotationWithMessageResponse.getFileResponse().getSubId());
            sendMessageRequest.setQuotationId(quotationWithMessageResponse.getFileResponse().getId());

            // The request is sent before the "Sending..." dialog is shown.
            // OnGetSendMessageComplete dismisses that dialog.
            dataProvider.getSendMessage(this, sendMessageRequest, this);
            if(!progressDialog.isShowing()) {
                progressDialog.setMessage("Sending...");
                progressDialog.show();
            }

        } else if (v == quotationRequest) {

            // No progress dialog is shown here. The outcome appears in
            // OnGetRequestQuotationComplete as an alert or a toast.
            dataProvider.getRequestQuotation(this, jobid, this);

        } else if (v == reload) {

            // Connectivity is not checked again here. The load callback hides the no-internet view
            // in every branch.
            quotationView.setVisibility(View.VISIBLE);
            progressDialog.show();
            dataProvider.getQuotationWithMessage(this, quotationWithMessageRequest, this);
        }
    }

    @Override
    public void OnGetSendMessageComplete(SendMessageResponse sendMessageResponse, String error) {

        if(progressDialog.isShowing()) { progressDialog.dismiss(); }

        if(error == null) {

            // The box is cleared and the thread reloaded only on success. On error the typed text
            // stays and the error is toasted.
            message.setText("");

            // The isFinishing check keeps the dialog from showing on a closing activity. The
            // reload result comes back to OnGetQuotationWithMessageComplete, which dismisses the
            // dialog.
            if(!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            dataProvider.getQuotationWithMessage(this, quotationWithMessageRequest, this);

        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void OnGetRequestQuotationComplete(RequestQuotationResponse requestQuotationResponse, String error) {

        // On success a confirmation alert is shown, with a button that only dismisses it. The
        // thread is not reloaded.
        if (error == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Success");
            alert.setMessage("You request for Quotation has been sent.");
            alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            if(!isFinishing()) { alert.show(); }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }
}
