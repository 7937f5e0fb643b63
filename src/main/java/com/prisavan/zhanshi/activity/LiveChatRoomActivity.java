package com.prisavan.zhanshi.activity;

import com.prisavan.activities.BaseActivity;

/**
 * Its screen's content lies outside this part of the app.
 */
public class LiveChatRoomActivity extends BaseActivity {
}
