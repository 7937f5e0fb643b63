package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * Its screen's content lies outside this part of the app.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
