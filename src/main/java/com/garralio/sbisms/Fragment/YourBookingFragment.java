/*
 * Shows the stored customer's bookings in a list and marks the booking section as read.
 * onCreateView shows a blocking progress dialog and starts two DataProvider requests with the
 * customer id from Prefs. The booking list comes back in OnGetYourBookingComplete, and a last-seen
 * update for "RESERVE" comes back in OnGetLastSeenComplete. The booking callback drops cancelled
 * entries, fills the adapter and wires item clicks. A click opens the detail activity with request
 * code 1, and its return makes onActivityResult fetch the list again.
 */
package com.garralio.sbisms.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Activity.YourBookingDetailActivity;
import com.garralio.sbisms.Adapter.YourBookingAdapter;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Listener.OnSetReadListener;
import com.garralio.sbisms.ModelRequest.LastSeenRequest;
import com.garralio.sbisms.ModelResponse.LastSeenResponse;
import com.garralio.sbisms.ModelResponse.YourBookingResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class YourBookingFragment extends Fragment implements DataProvider.OnGetYourBookingListener, AdapterView.OnItemClickListener, DataProvider.OnGetLastSeenListener {
    /**
     * Request code that onActivityResult compares against; it equals the literal 1 passed to
     * startActivityForResult in onItemClick.
     */
    private int DELETE = 1;

    private DataProvider dataProvider;
    private View noBookingRecord;
    private SukhumvitTextView noBookingText;
    private ListView yourBookingList;
    private YourBookingAdapter yourBookingAdapter;
    /**
     * Host activity cast in onAttach; it stays null when the host does not implement
     * OnSetReadListener, and OnGetLastSeenComplete then skips the call.
     */
    private OnSetReadListener onSetReadListener;

    private ProgressDialog progressDialog;

    public YourBookingFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static YourBookingFragment newInstance() {
        YourBookingFragment fragment = new YourBookingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onCreateView, which uses it for both requests.
        dataProvider = new DataProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_booking, container, false);

        // The dialog cannot be cancelled, so it stays up until OnGetYourBookingComplete or
        // onDestroyView dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading your booking list...");
        progressDialog.setCancelable(false);

        noBookingRecord = view.findViewById(R.id.no_tracking);
        noBookingText = (SukhumvitTextView) view.findViewById(R.id.message);
        noBookingText.setText("No booking record.");
        yourBookingList = (ListView) view.findViewById(R.id.your_booking_list);

        // OnGetYourBookingComplete dismisses this dialog on success and on error alike.
        progressDialog.show();
        dataProvider.getYourBooking(getActivity(), Prefs.getCustId(getActivity()), this);

        // Independent of the booking request; its answer only triggers the host's read callback,
        // so the two may finish in either order.
        dataProvider.getLastSeen(getActivity(), new LastSeenRequest(Prefs.getCustId(getActivity()), "RESERVE"), this);
        return view;
    }



    @Override
    public void OnGetYourBookingComplete(List<YourBookingResponse> yourBookingResponseList, String error) {
        if (progressDialog.isShowing()) progressDialog.dismiss();
        if (error == null) {
            noBookingRecord.setVisibility(View.GONE);
            yourBookingList.setVisibility(View.VISIBLE);
            if (yourBookingResponseList != null && !yourBookingResponseList.isEmpty()) {

                // Cancelled bookings are not listed
                List<YourBookingResponse> removeList = new ArrayList<>();
                for (YourBookingResponse yourBookingResponse : yourBookingResponseList) {
                    if (yourBookingResponse.getStatus().equals("CANCEL")) {
                        removeList.add(yourBookingResponse);
                    }
                }
                for (YourBookingResponse yourBookingResponse : removeList) {
                    // Removes from the received list itself, which the adapter then shows. If
                    // every booking is cancelled, the adapter gets an empty list and the no-record
                    // view shows.
                    yourBookingResponseList.remove(yourBookingResponse);
                }
                if (yourBookingResponseList.isEmpty()) {
                    noBookingRecord.setVisibility(View.VISIBLE);
                }

                yourBookingAdapter = new YourBookingAdapter(
                        getActivity(),
                        yourBookingResponseList
                );
                yourBookingList.setAdapter(yourBookingAdapter);
                // Clicks are wired only after the adapter exists, since onItemClick reads items
                // from yourBookingAdapter.
                yourBookingList.setOnItemClickListener(this);
            } else {
                // A null or empty response shows the no-record view, and no new adapter is set.
                noBookingRecord.setVisibility(View.VISIBLE);
            }
        } else {
            // On error only a toast appears; the view visibility and any earlier adapter stay as
            // they were.
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog was created with the activity, so it is dismissed here when the view goes
        // away before the booking callback arrives.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), YourBookingDetailActivity.class);
        // The detail screen gets the tapped booking's reserve id under the reservation_id key;
        // position indexes the filtered list held by the adapter.
        intent.putExtra("reservation_id", yourBookingAdapter.getItem(position).getReserveId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks compare against 1, so any return from the detail screen started in
        // onItemClick reloads the list; resultCode is not read.
        if (requestCode == 1 && requestCode == DELETE) {
            if (!progressDialog.isShowing()) progressDialog.show();
            yourBookingList.setVisibility(View.VISIBLE);
            noBookingRecord.setVisibility(View.GONE);
            dataProvider.getYourBooking(getActivity(), Prefs.getCustId(getActivity()), this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnSetReadListener makes this cast throw; the
            // exception is printed and the listener stays null.
            onSetReadListener = (OnSetReadListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnGetLastSeenComplete(LastSeenResponse lastSeenResponse, String error) {
        if (error == null) {
            // Only a successful last-seen update notifies the host; errors are dropped without a
            // message.
            if (onSetReadListener != null) onSetReadListener.read();
        }
    }
}
