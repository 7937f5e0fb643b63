/*
 * Home tab that inflates its layout and stores the notification permission state.
 */
package com.prisavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavan.App;
import com.prisavan.R;

import app.live.PrefsHelper;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /** 保存通知权限的开启状态 */
    public void updateNoticeAuthority(String status) {
        // Writes to the default preferences file through the application object, not the
        // fragment's context, and the write is stored asynchronously.
        new PrefsHelper(App.getInstance(), null, Context.MODE_PRIVATE).edit().putString("isOpenNoticeAuthority", status).apply();
    }
}
