/*
 * Tab fragment that just shows BaseFragment's plain view.
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

public class MyBKTKFragment extends BaseFragment {
}
