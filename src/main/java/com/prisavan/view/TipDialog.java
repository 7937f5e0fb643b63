/*
 * A simple dialog with an optional title, a message and two buttons, all given to the constructor
 * and applied to the layout in onCreate. Both buttons share one click path in bindButton. The
 * dialog closes first, and then the listener, if there is one, gets which button was pressed (0
 * for left, 1 for right) and the clicked view.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisavan.R;

/**
 * 提示框：可选标题、内容和左右两个按钮；点击按钮后关闭
 */
public class TipDialog extends Dialog {

    private final String title, message, leftText, rightText;
    private final OnButtonClickListener leftListener, rightListener;

    public TipDialog(Context context, String title, String message, String leftText, OnButtonClickListener leftListener,
                     String rightText, OnButtonClickListener rightListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.leftListener = leftListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        TextView titleView = findViewById(R.id.tip_title);
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank line above the
        // message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tip_message)).setText(message);
        bindButton(R.id.tip_left, 0, leftText, leftListener);
        bindButton(R.id.tip_right, 1, rightText, rightListener);
    }

    private void bindButton(int id, int which, String text, OnButtonClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing before the callback means the listener runs with the dialog already
            // closed; with a null listener the button only closes it.
            dismiss();
            if (listener != null) {
                listener.onButtonClick(which, v);
            }
        });
    }

    public interface OnButtonClickListener {
        void onButtonClick(int which, View view);
    }
}
