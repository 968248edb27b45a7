/*
 * Shows the signed-in customer's profile, lets the user switch the fields between locked and
 * editable, and sends changed details or a new profile photo to the server through DataProvider.
 * Creation starts a profile load with getKeepUptoDate, and OnGetKeepUptoDateComplete fills the
 * fields. Saving runs verify and then getCustomerUpdate. A camera photo (request code 0) or
 * gallery photo (request code 1) arrives in onActivityResult, where it is shown locally and
 * uploaded. A successful upload chains into getChangeProfilePic, whose success sets changePic and
 * reloads the profile so the server's picture replaces the preview. One shared progressDialog
 * covers every request.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitEditText;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelRequest.ChangeProfilePicRequest;
import com.garralio.sbisms.ModelRequest.CustomerUpdateRequest;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.ModelRequest.ReserveDetailRequest;
import com.garralio.sbisms.ModelRequest.UploadImageRequest;
import com.garralio.sbisms.ModelResponse.ChangeProfilePicResponse;
import com.garralio.sbisms.ModelResponse.KeepUptoDateResponse;
import com.garralio.sbisms.ModelResponse.UploadImageResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditProfileActivity extends Activity implements View
        .OnClickListener, DataProvider.OnGetKeepUptoDateListener,
        DataProvider.OnGetUploadImageListener, DataProvider
                .OnGetChangeProfilePicListener, DataProvider
                .OnGetCustomerUpdateListener, DatePickerDialog
                .OnDateSetListener {
    private ImageButton         close;
    private SukhumvitButton     edit;
    private SukhumvitButton     cancel;
    private SukhumvitTextView   editPhoto;
    private SmartImageView      image;
    private SukhumvitEditText   name;
    private SukhumvitEditText   lastName;
    private SukhumvitEditText   email;
    private SukhumvitEditText   birthday;
    private SukhumvitEditText   idcard;
    private SukhumvitEditText   tel;
    /**
     * True while the fields are editable; it decides whether the edit button opens edit mode or
     * saves, and only enableEditText changes it.
     */
    private boolean             isEditEnable        = false;
    /**
     * Server date format, used to read the loaded birthday and to write the birthday sent in
     * updates.
     */
    private SimpleDateFormat    dateParser          =
            new SimpleDateFormat
                    ("yyyy-MM-dd");
    /**
     * Display format for the birthday field; a server value "1990-05-21" is shown as "21/05/1990",
     * and saving converts back the other way.
     */
    private SimpleDateFormat    dateFormat          =
            new SimpleDateFormat
                    ("dd/MM/yyyy");
    private Dialog              choosePhotoDialog;
    private View                selectCamera;
    private View                selectGallery;
    private DataProvider        dataProvider;
    private ProgressDialog      progressDialog;
    /**
     * Built once with the stored username and an empty password, and reused for every profile
     * reload: at start, on cancel and after a picture change.
     */
    private LoginRequest        loginRequest;
    /**
     * Shared calendar that holds the last loaded or picked birthday; both the profile load and
     * onDateSet write into it.
     */
    private Calendar c;
    private DatePickerDialog    datePickerDialog;
    /**
     * Birthday parts that the date picker opens on, with a zero-based month as Calendar.MONTH
     * uses; they stay 0 until a parsable birthday loads or a date is picked.
     */
    private int                 startYear;
    private int                 startMonth;
    private int                 startDay;
    /**
     * Pixel size of the picprofile drawable, measured in onCreate; every bitmap put into the image
     * view is resized to width by height.
     */
    private int                 height;
    private int                 width;
    /**
     * Set when the server accepts a new picture; the next completed image load clears it and shows
     * the success toast once.
     */
    private boolean             changePic           = false;

    public static EditProfileActivity newInstance() {
        return new EditProfileActivity();
    }

    /**
     * Binds the views, starts the first profile load with the progress dialog up, prepares the
     * photo-choice dialog and measures the target image size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_fragment);
        close = (ImageButton) findViewById(R.id.edit_profile_close);
        close.setOnClickListener(this);

        image = (SmartImageView) findViewById(R.id.edit_profile_image);
        image.setImageResource(R.drawable.nopic);

        editPhoto = (SukhumvitTextView) findViewById(R.id
                .edit_profile_edit_photo);
        editPhoto.setOnClickListener(this);

        name = (SukhumvitEditText) findViewById(R.id.edit_profile_name);
        lastName = (SukhumvitEditText) findViewById(R.id.edit_profile_lastname);
        email = (SukhumvitEditText) findViewById(R.id.edit_profile_email);
        birthday = (SukhumvitEditText) findViewById(R.id
                .edit_profile_birthday);
        idcard = (SukhumvitEditText) findViewById(R.id.edit_profile_idcard);
        tel = (SukhumvitEditText) findViewById(R.id.edit_profile_tel);

        edit = (SukhumvitButton) findViewById(R.id.edit_profile_edit);
        cancel = (SukhumvitButton) findViewById(R.id.edit_profile_cancel);
        cancel.setOnClickListener(this);
        edit.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        dataProvider = new DataProvider();
        loginRequest = new LoginRequest(Prefs.getUsername(this), "");
        // The load is asynchronous and ends in OnGetKeepUptoDateComplete, which dismisses the
        // dialog shown on the next line.
        dataProvider.getKeepUptoDate(this, loginRequest, this);
        progressDialog.show();

        birthday.setOnClickListener(this);
        choosePhotoDialog = Util.prepareChoosePhotoDialog(this, "Photo");
        // The camera and library buttons belong to the dialog's own content, so they are looked up
        // on the dialog rather than on the activity layout.
        selectCamera = choosePhotoDialog.findViewById(R.id.choose_photo_camera);
        selectCamera.setOnClickListener(this);
        selectGallery = choosePhotoDialog.findViewById(R.id
                .choose_photo_library);
        selectGallery.setOnClickListener(this);
        c = Calendar.getInstance();

        // The drawable's bitmap is used only for its dimensions.
        BitmapDrawable bd = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.picprofile);
        height = bd.getBitmap().getHeight();
        width = bd.getBitmap().getWidth();
    }

    /**
     * Dispatches on the identity of the clicked view, covering the activity buttons, the birthday
     * field and both buttons inside the photo dialog.
     */
    @Override
    public void onClick(View v) {
        if (edit == v) {
            // The first press only unlocks the fields; the press after that, labelled Save,
            // validates and sends.
            if (!isEditEnable) {
                enableEditText(true);

            } else {
                if (verify()) {
                    // The fields are locked before the request goes out, and they keep the typed
                    // values whatever the server answers.
                    enableEditText(false);
                    CustomerUpdateRequest customerUpdateRequest = new
                            CustomerUpdateRequest
                            ();
                    customerUpdateRequest.setUsername(email.getText()
                            .toString());
                    customerUpdateRequest.setFirstName(name.getText()
                            .toString());
                    customerUpdateRequest.setLastName(lastName.getText()
                            .toString());
                    String birthDay = birthday.getText().toString();
                    // The birthday is converted from display to server form: "21/05/1990" is
                    // parsed with dateFormat and written as "1990-05-21". It is skipped when empty
                    // or when it is the literal text "null". If parsing fails, the request is
                    // still sent without a birthday.
                    if (birthDay != null && !birthDay.isEmpty() && !birthDay
                            .equals("null")) {
                        try {
                            customerUpdateRequest.setBirthday(dateParser.format
                                    (dateFormat.parse(birthday.getText()
                                            .toString())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    customerUpdateRequest.setIdcard(idcard.getText().toString
                            ());
                    customerUpdateRequest.setTelephone(tel.getText().toString
                            ());
                    // Guards against showing the shared dialog twice when another request already
                    // holds it.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    dataProvider.getCustomerUpdate
                            (this, customerUpdateRequest, this);
                }
            }
        } else if (editPhoto == v) {
            if (!choosePhotoDialog.isShowing()) {
                choosePhotoDialog.show();
            }
        } else if (selectGallery == v) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 selects the gallery branch in onActivityResult.
            startActivityForResult(pickPhoto, 1);
        } else if (selectCamera == v) {
            try {
                // Case 0 of onActivityResult reads the photo from Util.mCurrentPhotoPath rather
                // than from this photoFile, so both must name the same file.
                File photoFile = Util.createImageFile(false);
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Intent takePicture = new Intent(MediaStore
                            .ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed app handles image capture,
                    // and the user gets a toast instead.
                    if (takePicture.resolveActivity(getPackageManager()) !=
                            null) {
                        // With EXTRA_OUTPUT the camera app writes the photo to this file, so the
                        // result branch reads the file rather than the returned intent.
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(photoFile));
                        startActivityForResult(takePicture, 0);
                    } else {
                        Toast.makeText(this, "No camera detected", Toast
                                .LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while creating the file or starting the camera is reported as
                // unavailable storage.
                Toast.makeText(this, "storage isn't available", Toast
                        .LENGTH_SHORT).show();
            }
        } else if (v == birthday) {
            // The picker opens on startYear, startMonth and startDay, meaning the loaded birthday
            // or the last picked one.
            datePickerDialog = new DatePickerDialog(this, this, startYear,
                    startMonth, startDay);
            datePickerDialog.show();
        } else if (close == v) {
            // Uses the same leave animation as the back key.
            finish();
            overridePendingTransition(R.anim.not_anything, R.anim
                    .top_to_bottom_leave);
        } else if (cancel == v) {
            // Locks the fields and restores the Edit label before the reload starts.
            enableEditText(false);
            // Reloads the profile, so the discarded edits leave the fields.
            progressDialog.show();
            dataProvider.getKeepUptoDate(this, loginRequest, this);
        }
    }

    /**
     * Checks name, last name, email, birthday and id card in that order and stops at the first
     * empty one, showing one error dialog and focusing that field. Telephone is not checked, and
     * text that contains only spaces counts as filled.
     */
    private boolean verify() {
        boolean result = true;
        String errorHeader = "Warning !!!";
        String emptyField = "Please enter all fields";
        String OKMessage = "Done";
        if (name.getText().toString().isEmpty()) {
            Util.errorDialog(this, errorHeader, emptyField, OKMessage).show();
            name.requestFocus();
            result = false;
        } else if (lastName.getText().toString().isEmpty()) {
            Util.errorDialog(this, errorHeader, emptyField, OKMessage).show();
            lastName.requestFocus();
            result = false;
        } else if (email.getText().toString().isEmpty()) {
            Util.errorDialog(this, errorHeader, emptyField, OKMessage).show();
            email.requestFocus();
            result = false;
        } else if (birthday.getText().toString().isEmpty()) {
            Util.errorDialog(this, errorHeader, emptyField, OKMessage).show();
            birthday.requestFocus();
            result = false;
        } else if (idcard.getText().toString().isEmpty()) {
            Util.errorDialog(this, errorHeader, emptyField, OKMessage).show();
            idcard.requestFocus();
            result = false;
        }
        return result;
    }

    /**
     * Toggles name, last name, birthday, id card and telephone together. Enabling gives them the
     * booking_item background; disabling makes them transparent. It also keeps isEditEnable, the
     * Cancel button's visibility and the Edit/Save label in step. Email is not touched here.
     */
    private void enableEditText(boolean enable) {
        if (enable) {
            name.setEnabled(true);
            lastName.setEnabled(true);
            birthday.setEnabled(true);
            idcard.setEnabled(true);
            tel.setEnabled(true);
            isEditEnable = true;
            cancel.setVisibility(View.VISIBLE);
            edit.setText("Save");
            name.setBackgroundColor(getResources().getColor(R.color
                    .booking_item));
            lastName.setBackgroundColor(getResources().getColor(R.color
                    .booking_item));
            birthday.setBackgroundColor(getResources().getColor(R.color
                    .booking_item));
            idcard.setBackgroundColor(getResources().getColor(R.color
                    .booking_item));
            tel.setBackgroundColor(getResources().getColor(R.color
                    .booking_item));
        } else {
            name.setEnabled(false);
            lastName.setEnabled(false);
            birthday.setEnabled(false);
            idcard.setEnabled(false);
            tel.setEnabled(false);
            isEditEnable = false;
            cancel.setVisibility(View.GONE);
            edit.setText("Edit");
            name.setBackgroundColor(getResources().getColor(android.R.color
                    .transparent));
            lastName.setBackgroundColor(getResources().getColor(android.R
                    .color.transparent));
            birthday.setBackgroundColor(getResources().getColor(android.R
                    .color.transparent));
            idcard.setBackgroundColor(getResources().getColor(android.R.color
                    .transparent));
            tel.setBackgroundColor(getResources().getColor(android.R.color
                    .transparent));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A result means a source was chosen, so the choice dialog is closed for both request
        // codes.
        if (choosePhotoDialog.isShowing()) {
            choosePhotoDialog.dismiss();
        }
        switch (requestCode) {
            // Camera result: the photo is decoded from the file at Util.mCurrentPhotoPath, then
            // uploaded by path and shown resized. Any exception is only logged, so the preview
            // stays unchanged.
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        InputStream photo = getContentResolver().openInputStream(Uri
                                .fromFile(new File(Util.mCurrentPhotoPath)));
                        Bitmap bm = BitmapFactory.decodeStream(photo);
                        photo.close();
                        uploadImage(Util.mCurrentPhotoPath);

                        image.setImageBitmap(Util.resizeBitmap(this, bm, width,
                                height));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Gallery result: the content URI string makes uploadImage resolve a real file path.
            // The upload starts before the bitmap is decoded, so a decode failure still leaves the
            // upload running.
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = imageReturnedIntent.getData();
                        uploadImage(uri.toString());
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap
                                (getContentResolver(), uri);
                        image.setImageBitmap(Util.resizeBitmap(this, bitmap,
                                width, height));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void uploadImage(String uri) {
        UploadImageRequest uploadImageRequest = new UploadImageRequest();
        if (uri.contains("content://")) {
            uploadImageRequest.setFile(Util.getRealPathFromURI(this, Uri
                    .parse(uri)));
        } else {
            uploadImageRequest.setFile(uri.replace("file://", ""));
        }
        uploadImageRequest.setAssetType("PROFILE-CUST");
        uploadImageRequest.setCreateBy(Prefs.getCustId(this));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        dataProvider.getUploadImage(this, uploadImageRequest, 0, 0, null,
                this);
    }

    /**
     * Fills the fields from the loaded profile. When the profile has a picture URL, the progress
     * dialog stays up until that image finishes loading; otherwise it is dismissed at once. An
     * error only dismisses the dialog and leaves the fields as they were.
     */
    @Override
    public void OnGetKeepUptoDateComplete(final KeepUptoDateResponse
                                                  keepUptoDateResponse,
                                          String error) {
        if (error == null) {
            name.setText(keepUptoDateResponse.getFirstName());
            lastName.setText(keepUptoDateResponse.getLastName());
            email.setText(keepUptoDateResponse.getEmail());
            idcard.setText(keepUptoDateResponse.getIdCard());
            tel.setText(keepUptoDateResponse.getTelephone());
            try {
                // A server birthday "1990-05-21" becomes display text "21/05/1990" and picker
                // start values 1990, 4 and 21, with the month zero-based. On a parse failure the
                // birthday text and picker values keep their previous contents.
                Date date = dateParser.parse(keepUptoDateResponse
                        .getBirthDay());
                birthday.setText(dateFormat.format(date));
                c.setTime(date);
                startYear = c.get(Calendar.YEAR);
                startMonth = c.get(Calendar.MONTH);
                startDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this, this, startYear,
                        startMonth, startDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (keepUptoDateResponse.getAssetUrl() != null &&
                    !keepUptoDateResponse.getAssetUrl().isEmpty()) {
                image.setImageUrl(keepUptoDateResponse.getAssetUrl(), new
                        SmartImageTask.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onComplete(Bitmap bitmap) {
                                super.onComplete(bitmap);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Clearing changePic here makes the toast appear once per change,
                                // and only after the new picture has loaded.
                                if (changePic) {
                                    changePic = false;
                                    Toast.makeText(EditProfileActivity.this,
                                            "Change profile pic success", Toast
                                                    .LENGTH_SHORT).show();
                                }
                                // A null bitmap leaves the current image in place, whether that is
                                // the local preview or the nopic placeholder.
                                if (bitmap != null) {
                                    image.setImageBitmap(Util.resizeBitmap
                                            (EditProfileActivity.this, bitmap,
                                                    width, height));
                                }
                            }
                        });
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Second step of a photo change. On success the returned asset key is linked to the customer
     * with getChangeProfilePic while the progress dialog stays up; on error the dialog closes and
     * the error text is toasted.
     */
    @Override
    public void OnGetUploadImageComplete(UploadImageResponse
                                                 uploadImageResponse, int
                                                 roomCount, int position,
                                         ReserveDetailRequest
                                                 reserveDetailRequest, String
                                                 error) {
        if (error == null) {
            ChangeProfilePicRequest changeProfilePicRequest = new
                    ChangeProfilePicRequest();
            changeProfilePicRequest.setCustId(Prefs.getCustId(this));
            changeProfilePicRequest.setAssetKey(uploadImageResponse.getKey());
            dataProvider.getChangeProfilePic(this, changeProfilePicRequest,
                    this);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third step of a photo change. changePic is set before the reload so that the reload's image
     * callback shows the success toast and dismisses the dialog. UPDATE_COMPLETE is set as the
     * result so the calling screen can see that the profile changed.
     */
    @Override
    public void OnGetChangeProfileComplete(ChangeProfilePicResponse
                                                   changeProfilePicResponse,
                                           String error) {
        if (error == null) {
            changePic = true;
            dataProvider.getKeepUptoDate(this, loginRequest, this);
            setResult(DashBoardActivity.UPDATE_COMPLETE);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is closed first on both outcomes. On success the fields keep the submitted values
     * with no reload, and UPDATE_COMPLETE becomes the activity result.
     */
    @Override
    public void OnGetCustomerUpdateComplete(KeepUptoDateResponse
                                                    customerUpdateResponse,
                                            String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (error == null) {
            setResult(DashBoardActivity.UPDATE_COMPLETE);
            Toast.makeText(this, "Update profile success", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the picked date so the next picker opens on it. monthOfYear is zero-based, so 1990, 4
     * and 21 display as "21/05/1990".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int
            dayOfMonth) {
        startYear = year;
        startMonth = monthOfYear;
        startDay = dayOfMonth;

        c.set(Calendar.YEAR, startYear);
        c.set(Calendar.MONTH, startMonth);
        c.set(Calendar.DAY_OF_MONTH, startDay);
        birthday.setText(dateFormat.format(c.getTime()));
    }

    /**
     * Gives the back key the same leave animation as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.not_anything, R.anim
                .top_to_bottom_leave);
    }
}
