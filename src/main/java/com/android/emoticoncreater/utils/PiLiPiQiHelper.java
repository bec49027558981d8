/*
 * Renders two strings side by side into one bitmap, with the second on a rounded highlight box,
 * saves it as a JPEG through ImageUtils and returns the file. The Builder collects the save path,
 * typeface and both texts, and create() does all the work in one pass. It measures both texts with
 * paints that differ only in colour, derives the bitmap size and every position from their bounds
 * plus fixed paddings, and draws background, box and both texts on one shared baseline. The bitmap
 * is recycled after saving, so only the file is returned.
 */
package com.android.emoticoncreater.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.io.File;

public class PiLiPiQiHelper {

    private static final int BACKGROUND_COLOR = 0x0FF00000;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int HIGH_LIGHT_TEXT_COLOR = 0xFF000000;
    private static final int HIGH_LIGHT_BACKGROUND_COLOR = 0xFFFF8605;
    /**
     * All sizes here are raw bitmap pixels and are not scaled by screen density.
     */
    private static final int TEXT_SIZE = 170;
    private static final int PADDING = 20 * 3;
    private static final int HIGH_LIGHT_PADDING_HORIZONTAL = 40;
    private static final int HIGH_LIGHT_PADDING_TOP = 45;
    private static final int HIGH_LIGHT_PADDING_BOTTOM = 40;
    private static final int CORNERS_RADIUS = 36;

    private final Typeface mTypeFace;
    private final String mFirstText;
    private final String mSecondText;
    private final String mSavePath;

    private PiLiPiQiHelper(Builder builder) {
        mSavePath = builder.savePath;
        mTypeFace = builder.typeFace;
        mFirstText = builder.firstText;
        mSecondText = builder.secondText;
    }

    /**
     * Both texts must be set before this call, because their lengths are read right away and a
     * null text throws NullPointerException.
     */
    public File create() {
        int width, height, left, top;
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        TextPaint paint1 = createTextPaint();
        paint1.setColor(TEXT_COLOR);
        paint1.getTextBounds(mFirstText, 0, mFirstText.length(), rect1);
        TextPaint paint2 = createTextPaint();
        paint2.setColor(HIGH_LIGHT_TEXT_COLOR);
        paint2.getTextBounds(mSecondText, 0, mSecondText.length(), rect2);
        // Worked example: first text bounds right 300, top -120, bottom 10, and second text bounds
        // right 200, top -130, bottom 5. This gives left 300+60+80=440 and width 440+200+40=680,
        // later 740.
        left = rect1.right + PADDING + HIGH_LIGHT_PADDING_HORIZONTAL * 2;
        width = left + rect2.right + HIGH_LIGHT_PADDING_HORIZONTAL;
        int textHeight1 = rect1.bottom - rect1.top;
        int textHeight2 = rect2.bottom - rect2.top;
        boolean isLarger1 = textHeight1 > textHeight2;
        // The baseline is pushed down by the taller text's top bound. In the example the second
        // text is taller (135 against 130), so the ascent is 130 and top = 60+45+130 = 235.
        int textAscent = -(isLarger1 ? rect1.top : rect2.top);
        int maxTextHeight = Math.max(textHeight1, textHeight2);
        height = PADDING * 2 + HIGH_LIGHT_PADDING_TOP + maxTextHeight;
        top = PADDING + HIGH_LIGHT_PADDING_TOP + textAscent;
        // The box starts one horizontal padding before the second text and ends one padding after
        // it. In the example it spans 400 to 680, and from 60 down to 60+45+135+40 = 280.
        int highLightLeft = left - HIGH_LIGHT_PADDING_HORIZONTAL;
        int highLightRight = highLightLeft + HIGH_LIGHT_PADDING_HORIZONTAL + rect2.right
                + HIGH_LIGHT_PADDING_HORIZONTAL;
        int highLightBottom = PADDING + HIGH_LIGHT_PADDING_TOP + maxTextHeight + HIGH_LIGHT_PADDING_BOTTOM;
        // The outer right padding and the bottom padding are added only after the box coordinates
        // are fixed, so they enlarge the canvas without moving anything. In the example this gives
        // 740 by 300+40 = 340.
        width += PADDING;
        height += HIGH_LIGHT_PADDING_BOTTOM;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, width, height);
        Paint bgPaint = createBackgroundPaint(BACKGROUND_COLOR);
        canvas.drawRect(rect, bgPaint);
        RectF highLightRectF = new RectF(highLightLeft, PADDING,
                highLightRight, highLightBottom);
        Paint highLightBgPaint = createBackgroundPaint(HIGH_LIGHT_BACKGROUND_COLOR);
        canvas.drawRoundRect(highLightRectF, CORNERS_RADIUS, CORNERS_RADIUS, highLightBgPaint);
        // Both texts share the baseline top. The first starts at the outer padding, and the second
        // starts at left, one padding inside the box.
        canvas.drawText(mFirstText, PADDING, top, paint1);
        canvas.drawText(mSecondText, left, top, paint2);
        // The name comes from the current time in milliseconds, so each call within a different
        // millisecond writes a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = ImageUtils.saveBitmapToJpg(bitmap, mSavePath, fileName, 100);
        bitmap.recycle();
        return file;
    }

    private TextPaint createTextPaint() {
        TextPaint paint = new TextPaint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(mTypeFace);
        return paint;
    }

    private Paint createBackgroundPaint(int color) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(color);
        bgPaint.setStyle(Paint.Style.FILL);
        return bgPaint;
    }

    /**
     * Fields left unset stay null. A null typeface makes the paint use its default typeface.
     */
    public static class Builder {
        private String savePath;
        private Typeface typeFace;
        private String firstText;
        private String secondText;

        public Builder savePath(String path) {
            savePath = path;
            return this;
        }

        public Builder text(String first, String second) {
            firstText = first;
            secondText = second;
            return this;
        }

        public Builder typeFace(Typeface typeFace) {
            this.typeFace = typeFace;
            return this;
        }

        public PiLiPiQiHelper build() {
            return new PiLiPiQiHelper(this);
        }
    }

}
