/*
 * Tests EmoticonSortListAdapter in both modes by binding three sort names into a RecyclerView that
 * is measured by hand. Pick mode must show the names, report the tapped position and use dark
 * text. The other mode must use red text and ignore taps when no listener is set.
 */
package com.android.emoticoncreater.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmoticonSortListAdapterTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * -1 means that no tap has been reported yet.
     */
    private int mClickPosition = -1;

    /**
     * isPick selects the row mode, and listClick may be null to test taps with no listener.
     */
    private RecyclerView showList(boolean isPick, IOnListClickListener listClick) {
        EmoticonSortListAdapter adapter = new EmoticonSortListAdapter(mContext,
                Arrays.asList("可爱", "搞笑", "怼人"), isPick);
        adapter.setListClick(listClick);
        RecyclerView rvList = new RecyclerView(mContext);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
        // A fixed 480x800 measure and layout make the RecyclerView bind its rows at once, so its
        // children can be read right after this returns.
        rvList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rvList.layout(0, 0, 480, 800);
        return rvList;
    }

    @Test
    public void pickRowsShowNamesAndReportTaps() {
        RecyclerView rvList = showList(true, new IOnListClickListener() {
            @Override
            public void onItemClick(int position) {
                mClickPosition = position;
            }
        });
        assertEquals(3, rvList.getChildCount());
        assertEquals("可爱", ((Button) rvList.getChildAt(0)).getText().toString());
        assertEquals("怼人", ((Button) rvList.getChildAt(2)).getText().toString());
        // Tapping the third row must pass position 2 to the listener.
        rvList.getChildAt(2).performClick();
        assertEquals(2, mClickPosition);
        // Pick rows use opaque dark grey text.
        assertEquals(0xFF333333, ((Button) rvList.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void bansModeInflatesBansRowAndTapWithoutListenerDoesNothing() {
        // false picks the bans row layout, and a null listener exercises the no-listener path.
        RecyclerView rvList = showList(false, null);
        Button btnSortName = (Button) rvList.getChildAt(1);
        assertEquals("搞笑", btnSortName.getText().toString());
        // Bans rows use opaque red text instead of the dark grey of pick rows.
        assertEquals(0xFFFF3333, btnSortName.getCurrentTextColor());
        // Passes as long as the tap throws nothing while no listener is set.
        btnSortName.performClick();
    }

}
