/*
 * Tests EmoticonEditView layout using a 600x400 picture measured at 800 wide. In fixed mode the
 * text must sit under the picture and grow with extra lines. In free mode the text must follow a
 * drag and stay clamped inside the picture.
 */
package com.android.emoticoncreater.widget;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmoticonEditViewTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private EmoticonEditView evEmoticon;

    @Before
    public void setUp() throws Exception {
        // 600x400 的图片，载入后缩放为 300x200
        File file = mFolder.newFile("picture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        evEmoticon = new EmoticonEditView(RuntimeEnvironment.getApplication());
        evEmoticon.setPicture(0, file.getAbsolutePath());
        evEmoticon.setTextSize(20);
        evEmoticon.setText("abc");
        // Measures once so the size and position getters hold values before each test runs.
        measure();
    }

    private void measure() {
        // Width is exactly 800 and height is unspecified, so the view chooses its own height from
        // the picture and the text.
        evEmoticon.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private void touch(int action, float x, float y) {
        // Sends one MotionEvent at time 0 with no meta state through dispatchTouchEvent, the same
        // entry point a real touch uses.
        evEmoticon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void fixedTextSitsBelowPictureAndGrowsWithLines() {
        assertEquals(300, evEmoticon.getTotalWidth(), 0.01);
        // 220 is the 200-pixel picture height plus 20.
        assertEquals(220, evEmoticon.getTextTop(), 0.01);
        // Fixed text spans the full picture width.
        assertEquals(300, evEmoticon.getTextWidth(), 0.01);
        float height = evEmoticon.getTotalHeight();
        evEmoticon.setText("abc\nabc");
        measure();
        // A second line must make the whole view taller.
        assertTrue(evEmoticon.getTotalHeight() > height);
    }

    @Test
    public void freeTextFollowsDragWithinPicture() {
        evEmoticon.setIsFree(true);
        measure();
        float width = evEmoticon.getTextWidth();
        evEmoticon.setText("ab\nabc\na");
        measure();
        // Free text must keep its width after the text changes to several lines.
        assertEquals(width, evEmoticon.getTextWidth(), 0.01);

        // 拖动距离按 0.8 计算，视图与图片的比例为 400:300
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        measure();
        // A 50-pixel upward drag becomes 50 * 0.8 * 300 / 400 = 30 picture pixels, so the top
        // moves from 220 to 190.
        assertEquals(190, evEmoticon.getTextTop(), 0.01);
        // Left stops at 0, the picture's left edge.
        assertEquals(0, evEmoticon.getTextLeft(), 0.01);

        // A very large move goes past the bottom-right corner to test clamping.
        touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        measure();
        // Top stops at its lowest allowed value, 220.
        assertEquals(220, evEmoticon.getTextTop(), 0.01);
        // Left stops at 270, which is 300 - 30, keeping the text inside the 300-wide picture.
        assertEquals(300 - 30, evEmoticon.getTextLeft(), 0.01);
    }

}
