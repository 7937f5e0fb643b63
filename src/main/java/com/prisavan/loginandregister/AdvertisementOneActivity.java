/*
 * Shows the startup ad pager for a few seconds, then opens the page named by the launching intent
 * and closes itself. initView runs initialData first to pick the next page from the "act" extra
 * and load the "banner" ad list, then wires the pager, skip button and countdown. Every exit path
 * (an empty or disabled ad list, the countdown ending, the skip button, an ad click, or returning
 * from an ad's target) goes through nextActivityView, which the isJumpMainPage flag lets run only
 * once. A countdown Handler and a main-looper auto-scroll task drive the timing until the activity
 * is destroyed or detached.
 */
package com.prisavan.loginandregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.view.RootAdsViewPager;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import adapter.RootAdsPagerAdapter;

import converter.BannerConverter;

import java.util.Calendar;

import app.live.JumpHelper;
import app.live.PrefsHelper;
import utils.SingleClickListener;

public class AdvertisementOneActivity extends BaseActivity {
    /**
     * 广告
     */
    private RootAdsViewPager adsViewPager;

    private LinearLayout pagerIndicator;

    /**
     * Only used for its runtime class when building the launch intent in nextActivityView; the
     * instance itself is never started.
     */
    private Activity nextActivity;//下一个跳转界面的页面

    /**
     * Set by the pager's touch callback; while it is true when autoScrollTask runs, that task does
     * not advance the page and does not reschedule itself.
     */
    private boolean isTouching = false;

    private HomeSelectCourse homeSelectCourse;//上一个页面传入的课程

    /**
     * Seconds shown on the skip label; counted down once per 1001 message until it reaches 1.
     */
    private int countdown = 5;//广告页展示时间

    /**
     * Cleared when the user clicks an ad or skips, which stops the countdown from jumping and
     * makes onResume jump instead after the user comes back.
     */
    private boolean isJump = true;

    private boolean isJumpMainPage = false;//防止重复跳转

    /**
     * 启动页广告数据
     */
    private ADMData admData = null;

    private RootAdsPagerAdapter adsViewPagerAdapter;

    private String homeSelectCourseId = "";

    private TextView tv_jump;

    private TextView tv_title, tv_content;

    private boolean isLogin = false;

    private Context context;

    private PrefsHelper prefs;

    private PrefsHelper.PrefsEditor editor;//存储启动页广告角标值

    /**
     * Index of the ad shown this launch for brands that rotate ads; it is stored back incremented
     * so the next launch shows the following ad.
     */
    private int position;//启动页广告角标


