/*
 * Lists the emoticon sorts, using the saved ones or the default string array when none are saved.
 * Tapping a row builds a picture for that sort with PiLiPiQiHelper and saves it to a pictures
 * folder chosen by a preference. The picture and the sort text are then loaded into the edit view,
 * and a dialog shows the saved file path.
 */
package com.android.emoticoncreater.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.emoticoncreater.R;
import com.android.emoticoncreater.ui.adapter.EmoticonSortListAdapter;
import com.android.emoticoncreater.ui.adapter.IOnListClickListener;
import com.android.emoticoncreater.utils.PiLiPiQiHelper;
import com.android.emoticoncreater.utils.PrefUtils;
import com.android.emoticoncreater.widget.EmoticonEditView;
import com.android.emoticoncreater.widget.dialog.TipsAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private EmoticonEditView evEmoticon;
    private RecyclerView rvSortList;

    /**
     * Holds the sort list that the adapter shows, so a row position is also an index into this
     * list.
     */
    private List<String> mSortList;

    private final IOnListClickListener mListClick = new IOnListClickListener() {

        @Override
        public void onItemClick(int position) {
            // The position comes from the adapter built on mSortList, so the lookup returns the
            // tapped row's sort name.
            createPicture(mSortList.get(position));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        evEmoticon = findViewById(R.id.ev_emoticon);
        rvSortList = findViewById(R.id.rv_sort_list);

        evEmoticon.setTextSize(20);

        //没有保存过分类时用默认分类
        String[] sorts = PrefUtils.getOneEmoticonSort();
        if (sorts == null) {
            sorts = getResources().getStringArray(R.array.one_emoticon_sort);
        }
        // Arrays.asList wraps the array in a fixed-size list, and this one list is shared by the
        // adapter and the click handler.
        mSortList = Arrays.asList(sorts);
        EmoticonSortListAdapter adapter = new EmoticonSortListAdapter(this, mSortList, true);
        adapter.setListClick(mListClick);
        rvSortList.setLayoutManager(new LinearLayoutManager(this));
        rvSortList.setAdapter(adapter);
    }

    private void createPicture(String sort) {
        File dir;
        // The preference chooses between the shared Pictures folder and the app's own Pictures
        // folder on external storage.
        if (PrefUtils.isPublicDirectory()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // The sort becomes the first text and a fixed string resource the second, both drawn in
        // bold, and create returns the saved file.
        File file = new PiLiPiQiHelper.Builder()
                .savePath(dir.getAbsolutePath())
                .text(sort, getString(R.string.pilipiqi_second_text))
                .typeFace(Typeface.DEFAULT_BOLD)
                .build()
                .create();

        // Slot 0 gets the new picture and the sort name becomes the text, so the editor previews
        // what was just saved.
        evEmoticon.setPicture(0, file.getAbsolutePath());
        evEmoticon.setText(sort);

        // Only a confirm label is set here, and a confirm button without a listener dismisses the
        // dialog when tapped.
        TipsAlertDialog dialog = new TipsAlertDialog(this);
        dialog.setMessage(file.getAbsolutePath());
        dialog.setConfirmButton(getString(R.string.confirm));
        dialog.show();
    }

}
