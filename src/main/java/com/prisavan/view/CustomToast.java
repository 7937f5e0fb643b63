/*
 * Toast built from a custom TextView layout in place of the platform's default look.
 */
package com.prisavan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavan.R;

/**
 * 自定义样式的提示
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast create(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        // The layout's root must be a TextView or this cast fails; it is inflated with no parent,
        // since a toast view has none.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        view.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        // Resolves the string resource, then builds the toast the same way.
        return create(context, context.getString(resId), duration);
    }
}
