/*
 * Tab fragment whose factory stores a showBack flag in its arguments.
 */
package com.prisavan.fragments;

import android.os.Bundle;

public class MyQuestionsFragment extends BaseFragment {

    public static MyQuestionsFragment newInstance(boolean showBack) {
        Bundle args = new Bundle();
        // Arguments survive when the system re-creates the fragment.
        args.putBoolean("showBack", showBack);
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
