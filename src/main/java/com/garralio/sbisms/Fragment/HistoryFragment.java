/*
 * Lists the customer's design-tracking jobs in two tabs, on-process and achieve, sharing one
 * pull-to-refresh list. onCreateView shows a progress dialog and requests both the job history and
 * a last-seen update for "JOB". The history reply splits each job's models between two adapters,
 * and toggleList binds the selected tab's adapter or shows the no-tracking view. currentList
 * remembers the tab, so reloads keep it. Tapping a row opens HistoryDetailActivity for a result,
 * and a result code of 1 reloads the history; a successful last-seen reply tells the host to mark
 * items read.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garralio.sbisms.Activity.HistoryDetailActivity;
import com.garralio.sbisms.Adapter.HistoryAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.Listener.OnSetReadListener;
import com.garralio.sbisms.ModelRequest.LastSeenRequest;
import com.garralio.sbisms.ModelResponse.HistoryResponse;
import com.garralio.sbisms.ModelResponse.LastSeenResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.util.List;

public class HistoryFragment extends Fragment implements DataProvider.OnGetHistoryListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, DataProvider.OnGetLastSeenListener {

    private DataProvider dataProvider;
    private SukhumvitButton onProcess;
    private SukhumvitButton achieve;
    private PullToRefreshListView historyList;
    /**
     * Both adapters are rebuilt on each successful history reply and are null until the first one.
     */
    private HistoryAdapter historyOnProcessAdapter;
    private HistoryAdapter historyAchieveAdapter;
    private ProgressDialog progressDialog;
    private View noTracking;
    private View historyView;
    /**
     * The tab button last selected, or null before any history reply; in that case the on-process
     * tab is chosen.
     */
    private View currentList;
    /**
     * The host activity if it implements OnSetReadListener, otherwise null.
     */
    private OnSetReadListener onSetReadListener;


    public HistoryFragment() {
        // Required empty public constructor
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataProvider = new DataProvider();
        // Initialises the global ImageLoader singleton with default settings before the list is
        // built.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading your design tracking...");
        progressDialog.setCancelable(false);
        noTracking = view.findViewById(R.id.no_tracking);
        historyView = view.findViewById(R.id.history_view);
        historyList = (PullToRefreshListView) view.findViewById(R.id.history_list);
        historyList.setOnRefreshListener(this);
        onProcess = (SukhumvitButton) view.findViewById(R.id.history_onprocess);
        achieve = (SukhumvitButton) view.findViewById(R.id.history_achieve);
        onProcess.setOnClickListener(this);
        achieve.setOnClickListener(this);

        progressDialog.show();

        // Both requests go out together, but only the history reply dismisses the progress dialog.
        dataProvider.getHistory(getActivity(), Prefs.getCustId(getActivity()), this);
        dataProvider.getLastSeen(getActivity(), new LastSeenRequest(Prefs.getCustId(getActivity()), "JOB"), this);

        // Reset so that the first history reply selects the on-process tab.
        currentList = null;

        return view;
    }


    @Override
    public void OnGetHistoryComplete(List<HistoryResponse> historyResponseList, String error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // Ends the pull-to-refresh spinner on success and on error alike.
        historyList.onRefreshComplete();
        try {
            if (error == null) {
                historyList.setVisibility(View.VISIBLE);
                historyOnProcessAdapter = new HistoryAdapter(getActivity(), null);
                historyAchieveAdapter = new HistoryAdapter(getActivity(), null);
                // Jobs with status CLOSE or FAIL go to the achieve tab; every other status,
                // including FINISH, goes to on-process. Each job may add several rows through
                // toHistoryModelList.
                for (HistoryResponse historyResponse : historyResponseList) {
                    if (historyResponse.getJobStatus().equals("CLOSE") || historyResponse.getJobStatus().equals("FAIL")) {
                        historyAchieveAdapter.addItems(historyResponse.toHistoryModelList());
                    } else {
                        historyOnProcessAdapter.addItems(historyResponse.toHistoryModelList());
                    }
                }
                // Re-applying the remembered tab binds the freshly built adapter, so a
                // pull-to-refresh stays on the tab the user had open.
                if (currentList != null) {
                    toggleList(currentList);
                } else {
                    toggleList(onProcess);
                }
            } else {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                noTracking.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception while building the lists is only printed, and the views keep their
            // previous state.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the history whenever the returned result code is 1, whatever the request code;
        // the last-seen request is not repeated.
        if (resultCode == 1) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            historyList.setVisibility(View.VISIBLE);
            noTracking.setVisibility(View.GONE);
            dataProvider.getHistory(getActivity(),
                    Prefs.getCustId(getActivity()),
                    this);
        }
    }

    @Override
    public void onClick(View v) {
        if (onProcess == v) {
            toggleList(v);
        } else if (achieve == v) {
            toggleList(v);
        }
    }

    /**
     * Adapters that do not exist yet, because no load has succeeded, count as empty. The
     * designtrack2 background marks the selected tab.
     */
    private void toggleList(View v) {
        // Each branch moves the designtrack2 highlight to its tab, then shows either the list or
        // the no-tracking view, depending on whether that tab has items.
        if (v == onProcess) {
            currentList = onProcess;
            onProcess.setBackground(getResources().getDrawable(R.drawable.btn_on_achieve_designtrack2_495x135));
            achieve.setBackground(getResources().getDrawable(R.drawable.btn_on_achieve_designtrack1_495x135));
            if (historyOnProcessAdapter == null || historyOnProcessAdapter.getData() == null || historyOnProcessAdapter.getData().isEmpty()) {
                historyList.setVisibility(View.GONE);
                noTracking.setVisibility(View.VISIBLE);
            } else {
                historyList.setVisibility(View.VISIBLE);
                noTracking.setVisibility(View.GONE);
                historyList.setAdapter(historyOnProcessAdapter);
            }
        } else if (v == achieve) {
            currentList = achieve;
            onProcess.setBackground(getResources().getDrawable(R.drawable.btn_on_achieve_designtrack1_495x135));
            achieve.setBackground(getResources().getDrawable(R.drawable.btn_on_achieve_designtrack2_495x135));
            if (historyAchieveAdapter == null || historyAchieveAdapter.getData() == null || historyAchieveAdapter.getData().isEmpty()) {
                historyList.setVisibility(View.GONE);
                noTracking.setVisibility(View.VISIBLE);
            } else {
                historyList.setVisibility(View.VISIBLE);
                noTracking.setVisibility(View.GONE);
                historyList.setAdapter(historyAchieveAdapter);
            }
        }
        historyList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object;
        if (onProcess == currentList) {
            // position counts the pull-to-refresh list's header row, so position - 1 is the
            // adapter index; for example, the first job row arrives as position 1 and reads item
            // 0.
            object = historyOnProcessAdapter.getItem(position - 1);
        } else {
            object = historyAchieveAdapter.getItem(position - 1);
        }
        // Only HistoryModel items open the detail screen; other item types are ignored.
        if (object instanceof HistoryResponse.HistoryModel) {
            HistoryResponse.HistoryModel historyModel = (HistoryResponse.HistoryModel) object;
            Intent intent = new Intent(getActivity(), HistoryDetailActivity.class);
            intent.putExtra("subId", historyModel.getSubId());
            intent.putExtra("roomType", historyModel.getRoomType());
            // A missing job id is sent as "0".
            intent.putExtra("jobId", historyModel.getJobId() == null ? "0" : historyModel.getJobId());
            intent.putExtra("status", historyModel.getJobStatus());
            intent.putExtra("branch", historyModel.getBranchName());
            intent.putExtra("interior", historyModel.getStaffName());
            intent.putExtra("canConfirm", historyModel.getCanConfirmRevision());
            // The result comes back to onActivityResult, which checks only the result code.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        if (!progressDialog.isShowing())
            progressDialog.show();
        // Reloads only the history; currentList keeps the same tab.
        dataProvider.getHistory(getActivity(), Prefs.getCustId(getActivity()), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without OnSetReadListener is tolerated: the cast error is printed and the
        // listener stays null.
        try {
            onSetReadListener = (OnSetReadListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnGetLastSeenComplete(LastSeenResponse lastSeenResponse, String error) {
        // A failed last-seen update is silent; success notifies the host only if it listens.
        if (error == null) {
            if (onSetReadListener != null) {
                onSetReadListener.read();
            }
        }
    }
}
