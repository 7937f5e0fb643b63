package com.prisavan.activities;

/**
 * Its screen's content lies outside this part of the app.
 */
public class SelectExaminTwoActivity extends BaseActivity {
}
