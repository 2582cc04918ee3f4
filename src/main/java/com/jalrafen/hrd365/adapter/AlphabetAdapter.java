/*
 * Feeds the letter column beside the directory from a list of "letter:offset" strings. It binds
 * one text per entry and sends taps to a single listener. The listener gets the entry's index and
 * can read the offset through getListHeader.
 */
package com.jalrafen.hrd365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.hrd365.R;

import java.util.List;

/**
 * The letter index beside the directory. Each header entry is "letter:offset"; only the letter
 * is shown, and a tap reports the entry's index.
 */
public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.ViewHolder> {
    private Context mContext;
    private List<String> listHeader;
    private OnNewItemClickListener onItemClickListener;

    public AlphabetAdapter(Context context, List<String> listHeader) {
        this.mContext = context;
        this.listHeader = listHeader;
    }

    public List<String> getListHeader() {
        return listHeader;
    }

    public void setOnItemClickListener(OnNewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the column shows no letters.
        return (listHeader == null) ? 0 : listHeader.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_alphabet, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // "B:12" shows "B"; an entry without a colon shows in full.
        viewHolder.tvAlphabet.setText(listHeader.get(i).split(":")[0]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from i, so it stays right
                // after the list changes. It is NO_POSITION for an item being removed, and that
                // tap is ignored.
                int position = viewHolder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.OnItemClicked(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAlphabet;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAlphabet = itemView.findViewById(R.id.tvAlphabet);
        }
    }

    public interface OnNewItemClickListener {
        void OnItemClicked(int position);
    }
}
