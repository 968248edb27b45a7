/*
 * Runs a five-step booking wizard inside a pager. The branch, room, date, time and summary pages
 * are child fragments. They report each choice back through the setter callbacks and ask for page
 * changes through setPage. The chosen branch, room, interior staff, date and times live in this
 * fragment's fields. setPage pushes them into the time page on step 3 and the summary page on step
 * 4, then clears every choice from the target step onwards, so going back to an earlier step
 * discards later picks. Choosing a branch also starts a reservation-suggestion request, and a
 * finished booking is passed up to the host activity.
 */
package com.garralio.sbisms.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garralio.sbisms.Adapter.BookingViewPagerAdapter;
import com.garralio.sbisms.CustomView.NonSwipeViewPager;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnBookingCompleteListener;
import com.garralio.sbisms.Listener.OnBookingSendListener;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.ModelResponse.ReservationSuggestionResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link BookingFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class BookingFragment extends Fragment implements OnChangePageListener, OnSetBookingListener, DataProvider.OnGetCheckReservationSuggestionListener, OnBookingSendListener, OnBookingCompleteListener {

    private DataProvider dataProvider;
    /**
     * Host activity, set in onAttach and cleared in onDetach; onBookingComplete forwards to it
     * only while it is non-null.
     */
    public OnBookingCompleteListener onBookingCompleteListener;
    private boolean isInteriorEnable = true;
    private String branchNameTH;
    private String roomTH;

    private SukhumvitTextView contactText;

    public BookingFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity must implement OnBookingCompleteListener; any other activity makes the
     * cast fail, and the rethrown ClassCastException names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onBookingCompleteListener = (OnBookingCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBookingCompleteListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        onBookingCompleteListener = null;
    }

    private ImageView branchImage, roomImage, dateImage, timeImage, summaryImage;
    private NonSwipeViewPager pager;
    private List<Fragment> bookingPagerList;
    private BookingViewPagerAdapter pagerAdapter;
    private BranchFragment branchFragment;
    private RoomFragment roomFragment;
    private InteriorFragment interiorFragment;
    private DateFragment dateFragment;
    private TimeFragment timeFragment;
    private SummaryFragment summaryFragment;

    private String interiorImage;
    private String interiorFirstname;
    private String interiorLastname;
    /**
     * Start as empty strings; these values, with a still-null branchId and date, are what the time
     * page first receives in onCreateView.
     */
    private String interiorJob = "";
    private String interiorStaffId = "";

    /**
     * Day, month and year as picked on the date page; month is Calendar's zero-based value because
     * onSetDate feeds it straight to Calendar.MONTH. All three drop to 0 whenever clearData resets
     * the date step.
     */
    private int year,month,day;
    private String startTime,endTime;

    private String roomId, room, roomPicture;
    private String branchId, branchName;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd MMMM yyyy");
    private SimpleDateFormat bookingDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String date;
    /**
     * Reused calendar: onSetDate overwrites only its year, month and day, so the time of day from
     * creation stays but is ignored by the yyyy-MM-dd format.
     */
    private Calendar c = Calendar.getInstance();

    /**
     *
     * @return A new instance of fragment BookingFragment.
     */
    public static BookingFragment newInstance() {
        BookingFragment fragment = new BookingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataProvider = new DataProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking, container, false);

        branchImage = (ImageView) view.findViewById(R.id.booking_header_branch_image);
        roomImage = (ImageView) view.findViewById(R.id.booking_header_room_image);
        dateImage = (ImageView) view.findViewById(R.id.booking_header_date_image);
        timeImage = (ImageView) view.findViewById(R.id.booking_header_time_image);
        summaryImage = (ImageView) view.findViewById(R.id.booking_header_summary_image);

        pager = (NonSwipeViewPager) view.findViewById(R.id.pager);
        pager.removeAllViews();
        pager.setPagingEnabled(false);

        branchFragment = BranchFragment.newInstance(this);
        roomFragment = RoomFragment.newInstance(this);
        interiorFragment = InteriorFragment.newInstance(this);
        dateFragment = DateFragment.newInstance(this);
        // The time page is built with whatever branch, interior and date values exist now, which
        // are null or empty on first creation; setPage(3) refreshes them later through updateData.
        timeFragment = TimeFragment.newInstance(this,branchId,interiorJob,interiorStaffId,date);
        summaryFragment = SummaryFragment.newInstance(this);
        // List order fixes the page indices: 0 branch, 1 room, 2 date, 3 time, 4 summary. setPage,
        // setBookingHeader and clearData all rely on these numbers.
        bookingPagerList = new ArrayList<>();
        bookingPagerList.add(branchFragment);
        bookingPagerList.add(roomFragment);
        bookingPagerList.add(dateFragment);
        bookingPagerList.add(timeFragment);
        bookingPagerList.add(summaryFragment);
        pagerAdapter = new BookingViewPagerAdapter(getChildFragmentManager() ,bookingPagerList);

        pager.setAdapter(pagerAdapter);

        // A limit of 5 covers every page other than the current one, so the pager keeps all pages
        // alive while the wizard moves between them.
        pager.setOffscreenPageLimit(5);
        pager.setCurrentItem(0);
        return view;
    }

    /**
     * Marks the step at position as active by switching its header icon to the status_2 drawable;
     * other icons are left alone, and positions outside 0–4 change nothing.
     */
    protected void setBookingHeader(int position){
        if(position == 0){
            branchImage.setImageResource(R.drawable.status_2branch_55x55);
        }else if(position == 1){
            roomImage.setImageResource(R.drawable.status_2room_55x55);
        }else if(position == 2){
            dateImage.setImageResource(R.drawable.status_2date_55x55);
        }else if(position == 3){
            timeImage.setImageResource(R.drawable.status_2time_55x55);
        }else if(position == 4){
            summaryImage.setImageResource(R.drawable.status_2sum_55x55);
        }
    }

    /**
     * Order matters: the target page is filled from the current fields before clearData runs, and
     * the header is set last so the target's icon ends active even though clearData just reset it.
     * Example: setPage(3) gives the time page the branch, job, staff id and date. It then clears
     * start and end time, sets the time and summary icons to status_1, and finally sets the time
     * icon to status_2. The isNext flag is not read.
     */
    @Override
    public void setPage(int position,boolean isNext) {
        if(position == 3){
            ((TimeFragment)pagerAdapter.getItem(position)).updateData(branchId, interiorJob, interiorStaffId, date);
        }

        // The summary gets every stored choice; clearData(4) afterwards resets only the summary
        // icon, so these values stay in place.
        if(position == 4){
            ((SummaryFragment)pagerAdapter.getItem(position)).init(branchId,branchName,branchNameTH,room,roomTH,roomId,roomPicture,interiorImage,
                    interiorFirstname,interiorLastname,interiorJob,interiorStaffId,day,month,year,date,startTime,endTime);
        }
        clearData(position);
        pager.setCurrentItem(position);
        setBookingHeader(position);
    }

    @Override
    public void onSetBranch(String branchId, String branchName,String branchNameTH) {
        this.branchId = branchId;
        this.branchName = branchName;
        this.branchNameTH = branchNameTH;
        // Picking a branch asks for reservation suggestions for this customer. A successful reply
        // resets the steps after the one on show: room and later while the branch page shows.
        dataProvider.getCheckReservationSuggestion(getActivity(), Prefs.getCustId(getActivity()), branchId, this);
    }

    /**
     * The room choice survives moving forward, but clearData wipes it whenever the wizard enters
     * step 1, including Next from the branch page and Back from the date page.
     */
    @Override
    public void onSetRoom(String roomName, String roomNameTH, String roomId, String roomImageURL) {
        this.roomId = roomId;
        this.room = roomName;
        this.roomPicture = roomImageURL;
        this.roomTH = roomNameTH;
    }

    @Override
    public void onSetInterior(String image, String firstName, String lastName,String job,String interiorStaffId) {
        this.interiorFirstname = firstName;
        this.interiorImage = image;
        this.interiorJob = job.toUpperCase();
        this.interiorLastname = lastName;
        this.interiorStaffId = interiorStaffId;
    }

    /**
     * month is Calendar's zero-based value, so month 0 with day 5 formats as a yyyy-01-05 string;
     * the three fields are resolved together when getTime runs.
     */
    @Override
    public void onSetDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        c.set(Calendar.DAY_OF_MONTH,day);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.YEAR,year);
        date = bookingDateFormat.format(c.getTime());
    }

    @Override
    public void onSetTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * A reply carrying an error is ignored entirely. Otherwise isInteriorEnable records whether
     * any suggestion came back before the later steps are wiped.
     */
    @Override
    public void OnGetCheckReservationSuggestionComplete(List<ReservationSuggestionResponse> reservationSuggestionResponseList, String error) {
        if(error == null) {
            if(reservationSuggestionResponseList != null && !reservationSuggestionResponseList.isEmpty()) {
                isInteriorEnable = true;
                if(contactText != null)
                    contactText.setTextColor(getResources().getColor(android.R.color.white));

            }else{
                isInteriorEnable = false;
            }
            clearData(pager.getCurrentItem() + 1);
        }
    }

    // Resets the selections from the given page onwards (intentional fall-through)
    private void clearData(int pageStart){
        // Each case falls into the next, so a start page clears itself and every later step. For
        // example, clearData(2) sets year, month and day to 0, empties date, start and end time,
        // and sets the date, time and summary icons to status_1. Case 0 sets the branch icon to
        // its status_2 drawable and keeps the branch fields. Values outside 0–4, such as 5 from
        // the summary page plus one, do nothing.
        switch (pageStart){
            case 0:
                branchImage.setImageResource(R.drawable.status_2branch_55x55);
            case 1:
                roomId = "";
                room = "";
                roomTH = "";
                roomPicture = "";
                roomImage.setImageResource(R.drawable.status_1room_55x55);
            case 2:
                year = 0;
                month = 0;
                day = 0;
                date = "";
                dateImage.setImageResource(R.drawable.status_1date_55x55);
            case 3:
                startTime = "";
                endTime = "";
                timeImage.setImageResource(R.drawable.status_1time_55x55);
            case 4:
                summaryImage.setImageResource(R.drawable.status_1sum_55x55);
                break;
        }
    }
    @Override
    public void BookingSend() {
        setPage(4,false);
    }

    /**
     * Steps one page back, which clears that page's choice and all later ones; on the first page
     * it finishes the host activity instead.
     */
    public void back() {
        if(pager.getCurrentItem() > 0){
            setPage(pager.getCurrentItem() - 1,false);
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void onBookingComplete(int reservationId) {
        if(onBookingCompleteListener!= null) {
            onBookingCompleteListener.onBookingComplete(reservationId);
        }
    }
}
