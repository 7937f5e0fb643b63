/*
 * Tab fragment with no content beyond BaseFragment's plain view.
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

public class QuestionBankFragment extends BaseFragment {
}
