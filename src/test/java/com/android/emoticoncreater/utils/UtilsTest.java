/*
 * Robolectric tests for the utilities: PrefUtils storage and defaults, the PiLiPiQiHelper picture
 * builder, and the generated Glide module. Pictures are written under a JUnit temporary folder,
 * and their pixels are checked with thresholds because JPEG compression changes exact colours.
 */
package com.android.emoticoncreater.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void prefsKeepSortsAndFlag() {
        // Nothing is stored yet, so the getter returns null, which MainActivity treats as a signal
        // to use the default sorts.
        assertNull(PrefUtils.getOneEmoticonSort());
        PrefUtils.setOneEmoticonSort(new String[]{"可爱", "搞笑", "怼人"});
        assertArrayEquals(new String[]{"可爱", "搞笑", "怼人"}, PrefUtils.getOneEmoticonSort());

        // The public-directory flag reads true until it is set.
        assertTrue(PrefUtils.isPublicDirectory());
        PrefUtils.setIsPublicDirectory(false);
        assertFalse(PrefUtils.isPublicDirectory());

        // setInDefaultInfo accepts only certain value types, and a plain Object must make it throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, new org.junit.function.ThrowingRunnable() {
            @Override
            public void run() {
                PrefUtils.setInDefaultInfo("key", new Object());
            }
        });
    }

    /**
     * Builds a picture with a fixed first text and the given second text, checks that it is saved
     * as .jpg and decodes as image/jpeg, and returns the decoded bitmap.
     */
    private Bitmap createPiLiPiQi(String dir, String secondText) {
        File file = new PiLiPiQiHelper.Builder()
                .savePath(dir)
                .text("Emoticon", secondText)
                .typeFace(Typeface.DEFAULT_BOLD)
                .build()
                .create();
        assertTrue(file.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return bitmap;
    }

    @Test
    public void piLiPiQiDrawsTextsOnHighLight() throws Exception {
        // The nested folder does not exist yet, so saving also checks that missing directories are
        // created.
        String dir = new File(mFolder.getRoot(), "new/pictures").getAbsolutePath();
        Bitmap shortBitmap = createPiLiPiQi(dir, "Hub");
        Bitmap longBitmap = createPiLiPiQi(dir, "HubHubHub");
        // Six more characters of second text must widen the picture by over 200 pixels while the
        // height stays the same.
        assertTrue(longBitmap.getWidth() > shortBitmap.getWidth() + 200);
        assertEquals(shortBitmap.getHeight(), longBitmap.getHeight());

        // 高亮背景为橙色，右端留有 60 像素的边距
        int color = shortBitmap.getPixel(shortBitmap.getWidth() - 60 - 10, shortBitmap.getHeight() / 2);
        // Orange here means strong red, medium green and little blue.
        assertTrue(Color.red(color) > 200 && Color.green(color) > 100 && Color.blue(color) < 60);
        // 第一段文字为白色
        int white = 0;
        // Counts left-half pixels on the middle row whose blue is above 200; the orange highlight
        // has blue below 60, so these pixels come from the white first text.
        for (int x = 0; x < shortBitmap.getWidth() / 2; x++) {
            if (Color.blue(shortBitmap.getPixel(x, shortBitmap.getHeight() / 2)) > 200) {
                white++;
            }
        }
        // More than 10 such pixels shows that white text was actually drawn.
        assertTrue(white > 10);
    }

    @Test
    public void glideStartsWithMyGlideModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loads the generated module class by name and opens its declared Context constructor
        // through reflection.
        Constructor<?> constructor = Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl")
                .getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        AppGlideModule module = (AppGlideModule) constructor.newInstance(context);
        // With manifest parsing off, Glide uses only the annotated module.
        assertFalse(module.isManifestParsingEnabled());
        // Glide.get builds the Glide singleton, and this must succeed with that module in place.
        assertNotNull(Glide.get(context));
    }

}
