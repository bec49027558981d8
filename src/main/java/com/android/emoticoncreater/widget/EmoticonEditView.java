/*
 * A custom View that draws a picture and a block of text on a white background, in either a fixed
 * mode, with the text under the picture at full width, or a free mode, where the user drags the
 * text. Every setter stores its value and calls requestLayout and invalidate, and onMeasure then
 * recomputes all geometry. doMeasureFixedValue derives a scale from half the available width
 * against the picture width, then the mode routine places the text and builds the StaticLayout
 * that onDraw paints. Fields prefixed mView hold picture-pixel values times mScale, and the
 * getters divide by mScale to report picture pixels. Until a picture is set, onDraw draws nothing.
 */
package com.android.emoticoncreater.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class EmoticonEditView extends View {

    private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
    private static final int TEXT_PADDING = 20;
    /**
     * Every loaded picture is rescaled to this width, so paddings, text size and text positions
     * share one unit whatever the source.
     */
    private static final int PICTURE_WIDTH = 300;
    /**
     * This is added to the value passed to setTextSize, so an input of 0 gives a size of 10.
     */
    private static final int MIN_TEXT_SIZE = 10;
    private float mViewRootWidth;
    private float mViewPictureWidth;
    private float mViewPictureHeight;
    private float mViewTotalHeight;
    private float mViewTextPadding;
    //图片距离左上角距离
    private float mViewPaddingTop, mViewPaddingLeft;
    //文字距离左上角距离
    private float mViewTextTop, mViewTextLeft;
    //文字宽度
    private float mViewTextWidth;
    private float mViewTotalWidth;
    /**
     * These are the upper limits the dragged text position is clamped to in free mode, in view
     * pixels.
     */
    private float mViewMaxTextLeft, mViewMaxTextTop;

    private float mMinTextWidth;
    /**
     * mScale is view pixels per picture pixel, and mTotalWidth is the padded width in picture
     * pixels. Both stay zero until a picture has been measured.
     */
    private float mScale, mTotalWidth;

    private float mPaddingTop, mPaddingLeft, mPaddingRight;

    private float mTextSize;
    private String mText = "";
    /**
     * The longest line of the text, measured to cap the free-mode text width.
     */
    private String mMaxText = "";
    private int mTextColor = 0xFF020202;
    private Typeface mTypeface;
    private StaticLayout mTextLayout;
    private RectF mBackgroundRectF = new RectF(), mPictureRectF = new RectF();
    private Bitmap mPictureBitmap;
    private Paint mBackgroundPaint = new Paint();
    private TextPaint mTextPaint;
    /**
     * When true the text is drawn first, so the picture covers it where they overlap.
     */
    private boolean mIsPictureAboveOfText;
    private boolean mIsFree;
    private float mDownX, mDownY;
    private float mDownTextViewTop, mDownTextViewLeft;

    public EmoticonEditView(Context context) {
        this(context, null);
    }

    public EmoticonEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundPaint.setColor(BACKGROUND_COLOR);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewRootWidth = MeasureSpec.getSize(widthMeasureSpec);
        doMeasureFixedValue();
        if (mIsFree) {
            doMeasureInFree();
        } else {
            doMeasureInFixed();
        }
        // AT_MOST specs carrying the computed sizes make View.onMeasure return exactly those
        // sizes.
        int newWidthMS = MeasureSpec.makeMeasureSpec((int) mViewTotalWidth, MeasureSpec.AT_MOST);
        int newHeightMS = MeasureSpec.makeMeasureSpec((int) mViewTotalHeight, MeasureSpec.AT_MOST);
        super.onMeasure(newWidthMS, newHeightMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPictureBitmap == null) {
            return;
        }
        mBackgroundRectF.set(0, 0, mViewTotalWidth, mViewTotalHeight);
        mBackgroundPaint.setColor(BACKGROUND_COLOR);
        canvas.drawRect(mBackgroundRectF, mBackgroundPaint);
        if (mIsPictureAboveOfText) {
            drawText(canvas);
            drawPicture(canvas);
        } else {
            drawPicture(canvas);
            drawText(canvas);
        }
    }

    public void setIsFree(boolean isFree) {
        mIsFree = isFree;
        requestLayout();
        invalidate();
    }

    public void setIsPictureAboveOfText(boolean isPictureAboveOfText) {
        this.mIsPictureAboveOfText = isPictureAboveOfText;
        requestLayout();
        invalidate();
    }

    /**
     * A file path, if given, takes precedence over the resource id. The old bitmap is recycled
     * first, and a failed decode leaves no picture.
     */
    public void setPicture(int pictureResId, String picturePath) {
        if (mPictureBitmap != null) {
            mPictureBitmap.recycle();
            mPictureBitmap = null;
        }
        if (!TextUtils.isEmpty(picturePath)) {
            mPictureBitmap = getBitmapByFilePath(picturePath);
        } else {
            mPictureBitmap = getBitmapByResourcesId(getResources(), pictureResId);
        }
        requestLayout();
        invalidate();
    }

    /**
     * This takes three values in picture pixels, in the order top, left, right. It is a separate
     * overload from View's four-argument setPadding.
     */
    public void setPadding(int paddingTop, int paddingLeft, int paddingRight) {
        this.mPaddingTop = paddingTop;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        requestLayout();
        invalidate();
    }

    /**
     * The text must not be null. Example for finding the longest line: "ab\ncdef\ng" finds "ab",
     * then "cdef" (length 4), and the tail "g" is shorter, so mMaxText is "cdef". A tie keeps the
     * earlier line because the comparison is strict.
     */
    public void setText(String text) {
        this.mText = text;
        this.mMaxText = "";
        int start = 0;
        int end;
        while (-1 != (end = mText.indexOf("\n", start))) {
            int length = end - start;
            if (length > mMaxText.length()) {
                mMaxText = mText.substring(start, end);
            }
            start = end + 1;
        }
        if (mText.length() - start > mMaxText.length()) {
            mMaxText = mText.substring(start);
        }
        Log.d("mMaxText", mMaxText);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        requestLayout();
        invalidate();
    }

    /**
     * The stored size is in picture pixels; the paint receives it times mScale.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize + MIN_TEXT_SIZE;
        requestLayout();
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        this.mTypeface = typeface;
        requestLayout();
        invalidate();
    }

    public float getTotalWidth() {
        return mTotalWidth;
    }

    /**
     * These divisions are meaningful only after a measure pass with a picture set, because mScale
     * is zero before that.
     */
    public float getTotalHeight() {
        return mViewTotalHeight / mScale;
    }

    public float getPicturePaddingTop() {
        return mPaddingTop;
    }

    public float getPicturePaddingLeft() {
        return mPaddingLeft;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public float getTextTop() {
        return mViewTextTop / mScale;
    }

    public float getTextLeft() {
        return mViewTextLeft / mScale;
    }

    public float getTextWidth() {
        return mViewTextWidth / mScale;
    }

    public void destroy() {
        if (mPictureBitmap != null) {
            mPictureBitmap.recycle();
            mPictureBitmap = null;
        }
    }

    /**
     * Worked example: root width 1080 gives a picture view width of 540. A 300x400 picture then
     * gives mScale 1.8 and a view height of 720. Paddings of 20, 10 and 10 give a view width of
     * 18+540+18=576 and mTotalWidth 320. Without a picture, only the picture width is updated.
     */
    private void doMeasureFixedValue() {
        mViewPictureWidth = mViewRootWidth / 2;
        if (mPictureBitmap == null) {
            return;
        }
        float pictureWidth = mPictureBitmap.getWidth();
        float pictureHeight = mPictureBitmap.getHeight();
        mScale = mViewPictureWidth / pictureWidth;
        mViewPictureHeight = pictureHeight * mScale;
        mViewPaddingTop = mPaddingTop * mScale;
        mViewPaddingLeft = mPaddingLeft * mScale;
        float viewPaddingRight = mPaddingRight * mScale;
        mViewTotalWidth = mViewPaddingLeft + mViewPictureWidth + viewPaddingRight;
        mTotalWidth = mViewTotalWidth / mScale;
        mViewTextPadding = TEXT_PADDING * mScale;
        mMinTextWidth = mTextSize;
        // In the example with text size 40, text top is capped at (400+20+20)*1.8=792 and text
        // left at (320-40)*1.8=504.
        mViewMaxTextTop = (pictureHeight + mPaddingTop + TEXT_PADDING) * mScale;
        mViewMaxTextLeft = (mTotalWidth - mTextSize) * mScale;

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize * mScale);
        mTextPaint.setTypeface(mTypeface);
    }

    /**
     * The text spans the whole view width. Its top sits one text padding below the picture, and
     * empty text adds no height or padding after that.
     */
    private void doMeasureInFixed() {
        mViewTextWidth = mViewTotalWidth;
        mTextLayout = new StaticLayout(mText, mTextPaint, (int) mViewTextWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        float textHeightWithPadding = 0;
        if (!TextUtils.isEmpty(mText)) {
            float textHeight = mTextLayout.getHeight();
            textHeightWithPadding = textHeight + mViewTextPadding;
        }
        mViewTextTop = mViewPaddingTop + mViewPictureHeight + mViewTextPadding;
        mViewTextLeft = 0;
        mViewTotalHeight = mViewTextTop + textHeightWithPadding;
    }

    /**
     * Without a measured picture there is no scale, so this returns early and the previous height
     * is kept.
     */
    private void doMeasureInFree() {
        if (mScale <= 0) {
            return;
        }

        if (mViewTextTop < 0) {
            mViewTextTop = 0;
        } else {
            if (mViewTextTop > mViewMaxTextTop) {
                mViewTextTop = mViewMaxTextTop;
            }
        }

        if (mViewTextLeft < 0) {
            mViewTextLeft = 0;
        } else {
            if (mViewTextLeft > mViewMaxTextLeft) {
                mViewTextLeft = mViewMaxTextLeft;
            }
        }

        // The text box runs from its left edge to the right edge of the view, but it is never
        // narrower than the text size. Example: a left of 504 gives 280 picture pixels, so the
        // width is 40, exactly the minimum.
        float textLeft = mViewTextLeft / mScale;
        float textWidth = mTotalWidth - textLeft;
        if (textWidth < mMinTextWidth) {
            textWidth = mMinTextWidth;
            textLeft = mTotalWidth - textWidth;
            mViewTextLeft = textLeft * mScale;
        }
        mViewTextWidth = textWidth * mScale;
        // measureText uses the scaled paint, so both widths are in view pixels. Short text is
        // narrowed to its longest line instead of spanning the full width.
        float maxTextWidth = mTextPaint.measureText(mMaxText);
        if (mViewTextWidth > maxTextWidth) {
            mViewTextWidth = maxTextWidth;
        }
        mTextLayout = new StaticLayout(mText, mTextPaint, (int) mViewTextWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        float textHeightWithPadding = 0;
        if (!TextUtils.isEmpty(mText)) {
            float textHeight = mTextLayout.getHeight();
            textHeightWithPadding = textHeight + (mIsFree ? 0 : mViewTextPadding);
        }
        float pictureBottom = mViewPaddingTop + mViewPictureHeight;
        float textBottom = mViewTextTop + textHeightWithPadding;
        // The view grows to whichever ends lower, the picture or the dragged text.
        mViewTotalHeight = Math.max(pictureBottom, textBottom);
    }

    private void drawPicture(Canvas canvas) {
        mPictureRectF.set(mViewPaddingLeft, mViewPaddingTop,
                mViewPaddingLeft + mViewPictureWidth,
                mViewPaddingTop + mViewPictureHeight);
        canvas.drawBitmap(mPictureBitmap, null, mPictureRectF, null);
    }

    private void drawText(Canvas canvas) {
        float centerX = mViewTextLeft + mViewTextWidth / 2;
        // The paint is centre-aligned, so translating to the horizontal centre of the text box
        // centres each line. The translation is undone so that a picture drawn afterwards is not
        // shifted.
        canvas.translate(centerX, mViewTextTop);
        mTextLayout.draw(canvas);
        canvas.translate(-centerX, -mViewTextTop);
    }

    private Bitmap getBitmapByFilePath(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode reads only the size. For a 1200-pixel-wide file the scale is 4, so the
        // decoder subsamples by 4; widths up to 600 are decoded in full.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int width = opt.outWidth;
        float scale = width / (float) PICTURE_WIDTH;
        if (scale > 2) {
            opt.inSampleSize = (int) scale;
        }
        opt.inJustDecodeBounds = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            opt.outConfig = Bitmap.Config.ARGB_4444;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        return setScale(bitmap);
    }

    private Bitmap getBitmapByResourcesId(Resources resources, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            opt.outConfig = Bitmap.Config.ARGB_4444;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opt);
        return setScale(bitmap);
    }

    /**
     * Example: a 600-wide bitmap is scaled by 0.5 to 300 wide, with its height halved as well. The
     * input bitmap is recycled whenever a new one is made, so callers must use only the return
     * value.
     */
    private Bitmap setScale(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width != PICTURE_WIDTH) {
            float scale = PICTURE_WIDTH / (float) width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            bitmap.recycle();
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * All events are consumed in free mode so that the move events keep arriving after the down
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsFree) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mDownTextViewTop = mViewTextTop;
                    mDownTextViewLeft = mViewTextLeft;
                    mDownX = x;
                    mDownY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float moveX = x - mDownX;
                    float moveY = y - mDownY;
                    // The text moves 0.8 times the finger distance from where the drag started.
                    // For example, a 100-pixel drag moves it 80 pixels. requestLayout then clamps
                    // the result in doMeasureInFree.
                    moveX *= 0.8f;
                    moveY *= 0.8f;
                    mViewTextTop = mDownTextViewTop + moveY;
                    mViewTextLeft = mDownTextViewLeft + moveX;
                    break;
                }
            }
            requestLayout();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
