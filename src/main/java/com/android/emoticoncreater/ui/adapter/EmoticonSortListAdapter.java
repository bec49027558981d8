/*
 * Shows a list of strings as buttons in a RecyclerView, one row per string, and reports a tap on a
 * row to a listener as that row's position. The constructor flag picks one of two row layouts for
 * every row, and both layouts must contain a view with the button id. Taps go through a listener
 * attached to each row in bindItem, which reads the holder's current adapter position when the tap
 * happens, so the listener can be set or replaced at any time after binding.
 */
package com.android.emoticoncreater.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.android.emoticoncreater.R;

import java.util.List;

public class EmoticonSortListAdapter extends RecyclerView.Adapter {

    private final boolean mIsPick;
    private final List<String> mDatas;
    private final LayoutInflater mInflater;
    private IOnListClickListener mListClick;
    private final View.OnClickListener mClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListClick != null) {
                int position = (Integer) v.getTag();
                mListClick.onItemClick(position);
            }
        }

    };

    /**
     * Caches the button so that binding a recycled row does not have to look it up again.
     */
    private static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final Button btnSortName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            btnSortName = itemView.findViewById(R.id.btn_sort_name);
        }
    }

    /**
     * The list is kept by reference, so later changes to it reach the screen only after the caller
     * notifies the adapter.
     */
    public EmoticonSortListAdapter(Context context, List<String> datas, boolean isPick) {
        mDatas = datas;
        mIsPick = isPick;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The flag is fixed for the adapter's lifetime, so every row uses the same layout and
        // getItemViewType is not overridden.
        if (mIsPick) {
            layoutId = R.layout.item_emoticon_sort_pick_list;
        } else {
            layoutId = R.layout.item_emoticon_sort_bans_list;
        }
        return new BaseViewHolder(mInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a BaseViewHolder.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindItem(final BaseViewHolder holder, int position) {
        String data = mDatas.get(position);
        holder.btnSortName.setText(data);
        // The position is read at tap time, not captured from the bind argument, so it stays
        // correct after moves; RecyclerView reports NO_POSITION (-1) for a row already removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListClick != null) {
                    int position = holder.getAdapterPosition();
                    mListClick.onItemClick(position);
                }
            }
        });
    }

    /**
     * Passing null stops reports; the row listeners check the field on every tap.
     */
    public void setListClick(IOnListClickListener listClick) {
        mListClick = listClick;
    }

}
