/*
 * Shows the appointment time slots in a grid. updateData fetches the slots through DataProvider,
 * and OnGetTimeComplete swaps the spinner for the grid and installs a TimeAdapter. Tapping an
 * available slot reports its start and end times upward and enables Next. Next hands the booking
 * on to OnBookingSendListener, and Back returns to page 2.
 */
package com.garralio.sbisms.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.TimeAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnBookingSendListener;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.ModelResponse.TimeResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;

/**
 * Loads the time slots for a branch, staff and date, and passes the chosen slot up through
 * OnSetBookingListener. Next is usable only after an available slot is picked.
 */
public class TimeFragment extends Fragment implements DataProvider.OnGetTimeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private View timeView;
	private GridView timeGrid;
	private SukhumvitButton timeNext, timeBack;

	private SukhumvitTextView timeHeader, timeHeader2;
	
	private View progress, next;
	private TimeAdapter timeAdapter;
	private DataProvider dataProvider;

	private OnChangePageListener mListener;
	private OnSetBookingListener bookingListener;
	private OnBookingSendListener bookingSendListener;

	private String branchId = "", staffType = "", staffId = "", date = "";
	
	/**
	 * The parent fragment f must implement all three listener interfaces, otherwise a cast throws
	 * ClassCastException. The Bundle keys set here are read back in onCreateView.
	 */
	public static final TimeFragment newInstance(Fragment f, String branch, String staffType, String staffId, String date){
		TimeFragment timeFragment = new TimeFragment();
		timeFragment.mListener = (OnChangePageListener) f;
		timeFragment.bookingListener = (OnSetBookingListener) f;
		timeFragment.bookingSendListener = (OnBookingSendListener) f;
		Bundle bundle = new Bundle();
		bundle.putString("branch", branch);
		bundle.putString("staffType", staffType);
		bundle.putString("staffId", staffId);
		bundle.putString("date", date);
		timeFragment.setArguments(bundle);
		return timeFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_time, container, false);

		// The arguments only seed the fields. Loading starts in updateData, which overwrites the
		// fields.
		branchId = getArguments().getString("branch");
		staffType = getArguments().getString("staffType");
		staffId = getArguments().getString("staffId");
		date = getArguments().getString("date");

		progress = view.findViewById(R.id.progress);
		timeView = view.findViewById(R.id.time_view);

		timeHeader = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text);
		timeHeader2 = (SukhumvitTextView) view.findViewById(R.id.sticky_header_text2);
		timeHeader2.setVisibility(View.VISIBLE);
		timeBack = (SukhumvitButton) view.findViewById(R.id.time_back);

		timeGrid = (GridView) view.findViewById(R.id.time_gridview);
		
		next = view.findViewById(R.id.time_next_view);
		timeNext = (SukhumvitButton) view.findViewById(R.id.time_next);

		timeNext.setOnClickListener(this);
		timeBack.setOnClickListener(this);

		timeHeader.setText("4. Select an appointment time");
		timeHeader2.setText("เลือกเวลาที่นัดหมาย");

		dataProvider = new DataProvider();
		
		return view;
	}

	/**
	 * Must be called after onCreateView, because it uses progress, timeView and dataProvider. The
	 * spinner stays visible until OnGetTimeComplete runs.
	 */
	public void updateData(String branch, String staffType, String staffId, String date){
		progress.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.GONE);

		this.branchId = branch;
		this.staffType = staffType;
		this.staffId = staffId;
		this.date = date;

		dataProvider.getTime(getActivity(), branch, staffType, staffId, date, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void OnGetTimeComplete(TimeResponse timeResponse, String error) {
		progress.setVisibility(View.GONE);
		timeView.setVisibility(View.VISIBLE);

		// Next is dimmed and disabled on every load, so a choice from an earlier date cannot be
		// sent. On error the grid keeps its previous adapter.
		timeNext.setAlpha(0.5f);
		timeNext.setEnabled(false);

		if(error == null){
			timeAdapter = new TimeAdapter(getActivity(), timeResponse);
			timeGrid.setAdapter(timeAdapter);
			timeGrid.setOnItemClickListener(this);
		}else{
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Taps on unavailable slots are ignored, and Next keeps its current state.
		if(timeAdapter.isAvailable(i)){
			timeAdapter.setSelect(i, view);

			// An exception while reading the selection or notifying the listener is only printed.
			// Next is still enabled afterwards.
			try {
				String time = timeAdapter.getSelectTime();
				String endTime = timeAdapter.getSelectEndTime();
				bookingListener.onSetTime(time, endTime);
			}catch (Exception e){
				e.printStackTrace();
			}

			timeNext.setEnabled(true);
			timeNext.setAlpha(1f);
		}
	}

	@Override
	public void onClick(View view) {
		if(timeNext == view){
			bookingSendListener.BookingSend();
		}else if(timeBack == view){
			// Back goes to page 2 through the parent's page listener.
			mListener.setPage(2, false);
		}
	}
}
