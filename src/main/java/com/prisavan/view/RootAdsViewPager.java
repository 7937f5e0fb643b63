/*
 * Extends ViewPager so that dispatchTouchEvent sees every touch before paging does. Press and
 * release are reported to a touch listener, and a release close to its press counts as a click on
 * the current page. setNoScroll stops swiping while the pager still takes touches.
 */
package com.prisavan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 启动页广告 ViewPager：识别点击（未滑动），报告按下/抬起，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {

    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;
    private boolean noScroll;
    private float downX, downY;
    /**
     * Platform distance a finger may drift and still count as a tap, scaled to the screen.
     */
    private final int touchSlop;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                onTouchStateChanged(true);
                break;
            case MotionEvent.ACTION_UP:
                onTouchStateChanged(false);
                // Both axes must move less than the slop: with a slop of 16 px, a 10 px drift is a
                // click and a 20 px swipe is not.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    // Reports the raw page index; with a looping adapter such as
                    // RootAdsPagerAdapter, the ad is at index % list size.
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchStateChanged(false);
                break;
        }
        // Events always go on to the pager, so watching them never stops paging.
        return super.dispatchTouchEvent(ev);
    }

    private void onTouchStateChanged(boolean isTouched) {
        if (touchListener != null) {
            touchListener.onTouchStateChanged(isTouched);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without scrolling the touch is still taken, so the tap above keeps reaching this view.
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int index);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchStateChanged(boolean isTouched);
    }
}
