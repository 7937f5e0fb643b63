/*
 * Tab fragment with no content beyond BaseFragment's plain view.
 */
package com.prisavan.fragments;

public class ClassFragment extends BaseFragment {
}
