/*
 * Runs the room step of a booking. Rooms load from the server when the view is created, and the
 * user toggles rooms and attaches photos through a camera-or-gallery dialog. Across all rooms
 * there is a 5-photo limit. The adapter reports taps, photo additions and removals back through
 * listener callbacks. roomItem remembers which room gets the photo between addRoom and
 * onActivityResult, and selectedRoomImage is the running photo count that gates addRoom. Next
 * packs the selected rooms into "$"-separated strings for the booking listener.
 */
package com.garralio.sbisms.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.RoomAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.Model.RoomImageItem;
import com.garralio.sbisms.ModelResponse.RoomResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Util;

import java.io.File;
import java.util.List;

public class RoomFragment extends Fragment implements DataProvider.OnGetRoomListener, View.OnClickListener, RoomAdapter.AddRoomListener, RoomAdapter.RemoveRoomListener, RoomAdapter.RoomClickListener {
    /**
     * These four start from the activity's intent extras and are rebuilt from scratch when Next is
     * pressed.
     */
    private String room = "";
    private String room_id = "";
    private String roomTH = "";
    private String image = "";
    private DataProvider dataProvider;
    private OnChangePageListener mListener;
    private OnSetBookingListener bookingListener;
    private View progress, roomView, roomNextView;
    private SukhumvitButton roomNext, roomBack;
    private ListView roomList;
    private RoomAdapter roomAdapter;

    private Dialog choosePhotoDialog;
    private View selectCamera;
    private View selectGallery;
    /**
     * Index of the room whose photo dialog was opened last. It stays -1 until addRoom runs.
     */
    private int roomItem = -1;
    private int selectedRoomImage = 0; // total number of images over all rooms
    private SukhumvitTextView selectedRoomImageView;
    private Bundle savedInstanceState;
    /**
     * Built once in onCreate and reused every time addRoom finds the limit already reached.
     */
    private AlertDialog.Builder alert;

    /**
     * The parent must implement both page and booking listeners, or the casts throw
     * ClassCastException.
     */
    public static RoomFragment newInstance(Fragment parent) {
        RoomFragment fragment = new RoomFragment();
        fragment.mListener = (OnChangePageListener) parent;
        fragment.bookingListener = (OnSetBookingListener) parent;
        return fragment;
    }

