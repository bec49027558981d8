/*
 * Shows a centered, full-width tip dialog with an optional title, message, confirm button and
 * cancel button. Each setter stores its value in a field and, once onCreate has looked up the
 * views, also pushes it straight to the view. Setters may therefore be called before or after
 * show(). Any part whose text is null or empty is hidden with GONE.
 */
package com.android.emoticoncreater.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.emoticoncreater.R;

/**
 * 通用提示弹窗
 */
public class TipsAlertDialog extends AlertDialog {

    private TextView tvTitle;
    private String mTitle;

    private TextView tvMessage;
    private String mMessage;

    private TextView tvConfirm;
    private String mConfirmText;
    private View.OnClickListener mConfirmClick;

    private TextView tvCancel;
    private String mCancelText;
    private View.OnClickListener mCancelClick;

    /**
     * Defaults to false, so unless setCancelable(true) is called first, neither the back key nor a
     * touch outside closes the dialog.
     */
    private boolean mCancelable;

    // 未设置点击事件时点击关闭弹窗
    private final View.OnClickListener mDismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public TipsAlertDialog(@NonNull Context context) {
        super(context, R.style.DefalutDialogStyle);

        // Edits the window attributes in the constructor, before any content exists, so the dialog
        // spans the screen width, fits its content height and sits centered.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null){
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_alert);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // Applies whatever the setters stored before show(); values set later reach the views
        // through the setters' own view branches.
        tvTitle.setText(mTitle);
        tvMessage.setText(mMessage);
        tvConfirm.setText(mConfirmText);
        tvCancel.setText(mCancelText);

        tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvMessage.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        tvConfirm.setVisibility(TextUtils.isEmpty(mConfirmText) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(TextUtils.isEmpty(mCancelText) ? View.GONE : View.VISIBLE);

        // A null listener here leaves the button with no click action.
        tvConfirm.setOnClickListener(mConfirmClick);
        tvCancel.setOnClickListener(mCancelClick);

        // The one stored flag controls both back-key cancel and touch-outside cancel.
        super.setCancelable(mCancelable);
        super.setCanceledOnTouchOutside(mCancelable);
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
        // tvTitle stays null until onCreate runs, so calls made before show() only store the
        // value.
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
        if (tvMessage != null) {
            tvMessage.setText(mMessage);
            tvMessage.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
    }

    public void setConfirmButton(String text, View.OnClickListener clickListener) {
        this.mConfirmText = text;
        this.mConfirmClick = clickListener;
        if (tvConfirm != null) {
            tvConfirm.setText(mConfirmText);
            tvConfirm.setOnClickListener(mConfirmClick);
            tvConfirm.setVisibility(TextUtils.isEmpty(mConfirmText) ? View.GONE : View.VISIBLE);
        }
    }

    public void setConfirmButton(String text) {
        setConfirmButton(text, mDismissClick);
    }

    public void setCancelButton(String text, View.OnClickListener clickListener) {
        this.mCancelText = text;
        this.mCancelClick = clickListener;
        if (tvCancel != null) {
            tvCancel.setText(mCancelText);
            tvCancel.setOnClickListener(mCancelClick);
            tvCancel.setVisibility(TextUtils.isEmpty(mCancelText) ? View.GONE : View.VISIBLE);
        }
    }

    public void setCancelButton(String text) {
        setCancelButton(text, mDismissClick);
    }

    /**
     * Only records the flag; it is passed to the superclass in onCreate, so calling this after the
     * dialog is created has no effect on the shown dialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }

}
