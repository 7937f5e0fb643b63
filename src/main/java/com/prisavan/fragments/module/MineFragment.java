/*
 * Tab fragment that adds nothing to BaseFragment's plain frame view.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.BaseFragment;

public class MineFragment extends BaseFragment {
}
