/*
 * Shows the last step of a booking as four summary rows (branch, room, date and time) and submits
 * the reservation. The host must call init after onCreateView, because init puts the adapter on
 * the list and builds a ReservationCreateRequest from its arguments. When Next is pressed by a
 * logged-in customer, the room images are uploaded one at a time. Each DataProvider upload
 * callback starts the next upload until every image is sent. The reservation is then created, and
 * its callback opens the booking detail screen and finishes the host activity. A customer who is
 * not logged in is sent to CheckActivity instead.
 */
package com.garralio.sbisms.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garralio.sbisms.Activity.CheckActivity;
import com.garralio.sbisms.Activity.YourBookingDetailActivity;
import com.garralio.sbisms.Adapter.SummaryAdapter;
import com.garralio.sbisms.CustomView.RoomSliderView;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnBookingCompleteListener;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Model.Booking;
import com.garralio.sbisms.Model.RoomImageItem;
import com.garralio.sbisms.ModelRequest.AssetsRequest;
import com.garralio.sbisms.ModelRequest.ReservationCreateRequest;
import com.garralio.sbisms.ModelRequest.ReserveDetailRequest;
import com.garralio.sbisms.ModelRequest.UploadImageRequest;
import com.garralio.sbisms.ModelResponse.InteriorResponse;
import com.garralio.sbisms.ModelResponse.ReservationCreateResponse;
import com.garralio.sbisms.ModelResponse.UploadImageResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the callback target for both DataProvider requests it starts, as well as the click
 * handler for the list and the two buttons.
 */
