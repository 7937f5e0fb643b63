/*
 * Tab fragment with nothing beyond BaseFragment's plain frame view.
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.BaseFragment;

public class FeaturedCourseTowFragment extends BaseFragment {
}
