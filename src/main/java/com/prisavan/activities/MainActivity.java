/*
 * Runs the app's main screen: a bottom tab bar and a single content area whose fragment is
 * replaced whenever a tab is chosen. onCreate records display metrics, reads the launch extras and
 * the per-user cached course, then gets the exam and course data from the intent, the global prefs
 * or the server. That data flows through applyTabType into applyCourseSelection, which builds the
 * tab list, picks a tab and a course, and calls showFragment. Static fields and App globals such
 * as targetTab, currentTab, pendingCourseId and selectedCourse are shared with other screens;
 * onResume and showFragment consume targetTab and set it back to -1. Static helpers request ads,
 * show each listed page's ad once until reset, and record ad events.
 */
package com.prisavan.activities;

import startup.StartupManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.TipDialog;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import adapter.MainBarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.AdDialog;

import settings.AppSettings;

import app.live.ListUtil;
import app.live.JumpHelper;
import app.live.LogWriter;
import app.live.NetworkUtil;
import app.live.PrefsHelper;
import app.live.HttpRequest;

/**
 * Many fields are static, so their values outlive a single instance and are read by fragments and
 * other screens; they are overwritten each time this activity rebuilds its tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static int tabPosition;
    public static boolean firstLaunch = true;
    public static boolean canRefresh = true;
    /**
     * Set true in onResume and set false only in onDestroy.
     */
    public static boolean isForeground;
    /**
     * Set true in onCreate before either the offline or the online branch runs.
     */
    public static boolean initialized;
    /**
     * Replaced with a new adapter on every setupMainBar call; refreshRedDot and the item click
     * listener act on whichever adapter is current.
     */
    public static MainBarAdapter mainBarAdapter;
    /**
     * Made visible only when the activity is launched with the offlineTag extra set.
     */
    public static LinearLayout offlineLayout;
    // 底部菜单按钮
    public static LinearLayout menuLayout;
    /**
     * Pixel and dp screen sizes are filled in onCreate; the dp values are pixels divided by
     * density, truncated, so 1080 px at density 3.0 gives 360 dp.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int densityDpi;
    public static float density;
    /**
     * Assigned only when showFragment builds the home tab with a template other than 1, 3 or 4;
     * showNotificationDialog calls into it.
     */
    public static HomeFragment homeFragment; // 首页
    public static ClassFragment classFragment; // 课程/在学
    public static MyClassFragment myClassFragment; // 我的班级
    /**
     * Comes from the intent, the global prefs, the server or App; getTemplateId replaces a null
     * value with an empty object whose template id is 0.
     */
    public static HomeSelectCourse homeSelectCourse; // 栏目数据
    /**
     * Starts as the course cached in the per-user prefs and is overwritten by applyCourseSelection
     * and by the course-id scan in onCreate; showFragment hands it to the home fragments.
     */
    public static CourseListBean defaultCourse; // 默认选中课程
    /**
     * Maps each page key to whether that page may still show its ad; canShowAd flips a key to
     * false the first time it is asked, and App.resetAdShown turns all keys back to true.
     */
    public static Map<String, Boolean> canFristToShowAd = new HashMap<String, Boolean>(){
        {
            put("首页",true);
            put("考点练习",true);
            put("历年真题",true);
            put("模拟测试",true);
            put("每日一练",true);
            put("考前押题",true);
            put("高频题库",true);
            put("章节课",true);
            put("精选",true);
            put("我的",true);
            put("推广中心",true);
        }
    };
    /**
     * Global prefs, opened with a null store name; onCreate assigns it only in the online branch,
     * and handleMessage writes the category cache through it.
     */
    public PrefsHelper prefs;
    // Intent参数
    public int launchTag;
    // 各模块Fragment
    private FeaturedCourseFragment featuredCourseFragment; // 商城
    private FeaturedCourseOneFragment featuredCourseOneFragment; // 商城
    private MyFragment myFragment; // 我的
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;

    private FrameLayout mainContentFl;
    private TextView selectedText;
    private LinearLayout selectedLayout;
    private ImageView selectedIcon;
    private LinearLayout homeBarLayout, myBarLayout;
    /**
     * The course list of the current homeSelectCourse, kept by applyCourseSelection when it picks
     * the selected index.
     */
    private List<CourseListBean> courseList;
    /**
     * Per-user store named "user_" plus the uid; it holds the cached default_course JSON.
     */
    private PrefsHelper userPrefs;

    private RecyclerView mainBarRecycler;
    /**
     * Category and course ids from the launch or new intent; applyTabType uses courseId only when
     * categoryId is non-empty.
     */
    private String categoryId;
    private String courseId;
    public ModuleHomeFragment1 moduleHomeFragment;// 学习/首页1
    public LiveFragmentNew liveFragment; // 直播
    private int pendingTab = Integer.MIN_VALUE;

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long backPressTime = 0;

    public boolean isOffline = false;
    /**
     * Tabs shown in the bottom bar, in display order; each entry's type is parsed as the
     * showFragment code. applyCourseSelection either rebuilds it in place or replaces it by
     * reference, so it can become null.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();
    /**
     * Last red-dot state returned by refreshRedDot.
     */
    private boolean isShowRedCircle = false;
    /**
     * Counts reloads made because the tab list came back null; it is never reset, so the activity
     * reloads at most twice and then shows an error toast.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * -1 means no pending tab type; handleMessage applies any other value once and then sets it
     * back to -1.
     */
    private int pendingBarType = -1;

    /**
     * Order matters in onCreate: metrics and the cached course are read first, bindViews runs
     * before any tab building that touches the recycler, and the requested-course scan runs after
     * the tabs have been set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags analytics with the current user id before any view is created.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        screenWidthDp = (int) (screenWidth / density);
        screenHeightDp = (int) (screenHeight / density);

        // With nothing cached, defaultCourse may end up null; the course-id check below allows for
        // that.
        String storeName = "user_" + App.getUser(context).getUid();
        userPrefs = new PrefsHelper(context, storeName, Context.MODE_PRIVATE);
        String defaultCourseStr = userPrefs.getString("default_course", "");
        defaultCourse = new Gson().fromJson(defaultCourseStr, CourseListBean.class);

        Intent intent = getIntent();
        launchTag = intent.getIntExtra("tag", 2);
        // Read before the tabs are built, so a requested course is the one they select.
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");

        // Marks the activity as created even if the course data has not loaded yet.
        initialized = true;

        // The offline flag is mirrored into App.isOffline so other code sees the same mode.
        isOffline = App.isOffline = intent.getBooleanExtra("offlineTag", false);
        int showTag = intent.getIntExtra("showtag", 1);
        // Offline mode does no network work: it reuses App's course data and opens the "my" tab
        // (type 6), which highlights the fixed bar item.
        if (isOffline) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // Needed by handleMessage, which stores the category JSON it receives here.
            prefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);

            // Course data handed over by the previous screen; if it is missing or incomplete, it
            // is fetched below.
            homeSelectCourse = (HomeSelectCourse) intent
                    .getSerializableExtra("homeSelectCourse");
            // Views must be bound before applyTabType, because setupMainBar sets the layout
            // manager and adapter on mainBarRecycler.
            bindViews();
            App.getInstance().startServices();
            if (App.optionalServicesEnabled)
                App.getInstance().startOptionalServices();

            // Registers this instance with App before loading data, so App-level code can reach
            // the current main screen.
            App.getInstance().setMainActivity(this);
            // Missing data, an empty course list or an empty tab list all trigger a reload;
            // otherwise the tabs are built at once from the intent data.
            if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList()) || (homeSelectCourse.isEmptyBarList())) {
                loadHomeCourses(showTag);
            } else {
                applyTabType(showTag);
            }

            // The analytics binding request is sent only when App enables it, and only online.
            if (App.getInstance().gioBindEnabled) {
                addGioBindingInfo();
            }
        }

        // 按传入的课程id切换默认课程
        if (!TextUtils.isEmpty(categoryId) && courseId != null && homeSelectCourse != null
                && homeSelectCourse.getCourseList() != null
                && (defaultCourse == null || !defaultCourse.getId().equals(courseId))) {
            // Scans the whole list, so if ids repeat, the last match becomes defaultCourse; the
            // condition above skips the scan when defaultCourse already has the requested id.
            for (CourseListBean courseListBean : homeSelectCourse.getCourseList()) {
                if (courseId.equals(courseListBean.getId())) {
                    defaultCourse = courseListBean;
                }
            }
        }
        // Startup tasks are initialised last, after the tab and course state is in place.
        StartupManager.getInstance().init(context);
    }

    /**
     * Reuses the running instance: it shows the menu again, takes the new extras and always
     * reloads the course data instead of building the tabs from the passed object.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);

        int showTag = intent.getIntExtra("showtag", 1);
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);

        homeSelectCourse = (HomeSelectCourse) intent
                .getSerializableExtra("homeSelectCourse");
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");

        // A pending App.targetTab of 9528 replaces the showtag extra, so applyCourseSelection sees
        // 9528.
        if (App.targetTab == 9528) {
            showTag = 9528;
        }

        // Reloading resets the tabs and the selected course for the new extras; the result arrives
        // asynchronously.
        loadHomeCourses(showTag);
    }

    /**
     * Stops App services and frees App resources when this screen is destroyed, not merely paused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        App.getInstance().stopServices();
        App.getInstance().releaseResources();
        Beta.unregisterDownloadListener();
    }

    /****
     * 加载首页
     */
    public void loadHomeCourses(final int showTag) {
        // When the category literal holds a single id with no comma, the category comes from the
        // "App_category" cache in the global prefs or, if that is empty, from requestCategory,
        // whose answer arrives as message 1824 in handleMessage; either way this path returns
        // here. The server request below runs only for a comma-separated list of categories.
        if (!"1244".contains(",")) {
            PrefsHelper sharePrefs = new PrefsHelper(context, null,
                    Context.MODE_PRIVATE);
            String categoryJson = sharePrefs.getString("App_category", null);
            if (TextUtils.isEmpty(categoryJson)) {
                SelectSubjectActivity.requestCategory(context, handler, "1244");
            } else {
                homeSelectCourse = new Gson().fromJson(categoryJson, HomeSelectCourse.class);
                applyTabType(showTag);
            }
            return;
        }

        // Asks the server for the user's chosen exam, its courses and the bottom-bar list; the
        // session id and uid come from App's current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        // A loading indicator is shown here and dismissed at the start of both the success and the
        // error callback.
        showLoading(false);

        HttpRequest.send(context, requestTag,
                App.baseUrl + "/exam/findUserInterestCourse",
                "【首页】第四步_获取首页顶部选择的考试及科目", params,
                response -> {
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("errcode");
                        if (errCode == 0) {
                            // init courselist
                            JSONArray courseInfoArray = jsonObject.optJSONArray("courseList");
                            // For each returned course whose id matches App's selected course and
                            // which carries isMember, the global membership flags are set: "1"
                            // marks membership and stores the id, any other value clears both;
                            // courses without the field leave them unchanged.
                            if (courseInfoArray.length() > 0) {
                                for (int i = 0; i < courseInfoArray.length(); i++) {
                                    JSONObject courseJson = courseInfoArray.getJSONObject(i);
                                    String id = courseJson.optString("id");
                                    if (null != App.getInstance().selectedCourse && !TextUtils.isEmpty(App.getInstance().selectedCourse.getId())) {
                                        if (id.equals(App.getInstance().selectedCourse.getId()) && courseJson.has("isMember")) {
                                            if (courseJson.optString("isMember").equals("1")) {
                                                App.isMember = true;
                                                App.memberCourseId = id;
                                            } else {
                                                App.isMember = false;
                                                App.memberCourseId = "";
                                            }
                                        }
                                    }
                                }
                            }
                            // The interestExam object becomes the new homeSelectCourse, and the
                            // top-level isShowUnit value is copied into it.
                            JSONObject examObject = jsonObject.optJSONObject("interestExam");
                            homeSelectCourse = new Gson().fromJson(examObject.toString(),
                                    HomeSelectCourse.class);
                            homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));

                            // 底部栏列表
                            JSONArray jsonArray = jsonObject.optJSONArray("appTabbarList");
                            // The tab list is replaced only when the server returns a non-empty
                            // array; otherwise mainBarList keeps its earlier entries.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                mainBarList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MainBarList mainbarlist = new Gson().fromJson(jsonArray.opt(i)
                                            .toString(), MainBarList.class);
                                    mainBarList.add(mainbarlist);
                                }
                                homeSelectCourse.setAppTabbarList(mainBarList);

                            }

                            // With a comma-separated list, the exam's category id must be one of
                            // its entries: for the list "12,34" and category 34 the loop finds a
                            // match and stops.
                            boolean isListedCategory = true;
                            if ("1244".contains(",")) {
                                String examCategoryId = String.valueOf(homeSelectCourse.getCategoryId());
                                // 多选题库
                                isListedCategory = false;
                                String[] categoryIds = "1244".split(",");
                                for (String listedId : categoryIds) {
                                    if (listedId.equals(examCategoryId)) {
                                        isListedCategory = true;
                                        break;
                                    }
                                }
                            }
                            // A category not in the list sends the user to exam selection, and no
                            // tabs are built from this response.
                            if (!isListedCategory && "1244".contains(",")) {
                                Intent selectIntent = new Intent(context,
                                        SelectExaminActivity.class);
                                // The choice of selection screen depends only on comparing two
                                // string literals.
                                if ("com.bkquestionbank".equals("cn.manufacturing_cost")) {
                                    selectIntent = new Intent(context, SelectExaminTwoActivity.class);
                                }
                                startActivity(selectIntent);
                                return;
                            }

                            // Posting to the handler defers tab building until after this callback
                            // returns, on the handler's thread.
                            handler.post(() -> applyTabType(showTag));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }


    // 进入班级判断
    public void showClassEntry(final String categoryId) {

        // Asks the server whether the given category has classes. If isShow is "1" and
        // App.classCourse is set, that single course opens SelectSubjectActivity and is cleared;
        // with no class course, App.targetTab is reset. Any other isShow value shows a dialog
        // offering customer service and resets App.targetTab. In the branch that opens the subject
        // screen, App.targetTab is left unchanged.
        Map<String, String> attr = new HashMap<>();
        attr.put("market", App.market);
        attr.put("categoryId", categoryId);
        showLoading(false);
        HttpRequest.send(context, requestTag,
                App.baseUrl
                        + "/exam/findClassTabbar", "【首页】获取该考试是否有班级",
                attr, response -> {
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("errcode");
                        if (errCode == 0) {
                            if (jsonObject.has("isShow")) {
                                String isShow = jsonObject.optString("isShow");
                                if (isShow.equals("1")) {
                                    List<CourseListBean> classCourses = new ArrayList<>();
                                    if (App.classCourse != null) {
                                        classCourses.add(App.classCourse);
                                        SelectSubjectActivity.start(context, classCourses, categoryId, 0, -2);
                                        App.classCourse = null;
                                    } else {
                                        App.targetTab = -1;
                                    }
                                } else {
                                    showTipDialog(
                                            null,
                                            "暂无班级学习功能模块，如有疑问请联系客服",
                                            "联系客服", new TipDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(int which, View view) {
                                                    // Chat opens only with a network connection; the
                                                    // user's uid is both the SDK token and the chat key,
                                                    // and name and phone come from App's user.
                                                    if (NetworkUtil.isConnected(MainActivity.this)) {
                                                        String uid = App.getUser(context).getUid();
                                                        Map<String, String> info = new HashMap<>();
                                                        info.put("sdk_token", uid);
                                                        info.put("nick_name", App.getUser(context).getNickname());
                                                        info.put("cellphone", App.getUser(context).getUsername());
                                                        info.put("description", "用户");
                                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                                        // 设置用户信息
                                                        builder.setdefaultUserInfo(info);
                                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                                    } else {
                                                        dismissLoading();
                                                        showToast(R.string.network_error);
                                                    }
                                                }
                                            }, "我知道了", new TipDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(int which, View view) {
                                                    dismissLoading();
                                                }
                                            });
                                    App.targetTab = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 查询底部栏红点状态
     */
    public void refreshRedDot(String categoryId, String type) {
        // Uses the same endpoint as showClassEntry, adding the tab type and the user session. Only
        // a redDot value of "1" turns the dot on; any other or missing value turns it off, and the
        // result reaches the adapter only if one exists.
        Map<String, String> attr = new HashMap<>();
        attr.put("market", App.market);
        attr.put("categoryId", categoryId);
        attr.put("type", type);
        attr.put("uid", App.getUser(context).getUid());
        attr.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpRequest.send(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", attr,
                response -> {
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("errcode");
                        if (errCode == 0) {
                            if (jsonObject.has("redDot") && "1".equals(jsonObject.optString("redDot"))) {
                                isShowRedCircle = true;
                            } else {
                                isShowRedCircle = false;
                            }
                            if (null != mainBarAdapter)
                                mainBarAdapter.setShowRedDot(isShowRedCircle);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * Builds the bottom bar from mainBarList: the grid has as many columns as tabs, so they sit in
     * one row. A new adapter is created on every call with showTag as the selected type, and the
     * red-dot state is then requested with type "8" for the current category.
     */
    public void setupMainBar(int showTag, boolean is4, boolean isUnit) {
        if (mainBarList != null && mainBarList.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(this,
                    mainBarList.size());
            mainBarRecycler.setLayoutManager(layoutManager);

            RecyclerView.RecycledViewPool pool = mainBarRecycler.getRecycledViewPool();
            // Lets up to 10 views of view type 0 be recycled, so rebuilding the bar can reuse tab
            // views.
            pool.setMaxRecycledViews(0,10);
            mainBarRecycler.setRecycledViewPool(pool);

            mainBarAdapter = new MainBarAdapter(showTag, context, mainBarList,
                    getTemplateId(), is4, isUnit);

            mainBarRecycler.setAdapter(mainBarAdapter);

            refreshRedDot(String.valueOf(homeSelectCourse.getCategoryId()), "8");

            mainBarAdapter
                    .setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Tapping a tab whose type differs from App.currentTab selects it and
                            // shows its fragment; tapping the current tab does nothing here.
                            if (App.currentTab != Integer.parseInt(
                                    mainBarList.get(position).getType())) {
                                mainBarAdapter.setSelectedType(Integer.parseInt(mainBarList
                                        .get(position).getType()));
                                showFragment(Integer.parseInt(mainBarList
                                        .get(position).getType()));
                            }

                        }

                        @Override
                        public void onItemReselected(View view) {
                            // On reselect, the current content fragment's home_scrollview, if its
                            // layout has one, is scrolled to the top.
                            MyScrollView sv = getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                            if (sv != null) {
                                sv.fullScroll(View.FOCUS_UP);
                            }
                        }
                    });

        } else {
            // A null or empty tab list builds no bar and only shows an error toast.
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Always passes false for both flags.
     */
    public void initMainBar(int showTag) {
        setupMainBar(showTag, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    /**
     * Builds the tab list, chooses the tab to show, selects the course and finally runs any
     * pending deep-link jump. Templates 1, 3 and 4 use fixed tab lists; any other template takes
     * the server-provided list. With no course list it opens exam selection and stores nothing.
     */
    private void applyCourseSelection(int showTag, String selectedCourseId) {
        // 更新底部栏和我的课程列表
        if (homeSelectCourse != null
                && !ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            int moduleTemplateId = getTemplateId();
            switch (moduleTemplateId) {
                case 1:// 模板1
                    // Each MainBarList holds the icon selector, the title and the tab type that
                    // showFragment switches on.
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(
                            R.drawable.main_homebar_selector1, "学习",
                            1));
                    mainBarList.add(new MainBarList(
                            R.drawable.main_icon_study_selector1, "精选",
                            4));
                    mainBarList.add(new MainBarList(
                            R.drawable.main_mybar_selector1, "我的",
                            6));
                    break;
                case 3:// 模板3
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(
                            R.drawable.main_icon_find_selector, "发现",
                            1));
                    mainBarList.add(new MainBarList(
                            R.drawable.main_icon_study_selector, "学习",
                            15));
                    mainBarList.add(new MainBarList(
                            R.drawable.main_icon_hot_sale_selector, "热卖",
                            4));
                    mainBarList.add(new MainBarList(
                            R.drawable.main_icon_my_selector, "我的",
                            6));

                    break;
                case 4:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                    break;
                default:
                    // Takes the server list by reference, so mainBarList then is
                    // homeSelectCourse's own list and may be null.
                    mainBarList = homeSelectCourse.getAppTabbarList();
                    break;
            }

            // A null tab list triggers a reload with showTag 1, counted in retryCount; the third
            // null result shows an error toast instead.
            if (mainBarList == null) {//底部栏获取失败,重新获取
                if (retryCount >= MAX_RETRY_COUNT) {
                    showToast(R.string.unknown_error);
                    return;
                }
                this.loadHomeCourses(1);
                retryCount++;
                return;
            }
            if (mainBarList.size() > 0) {// 首页底部栏
                // showTag 1 means "open the first tab": for server types [12, 4, 6] it becomes 12.
                if (showTag == 1) {
                    showTag = Integer.parseInt(mainBarList.get(0).getType());
                } else {
                    // A showTag matching no tab type falls back to the first tab: for types [1, 4,
                    // 6] and showTag 7, no match is found, i reaches 2, and showTag becomes 1.
                    boolean isChange = false;
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (showTag == Integer.parseInt(mainBarList.get(i).getType())) {
                            isChange = false;
                            break;
                        }
                        if (i == mainBarList.size() - 1) {
                            isChange = true;
                        }
                    }
                    if (isChange) {// 跳转的tab不在底部栏
                        showTag = Integer.parseInt(mainBarList.get(0).getType());
                    }
                }

                // The bar is built with the resolved showTag selected, before any fragment is
                // shown.
                initMainBar(showTag);
            } else {
                showToast(R.string.unknown_error);
            }
        } else {
            // Without a course list there is nothing to select, so the user is sent to choose an
            // exam and the method stops.
            LogWriter.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
            return;
        }
        // 1.保存全局变量
        App.getInstance().homeSelectCourse = homeSelectCourse;
        // 2.选中课程id
        courseList = homeSelectCourse.getCourseList();
        // "0", null and empty select the first course; otherwise the first course with the given
        // id is chosen, and an unknown id still yields index 0. For ids [a, b, c] and "b", the
        // index is 1.
        int selectedIndex = 0;
        if (!"0".equals(selectedCourseId) && !TextUtils.isEmpty(selectedCourseId)) {
            for (int i = 0; i < courseList.size(); i++) {
                if (selectedCourseId.equals(courseList.get(i).getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Both the static defaultCourse and App's selectedCourse point to the chosen entry; the
        // list is non-empty here because of the check above.
        defaultCourse = App.getInstance().selectedCourse = courseList.get(selectedIndex);

        // 本地保存的默认课程
        PrefsHelper sp = new PrefsHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String cacheCourse = sp.getString("default_course", null);
        // The course cached in the per-user prefs wins only if its id is still in the current
        // course list and no requested course was found. The cached object itself, not the list
        // entry, becomes the selection. With showTag 9528 the cache is ignored.
        if (!TextUtils.isEmpty(cacheCourse) && showTag != 9528 && !TextUtils.equals(defaultCourse.getId(), selectedCourseId)) {

            CourseListBean cacheSelect = new Gson().fromJson(cacheCourse, CourseListBean.class);
            for (CourseListBean course : homeSelectCourse.getCourseList()) {
                if (course.getId().equals(cacheSelect.getId())) {
                    App.getInstance().selectedCourse = cacheSelect;
                    defaultCourse = cacheSelect;
                    break;
                }
            }
        }
        // 3.展示对应模块
        switch (showTag) {
            case 1:// 首页
                showFragment(1);
                break;
            case 2:// 在学
                showFragment(2);
                break;
            case 4:// 商城
                showFragment(4);
                break;
            case 5:// 我的班级
                showFragment(5);
                break;
            case 6:// 我的
                showFragment(6);
                break;
            case 7:// 直播
                showFragment(7);
                break;
            case 8:// 我的提问
                showFragment(8);
                break;
            case 9://公开课
                showFragment(9);
                break;
            case 10:// 辅导精选
                showFragment(10);
                break;
            case 11:// 视频库
                showFragment(11);
                break;
            case 12:// 题库
                showFragment(12);
                break;
            case 13:// 直播
                showFragment(13);
                break;
            case 15:// 学习
                showFragment(15);
                break;
            case 19:// 题库
                showFragment(19);
                break;
            default:
                if (showTag == 9528) {
                    showFragment(5);
                } else {
                    showFragment(1);
                }
                break;
        }

        // A pending jump runs only for a logged-in user who is not a visitor; the pending flag is
        // cleared before jumping, so the jump happens once.
        if (AppSettings.getInstance().shouldHandleJump(this)) {
            sp = new PrefsHelper(context, null,
                    Context.MODE_PRIVATE);
            boolean isLogin = sp.getBoolean("login_state", false);
            if (isLogin && !App.isVisitor) {
                JumpParam jp = AppSettings.getInstance().getJumpParam(context);
                if (jp != null) {
                    AppSettings.getInstance().setJumpPending(context, false);
                    JumpHelper.getInstance().jump(context, jp);
                }
            }
        }
    }

    /**
     * Called from onCreate, from the callback posted in loadHomeCourses and from handleMessage; a
     * null courseId with a category set also selects the first course, since applyCourseSelection
     * treats null like "0".
     */
    private void applyTabType(int showTag) {
        // A course requested with the category and course id extras is selected, else the first.
        applyCourseSelection(showTag, TextUtils.isEmpty(categoryId) ? "0" : courseId);
    }

    /**
     * Message 1824 carries the category data returned by the request made in loadHomeCourses. It
     * is stored in the global prefs under "App_category" before the tabs are built. A pending
     * bar type, where -1 means none, is applied once with the current courseId; otherwise the
     * first tab is shown.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1824:// 返回的栏目数据
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    // Relies on the prefs field, which onCreate sets only in the online branch.
                    PrefsHelper.PrefsEditor editor = prefs.edit();
                    String courseStr = new Gson().toJson(homeSelectCourse);
                    editor.putString("App_category", courseStr);
                    editor.apply();
                    if (pendingBarType != -1) {
                        // The pending type is used as showTag with the current courseId and then
                        // cleared, so it applies to one load only.
                        applyCourseSelection(pendingBarType, courseId);
                        pendingBarType = -1;
                    } else {
                        applyTabType(1);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Unknown page keys always return false. If App.resetAdShown is set, every key is first set
     * back to true and the flag is cleared. A known key then returns its stored value and is set
     * to false, so each page gets true once per reset. Putting a value for an existing key only
     * replaces it, so doing so while looping over keySet is allowed.
     */
    public static boolean canShowAd(String pageKey) {

        if(canFristToShowAd.containsKey(pageKey)){
            if(App.resetAdShown){
                for (String key : canFristToShowAd.keySet()){
                    canFristToShowAd.put(key,true);
                }
                App.resetAdShown = false;
            }
            for (String key : canFristToShowAd.keySet()){
                if(key.equals(pageKey)){
                    boolean canShow = canFristToShowAd.get(key);
                    canFristToShowAd.put(key,false);
                    return canShow;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    // 获取广告列表
    public static void requestAdList(String type, String categoryId, String courseId,
                                     String version, String pageType, Context context, String tag) {
        // Sends the request unconditionally when App.adConfigChanged is set, marking it isChange
        // "1" and clearing the flag; otherwise the tag, used both as request tag and as ad page
        // key, must pass canShowAd. Only a zero errcode with a non-empty ad list opens the ad
        // dialog; a network error shows a toast on the given context.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("type", type);
        params.put("market", App.market);
        params.put("categoryid", categoryId);
        params.put("courseid", courseId);
        params.put("uid", App.getUser(context).getUid());
        params.put("version", version);
        params.put("pageType", pageType);

        if(App.adConfigChanged){
            params.put("isChange","1");
            App.adConfigChanged = false;
        }else{
            boolean show = canShowAd(tag);
            if (!show) {
                return;
            }
            params.put("isChange","0");
        }

        HttpRequest.send(context, tag,
                App.baseUrl + "/userInfo/getAdList",
                "【首页】获取广告列表", params,
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("errcode");
                        if (errCode == 0) {
                            ADMData admData = new Gson().fromJson(response, ADMData.class);
                            if (admData != null && admData.getList().size() > 0) {
                                showAdDialog(admData.getList(), context);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    // 添加广告点击等事件
    public static void recordAdEvent(String id, String event,
                                     String pageType, Context context, String tag) {
        // Reports one ad event such as a click; a successful response changes nothing on screen,
        // and only a network failure shows a toast.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", id);
        params.put("event", event);
        params.put("pageType", pageType);

        HttpRequest.send(context, tag,
                App.baseUrl + "/userInfo/addAdRecord",
                "添加广告记录", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.optInt("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    /**
     * App.targetTab -1 means no pending tab. 9527 starts the class check when App.classEntry
     * carries a category id, leaving the reset to showClassEntry. 9528 returns without changes, so
     * the value stays for onNewIntent and showFragment. Any other value is shown as a tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;

        if (App.targetTab != -1) {
            if (App.targetTab == 9527) {// 班级
                if (App.classEntry != null && App.classEntry.getCategoryId() != null)
                    showClassEntry(App.classEntry.getCategoryId());
            } else {
                if (App.targetTab == 9528) {
                    return;
                }
                showFragment(App.targetTab);
                // showFragment also reads and resets App.targetTab, so this reset must come after
                // the call.
                App.targetTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Must run before anything that uses menuLayout, mainBarRecycler or offlineLayout; the home
     * and "my" bar items are the fixed buttons, handled in onClick.
     */
    private void bindViews() {
        menuLayout = findViewById(R.id.main_menu);
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        mainContentFl = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);

        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);

    }

    /**
     * 展示模块
     */
    public void showFragment(int fragmentType) {
        // A pending App.targetTab overrides the requested type, and 9528 then maps to type 5. Each
        // case except 3 records the type in App.currentTab and replaces the content area with a
        // new fragment instance; an unknown type commits an empty transaction and leaves
        // currentTab unchanged.
        if (App.targetTab != -1) {
            fragmentType = App.targetTab;
        }

        if (App.targetTab == 9528) {
            fragmentType = 5;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (fragmentType) {
            case 1: {// 首页
                App.currentTab = 1;
                Bundle bundle = new Bundle();
                // Only ModuleHomeFragment1 and HomeFragment receive the selected course;
                // defaultCourse may be null at this point.
                bundle.putSerializable("courseListBean", defaultCourse);
                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, moduleHomeFragment,
                            ft.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, findFragment,
                            ft.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4) {
                    HomeFragmentTwo bkktHomeFragment = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, bkktHomeFragment,
                            ft.replace(R.id.main_content_fl, bkktHomeFragment));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragment,
                            ft.replace(R.id.main_content_fl, homeFragment));
                }
                // In offline mode the fixed home bar item is highlighted, since there is no
                // recycler bar.
                if (isOffline) {
                    setSelectedTab(R.id.main_homebar_ll,
                            R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            }
            case 2: {// 在学/班级
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundleClass = new Bundle();
                // Reads isClass from the activity's current intent, defaulting to 0.
                bundleClass.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bundleClass);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, classFragment,
                        ft.replace(R.id.main_content_fl, classFragment));
                break;
            }
            // Opens a separate screen instead of a tab; App.currentTab is not changed and the
            // transaction is committed empty.
            case 3:// 免费领取
                startActivity(new Intent(this, FreeCollarActivity.class)
                        .putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4: {// 商城
                App.currentTab = 4;
                Bundle shopBundle = new Bundle();
                // App.pendingCourseId of -1 means none; a pending id is handed to the fragment and
                // cleared, so it is used once.
                if (App.pendingCourseId != -1) {
                    shopBundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                // The screen title is the title of the type-4 tab if present; otherwise the
                // built-in default is kept.
                String titleName = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            titleName = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                shopBundle.putString("title", titleName);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(shopBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(shopBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(shopBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }
            case 5: {// 我的班级
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myClassFragment,
                        ft.replace(R.id.main_content_fl, myClassFragment));
                break;
            }
            case 6:// 我的
                App.currentTab = 6;
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mineFragment,
                            ft.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mTowMineFragment,
                            ft.replace(R.id.main_content_fl, mTowMineFragment));
                } else if (getTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myBKTKFragment,
                            ft.replace(R.id.main_content_fl, myBKTKFragment));
                } else if (isClassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, bkktMyFragment,
                            ft.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myFragment,
                            ft.replace(R.id.main_content_fl, myFragment));
                }
                if (isOffline) {
                    setSelectedTab(R.id.main_mybar_ll, R.id.main_mybar_iv,
                            R.id.main_mybar_tv);
                }
                break;
            case 7: {// 直播
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, liveFragmentNew,
                        ft.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            }
            case 8: {// 我的提问
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myQuestionsFragment,
                        ft.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            }
            case 9: {// 公开课
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, publicClassFragment,
                        ft.replace(R.id.main_content_fl, publicClassFragment));
                break;
            }
            case 10: {// 辅导精选
                App.currentTab = 10;
                Bundle counselBundle = new Bundle();
                // Handles the pending course id and the title the same way as type 4, taking the
                // title from the type-4 tab as well.
                if (App.pendingCourseId != -1) {
                    counselBundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                String counselTitleName = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            counselTitleName = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                counselBundle.putString("title", counselTitleName);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(counselBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(counselBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(counselBundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }
            case 11: {// 视频库
                App.currentTab = 11;
                Bundle videoBundle = new Bundle();
                // Passes App.pendingCourseId as it is, including -1, and does not clear it; App's
                // homeSelectCourse must be non-null here.
                videoBundle.putInt("courseId", App.pendingCourseId);
                videoBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment videoModuleFragment = new HomeVideoModuleFragment();
                videoModuleFragment.setArguments(videoBundle);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, videoModuleFragment,
                        ft.replace(R.id.main_content_fl, videoModuleFragment));
                break;
            }
            case 12: {// 进入题库
                App.currentTab = 12;
                Bundle questionBankBundle = new Bundle();
                // Like type 11, passes the pending course id unchanged and requires App's
                // homeSelectCourse.
                questionBankBundle.putInt("courseId", App.pendingCourseId);
                questionBankBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(questionBankBundle);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankCourseFragment,
                        ft.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            }
            case 13: {// 直播模块
                App.currentTab = 13;
                Bundle liveBundle = new Bundle();
                liveBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment liveModuleFragment = new HomeLiveModuleFragment();
                liveModuleFragment.setArguments(liveBundle);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, liveModuleFragment,
                        ft.replace(R.id.main_content_fl, liveModuleFragment));
                break;
            }
            case 15: {// 学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, studyFragment,
                        ft.replace(R.id.main_content_fl, studyFragment));
                break;
            }
            case 19: {// 题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankFragment,
                        ft.replace(R.id.main_content_fl, questionBankFragment));
                break;
            }
            default:
                break;
        }
        // Committing with state loss allowed lets this run from network callbacks and onResume
        // paths even after the state has been saved.
        ft.commitAllowingStateLoss();
        // When the type came from App.targetTab, the bar is rebuilt with that type selected and
        // the target is cleared, so it is applied once.
        if (App.targetTab != -1) {
            initMainBar(App.targetTab);
            App.targetTab = -1;
        }
    }

    /**
     * 设置home菜单栏 选择之后的布局
     */
    public void setSelectedTab(int layoutId, int iconId, int textId) {
        // Clears the previous selection before marking the new layout, icon and text as selected;
        // the three ids must exist in the current layout, as only offline mode calls this.
        if (selectedLayout != null) {
            selectedLayout.setSelected(false);
        }
        if (selectedIcon != null) {
            selectedIcon.setSelected(false);
        }
        if (selectedText != null) {
            selectedText.setSelected(false);
        }
        selectedLayout = findViewById(layoutId);
        selectedIcon = findViewById(iconId);
        selectedText = findViewById(textId);
        selectedLayout.setSelected(true);
        selectedIcon.setSelected(true);
        selectedText.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The two fixed bar buttons map to the home tab (type 1) and the "my" tab (type 6).
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_homebar_ll:// 首页
                showFragment(1);
                break;
            case R.id.main_mybar_ll: // 我的
                showFragment(6);
                break;
            default:
                break;
        }

    }


    /****
     * 双击退出应用程序
     */
    @Override
    public void onBackPressed() {
        // A second press within two seconds exits: a press at t shows the toast, and a press at t
        // + 1500 ms exits, while a press at t + 2500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - backPressTime > 2 * 1000) {
            CustomToast toast = CustomToast.create(getApplicationContext(),
                    "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            backPressTime = System.currentTimeMillis();
        } else {
            // Settings are told about the exit before the activity finishes, the playback SDK is
            // released, and App shuts down.
            AppSettings.getInstance().onExit(context);

            super.onBackPressed();
            VodSite.release();
            App.exit();
            finish();

        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }

    /**
     * 展示广告弹框
     */
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // Shows nothing for a null or empty list or a null context, and shows the dialog only
        // while App reports a live MainActivity.
        if (list == null || list.size() <= 0) {
            return;
        }

        if (context == null) {
            return;
        }

        if (App.isActivityAlive(MainActivity.class)) {
            AdDialog adDialog = new AdDialog(context, list);
            adDialog.show();
            VdsAgent.showDialog(adDialog);
        }
    }

    public MainBarAdapter getMainBarAdapter2() {
        return mainBarAdapter;
    }

    // 提示开启通知权限
    public void showNotificationDialog() {
        // The window is set up before content is added: centered, untitled, transparent, full
        // width and wrap height. The dialog cannot be cancelled, so only its two buttons close it.
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        view.findViewById(R.id.close_iv).setOnClickListener(v -> onNotNowClick(dialog, v));
        View goIV = view.findViewById(R.id.btn_go);
        goIV.setSelected(true);
        goIV.setOnClickListener(v -> openNotificationSettings(dialog, v));

        // Syncs the stored isOpenNoticeAuthority flag with the system setting. If notifications
        // are on and the flag is "0", it reports "1"; if they are off or the flag is empty and it
        // is "1", it reports "0". Any needed update goes through homeFragment, which must then be
        // non-null.
        PrefsHelper prefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);
        String isOpen = prefs.getString("isOpenNoticeAuthority", "");
        //已开启通知权限
        if (areNotificationsEnabled2(MainActivity.this) && !TextUtils.isEmpty(isOpen)) {
            if ("0".equals(isOpen)) {
                homeFragment.updateNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpen)) {
                homeFragment.updateNoticeAuthority("0");
            }
        }
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Closing the dialog without opening settings is reported to AppSettings.
     */
    final void onNotNowClick(final Dialog dialog, View view) {
        dialog.dismiss();
        AppSettings.getInstance().onNotificationDialogClosed(context);
    }

    /**
     * Android 8.0 and later use the standard package extra on the app notification settings
     * screen; 5.0 to 7.1 pass the package and uid under the extra names those versions read; older
     * versions open the app details page. NEW_TASK lets the settings screen start as its own task.
     */
    final void openNotificationSettings(final Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 获取通知权限,监测是否开启了系统通知
     */
    public boolean areNotificationsEnabled2(Context context) {
        // Any exception while querying is logged and counted as notifications off.
        boolean result = false;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            result = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 底部栏模板id
    public int getTemplateId() {
        // If no course data is loaded, this creates an empty holder with template 0 and stores it,
        // so later code sees a non-null object without a course list.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * 当前包名是否为 com.bkclassroom
     */
    public static boolean isClassroomApp() {
        // The result depends only on the two literals, not on the package actually running.
        return "com.bkclassroom".equals("cn.manufacturing_cost");
    }

    public static boolean isBkBrand() {
        // Switches on the build's package-name literal and returns true only for the names listed.
        switch ("cn.manufacturing_cost") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
                return true;
            default:
                return false;
        }
    }

    public static boolean isCloudBrand() {
        boolean isTrue = false;
        // Same check as isBkBrand against a different set of package names.
        switch ("cn.manufacturing_cost") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                isTrue = true;
                break;
            default:
                break;
        }
        return isTrue;
    }

    public static boolean isTfkingBrand() {
        boolean isTrue = false;
        // Same check against a third set of package names.
        switch ("cn.manufacturing_cost") {
            case "com.tfking_junioraccountant":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_health":
            case "com.tfking_teacher":
            case "com.tfking_futures":
            case "com.tfking_securities":
            case "com.tfking_institute":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_abuildingtfw":
            case "com.prisavan_registaccountanttfw":
                isTrue = true;
                break;
            default:
                break;
        }
        return isTrue;
    }

    public static boolean isUnsupportedBrand() {
        return false;
    }

    private void addGioBindingInfo() {
        // Sends the device id, user id, package name, market, visitor flag and platform "2" to the
        // analytics binding endpoint; a success is ignored and a failure goes to onRequestFailed.
        Map<String, String> attr = new HashMap<>(8);
        attr.put("phone_uuid", App.getDeviceId(context));
        attr.put("userid", App.getUser(context).getUid());
        attr.put("package_name", "cn.manufacturing_cost");
        attr.put("market", App.market);
        attr.put("is_visitor", (App.isVisitor ? "1" : "0"));
        attr.put("platform", "2");
        HttpRequest.send(context, requestTag,
                App.baseUrl
                        + "/index/addGIOMsg", "添加gio绑定信息",
                attr, response -> {
                }, error -> {
                    onRequestFailed();
                });
    }
}
