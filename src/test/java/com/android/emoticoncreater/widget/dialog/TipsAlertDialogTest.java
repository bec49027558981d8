/*
 * Tests TipsAlertDialog on a plain Activity. It checks that the setters fill the title, message
 * and buttons and that a button with no text is hidden. It also checks that the confirm listener
 * runs, that setMessage updates a showing dialog, and that a button without a listener dismisses
 * the dialog.
 */
package com.android.emoticoncreater.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.emoticoncreater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipsAlertDialogTest {

    private boolean mIsConfirmed;

    @Test
    public void showsTextsHidesEmptyButtonAndRunsConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsAlertDialog dialog = new TipsAlertDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("内容");
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsConfirmed = true;
            }
        });
        // Set to false so the back-press check below can show that the dialog stays open.
        dialog.setCancelable(false);
        dialog.show();

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("提示", tvTitle.getText().toString());
        assertEquals("内容", tvMessage.getText().toString());
        assertEquals(View.VISIBLE, tvConfirm.getVisibility());
        // No cancel text was set, so the cancel button is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());

        tvConfirm.performClick();
        assertTrue(mIsConfirmed);

        // setMessage called after show must update the visible TextView.
        dialog.setMessage("新内容");
        assertEquals("新内容", tvMessage.getText().toString());

        // 不可取消时返回键不关闭弹窗
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buttonsWithoutListenerDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs the same check for each button, each time on a new dialog.
        for (int id : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            TipsAlertDialog dialog = new TipsAlertDialog(activity);
            // The label-only setters attach no listener, so each tap should just dismiss the
            // dialog.
            dialog.setConfirmButton("确定");
            dialog.setCancelButton("取消");
            dialog.show();

            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
    }

}
