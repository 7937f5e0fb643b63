/*
 * Gives screens a lazily built loading dialog, styled toasts, two-button tip dialogs and a
 * main-thread handler whose messages reach an overridable handleMessage.
 */
package com.prisavan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.prisavan.R;
import com.prisavan.view.CustomToast;
import com.prisavan.view.TipDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Base of every screen: loading dialog, toasts, tip dialog and a main-thread handler.
 * Screens are also built with new only to take their class, so no field here touches a Context.
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext = this;
    protected Context context = this;
    /**
     * The simple class name, the same string SelectSubjectActivity.requestCategory uses as its
     * request tag when it is called with an activity.
     */
    protected String requestTag = getClass().getSimpleName();

    /**
     * Bound to the main looper, so messages sent from network callbacks are handled on the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    private ProgressDialog loadingDialog;

    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        // One dialog per screen, built on first use and reused after.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // Set on every call, so the latest caller decides cancelability even when the dialog is
        // already up.
        loadingDialog.setCancelable(cancelable);
        // Repeated calls leave the one dialog showing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        CustomToast toast = CustomToast.create(this, message, CustomToast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public void showToast(int resId) {
        showMessage(getString(resId));
    }

    public void showTipDialog(String title, String message, String leftText, TipDialog.OnButtonClickListener leftListener,
                              String rightText, TipDialog.OnButtonClickListener rightListener) {
        TipDialog dialog = new TipDialog(this, title, message, leftText, leftListener, rightText, rightListener);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void onRequestFailed() {
        // Default reaction to a failed request; it is public, so screens can replace it.
        showToast(R.string.network_error);
    }

    public void reloadData() {
    }
}
