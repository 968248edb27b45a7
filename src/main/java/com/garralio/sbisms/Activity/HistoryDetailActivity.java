/*
 * Shows the details of one room job whose fields arrive as intent extras, and lets the customer
 * confirm the room. Loading is chained: onCreate asks for all revisions, the revision callback
 * stores the list and then asks for the tracking history, and the history callback builds the tab
 * pager from both lists. This order makes sure the revision result, or null, is in place before
 * the adapter is created. The confirm button sends a confirm request. Both a successful confirm
 * and the revise fragment's Confirm callback close the screen with result code 1.
 */
package com.garralio.sbisms.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.garralio.sbisms.Adapter.HistoryDetailPagerAdapter;
import com.garralio.sbisms.CustomView.NonSwipeViewPager;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Fragment.HistoryDetailReviseFragment;
import com.garralio.sbisms.ModelRequest.Confirm;
import com.garralio.sbisms.ModelRequest.ConfirmRequest;
import com.garralio.sbisms.ModelResponse.ConfirmResponse;
import com.garralio.sbisms.ModelResponse.RevisionResponse;
import com.garralio.sbisms.ModelResponse.TrackingResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.util.List;

public class HistoryDetailActivity extends FragmentActivity implements DataProvider.OnGetHistoryDetailListener
        , HistoryDetailReviseFragment.OnConfirmListener
        , View.OnClickListener
        , DataProvider.OnGetConfirmListener
        , DataProvider.OnGetHistoryAllRevisionListener{

    private SukhumvitTextView roomType;
    private SukhumvitTextView jobStatus;
    private SukhumvitTextView branch;
    private SukhumvitTextView interior;
    private View historyDetailView;
    private DataProvider dataProvider;

    private NonSwipeViewPager mPager;
    private HistoryDetailPagerAdapter mPagerAdapter;

    private String roomTypeText;
    private String jobId;
    private String statusText;
    private String branchText;
    private String interiorText;
    private ProgressDialog progressDialog;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private String subId;
    private SukhumvitButton confirm;
    private AlertDialog.Builder closeSuccess;
    private List<RevisionResponse> revisionResponseList;
    /**
     * Compared against the exact string "yes" in onCreate to decide whether the confirm button is
     * made active.
     */
    private String canConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_detail);

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        subId = getIntent().getStringExtra("subId");
        roomTypeText = getIntent().getStringExtra("roomType");
        jobId = getIntent().getStringExtra("jobId");
        statusText = getIntent().getStringExtra("status");
        branchText = getIntent().getStringExtra("branch");
        interiorText = getIntent().getStringExtra("interior");
        canConfirm = getIntent().getStringExtra("canConfirm");

        confirm = (SukhumvitButton) findViewById(R.id.history_item_confirm);
        confirm.setOnClickListener(this);

        // Any value other than "yes" leaves the button's alpha and enabled state as the layout
        // defines them.
        if(canConfirm.equals("yes")){
            confirm.setAlpha(1.0f);
            confirm.setEnabled(true);
        }

        roomType = (SukhumvitTextView) findViewById(R.id.history_detail_job_type);
        jobStatus = (SukhumvitTextView) findViewById(R.id.history_detail_job_status);
        branch = (SukhumvitTextView) findViewById(R.id.history_detail_item_branch);
        interior = (SukhumvitTextView) findViewById(R.id.history_detail_item_interior);
        historyDetailView = findViewById(R.id.history_detail_view);

        mPager = (NonSwipeViewPager) findViewById(R.id.pager);

        roomType.setText(roomTypeText);
        jobStatus.setText(statusText);
        branch.setText(branchText);
        interior.setText(interiorText);

        dataProvider = new DataProvider();

        // Stays null unless the revision request succeeds. The pager adapter then receives null
        // instead of a list.
        revisionResponseList = null;

        // First step of the load chain. The history detail request is made only from the revision
        // callback, so the two requests never overlap.
        dataProvider.getHistoryAllRevision(HistoryDetailActivity.this, subId, this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Built once here and shown only after a successful confirm. Pressing OK sets result 1
        // before finishing, the same code that Confirm() returns.
        closeSuccess = new AlertDialog.Builder(this);
        closeSuccess.setMessage("Success to confirm this room.");
        closeSuccess.setTitle("Confirm");
        closeSuccess.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setResult(1);
                finish();
            }
        });
    }

    @Override
    public void OnGetHistoryDetailComplete(List<TrackingResponse> trackingResponseList, String error) {

        // Made visible whether or not the load succeeded, so the header texts set in onCreate are
        // always shown.
        historyDetailView.setVisibility(View.VISIBLE);

        // Adapter and tabs are set up only when there is no error and at least one tracking entry.
        // Otherwise the pager stays empty and only a toast appears.
        if(error == null && trackingResponseList != null && !trackingResponseList.isEmpty()){

            mPagerAdapter = new HistoryDetailPagerAdapter(getSupportFragmentManager()
                    , trackingResponseList
                    , jobId
                    , statusText
                    , revisionResponseList);
            mPager.setAdapter(mPagerAdapter);

            pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            pagerSlidingTabStrip.setViewPager(mPager);

        }else{
            Toast.makeText(HistoryDetailActivity.this, "Can't retrieve history detail", Toast.LENGTH_SHORT).show();
        }

        // Reached in both branches, so the loading dialog opened in onCreate is always closed at
        // the end of the chain.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // The Up arrow closes the screen, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onMenuItemSelected(featureId, item);

    }

    /**
     * Called by the revise fragment. It reports the same result code 1 as the success dialog, so
     * the caller cannot tell the two paths apart.
     */
    @Override
    public void Confirm() {
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View view) {

        // The field is compared here, before the local variable named confirm, declared next,
        // hides it within this block.
        if(confirm == view){
            ConfirmRequest confirmRequest = new ConfirmRequest();
            Confirm confirm = new Confirm();

            // The request is logged under the customer id stored in Prefs, with source "CUSTOMER"
            // and no score.
            confirm.setLogBy(Prefs.getCustId(HistoryDetailActivity.this));
            confirm.setSubId(subId);
            confirm.setLogFrom("CUSTOMER");

            confirmRequest.setScore(null);
            confirmRequest.setConfirm(confirm);

            dataProvider.getConfirm(HistoryDetailActivity.this, confirmRequest, this);
        }

    }

    @Override
    public void OnGetConfirmComplete(ConfirmResponse confirmResponse, String error) {

        if(error == null){
            // The success dialog is shown only while the activity is not already finishing.
            if(!isFinishing()){
                closeSuccess.show();
            }
        }else{
            Toast.makeText(HistoryDetailActivity.this, error, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void OnGetHistoryAllRevisionComplete(List<RevisionResponse> revisionResponseList, String error) {

        // On error the field keeps its earlier value, null from onCreate, and a toast shows the
        // message.
        if(error == null){
            this.revisionResponseList = revisionResponseList;
        }else{
            Toast.makeText(HistoryDetailActivity.this, error, Toast.LENGTH_SHORT).show();
        }

        // Runs on both success and error, so tracking history still loads when revisions fail.
        dataProvider.getHistoryDetail(HistoryDetailActivity.this, subId, this);
    }
}
