/*
 * Shows one revision of a design job: its plan images in a horizontal list, its comment thread,
 * and a box for posting new comments. newInstance packs the job fields into arguments. onCreate
 * unpacks them and builds the full-screen image dialog and confirm dialog. onCreateView wires the
 * views and asks DataProvider for the revision detail, and DataProvider answers through the
 * On...Complete callbacks, which fill the image and comment adapters. A successful comment post
 * hides the image list and requests the detail again, and the next detail reply shows the list
 * again. Tapping an image loads it by URL into the zoomable dialog, and a confirm result is passed
 * to the host activity through OnConfirmListener.
 */
package com.garralio.sbisms.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.CommentAdapter;
import com.garralio.sbisms.Adapter.ReviseImageAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.ModelRequest.PostCommentRequest;
import com.garralio.sbisms.ModelResponse.ConfirmResponse;
import com.garralio.sbisms.ModelResponse.PostCommentResponse;
import com.garralio.sbisms.ModelResponse.ReviseResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class HistoryDetailReviseFragment extends Fragment
        implements DataProvider.OnGetHistoryDetailReviseListener,
        AdapterView.OnItemClickListener, View.OnClickListener, DataProvider.OnPostCommentListener, DataProvider.OnGetConfirmListener {
    private HListView reviseImageList;
    private Button gotoWebsiteButton;
    private DataProvider dataProvider;
    private View imageDialogClose;
    private Dialog imageDialog;
    private Dialog confirmDialog;
    private SukhumvitButton confirmDialogClose;
    private SukhumvitButton confirmDialogConfirm;
    private ReviseImageAdapter reviseImageAdapter;
    private SmartImageView smartImageView;

    /**
     * Job fields copied from the arguments in onCreate; subId and version select the revision to
     * load, and processId and version are attached to each posted comment.
     */
    private String canGiveRating;
    private String subId;
    private String version;
    private String jobId;
    private String rating;
    private String processId;
    private String status;
    /**
     * True only when status was exactly "FINISH" when newInstance ran.
     */
    private boolean isAchieve;

    private SukhumvitButton confirmRevise;
    private ImageViewTouch imageDialogImage;

    private ListView commentList;
    private View noMessage;
    private CommentAdapter commentAdapter;
    private View comment;
    private SukhumvitEditText commentText;
    private ImageButton send;
    /**
     * Created in onCreateView and shown while a comment is being posted; both the post callback
     * and the confirm callback dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Host activity, set in onAttach, which throws if the activity does not implement
     * OnConfirmListener.
     */
    private OnConfirmListener onConfirmListener;


    /**
     * Dismisses the progress dialog first. When error is null it shows a success toast and calls
     * Confirm on the host; otherwise it shows the error text.
     */
    @Override
    public void OnGetConfirmComplete(ConfirmResponse confirmResponse, String error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (error == null) {
            Toast.makeText(getActivity(), "Confirm Complete", Toast.LENGTH_SHORT).show();
            if (onConfirmListener != null) {
                onConfirmListener.Confirm();
            }

        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by the host activity so it learns when a revision has been confirmed.
     */
    public interface OnConfirmListener {
        void Confirm();
    }


    public HistoryDetailReviseFragment() {
        // Required empty public constructor
    }

    /**
     * status must be non-null because it is compared with equals. isAchieve is derived here:
     * "FINISH" gives true, and any other value, such as "CANCEL", gives false.
     */
    public static HistoryDetailReviseFragment newInstance(String jobId,
                                                          String subId,
                                                          String version,
                                                          String status,
                                                          String rating,
                                                          String processId,
                                                          String canGiveRating) {
        HistoryDetailReviseFragment fragment = new HistoryDetailReviseFragment();
        Bundle args = new Bundle();
        args.putString("subId", subId);
        args.putString("version", version);
        args.putString("jobId", jobId);
        args.putString("canGiveRating", canGiveRating);
        if (status.equals("FINISH")) {
            args.putBoolean("isAchieve", true);
        } else {
            args.putBoolean("isAchieve", false);
        }
        args.putString("status", status);
        args.putString("rating", rating);
        args.putString("processId", processId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so getActivity() is available for the dialogs built below; the
        // bundle must hold the keys that newInstance writes.
        dataProvider = new DataProvider();
        Bundle bundle = getArguments();
        subId = bundle.getString("subId");
        version = bundle.getString("version");
        isAchieve = bundle.getBoolean("isAchieve");
        rating = bundle.getString("rating");
        processId = bundle.getString("processId");
        jobId = bundle.getString("jobId");
        canGiveRating = bundle.getString("canGiveRating");
        status = bundle.getString("status");

        // Built once and reused for every tapped image; onItemClick only swaps its bitmap.
        imageDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageDialog.getWindow().setBackgroundDrawableResource(R.color.history_image_dialog_background);
        imageDialog.setContentView(R.layout.room_gallery_image_dialog);
        imageDialogClose = imageDialog.findViewById(R.id.revise_image_dialog_close);
        imageDialogImage = (ImageViewTouch) imageDialog.findViewById(R.id.revise_image_dialog_image);
        gotoWebsiteButton = (Button) imageDialog.findViewById(R.id.revise_image_dialog_goto_website);
        imageDialogImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageDialogClose.setOnClickListener(this);

        confirmDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        confirmDialog.getWindow().setBackgroundDrawableResource(R.color.history_confirm_dialog_background);
        confirmDialog.setContentView(R.layout.revise_confirm_dialog);
        confirmDialogConfirm = (SukhumvitButton) confirmDialog.findViewById(R.id.revise_confirm);
        // Both confirm dialog buttons route to onClick, which tells them apart by identity.
        confirmDialogClose = (SukhumvitButton) confirmDialog.findViewById(R.id.revise_cancel);

        confirmDialogConfirm.setOnClickListener(this);
        confirmDialogClose.setOnClickListener(this);


        // Off-screen view used only to fetch an image by URL; the fetched bitmap is shown in
        // imageDialogImage, not in this view.
        smartImageView = new SmartImageView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_history_detail_revise, container, false);
        reviseImageList = (HListView) rootView.findViewById(R.id.history_detail_revise_image_list);

        commentList = (ListView) rootView.findViewById(R.id.history_detail_revise_comment_list);
        noMessage = rootView.findViewById(R.id.history_detail_revise_comment_no_message);
        comment = rootView.findViewById(R.id.history_comment);
        commentText = (SukhumvitEditText) rootView.findViewById(R.id.history_detail_revise_comment_text);
        send = (ImageButton) rootView.findViewById(R.id.history_detail_revise_comment_send);
        send.setOnClickListener(this);

        // The comment input is hidden for CANCEL, CLOSE, FAIL and FINISH, so only revisions in
        // other states accept comments; the match is case-sensitive.
        if (status.equals("CANCEL") || status.equals("CLOSE") || status.equals("FAIL") || status.equals("FINISH")) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
        }

        // The reply arrives in OnGetHistoryDetailReviseComplete, which fills both lists.
        dataProvider.getHistoryDetailRevise(getActivity(), subId, version, this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending...");
        progressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it does not remain on screen after the fragment is
        // destroyed.
        if (imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onConfirmListener = (OnConfirmListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnConfirmListener");
        }
    }

    @Override
    public void OnGetHistoryDetailReviseComplete(ReviseResponse reviseResponse, String error) {
        // Made visible first because OnPostCommentComplete hides the list before reloading; on an
        // error the list is still shown, with whatever adapter it already had.
        reviseImageList.setVisibility(View.VISIBLE);
        if (error == null) {
            reviseImageAdapter = new ReviseImageAdapter(getActivity(), reviseResponse.getPlanImageResponseList());
            reviseImageList.setAdapter(reviseImageAdapter);
            reviseImageList.setOnItemClickListener(this);

            // A null or empty comment list shows the no-message view instead of the list.
            if (reviseResponse.getCommentResponseList() == null
                    || reviseResponse.getCommentResponseList().isEmpty()) {
                commentList.setVisibility(View.GONE);
                noMessage.setVisibility(View.VISIBLE);

            } else {
                commentList.setVisibility(View.VISIBLE);
                noMessage.setVisibility(View.GONE);

                // Each reply gets a fresh adapter, so a reload after posting replaces the whole
                // thread rather than appending to it.
                commentAdapter = new CommentAdapter(getActivity(), reviseResponse.getCommentResponseList());
                commentList.setAdapter(commentAdapter);

            }
        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes reviseImageAdapter, which is set just before this listener is
        // registered in OnGetHistoryDetailReviseComplete.
        smartImageView.setImageUrl(reviseImageAdapter.getItem(position).getUrl(),
                new SmartImageTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        super.onComplete(bitmap);
                        // The screen may have been left before the image came.
                        if (!isAdded()) {
                            return;
                        }
                        // Passes the bitmap with no base matrix and zoom limits of -1f and 8f.
                        imageDialogImage.setImageBitmap(bitmap, null, -1f, 8f);
                        imageDialogImage.invalidate();
                        // The website button in the shared dialog layout is hidden for every
                        // revision image.
                        gotoWebsiteButton.setVisibility(View.GONE);
                        if (!imageDialog.isShowing()) {
                            imageDialog.show();
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the fields, so each branch handles exactly one
        // button.
        if (v == imageDialogClose) {
            if (imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
        } else if (v == confirmDialogClose) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        } else if (v == confirmDialogConfirm) {
            confirmDialog.dismiss();
        } else if (v == confirmRevise) {
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } else if (v == send) {
            // The comment is sent exactly as typed. The customer id from Prefs is its author, and
            // processId and version tie it to this revision.
            PostCommentRequest postCommentRequest = new PostCommentRequest();
            postCommentRequest.setComment(commentText.getText().toString());
            postCommentRequest.setLogBy(Prefs.getCustId(getActivity()));
            postCommentRequest.setProcessId(processId);
            postCommentRequest.setVersion(version);
            dataProvider.getPostComment(getActivity(), postCommentRequest, this);
            // setCancelable(false) in onCreateView keeps this dialog up until
            // OnPostCommentComplete dismisses it.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("Sending...");
                progressDialog.show();
            }

        }
    }

    @Override
    public void OnPostCommentComplete(PostCommentResponse postCommentResponse, String error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // On success the image list is hidden and the detail is reloaded, which brings the list
        // back with the new comment. The input is cleared only on success, so a failed comment
        // stays in the box to resend.
        if (error == null) {
            reviseImageList.setVisibility(View.GONE);
            dataProvider.getHistoryDetailRevise(getActivity(), subId, version, this);
            commentText.setText("");
            Toast.makeText(getActivity(), "Send Comment Success", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }

    }
}
