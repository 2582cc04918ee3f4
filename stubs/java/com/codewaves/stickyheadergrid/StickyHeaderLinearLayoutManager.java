// Stand-in for the StickyHeaderGrid library's linear layout manager
// (com.codewaves.stickyheadergrid). The app only declares a field of this type.
package com.codewaves.stickyheadergrid;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLinearLayoutManager extends LinearLayoutManager {

    public StickyHeaderLinearLayoutManager(Context context) {
        super(context);
    }
}
