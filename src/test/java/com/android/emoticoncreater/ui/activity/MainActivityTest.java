/*
 * Robolectric test that runs MainActivity end to end: it launches the activity, taps the second
 * sort row, and then checks the editor text, the saved picture and the path dialog.
 */
package com.android.emoticoncreater.ui.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.emoticoncreater.R;
import com.android.emoticoncreater.widget.EmoticonEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapOnSortMakesPictureAndShowsDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so pending layout runs and the RecyclerView has bound its rows.
        shadowOf(activity.getMainLooper()).idle();
        String[] sorts = activity.getResources().getStringArray(R.array.one_emoticon_sort);
        RecyclerView rvSortList = activity.findViewById(R.id.rv_sort_list);
        // No sorts are saved yet, so the default array fills the list, and every row is expected
        // to be laid out.
        assertEquals(sorts.length, rvSortList.getChildCount());
        // Each row is a Button showing its sort name, and index 1 is used so the test does not
        // depend on the first row only.
        Button btnSortName = (Button) rvSortList.getChildAt(1);
        assertEquals(sorts[1], btnSortName.getText().toString());

        btnSortName.performClick();

        EmoticonEditView evEmoticon = activity.findViewById(R.id.ev_emoticon);
        assertEquals(sorts[1], evEmoticon.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File file = new File(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The public-directory flag defaults to true, so the file should land in the shared
        // Pictures folder.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                file.getParentFile());
        // Decoding the file shows that real image data was written, not just a path returned.
        assertNotNull(BitmapFactory.decodeFile(file.getAbsolutePath()));

        // MainActivity sets no confirm listener, so the tap should only dismiss the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

}
