/*
 * Subclasses do their work in onSingleClick, and onClick forwards only clicks at least a second
 * after the last forwarded one.
 */
package utils;

import android.view.View;

/**
 * 防止重复点击：一秒内的再次点击被忽略
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click. For example, clicks at 5000, 5600 and 6000 ms pass, are dropped and pass, since
        // 6000 − 5000 = 1000.
        if (now - lastClickTime >= 1000) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