public class SummaryFragment extends Fragment implements DataProvider.OnGetUploadImageListener, DataProvider.OnGetReservationCreateListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private View bookingView;
    private StickyListHeadersListView bookingList;
    private List<Booking> bookingItemList;

    private SummaryAdapter summaryAdapter;

    //Header
    private SukhumvitTextView bookingHeaderText, bookingHeaderText2;
    /**
     * The header icons are set once in onCreateView, using the ids that init stores in the fields
     * below.
     */
    private ImageView branchImage, roomImage, dateImage, timeImage;
    /**
     * The ids stay 0 until init runs, and onCreateView checks for that 0 before applying them.
     */
    private int branchImageId, roomImageId, dateImageId, timeImageId;
    private SukhumvitButton next;
    private Button edit;

    private String interiorImage;
    private String interiorFirstname;
    private String interiorLastname;
    /**
     * Starts as an empty string but is replaced by init. The value must be non-null there, because
     * init upper-cases the job.
     */
    private String interiorJob = "";
    private String interiorStaffId = "";
    private String roomPicture;
    /**
     * Holds one picture entry per room, split on '$' in the same order as rooms, roomsTH and
     * roomIds. The loop in init reads all four arrays with the same index.
     */
    private String[] images;

    private OnChangePageListener mListener;

    private DataProvider dataProvider;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder noticeDialog;

    private String branchId;
    private String room;
    /**
     * rooms, roomsTH and roomIds are parallel arrays produced by the same '$' split. The upload
     * chain later looks up roomIds by the index of the room view.
     */
    private String[] rooms;
    private String roomTH;
    private String[] roomsTH;
    private String branchName;
    private String branchNameTH;
    private String roomId;
    private String[] roomIds;

    /**
     * The month value is passed straight to Calendar.MONTH, so it follows Calendar's zero-based
     * numbering.
     */
    private int day = 0;
    private int month = 0;
    private int year = 0;
    private String date;
    private String startTime;
    private String endTime;

    private ReservationCreateRequest reservationCreateRequest;

    /**
     * The two formats are used for different purposes: dateFormat is the displayed dd/MM/yyyy
     * text, and bookingDateFormat is the yyyy-MM-dd value sent in the reservation request.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat bookingDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One shared Calendar is reused. init overwrites only the day, month and year, so the
     * time-of-day fields keep their values from when the Calendar was created.
     */
    private Calendar c = Calendar.getInstance();

    /**
     * The parent fragment f must implement both OnChangePageListener and
     * OnBookingCompleteListener, otherwise the casts throw ClassCastException. The listeners are
     * kept in fields, not in the arguments Bundle.
     */
    public static SummaryFragment newInstance(Fragment f){
        SummaryFragment fragment = new SummaryFragment();
        fragment.mListener = (OnChangePageListener) f;
        fragment.onBookingCompleteListener = (OnBookingCompleteListener) f;
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        bookingView = view.findViewById(R.id.booking_booking_view);

        branchImage = (ImageView) view.findViewById(R.id.booking_header_branch_image);
        roomImage = (ImageView) view.findViewById(R.id.booking_header_room_image);
        dateImage = (ImageView)view.findViewById(R.id.booking_header_date_image);
        timeImage = (ImageView)view.findViewById(R.id.booking_header_time_image);
        // The branch id acts as the guard for all four icons, because init assigns all four
        // together.
        if(branchImageId != 0){
            branchImage.setImageResource(branchImageId);
            roomImage.setImageResource(roomImageId);
            dateImage.setImageResource(dateImageId);
            timeImage.setImageResource(timeImageId);
        }

        next = (SukhumvitButton) view.findViewById(R.id.booking_next);
        next.setOnClickListener(this);

        bookingHeaderText = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text);
        bookingHeaderText2 = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text2);
        bookingList = (StickyListHeadersListView) view.findViewById(R.id.booking_list);

        bookingHeaderText.setText("5. Booking summary");
        bookingHeaderText2.setText("สรุปผลการจอง");
        bookingHeaderText2.setVisibility(View.VISIBLE);


        // dataProvider and progressDialog exist only once this method has run. onClick and the
        // upload chain both rely on them.
        dataProvider = new DataProvider();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Booking....");
        // The dialog cannot be cancelled by the user during the upload chain. It is closed only by
        // an upload error or by the reservation callback.
        progressDialog.setCancelable(false);

        edit = (Button) view.findViewById(R.id.booking_back);
        edit.setOnClickListener(this);

        // This dialog is shown only when creating the reservation fails. The positive button sets
        // result 1 on the host activity and finishes it, while the negative button only dismisses
        // the dialog.
        noticeDialog = new AlertDialog.Builder(getActivity());
        noticeDialog.setTitle("Notice");
        noticeDialog.setPositiveButton("Check booking records", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().setResult(1);
                getActivity().finish();
            }
        });

        noticeDialog.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        return view;
    }

    /**
     * room, roomTH, roomPicture and roomId are '$'-separated lists, one entry per room. For
     * example, room "A$B" with roomPicture "p$q" and roomId "3$7" produces two room views, A with
     * picture p and id 3, and B with picture q and id 7. If any list has fewer entries than room,
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    public void init(final String branchId, String branch, String branchTH
            , String room, String roomTH, String roomId, String roomPicture
            , String interiorImage, String interiorFirstname, String interiorLastname
            , String interiorJob, String interiorStaffId
            , int day, int month, int year
            , String date, String startTime, String endTime){

        // A new list and adapter are built on every call, so each init starts from fresh rows. The
        // call must come after onCreateView, because bookingList is used here.
        prepareBookingList();

        //Branch
        this.branchId = branchId;
        this.branchName = branch;
        this.branchNameTH = branchTH;

        //Room
        this.room = room;
        this.roomTH = roomTH;
        this.roomId = roomId;
        this.roomPicture = roomPicture;

        //Interior
        this.interiorImage = interiorImage;
        this.interiorFirstname = interiorFirstname;
        this.interiorLastname = interiorLastname;
        this.interiorJob = interiorJob;
        this.interiorStaffId = interiorStaffId;

        //Date
        this.day = day;
        this.month = month;
        this.year = year;
        this.date = date;

        //Time
        this.startTime = startTime;
        this.endTime = endTime;

        // A new request is created on each init, so values from an earlier summary are not carried
        // over.
        reservationCreateRequest = new ReservationCreateRequest();

        reservationCreateRequest.setBranchId(branchId);

        //Bind data to view.
        summaryAdapter.getItem(0).setTitle(branch);
        summaryAdapter.getItem(0).setTitleTH(branchTH);
        summaryAdapter.getItem(0).setEnable(true);
        summaryAdapter.getItem(0).setSelect(true);
        // Storing the id lets onCreateView restore the blue icon if the view is created again.
        branchImageId = R.drawable.ic_booking_2status_1branch_blue;

        //Room
        rooms = room.split("\\$");
        roomsTH = roomTH.split("\\$");
        images = roomPicture.split("\\$");
        roomIds = roomId.split("\\$");

        // Clearing the room row first means a repeated init does not add the gallery views twice.
        summaryAdapter.getItem(1).removeRoomGalleryItemAll();
        for(int i=0;i<rooms.length;i++){
            RoomSliderView roomSliderView = new RoomSliderView(getActivity(), images[i], rooms[i], roomsTH[i], roomIds[i]);
            // Row 1's view list later drives the upload chain: it gives one RoomSliderView per
            // room, in the same order as roomIds.
            summaryAdapter.getItem(1).addRoomGalleryItem(roomSliderView);
        }

        summaryAdapter.getItem(1).setEnable(true);
        summaryAdapter.getItem(1).setSelect(true);
        roomImageId = R.drawable.ic_booking_2status_2room_blue;

        //Interior
        InteriorResponse interiorResponse = new InteriorResponse();
        interiorResponse.setJob(interiorJob);
        interiorResponse.setFirstName(interiorFirstname);
        interiorResponse.setLastName(interiorLastname);
        interiorResponse.setAssetUrl(interiorImage);

        // The staff type is the upper-cased job. A null job throws NullPointerException here.
        reservationCreateRequest.setStaffType(interiorResponse.getJob().toUpperCase());
        reservationCreateRequest.setStaffId(interiorStaffId);

        //Date
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        // The date row shows dd/MM/yyyy, while the request below uses yyyy-MM-dd for the same
        // Calendar time.
        summaryAdapter.getItem(2).setTitle(dateFormat.format(c.getTime()));
        summaryAdapter.getItem(2).setSelect(true);
        summaryAdapter.getItem(3).setSelect(false);
        summaryAdapter.getItem(3).setTitle("Time");
        summaryAdapter.notifyDataSetChanged();
        dateImageId = R.drawable.ic_booking_2status_4date_blue;
        reservationCreateRequest.setReserveDate(bookingDateFormat.format(c.getTime()));

        //Time
        timeImageId = R.drawable.ic_booking_1status_5time_black;
        summaryAdapter.getItem(3).setTitle(startTime);
        summaryAdapter.getItem(3).setSelect(true);
        summaryAdapter.notifyDataSetChanged();
        timeImageId = R.drawable.ic_booking_2status_5time_blue;
        // Only the text before the first space is kept as the start time. For example, "10:00 -
        // 11:00" becomes "10:00". The end time is sent unchanged.
        reservationCreateRequest.setStartTime(startTime.split(" ")[0]);
        reservationCreateRequest.setEndTime(endTime);
        summaryAdapter.notifyDataSetChanged();
    }

    /**
     * Builds four rows in a fixed order: 0 branch, 1 room, 2 date, 3 time. init and the upload
     * chain address the rows by these indices, so the order must not change.
     */
    private void prepareBookingList() {
        bookingItemList = new ArrayList<>();
        //0
        bookingItemList.add(new Booking(R.drawable.yourbooking_1_branch, "Branch", BranchFragment.class, Booking.TYPE.BRANCH));
        bookingItemList.add(new Booking(R.drawable.yourbooking_2_room, "Type room", RoomFragment.class, Booking.TYPE.ROOM));
        bookingItemList.add(new Booking(R.drawable.yourbooking_4_date, "Date", DateFragment.class, Booking.TYPE.DATE));
        bookingItemList.add(new Booking(R.drawable.yourbooking_5_time, "Time", TimeFragment.class, Booking.TYPE.TIME));
        summaryAdapter = new SummaryAdapter(getActivity(), bookingItemList);
        bookingList.setAdapter(summaryAdapter);
        // The listener is registered, but onItemClick is empty, so tapping a row has no effect.
        bookingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        if(view == next){
            // A non-null stored username is taken to mean a customer is logged in.
            if(Prefs.getUsername(getActivity()) != null){ // Customer Login...

                if(!progressDialog.isShowing())
                    progressDialog.show();

                // The customer id from Prefs is used as both the creator and the customer of the
                // reservation.
                reservationCreateRequest.setCreateByType("CUSTOMER");
                reservationCreateRequest.setCreateBy(Prefs.getCustId(getActivity()));
                reservationCreateRequest.setCustId(Prefs.getCustId(getActivity()));
                // A retry after a failed attempt starts again from no room details.
                reservationCreateRequest.setReserveDetail(null);

                ReserveDetailRequest reserveDetailRequest = new ReserveDetailRequest();
                // The first room's detail is created here. Details for later rooms are created in
                // the upload callback when the chain moves on to the next room.
                reserveDetailRequest.setRoomId(Integer.parseInt(roomIds[0]));

                List<RoomImageItem> roomImageItemList = ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(0)).getRoomImageItemList();
                // The chain, and therefore the reservation call, starts only when the first room
                // view has at least one image item.
                if(roomImageItemList != null && !roomImageItemList.isEmpty()){
                    RoomImageItem roomImageItem = roomImageItemList.get(0);

                    uploadImage(roomImageItem, 0, 0, reserveDetailRequest);
                }
            }else{
                // A guest is sent to CheckActivity with the "from" extra set to "booking". The
                // custom transition is applied to the host activity.
                Intent checkIntent = new Intent(getActivity(), CheckActivity.class);
                checkIntent.putExtra("from", "booking");
                startActivity(checkIntent);
                getActivity().overridePendingTransition(R.anim.top_to_bottom_enter, R.anim.not_anything);
            }
        }else if(view == edit){
            // Edit returns to page 3 through the parent's page listener.
            mListener.setPage(3, false);
        }
    }

    @Override
    public void OnGetReservationCreateComplete(ReservationCreateResponse reservationCreateResponse, String error) {

        // Dismissing the progress dialog before branching means it closes on both success and
        // failure.
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        if(error == null){
            Toast.makeText(getActivity(), "Booking complete", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), YourBookingDetailActivity.class);
            // The insert id is parsed as an int and used both as the extra for the detail screen
            // and for the listener. A value that is not numeric throws NumberFormatException.
            intent.putExtra("reservation_id", Integer.parseInt(reservationCreateResponse.getInsertId()));
            startActivity(intent);
            if(onBookingCompleteListener != null){
                onBookingCompleteListener.onBookingComplete(Integer.parseInt(reservationCreateResponse.getInsertId()));
            }
            // Finishing the host activity after starting the detail activity leaves the detail
            // screen on top.
            getActivity().finish();
        }else{
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            // A failure shows both a toast and the notice dialog, which lets the user open their
            // booking records.
            noticeDialog.setMessage(error);
            noticeDialog.show();
        }

    }

    /**
     * Drives the upload chain. roomCount indexes the room and position indexes the image within
     * it. Each completion adds one asset, then starts the next upload or sends the reservation.
     * With rooms of 2 and 1 images the order is (0,0), (0,1), (1,0), then create. An error stops
     * the chain, closes the progress dialog and shows a toast.
     */
    @Override
    public void OnGetUploadImageComplete(UploadImageResponse uploadImageResponse, int roomCount, int position, ReserveDetailRequest reserveDetailRequest, String error) {
        if(error == null){

            AssetsRequest assetsRequest = new AssetsRequest();

            // A missing response still adds an asset, with an empty key. This keeps one asset per
            // image slot in the room's detail.
            if(uploadImageResponse != null){
                assetsRequest.setKey(uploadImageResponse.getKey());
            }else{
                assetsRequest.setKey("");
            }

            reserveDetailRequest.addAsset(assetsRequest);

            // The last-room test uses size minus one, so with a single room, roomCount 0 meets it
            // immediately.
            if(roomCount >= summaryAdapter.getItem(1).getViewlist().size()-1){ //Check room is last room.
                if(position >= ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(roomCount)).getRoomImageItemList().size()-1){ //Position is last image, Complete upload images
                    // Only after the last image of the last room is the final detail appended and
                    // the reservation request sent.
                    reservationCreateRequest.addReserveDetail(reserveDetailRequest);
                    dataProvider.getReservationCreate(getActivity(), reservationCreateRequest, this);

                    if(progressDialog.isShowing())
                        progressDialog.setMessage("Booking...");
                }else{ //Loop images
                    // More images remain in the current room, so the next image is uploaded into
                    // the same detail.
                    position++;
                    uploadImage( ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(roomCount)).getRoomImageItemList().get(position), roomCount, position, reserveDetailRequest);
                }
            }else{ //Loop rooms
                // When the current room's last image is done, its detail is appended, a new detail
                // is started for the next room's id, and position is reset to -1 so the increment
                // below gives 0. For example, with rooms of 2 and 1 images, the callback (0,1)
                // becomes room 1 and then uploads (1,0).
                if(position >= ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(roomCount)).getRoomImageItemList().size()-1){
                    roomCount++;
                    position = -1;
                    reservationCreateRequest.addReserveDetail(reserveDetailRequest);

                    reserveDetailRequest = new ReserveDetailRequest();
                    reserveDetailRequest.setRoomId(Integer.parseInt(roomIds[roomCount]));
                }
                if(roomCount <= summaryAdapter.getItem(1).getViewlist().size() -1){
                    position++;
                    uploadImage( ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(roomCount)).getRoomImageItemList().get(position), roomCount, position, reserveDetailRequest);
                }
            }

        }else{
            // After an error nothing more is uploaded and no reservation is sent. The details
            // appended so far stay in the request, which is why onClick clears them before a
            // retry.
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts one upload whose completion re-enters OnGetUploadImageComplete. An exception before
     * the upload call ends the chain there as an upload error.
     */
    private void uploadImage(RoomImageItem roomImageItem, int roomCount, int position, ReserveDetailRequest reserveDetailRequest) {

        try {

            // An item with no bitmap and a blank Uri is still sent through DataProvider, but with
            // a null request. Its callback then continues the chain like any other upload.
            if(roomImageItem.getImage() == null && roomImageItem.getUri().toString().trim().isEmpty()){ //Image is empty
                dataProvider.getUploadImage(getActivity(), null, roomCount, position, reserveDetailRequest, this);
            }else{
                UploadImageRequest uploadImageRequest = new UploadImageRequest();

                String path = "";
                Bitmap imageBitmap;

                if(roomImageItem.getUri().toString().contains("content://")){
                    Util.createImageFile(true);
                    path = Util.mCurrentPhotoPath;
                    imageBitmap = Util.resizeBitmap(getActivity(), roomImageItem.getUri().toString(), 480, 320);
                    Util.saveBitmapToFile(path, imageBitmap);
                    uploadImageRequest.setFile(path);
                }else{
                    Util.createImageFile(true);
                    path = Util.mCurrentPhotoPath;
                    imageBitmap = Util.resizeBitmap(getActivity(), roomImageItem.getUri().toString(), 480, 320);
                    Util.saveBitmapToFile(path, imageBitmap);
                    uploadImageRequest.setFile(path.replace("file://", ""));
                }

                // Each uploaded image is tagged as a RESERVE asset and credited to the logged-in
                // customer.
                uploadImageRequest.setAssetType("RESERVE");
                uploadImageRequest.setCreateBy(Prefs.getCustId(getActivity()));

                dataProvider.getUploadImage(getActivity(), uploadImageRequest, roomCount, position, reserveDetailRequest, this);
            }

            // The message is updated after the upload has started. For example, the second of
            // three images in the first of two rooms reads "Uploading picture 1 of 2 rooms : 2 /
            // 3...".
            if(progressDialog.isShowing())
                progressDialog.setMessage("Uploading picture " + (roomCount + 1) + " of " + summaryAdapter.getItem(1).getViewlist().size() + " rooms : " + (position+1) + " / " + ((RoomSliderView)summaryAdapter.getItem(1).getViewlist().get(roomCount)).getRoomImageItemList().size() + "...");

        }catch (Exception e){
            e.printStackTrace();
            // Any exception is reported through the same callback as an "Upload failed" error,
            // which closes the dialog and ends the chain.
            OnGetUploadImageComplete(null, roomCount, position, reserveDetailRequest, "Upload failed");
        }
    }

    /**
     * Set by newInstance, and checked for null before the booking-complete notification.
     */
    public OnBookingCompleteListener onBookingCompleteListener;
}
