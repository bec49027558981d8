/*
 * Callback that an adapter calls with the position of the tapped row.
 */
package com.android.emoticoncreater.ui.adapter;

/**
 * 列表点击回调
 */
public interface IOnListClickListener {

    void onItemClick(int position);

}
