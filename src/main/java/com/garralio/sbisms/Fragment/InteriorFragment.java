/*
 * Shows the interior step of a booking: a sticky-header list of staff groups, each followed by
 * suggested staff, from which the user picks one row before moving on. updateData starts a chain
 * of callbacks. First the positions load and become group rows. Then one suggestion request runs
 * per group, in order, and each appends that group's staff rows. The adapter is installed only
 * when the chain ends. The list, the branch id and the Next button's enabled state are shared
 * between these callbacks, so updateData must run after onCreateView has bound the views and
 * created the DataProvider.
 */
package com.garralio.sbisms.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.InteriorAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.ModelResponse.InteriorResponse;
import com.garralio.sbisms.ModelResponse.PositionReservationResponse;
import com.garralio.sbisms.ModelResponse.ReservationSuggestionResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InteriorFragment extends Fragment implements AdapterView.OnItemClickListener,
        DataProvider.OnGetPositionReservationListener, DataProvider.OnGetReservationSuggestionListener, View.OnClickListener {


    private StickyListHeadersListView interiorList;
    private InteriorAdapter interiorAdapter;
    private SukhumvitButton next,back;
    private View nextView, progress;

    private OnChangePageListener mListener;
    private OnSetBookingListener bookingListener;
    private DataProvider dataProvider;
    private String branchId;
    private List<InteriorResponse> interiorResponseList;

    /**
     * The parent fragment must implement both OnChangePageListener and OnSetBookingListener, or
     * the casts throw ClassCastException.
     */
    public static InteriorFragment newInstance(Fragment parent) {
        InteriorFragment fragment = new InteriorFragment();
        fragment.mListener = (OnChangePageListener) parent;
        fragment.bookingListener = (OnSetBookingListener) parent;
        return fragment;
    }

    public InteriorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the list behind the progress view and disables Next until a row is picked, because the
     * old selection is no longer valid for the new branch.
     */
    public void updateData(String branchId) {
        // Kept so that each later suggestion request in the chain uses the same branch.
        this.branchId = branchId;
        progress.setVisibility(View.VISIBLE);
        interiorList.setVisibility(View.GONE);

        dataProvider.getPositionReservation(getActivity(), this);
        //set disable to next btn
        next.setAlpha(0.5f);
        next.setEnabled(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_interior, container, false);

        progress = view.findViewById(R.id.progress);
        interiorList = (StickyListHeadersListView) view.findViewById(R.id.interior_list);
        nextView = view.findViewById(R.id.interior_next_view);
        next = (SukhumvitButton) view.findViewById(R.id.interior_next);
        back = (SukhumvitButton) view.findViewById(R.id.interior_back);

        next.setOnClickListener(this);
        back.setOnClickListener(this);

        dataProvider = new DataProvider();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InteriorResponse interiorResponse = interiorAdapter.getItem(position);
        // A group row (one with an image resource) sends empty staff fields with its job. A staff
        // row sends its own fields.
        if(interiorResponse.getImage() == 0) {
            // Staff rows never get an image set, so getImage() == 0 marks a staff row.
            bookingListener.onSetInterior(interiorResponse.getAssetUrl()
                    , interiorResponse.getFirstName(), interiorResponse.getLastName(), interiorResponse.getJob()
                    , interiorResponse.getStaffId());
        } else {
            bookingListener.onSetInterior("", "", "", interiorResponse.getJob(), "");
        }
        // Next stays disabled until any row is chosen, and a choice of either kind re-enables it.
        interiorAdapter.setSelect(position);

        next.setAlpha(1.0f);
        next.setEnabled(true);

        interiorAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnGetPositionReservationComplete(List<PositionReservationResponse> positionReservationResponseList, String error) {
        progress.setVisibility(View.GONE);
        interiorList.setVisibility(View.VISIBLE);

        // Rebuilt on every load, so rows from an earlier branch never carry over.
        interiorResponseList = new ArrayList<>();
        if (error == null) {
            for(PositionReservationResponse positionReservationResponse : positionReservationResponseList) {
                InteriorResponse interiorResponse = new InteriorResponse();
                // Group rows and staff rows share this type string, so they fall under the same
                // header text.
                interiorResponse.setType("3. Select interior");
                interiorResponse.setJob(positionReservationResponse.getGroup());
                interiorResponse.setImage(R.drawable.ic_booking_random_78x78);
                interiorResponseList.add(interiorResponse);
            }

            if (positionReservationResponseList != null && !positionReservationResponseList.isEmpty()) {
                // Starts the chain at row 0, the first group, and passes its index as the position
                // that comes back in the suggestion callback.
                dataProvider.getReservationSuggestion(getActivity(), Prefs.getCustId(getActivity()), branchId
                        , interiorResponseList.get(0).getJob(), 0, this);
            }
        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position is the index of the group row whose staff just arrived. The staff rows are appended
     * after all group rows, not under their group. Example with groups A and B: [A,B] becomes
     * [A,B,a1,a2] after A (position 0). Row 1 is B, so B is fetched at position 1 and gives
     * [A,B,a1,a2,b1]. Row 2 is a1, a staff row, so the chain stops.
     */
    @Override
    public void OnGetReservationSuggestionComplete(List<ReservationSuggestionResponse> reservationSuggestionResponseList
            , String staffType, int position, String error) {
        if (error == null) {
            for(ReservationSuggestionResponse reservationSuggestionResponse : reservationSuggestionResponseList) {
                InteriorResponse interiorResponse = new InteriorResponse();
                interiorResponse.setFirstName(reservationSuggestionResponse.getFirstName());
                interiorResponse.setLastName(reservationSuggestionResponse.getLastName());
                interiorResponse.setStaffId(reservationSuggestionResponse.getStaffId());
                interiorResponse.setTelephone("");
                interiorResponse.setJob(staffType);
                interiorResponse.setType("3. Select interior");
                interiorResponse.setAssetUrl(reservationSuggestionResponse.getAssetUrl());
                interiorResponseList.add(interiorResponse);
            }

            // Fetch the next group's suggestions only while row position + 1 exists and is a group
            // row, the only rows with an image resource. Otherwise the chain ends and the whole
            // list is shown.
            if (position < interiorResponseList.size() - 1
                    && interiorResponseList.get(position + 1).getImage() > 0) {
                dataProvider.getReservationSuggestion(getActivity(), Prefs.getCustId(getActivity()), branchId
                        , interiorResponseList.get(position + 1).getJob(), position + 1, this);
            } else {
                // A new adapter is created only when the chain ends, so a partly filled list is
                // never shown. If a request fails, the toast shows and the list keeps its old
                // adapter.
                interiorAdapter = new InteriorAdapter(getActivity(), interiorResponseList);
                interiorList.setAdapter(interiorAdapter);
                interiorList.setOnItemClickListener(this);
            }
        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Next goes forward to page 3 and Back goes to page 1. The boolean passed with each page
        // differs between the two.
        if (next == v) {
            mListener.setPage(3, true);
        } else if (back == v) {
            mListener.setPage(1, false);
        }
    }
}
