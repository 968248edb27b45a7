// Stand-in for the pinned-section list library (not served under this package): only the adapter interface is used.
package com.hb.views;

import android.widget.ListAdapter;

public class PinnedSectionListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
