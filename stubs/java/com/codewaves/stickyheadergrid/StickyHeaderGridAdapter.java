// Stand-in for the StickyHeaderGrid library's adapter (com.codewaves.stickyheadergrid), written
// from the app's calls only: a RecyclerView adapter of sections, each a header row then its items.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps flat adapter positions to sections: each section is one header position followed by
 * getSectionItemCount(section) item positions. The layout is computed from the subclass's counts
 * on every call, so it always follows the current data.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int section, int offset);

    /** The sections changed: the whole list is laid out again. */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            count += 1 + getSectionItemCount(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, at[0]);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, at[0], at[1]);
        }
    }

    /** Whether the flat position is a section header; the layout manager asks this. */
    boolean isHeader(int position) {
        return locate(position)[1] < 0;
    }

    // Returns {section, offset}, offset -1 for the section's header.
    private int[] locate(int position) {
        int p = position;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            if (p == 0) {
                return new int[]{s, -1};
            }
            p--;
            int n = getSectionItemCount(s);
            if (p < n) {
                return new int[]{s, p};
            }
            p -= n;
        }
        throw new IndexOutOfBoundsException("position " + position + " is past the last section");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