    public RoomFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Warning");
        alert.setMessage("You cannot select more than 5 pictures per booking");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_room, container, false);

        // getStringExtra returns null for any extra the launching intent lacks.
        image = getActivity().getIntent().getStringExtra("image");
        room = getActivity().getIntent().getStringExtra("room");
        roomTH = getActivity().getIntent().getStringExtra("roomTH");
        room_id = getActivity().getIntent().getStringExtra("roomId");

        progress = view.findViewById(R.id.progress);
        roomView = view.findViewById(R.id.room_view);
        roomNextView = view.findViewById(R.id.room_next_view);
        selectedRoomImageView = (SukhumvitTextView) view.findViewById(R.id.room_selected_room_image);
        roomNext = (SukhumvitButton) view.findViewById(R.id.room_next);
        roomBack = (SukhumvitButton) view.findViewById(R.id.room_back);
        roomList = (ListView) view.findViewById(R.id.room_list);
        roomList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        roomNext.setOnClickListener(this);
        roomBack.setOnClickListener(this);

        dataProvider = new DataProvider();

        // The request starts right away, and the progress view stays up until OnGetRoomComplete
        // hides it.
        dataProvider.getRoom(getActivity(), this);

        //for Choose photo dialog
        choosePhotoDialog = Util.prepareChoosePhotoDialog(getActivity(), "Attach file");
        selectCamera = choosePhotoDialog.findViewById(R.id.choose_photo_camera);
        selectCamera.setOnClickListener(this);
        selectGallery = choosePhotoDialog.findViewById(R.id.choose_photo_library);
        selectGallery.setOnClickListener(this);


        return view;
    }

    @Override
    public void OnGetRoomComplete(List<RoomResponse> roomResponseList, String error) {
        try {

            progress.setVisibility(View.GONE);
            roomView.setVisibility(View.VISIBLE);
            if (error == null) {
                // With an empty or null list no adapter is created, so roomAdapter stays null.
                if (roomResponseList != null && !roomResponseList.isEmpty()) {
                    roomAdapter = new RoomAdapter(getActivity(), roomResponseList);
                    roomAdapter.setAddRoomListener(this);
                    roomAdapter.setRemoveRoomListener(this);
                    // Tap events are wired through the public field, whereas add and remove events
                    // use setters.
                    roomAdapter.roomClickListener = this;
                    roomList.setAdapter(roomAdapter);
                } else {
                    Toast.makeText(getActivity(), "No room found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (selectGallery == v) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // request code 1: choose photo
            startActivityForResult(pickPhoto, 1);
        } else if (selectCamera == v) {
            try {
                // onActivityResult reads the captured photo from Util.mCurrentPhotoPath, not from
                // photoFile, so the two must name the same file.
                File photoFile = Util.createImageFile(false);
                if (photoFile != null) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an app that can handle image capture, a toast appears and no request
                    // is started.
                    if (takePicture.resolveActivity(getActivity().getPackageManager()) != null) {
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                        // request code 0: take photo
                        startActivityForResult(takePicture, 0);
                    } else {
                        Toast.makeText(getActivity(), "No camera detected", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), "storage isn't available", Toast.LENGTH_SHORT).show();
            }
        } else if (roomNext == v) {
            // Cleared first so that repeated Next presses, and the initial intent extras, do not
            // leave old segments in front of the new ones.
            image = "";
            room_id = "";
            room = "";
            roomTH = "";
            // Each selected room adds one "$"-terminated segment to each of the four strings, so
            // they line up by index. Photo URIs within a room end with ",". A room with no photos
            // (a null or emptied list) adds " $". Example: two rooms, the first with photos A and
            // B, the second with none: image = "A,B,$ $", room_id = "r1$r2$".
            for (int i = 0; i < roomAdapter.getCount(); i++) {
                if (roomAdapter.getItem(i).isSelect()) {
                    String roomImages = ""; // append image
                    if (roomAdapter.getItem(i).getRoomImageItemsList() != null && !roomAdapter.getItem(i).getRoomImageItemsList().isEmpty()) {
                        for (RoomImageItem roomImageItem : roomAdapter.getItem(i).getRoomImageItemsList()) { // put image string to booking
                            if (roomImageItem.getUri() != null) {

                                roomImages += roomImageItem.getUri().toString();
                                roomImages += ",";
                            }
                        }
                        image += roomImages + "$";
                    } else {
                        image += " $";
                    }
                    room += roomAdapter.getItem(i).getName() + "$";
                    roomTH += roomAdapter.getItem(i).getNameTh() + "$";
                    room_id = room_id + roomAdapter.getItem(i).getRoomId() + "$";
                }
            }

            // The listener gets the strings before the page changes to 2.
            bookingListener.onSetRoom(room, roomTH, room_id, image);
            mListener.setPage(2, true);
        } else if (roomBack == v) {
            mListener.setPage(0, false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Closes the dialog whatever the result, so a cancelled pick does not leave it open.
        if (choosePhotoDialog.isShowing()) {
            choosePhotoDialog.dismiss();
        }

        switch (requestCode) {
            case 0: // take photo
                if (resultCode == getActivity().RESULT_OK) {
                    try {
                        Bitmap bitmap = Util.resizeBitmap(getActivity(), Util.mCurrentPhotoPath,
                                getResources().getDimensionPixelOffset(R.dimen.room_picture_width),
                                getResources().getDimensionPixelOffset(R.dimen.room_picture_height));

                        // The photo goes to the room stored in roomItem by addRoom. Any failure
                        // while resizing or attaching is only logged, and no photo is added.
                        roomAdapter.getItem(roomItem).addRoomImageItem(new RoomImageItem(bitmap, Uri.fromFile(new File(Util.mCurrentPhotoPath))));
                        roomAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recounts even when the result is not OK, so the label and the limit match the
                // photos actually attached.
                countSelectedRoomImage();
                break;
            case 1: // choose photo
                if (resultCode == getActivity().RESULT_OK) {
                    try {
                        // For a gallery pick, the returned content URI is used both to load the
                        // bitmap and as the stored URI.
                        Uri uri = imageReturnedIntent.getData();

                        Bitmap imageBitmap = Util.resizeBitmap(getActivity(), uri.toString(),
                                getResources().getDimensionPixelOffset(R.dimen.room_picture_width),
                                getResources().getDimensionPixelOffset(R.dimen.room_picture_height));

                        roomAdapter.getItem(roomItem).addRoomImageItem(new RoomImageItem(imageBitmap, uri));
                        roomAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                countSelectedRoomImage();
                break;
        }
    }

    /**
     * Sums photo list sizes over every room in the adapter, selected or not. Null lists count as
     * zero. Example: rooms with 2, null and 1 photos give 3, shown as "3/5 pics". The local
     * variable shadows the field, and the field is set only at the end.
     */
    public void countSelectedRoomImage(){
        String total = "/5 pics";
        int selectedRoomImage = 0;


        if (roomAdapter != null) {
            for (RoomResponse roomResponse: roomAdapter.getData()) {
                if(roomResponse.getRoomImageItemsList() != null)
                    selectedRoomImage += roomResponse.getRoomImageItemsList().size();
            }
        }

        this.selectedRoomImage = selectedRoomImage;
        selectedRoomImageView.setText(selectedRoomImage + total);
    }

    @Override
    public void addRoom(int position) {
        // Checks the count before adding, so the fifth photo is allowed. Example: with 4 photos
        // the dialog opens, and after the fifth is attached the next attempt shows the alert. If
        // the dialog is already open, nothing changes, so a second tap cannot redirect roomItem.
        if (selectedRoomImage < 5) {
            if  (!choosePhotoDialog.isShowing()) {
                roomItem = position;
                choosePhotoDialog.show();
            }
        } else {
            alert.show();
        }
    }

    @Override
    public void removeRoom() {
        // Despite the name, this flag is set when any room is selected, whether or not it has
        // photos.
        boolean isRoomImage = false;
        // Recounting here frees room under the limit after a photo is removed.
        countSelectedRoomImage();
        for (RoomResponse roomResponse : roomAdapter.getData()) {
            if (roomResponse.isSelect()) {
                isRoomImage = true;
            }
        }

        if(isRoomImage) {
            roomNext.setAlpha(1.0f);
            roomNext.setEnabled(true);
        } else {
            roomNext.setAlpha(0.5f);
            roomNext.setEnabled(false);
        }
    }

    @Override
    public void RoomClick(int position) {
        // A selected room with photos attached cannot be deselected by a tap. Only a room with no
        // photos is unselected, and Next is disabled when checkSelect() then reports false.
        if(roomAdapter.getItem(position).isSelect()){
            if (roomAdapter.getItem(position).getRoomImageItemsList() == null || roomAdapter.getItem(position).getRoomImageItemsList().isEmpty()) {
                roomAdapter.getItem(position).setSelect(false);
                if (!roomAdapter.checkSelect()) {
                    roomNext.setEnabled(false);
                    roomNext.setAlpha(0.5f);
                }
            }
        } else {
            // Selecting any room always enables Next. No notifyDataSetChanged is called here.
            roomNext.setEnabled(true);
            roomNext.setAlpha(1.0f);
            roomAdapter.getItem(position).setSelect(true);
        }
    }


}
