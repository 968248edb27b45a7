/*
 * Shows the branch list as the first booking step. It checks connectivity, loads branches
 * asynchronously through DataProvider, and switches between the progress, no-internet and list
 * views as results arrive. Tapping a branch reports its id and names to the booking host and
 * enables Next, which asks the host for page 1; Reload retries the load.
 */
package com.garralio.sbisms.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Adapter.BranchAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.Listener.OnChangePageListener;
import com.garralio.sbisms.Listener.OnSetBookingListener;
import com.garralio.sbisms.ModelResponse.BranchResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link BranchFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class BranchFragment extends Fragment implements DataProvider.OnGetBranchListener ,AdapterView.OnItemClickListener,View.OnClickListener{

    private DataProvider dataProvider;
    private View progress;
    private ListView branchList;
    private BranchAdapter branchAdapter;
    private OnChangePageListener mListener;
    private OnSetBookingListener bookingListener;
    private View nextView,noIntenetView,branchView;
    private SukhumvitButton next,reload;

    public BranchFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @return A new instance of fragment BranchFragment.
     */
    public static BranchFragment newInstance(Fragment f) {
        BranchFragment fragment = new BranchFragment();
        // Both casts apply to the same fragment, which must implement OnChangePageListener and
        // OnSetBookingListener, or a ClassCastException is thrown here.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_branch, container, false);
        progress = view.findViewById(R.id.progress);
        branchList = (ListView)view.findViewById(R.id.branch_list);
        nextView = view.findViewById(R.id.branch_next_view);
        next = (SukhumvitButton)view.findViewById(R.id.branch_next);
        next.setOnClickListener(this);
        dataProvider = new DataProvider();
        noIntenetView = view.findViewById(R.id.nointernet_view);
        reload = (SukhumvitButton) view.findViewById(R.id.nointernet_reload);
        reload.setOnClickListener(this);
        branchView = view.findViewById(R.id.branch_view);

        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline; then no request is made, and only the
        // no-internet view with its Reload button is shown.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(!isConnected) {
            progress.setVisibility(View.GONE);
            noIntenetView.setVisibility(View.VISIBLE);
            branchView.setVisibility(View.GONE);
        }
        else
        {
            // Progress stays visible until OnGetBranchComplete hides it.
            dataProvider.getBranch(getActivity(), this);
        }
        return view;
    }

    @Override
    public void OnGetBranchComplete(List<BranchResponse> branchResponseList, String error) {
        progress.setVisibility(View.GONE);
        noIntenetView.setVisibility(View.GONE);
        try {
            if (error == null) {
                branchView.setVisibility(View.VISIBLE);
                if(branchResponseList != null && !branchResponseList.isEmpty()) {
                    branchAdapter = new BranchAdapter(getActivity(), branchResponseList);
                    branchList.setAdapter(branchAdapter);
                    branchList.setOnItemClickListener(this);
                }else{
                    Toast.makeText(getActivity(), "No branch found", Toast.LENGTH_SHORT).show();
                }
            } else {
                noIntenetView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        next.setEnabled(true);
        next.setAlpha(1);
        BranchResponse branchResponse = branchAdapter.getItem(position);
        bookingListener.onSetBranch(branchResponse.getBranchId(), branchResponse.getDescEn(),branchResponse.getDesc());
        branchAdapter.setSelect(position,view);
    }

    @Override
    public void onClick(View v) {
        if(next == v){
            mListener.setPage(1,true);
        }else if(reload == v)
        {
            progress.setVisibility(View.VISIBLE);
            branchView.setVisibility(View.GONE);
            noIntenetView.setVisibility(View.GONE);
            dataProvider.getBranch(getActivity(), this);
        }
    }

}