    private View defaultAdView, fireControlADView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        context = mContext;
        initView();
    }

    private void initView() {
        prefs = new PrefsHelper(mContext, null, MODE_PRIVATE);
        isLogin = prefs.getBoolean("login_state", false);
        position = prefs.getInt("CurBootAdPosition", 0);
        editor = prefs.edit();

        adsViewPagerAdapter = new RootAdsPagerAdapter();
        pagerIndicator = findViewById(R.id.root_ad_pager_indicator);
        adsViewPager = findViewById(R.id.root_ad_pager);
        // Must run after the pager, indicator and editor are set up above, because initialData may
        // hide the indicator, disable scrolling and write the rotated position.
        initialData();//校验传过来的数据

        if (App.isShowBootAd) {
            if (admData == null || admData.getList().size() <= 0) {//校验传过来的广告数据不存在，立刻跳过广告页跳到下一页面
                nextActivityView();//跳转页面
            } else {
                App.isAdShown = true;//记录广告已展示
                adsViewPager.setAdapter(adsViewPagerAdapter);
                adsViewPagerAdapter.setData(admData.getList());
                buildIndicator();
                if (admData != null && admData.getList().size() > 1) {
                    // For more than one ad, starts near the middle of the pager's very large range
                    // at a multiple of the list size, so page % size is 0 (the first ad) and the
                    // user can swipe both ways; with 2 ads, Integer.MAX_VALUE / 2 = 1073741823 is
                    // odd, so j = 1073741822 is chosen.
                    for (int j = Integer.MAX_VALUE / 2; j > admData.getList().size(); j--) {
                        if (j % admData.getList().size() == 0) {
                            adsViewPager.setCurrentItem(j);
                            break;
                        }
                    }
                } else {
                    adsViewPager.setCurrentItem(0);
                }
            }
        } else {
            nextActivityView();//跳转页面
        }


        adsViewPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Pager pages are virtual indexes, so the modulo maps them back to a list entry,
                // e.g. page 1073741823 with 2 ads gives index 1.
                final int realIndex = index % admData.getList().size();
                isJump = false;
                // A user who is not logged in is sent straight to the next page instead of the
                // ad's target.
                if (!isLogin) {
                    nextActivityView();
                } else {
                    if (admData != null && admData.getList().size() > 0) {
                        ADMData.ListBean clickItem = admData.getList().get(realIndex);
                        if (clickItem != null) {
                            // Reports a click with event type "2"; the skip button reports type
                            // "3" the same way.
                            MainActivity.recordAdEvent(clickItem.getId(), "2", "", context, getClass().getSimpleName()); //上报广告点击事件
                            ViewPagerBanner viewpagerbanner = BannerConverter.toBanner(clickItem);
                            final JumpParam jumpParam = new JumpParam(viewpagerbanner);

                            // Runs the jump off the main thread; this activity stays open unless
                            // the page id is "16", in which case it moves on at once, otherwise
                            // onResume moves on when the user comes back.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpHelper.getInstance().jump(mContext, jumpParam);
                                }
                            }).start();
                            if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                                nextActivityView();//跳转并关闭此页面
                            }
                        }
                    }
                }
            }
        });

        adsViewPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouchStateChanged(boolean isTouched) {
                isTouching = isTouched;
            }
        });

        adsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                int realIndex = 0;
                // Guards the modulo against a zero list size; with no ads the first dot stays
                // selected.
                if (admData.getList().size() != 0) {
                    realIndex = page % admData.getList().size();
                }
                updateIndicator(realIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        /**
         * 引入广告界面
         */
        defaultAdView = findViewById(R.id.default_ad);
        fireControlADView = findViewById(R.id.bkw_firecontrol_ad);
        // 跳过
        tv_jump = findViewById(R.id.id_jump);
        tv_jump.setOnClickListener(jumpClickListener);
        tv_title = findViewById(R.id.id_tv_title);
        tv_content = findViewById(R.id.id_tv_content);

        // Shows the first "5s" label and posts the first 1001 message; the Handler then calls back
        // here once a second until countdown reaches 1.
        updateSkipText();// 跳过的动态显示，倒计时

        if (showChannelAd()) {
            defaultAdView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(defaultAdView, View.GONE);
            fireControlADView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fireControlADView, View.VISIBLE);
        } else {
            fireControlADView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fireControlADView, View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(defaultAdView, View.VISIBLE);
        }
    }

    /**
     * 展示特殊渠道广告
     *
     * @return 当前渠道是否展示特殊广告
     */
    private boolean showChannelAd() {
        // The switch value is a fixed literal that matches none of the cases, so the default
        // branch runs and the default ad view is the one made visible.
        switch ("cn.manufacturing_cost") {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "cn.bkw_account_sub":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw": {
                // Prefixes the current calendar year to the content text for the special channel
                // layout.
                String content = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                tv_title.setText(getResources().getString(R.string.advertisement_title));
                tv_content.setText(content);
                return true;
            }

            default:
                return false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reached after an ad click or skip cleared isJump, for example when returning from the
        // ad's target page.
        if (!isJump) {//移除
            nextActivityView();//跳转
        }
    }

    /**
     * 读取意图中的数据,
     */
    private void initialData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "act" extra picks the page to open after the ad; an unknown value leaves
            // nextActivity unset.
            switch (intent.getStringExtra("act")) {
                case "selectExamin":
                    nextActivity = new SelectExaminActivity();
                    // Compares two different fixed literals, so the "selectExamin" case keeps
                    // SelectExaminActivity.
                    if ("com.bkquestionbank".equals("cn.manufacturing_cost")) {
                        nextActivity = new SelectExaminTwoActivity();
                    }
                    break;
                case "selectSubject":
                    nextActivity = new SelectSubjectActivity();
                    break;
                case "main":
                    nextActivity = new MainActivity();
                    // Only the "main" route carries the selected course forward; nextActivityView
                    // adds it to the outgoing intent when present.
                    if (intent.getSerializableExtra("homeSelectCourse") != null)
                        homeSelectCourse = (HomeSelectCourse) intent.getSerializableExtra("homeSelectCourse");
                    break;
                case "login":
                    nextActivity = new ChooseLoginModeActivity();
                    break;
            }
        }
        if (intent != null) {
            admData = (ADMData) intent.getSerializableExtra("banner");
            if (admData != null && admData.getList().size() != 0) {
                // For these brands each launch shows a single ad: the list is cut down to one
                // entry, the dots are hidden and swiping is turned off.
                if (MainActivity.isBkBrand()) {//每次启动轮换展示一条广告
                    if (admData != null && admData.getList() != null && admData.getList().size() > 0) {
                        // Wraps the stored index when the list has shrunk or the end was passed:
                        // with 3 ads and a stored 3, ad 0 is shown and 1 is saved.
                        if (position > admData.getList().size() - 1) {
                            position = 0;
                        }
                        ADMData.ListBean ad = admData.getList().get(position);
                        admData.getList().clear();
                        admData.getList().add(ad);
                        position++;
                        editor.putInt("CurBootAdPosition", position);
                        editor.apply();
                        pagerIndicator.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(pagerIndicator, View.GONE);
                        if (admData.getList().size() == 1) {
                            adsViewPager.setNoScroll(true);
                        }
                    }
                }
            } else {
                nextActivityView();//跳转页面
            }
        }

        // The course id is taken from the per-user "default_course" JSON first, and otherwise from
        // the first course in the app-wide "App_category" JSON.
        PrefsHelper prefsHelper = new PrefsHelper(mContext, "user_" + App.getUser(mContext).getUid(), MODE_PRIVATE);
        String default_course = prefsHelper.getString("default_course", "");
        String App_category = prefs.getString("App_category", null);
        HomeSelectCourse category = null;
        if (!TextUtils.isEmpty(App_category)) {
            category = new Gson().fromJson(App_category, HomeSelectCourse.class);
        }
        if (!TextUtils.isEmpty(default_course)) {
            HomeSelectCourse.CourseListBean courseBean = new Gson().fromJson(default_course, HomeSelectCourse.CourseListBean.class);//json转bean
            homeSelectCourseId = courseBean.getId();
        } else {
            if (category != null) {
                if (category.getCourseList() != null && category.getCourseList().size() > 0) {
                    homeSelectCourseId = category.getCourseList().get(0).getId();
                }
            }
        }
    }

    /**
     * 跳转页面
     */
    private void nextActivityView() {
        // Several paths can call this (empty data, the timer, skip, an ad click, onResume); the
        // flag makes the first call the only one that starts an activity and finishes this one.
        if (isJumpMainPage) {//防止重复跳转
            return;
        }

        Intent intent = new Intent(this, nextActivity.getClass());
        if (homeSelectCourse != null) {
            intent.putExtra("homeSelectCourse", homeSelectCourse);
        }
        // Set before startActivity so that a call arriving while the transition is underway
        // returns early.
        isJumpMainPage = true;
        startActivity(intent);
        finish();
    }


    /**
     * 跳过动态更新
     */
    private void updateSkipText() {
        tv_jump.setText("跳过" + countdown + "s");
        // Null after onDestroy, which stops the once-a-second rescheduling.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The jump happens on the message after "1s" was shown, about five seconds
                    // after the first label; if isJump was cleared the countdown simply stops
                    // here.
                    if (countdown == 1) {
                        if (isJump) {
                            nextActivityView();
                        }
                    } else {
                        --countdown;
                        updateSkipText();
                    }
                    break;
            }
            return false;
        }
    });

    private SingleClickListener jumpClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.id_jump:
                    // Reports the skip against the first ad in the list, which after brand
                    // rotation is the only ad shown.
                    MainActivity.recordAdEvent(admData.getList().get(0).getId(), "3", "", context, getClass().getSimpleName());
                    isJump = false;
                    nextActivityView();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key so it is consumed and cannot leave the ad page; other keys
        // go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countdownHandler) {
            // Drops a pending tick so the countdown cannot call nextActivityView after the
            // activity is gone.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }


    private void updateIndicator(int position) {
        for (int i = 0; i < pagerIndicator.getChildCount(); i++) {
            View indicator = pagerIndicator.getChildAt(i);
            if (i == position) {
                indicator.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                indicator.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void buildIndicator() {
        // No dots are built for zero or one ad, so updateIndicator then finds no children to
        // update.
        if (admData == null || admData.getList().size() <= 1) return;
        for (int i = 0; i < admData.getList().size(); i++) {
            View indicator = new View(this);
            indicator.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            // The dot size and margins are raw pixel values, not dp.
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(20, 20);
            vp.setMargins(10, 0, 10, 0);
            indicator.setLayoutParams(vp);
            pagerIndicator.addView(indicator);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page every 2000 ms; once it finds the pager touched it stops
            // rescheduling until the window is attached again.
            if (!isTouching && admData.getList().size() > 1) {
                int currentItem = adsViewPager.getCurrentItem();
                adsViewPager.setCurrentItem(currentItem + 1, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != autoScrollTask && null != mainHandler) {
            // Posting right away makes the first advance happen as soon as the window is attached;
            // onDetachedFromWindow removes any pending run.
            mainHandler.post(autoScrollTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != autoScrollTask && null != mainHandler) {
            mainHandler.removeCallbacks(autoScrollTask);
        }
    }
}
