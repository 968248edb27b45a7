/*
 * Builds the pages of a job's history detail pager, one fragment per tracking entry that has a
 * matching revision. The constructor reverses the tracking list and builds every fragment up
 * front, adding each page's version to versions at the same index as its fragment. getItem and
 * getCount only read the built list, and getPageTitle reads the matching version string and the
 * job status.
 */
package com.garralio.sbisms.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garralio.sbisms.Fragment.HistoryDetailOriginalFragment;
import com.garralio.sbisms.Fragment.HistoryDetailReviseFragment;
import com.garralio.sbisms.ModelResponse.RevisionResponse;
import com.garralio.sbisms.ModelResponse.TrackingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<TrackingResponse> trackingResponseList;
    private List<RevisionResponse> revisionResponseList;
    private List<String> versions;
    private List<Fragment> historyDetailReviseFragmentList;
    private String status;

    /**
     * Example: tracking entries t0, t1, t2, each with a revision, are reversed to t2, t1, t0. t2
     * and t1 get revise fragments, and t0, now last, gets the original fragment.
     */
    public HistoryDetailPagerAdapter(FragmentManager fm, List<TrackingResponse> trackingResponseList, final String jobId, final String status, List<RevisionResponse> revisionResponses) {
        super(fm);
        this.trackingResponseList = trackingResponseList;
        this.revisionResponseList = revisionResponses;
        versions = new ArrayList<>();
        this.status = status;
        historyDetailReviseFragmentList = new ArrayList<>();
        TrackingResponse trackingResponse;

        if (!trackingResponseList.isEmpty()) {

            // Reverses the caller's list in place, so the caller also sees the new order.
            Collections.reverse(this.trackingResponseList);

            for (int i = 0; i < trackingResponseList.size(); i++) {
                trackingResponse = trackingResponseList.get(i);
                if (checkRevision(revisionResponses, trackingResponse.getProcessId())) {
                    // The check uses the index in the full tracking list, so the original fragment
                    // is used only when the last entry after reversal passes checkRevision;
                    // otherwise no page uses it.
                    if (i >= trackingResponseList.size() - 1) {
                        historyDetailReviseFragmentList.add(HistoryDetailOriginalFragment.newInstance(jobId, trackingResponse.getSubId(), trackingResponse.getVersion(), trackingResponse.getStatus(), trackingResponse.getRating(), trackingResponse.getProcessId(), trackingResponse.getCanGiveRating()));
                        versions.add(trackingResponse.getVersion());
                    } else {
                        historyDetailReviseFragmentList.add(HistoryDetailReviseFragment.newInstance(jobId, trackingResponse.getSubId(), trackingResponse.getVersion(), trackingResponse.getStatus(), trackingResponse.getRating(), trackingResponse.getProcessId(), trackingResponse.getCanGiveRating()));
                        versions.add(trackingResponse.getVersion());
                    }
                }
            }
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "ภาพต้นแบบ";
        try {
            // A version that is not a number, or a null status, throws; the exception is caught
            // and the default title is kept.
            int version = Integer.parseInt(versions.get(position));
            if (version == 0) {
                title = "ภาพต้นแบบ";
            } else {
                // Example: versions "2", "1", "0" with status OPEN give the confirmed title at
                // page 0, the numbered title for version 1 at page 1, and the default title at
                // page 2.
                if (!status.equals("FINISH") && position == 0) {
                    title = "แบบที่ยืนยัน";
                } else {
                    title = "ส่งแบบครั้งที่ " + version;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    /**
     * A null revision list accepts every tracking entry; otherwise an entry is kept only if some
     * revision has the same process id.
     */
    private boolean checkRevision(List<RevisionResponse> revisionResponsesList, String processId) {
        if (revisionResponsesList != null) {
            for (RevisionResponse revisionResponse : revisionResponsesList) {
                if (revisionResponse.getProcessId().equals(processId)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor, not a new fragment.
        return historyDetailReviseFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return historyDetailReviseFragmentList.size();
    }
}
