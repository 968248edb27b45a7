/*
 * Third booking step. A calendar list picker reports the tapped day here. Next hands that day to
 * the booking host and moves to the time page, Back returns to the room page, and the picker's
 * upper year bound is the current year.
 */
package com.garralio.sbisms.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.R;

import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass. Use the {@link DateFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class DateFragment extends Fragment implements DatePickerController,View.OnClickListener{


    private OnChangePageListener mListener;
    private OnSetBookingListener bookingListener;


    private DayPickerView dayPickerView;
    private View nextView;
    private SukhumvitButton next,back;
    private SukhumvitTextView dateHeader,dateHeader2;

    /**
     * Last day reported by the picker; these stay 0 until a day is tapped, which is also when Next
     * becomes enabled.
     */
    private int year, month, day;

    public DateFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment DateFragment.
     */
    public static DateFragment newInstance(Fragment f) {
        DateFragment fragment = new DateFragment();
        fragment.mListener = (OnChangePageListener) f;
        fragment.bookingListener = (OnSetBookingListener) f;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_date, container, false);
        dateHeader = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text);
        dateHeader2 = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text2);

        dateHeader2.setVisibility(View.VISIBLE);
        dateHeader.setText("3. Select an appointment date");
        dateHeader2.setText("เลือกวันที่นัดหมาย");

        dayPickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        // Registers this fragment as the picker's controller, so the picker calls getMaxYear and
        // onDayOfMonthSelected here.
        dayPickerView.setmController(this);

        nextView = view.findViewById(R.id.date_next_view);
        next = (SukhumvitButton)view.findViewById(R.id.date_next);
        back = (SukhumvitButton)view.findViewById(R.id.date_back);

        next.setOnClickListener(this);
        back.setOnClickListener(this);
        return view;
    }

    @Override
    public int getMaxYear() {
        // Read on every call, so the limit follows the device clock's current year.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        next.setEnabled(true);
        next.setAlpha(1);
    }

    @Override
    public void onClick(View v) {
        // The date must reach the host before setPage(3), because setPage passes the host's stored
        // date to the time page; in the other order the time page would get the previous or empty
        // date. Back to page 1 makes the host clear the room, date and time picks.
        if(next == v){
            bookingListener.onSetDate(year,month,day);
            mListener.setPage(3,true);
        }else if(back == v){
            mListener.setPage(1,false);
        }
    }

}
