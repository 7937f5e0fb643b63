/*
 * Tab fragment showing only the plain view BaseFragment creates.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.BaseFragment;

public class ModuleHomeFragment1 extends BaseFragment {
}
