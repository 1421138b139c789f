package com.gallalia.expressway.main_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import app.callback.ChatMessageListener;
import app.callback.ListUpdateListener;
import app.callback.MainTabHost;
import app.callback.SelectionChangedListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.gallalia.expressway.InstantBroadcast;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.activity.PhotoViewActivity;
import com.gallalia.expressway.fragment.BaseServiceAreaFragment;
import com.gallalia.expressway.fragment.CommunityFragment;
import com.gallalia.expressway.fragment.MainFragment;
import com.gallalia.expressway.fragment.MineFragment;
import com.gallalia.expressway.fragment.WriteReportFragment;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.ChatMessage;
import com.gallalia.expressway.model.MainTabBarVO;
import com.gallalia.expressway.model.VersionControl;
import com.gallalia.expressway.shopping_mall.ShoppingMallFragment;
import com.gallalia.expressway.ui.AppUpdater;
import com.gallalia.expressway.ui.FloatingButton;
import com.gallalia.expressway.ui.tab.MainTabItemView;
import com.gallalia.expressway.utils.CallUtils;
import com.gallalia.expressway.utils.ToastUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import api.RongCloudConnector;

import app.chat.store.ChatMessageRepository;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目主界面
 */

public class MainActivity extends BaseActivity implements MainTabHost {

    /**
     * TAG
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";
    /**
     * back事件间隔时间：2秒
     */
    private static final long BACK_EXIT_INTERVAL = 2000;

    //栈管理
    public static List<Activity> mainActivityStack = new LinkedList<Activity>();

    /**
     * 默认选中底部选项卡
     */
    private static final int DEFAULT_TAB_INDEX = 0;
    /**
     * TAG
     */
    private final String[] tabTags = {"main_tag", "mall_tag", "trash_talk_tag", "mine_tag"};
    /**
     * 已选中的tab序号
     */
    private int selectedTabIndex = -1;
    /**
     * 主页tab(首页)
     */
    private MainTabItemView tabMain;
    /**
     * 购物商城
     */
    private MainTabItemView tabMall;
    /**
     * 吐槽
     */
    private MainTabItemView tabTrashTalk;
    /**
     * 我
     */
    private MainTabItemView tabMine;
    /**
     * 底部条
     */
    private View bottomBar;
    // 四个Fragment
    private MainFragment mainFragment;
    private ShoppingMallFragment shoppingMallFragment;
    private CommunityFragment trashTalkFragment;
    private MineFragment mineFragment;

    private FragmentManager fragmentManager;

    //广播监听器
    private InstantBroadcast instantBroadcast;

    /**
     * 版本更新
     */
    private AppUpdater upgradeDialog;

    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * 悬浮按钮控件
     */
    private FloatingButton statusBarHelper;
    /**
     * 标记back按钮点击时间
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);

        // Adds this activity to the shared static stack. Nothing in this class ever removes it.
        mainActivityStack.add(this);

        // initViews assigns the tab views, fragments and fragmentManager that bindTabListeners and
        // switchFragment use, so it must run first. statusBarHelper is created only in
        // initNavigation, which must run before onResume calls show() on it.
        initViews();
        bindTabListeners();
        registerMessageReceiver();
        initNavigation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 语音导航: 回到首页, 规划起点到终点的路线
        ArrayList<LocationInfo> nodes = intent.getParcelableArrayListExtra(ROUTE_PLAN_NODE_KEY);
        if (nodes != null) {
            updateTabCheckedState(tabMain, tabMain, tabMall, tabTrashTalk, tabMine);
            mainFragment.planRoute(nodes.get(0), nodes.get(1));
        }
    }

    /**
     * 初始化所有视图控件
     */
    private void initViews() {
        initTabs();
        initFragments();
        // Starts an asynchronous request. The response may open an update dialog on this activity
        // after onCreate has returned.
        checkVersion();
        syncUserData();
    }

    /**
     * 初始化四个底部选项卡
     */
    private void initTabs() {
        bottomBar = findViewById(R.id.v_inner_id_bottom_bar);

        // 底部条控件
        tabMain = (MainTabItemView) findViewById(R.id.tab_main);
        tabMall = (MainTabItemView) findViewById(R.id.tab_mall);
        tabTrashTalk = (MainTabItemView) findViewById(R.id.tab_trash_talk);
        tabMine = (MainTabItemView) findViewById(R.id.tab_mine);
        //模拟底部条数据
        List<MainTabBarVO> model = new ArrayList<MainTabBarVO>();
        MainTabBarVO bar0 = new MainTabBarVO();
        bar0.setIndex(0);
        bar0.setSelectedIcon(R.mipmap.ic_main_tab);
        bar0.setUnSelectedIcon(R.mipmap.ic_main_tab_unselected);
        bar0.setText(getString(R.string.home_page));
        model.add(bar0);

        MainTabBarVO bar1 = new MainTabBarVO();
        bar1.setIndex(1);
        bar1.setSelectedIcon(R.mipmap.ic_mall_tab);
        bar1.setUnSelectedIcon(R.mipmap.ic_mall_tab_unselected);
        bar1.setText(getString(R.string.optimization));
        model.add(bar1);

        MainTabBarVO bar2 = new MainTabBarVO();
        bar2.setIndex(2);
        bar2.setSelectedIcon(R.mipmap.ic_trash_talk_tab);
        bar2.setUnSelectedIcon(R.mipmap.ic_trash_talk_tab_unselected);
        bar2.setText(getString(R.string.trash_talk_pager_title));
        model.add(bar2);

        MainTabBarVO bar3 = new MainTabBarVO();
        bar3.setIndex(3);
        bar3.setSelectedIcon(R.mipmap.ic_mine_tab);
        bar3.setUnSelectedIcon(R.mipmap.ic_mine_tab_unselected);
        bar3.setText(getString(R.string.my));
        model.add(bar3);

        if (model == null || model.size() != 4) {
            return;
        }

        // After sorting, position i goes to the i-th tab view, so list order alone decides which
        // tab gets which icon and text.
        Collections.sort(model);

        for (int i = 0, len = model.size(); i < len; i++) {
            MainTabBarVO barModel = model.get(i);
            switch (i) {
                case 0:
                    tabMain.setModel(barModel);
                    break;
                case 1:
                    tabMall.setModel(barModel);
                    break;
                case 2:
                    tabTrashTalk.setModel(barModel);
                    break;
                case 3:
                    tabMine.setModel(barModel);
                    break;
                default:
                    tabMain.setModel(barModel);
                    break;
            }
        }
    }

    /**
     * 初始化四个Fragment
     */
    private void initFragments() {
        // 新建Fragment
        mainFragment = MainFragment.newInstance();
        shoppingMallFragment = ShoppingMallFragment.newInstance();
        trashTalkFragment = CommunityFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        fragmentManager = getSupportFragmentManager();
        showMainFragment();
    }

    /**
     * Function:注册消息接收器
     */
    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // A sender must use this exact action string for the unread dot to light up.
        intentFilter.addAction("receiveMessage");

        instantBroadcast = new InstantBroadcast();
        instantBroadcast.setListener(new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                // 收到新消息, 底部提示点点亮
                if (message != null) {
                    // The dot is switched on here only. updateUnreadBadge in onResume can switch
                    // it off again.
                    tabTrashTalk.setDotVisible(true);
                }
            }
        });

        // Registered once per onCreate and paired with unregisterReceiver in onDestroy.
        registerReceiver(instantBroadcast, intentFilter);
    }

    /**
     * Function:初始化悬浮拨号按钮
     */
    private void initNavigation() {
        // 点击悬浮按钮拨打电话
        statusBarHelper = new FloatingButton(context, new FloatingButton.OnFloatingClickListener() {
            @Override
            public void onFloatingClick() {
                CallUtils.callPhone(MainActivity.this, "12122");
            }
        });
    }

    /**
     * 显示首页
     */
    private void showMainFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The home fragment is added under tabTags[0], so findFragment later finds it by tag and
        // switchFragment does not add it again.
        fragmentTransaction.add(R.id.flyt_main_container, mainFragment, tabTags[0]);
        fragmentTransaction.show(mainFragment);
        // Commits even after state has been saved. The transaction may then be lost if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 给四个选项卡绑定监听器
     */
    private void bindTabListeners() {
        // All four listeners pass the tabs in the same fixed order. selectedTabIndex is a position
        // in that order and must match the array in clickSelectedTab.
        tabMain.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView itemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabCheckedState(itemView, tabMain, tabMall, tabTrashTalk, tabMine);
                }
            }
        });
        tabMall.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView itemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabCheckedState(itemView, tabMain, tabMall, tabTrashTalk, tabMine);
                }
            }
        });
        tabTrashTalk.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView itemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabCheckedState(itemView, tabMain, tabMall, tabTrashTalk, tabMine);
                }
            }
        });
        tabMine.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView itemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabCheckedState(itemView, tabMain, tabMall, tabTrashTalk, tabMine);
                }
            }
        });
    }

    /**
     * 更新四个选项卡的选择状态，切换Fragment
     *
     * @param checkedView the checked tab.
     * @param tabs        all tabs.
     */
    private void updateTabCheckedState(MainTabItemView checkedView, MainTabItemView... tabs) {
        for (int i = 0; i < tabs.length; i++) {
            MainTabItemView temp = tabs[i];
            // Exactly one tab ends up checked, namely checkedView, as long as it is one of tabs.
            temp.setChecked(checkedView.equals(temp));
            // 吐槽选项卡不记录选中序号
            if (!checkedView.equals(tabTrashTalk) && checkedView.equals(temp)) {
                // Because the trash talk tab is skipped, selectedTabIndex keeps the last other
                // tab. Back on trash talk returns there through clickSelectedTab.
                selectedTabIndex = i;
            }
        }

        String tag;
        // An unknown view id falls back to the home tag.
        switch (checkedView.getId()) {
            case R.id.tab_main:
                tag = tabTags[0];
                break;
            case R.id.tab_mall:
                tag = tabTags[1];
                break;
            case R.id.tab_trash_talk:
                tag = tabTags[2];
                break;
            case R.id.tab_mine:
                tag = tabTags[3];
                break;
            default:
                tag = tabTags[0];
                break;
        }

        // 首页显示悬浮按钮
        if (!tag.equals(tabTags[0])) {
            statusBarHelper.hide();
        } else {
            statusBarHelper.show();
        }
        // 吐槽时隐藏底部条
        if (tag.equals(tabTags[2])) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }


        switchFragment(tag);
    }

    /**
     * 切换Fragment
     */
    private synchronized void switchFragment(String tag) {
        // An empty tag falls back to the home tab.
        if (TextUtils.isEmpty(tag)) {
            tag = tabTags[0];
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Returns the instance already registered under this tag, otherwise the matching field.
        Fragment targetFragment = findFragment(tag);

        //对应的Fragment没有add,则将此Fragment加到容器
        if (!targetFragment.isAdded()) {
            fragmentTransaction.add(R.id.flyt_main_container, targetFragment, tag);
        }

        if (targetFragment instanceof CommunityFragment) {
            // Called on every switch to the community tab, before it is shown.
            trashTalkFragment.requestCarFansClick();
        }

        fragmentTransaction.show(targetFragment);
        // getFragments lists only fragments already added, so one added in this same transaction
        // is not in the list. Null entries fail both instanceof checks and are skipped.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            //正在加载的fragment隐藏，其余的移除
            boolean releaseFlag = false;
            if (fragment instanceof BaseServiceAreaFragment) {
                releaseFlag = ((BaseServiceAreaFragment) fragment).isLoading();
            }

            if (fragment instanceof WriteReportFragment) {
                releaseFlag = ((WriteReportFragment) fragment).isLoading();
            }

            if (fragment instanceof BaseServiceAreaFragment || fragment instanceof WriteReportFragment) {
                if (releaseFlag) {
                    fragmentTransaction.hide(fragment);
                } else {
                    fragmentTransaction.remove(fragment);
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction at once, so isAdded and isVisible are current right after a switch.
        // onKeyDown relies on isVisible.
        fragmentManager.executePendingTransactions();
    }


    private BaseServiceAreaFragment findFragment(String tag) {
        // Every fragment registered under these tags must be a BaseServiceAreaFragment, or this
        // cast throws ClassCastException.
        BaseServiceAreaFragment fragment = (BaseServiceAreaFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            BaseServiceAreaFragment[] array = new BaseServiceAreaFragment[]{mainFragment, shoppingMallFragment, trashTalkFragment, mineFragment};
            for (int i = 0, len = tabTags.length; i < len; i++) {
                if (tag.equals(tabTags[i])) {
                    return array[i];
                }
            }
            // An unknown tag falls back to the home fragment.
            return mainFragment;
        }
        return fragment;
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public void selectHomeTab() {
        // Goes through the home tab's click handling, as a user tap would.
        tabMain.performClick();
    }

    /**
     * 点击选中的按钮
     */
    public void clickSelectedTab() {
        // -1 means no tab has been recorded yet and is treated as the home tab.
        if (selectedTabIndex < 0) {
            selectedTabIndex = 0;
        }

        if (selectedTabIndex < 0 || selectedTabIndex >= 5) {
            return;
        }

        // The order must match the tabs passed to updateTabCheckedState, because selectedTabIndex
        // is a position in that order.
        MainTabItemView[] array = new MainTabItemView[]{tabMain, tabMall, tabTrashTalk, tabMine};
        array[selectedTabIndex].performClick();
    }

    private ListUpdateListener imageSelectCallback;

    /**
     * 打开图片选择器
     *
     * @param size 图片张数
     */
    public void openImagePicker(int size) {
        // maxNum caps how many images can be picked. Request code 0 below matches the branch in
        // onActivityResult.
        ImgSelConfig config = new ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(true)
                .rememberSelected(false)
                .needCrop(false)
                .maxNum(size)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .build();
        ImgSelActivity.startActivity(this, config, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the picker opened by openImagePicker. On cancel, or when no callback
        // is set, the paths are dropped.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                if (imageSelectCallback != null) {
                    imageSelectCallback.onListUpdated(pathList);
                }
            }
        }

        // The photo viewer's result carries the remaining paths under REMAINING_IMAGE_PATHS_KEY
        // and is forwarded only if remainingImagesCallback is set.
        if (requestCode == PhotoViewActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> remainingPaths = data.getStringArrayListExtra(PhotoViewActivity.REMAINING_IMAGE_PATHS_KEY);
                if (remainingImagesCallback != null) {
                    remainingImagesCallback.onSelectionChanged(remainingPaths);
                }
            }
        }
    }

    public void setImageSelectCallback(ListUpdateListener imageSelectCallback) {
        this.imageSelectCallback = imageSelectCallback;
    }

    private SelectionChangedListener remainingImagesCallback;

    public void setRemainingImagesCallback(SelectionChangedListener remainingImagesCallback) {
        this.remainingImagesCallback = remainingImagesCallback;
    }

    /**
     * back回调事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backPressed = false;

        // Two back presses less than 2000 ms apart finish the activity. Example: a press at t=0
        // shows the toast, a press at t=1500 finishes, and a press at t=2500 would show the toast
        // again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();

            if (now - lastBackPressTime < BACK_EXIT_INTERVAL) {
                finish();
            } else {
                // On trash talk, back returns to the last recorded tab without touching
                // lastBackPressTime, so that press never counts toward exiting.
                if (trashTalkFragment.isVisible()) {
                    clickSelectedTab();
                } else {
                    ToastUtils.showShortToast(this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                }
            }

            // The back event is always consumed here, so the default back handling never runs.
            backPressed = true;
        } else {
            backPressed = super.onKeyDown(keyCode, event);
        }
        return backPressed;
    }

    /**
     * 检查APP版本
     */
    private void checkVersion() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platformType", 1);
        params.put("currentVersion", 11);

        ApiClientHelper.postRequest(ApiUrls.getCheckVersionUrl(), new TypeToken<VersionControl>() {
                }, new JSONObject(params),
                new Response.Listener<ApiResult<VersionControl>>() {
                    @Override
                    public void onResponse(ApiResult<VersionControl> result) {
                        if (!result.success) {
                            ToastUtils.showLongToastDirect(MainActivity.this, result.getErrorMessage());
                        } else {
                            VersionControl data = result.getData();
                            // The update dialog appears only when the server number exceeds 11,
                            // the same value sent as currentVersion. Any earlier dialog is
                            // dismissed first, so only one shows.
                            if (data != null && data.getVersionNumber() > 11) {
                                if (upgradeDialog != null) {
                                    upgradeDialog.dismiss();
                                    upgradeDialog = null;
                                }
                                upgradeDialog = AppUpdater.newInstance();
                                upgradeDialog.show(MainActivity.this, data);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(MainActivity.this, error.getMessage());
                    }
                }, this);

    }

    /**
     * 已登录时建立连接
     */
    private void syncUserData() {
        if (UserSession.isLoggedIn()) {
            // Connects only for a logged-in user.
            RongCloudConnector.connect(UserSession.getRongCloudToken(), null);
        }
    }

    /**
     * Function:更新消息红点
     */
    private void updateUnreadBadge() {
        // When logged out, the dot is left in whatever state it already has.
        if (UserSession.isLoggedIn()) {
            ChatMessageRepository chatMessageRepo = new ChatMessageRepository(this);
            List<ChatMessage> unReadMessages = chatMessageRepo.getUnreadMessages();
            if (unReadMessages != null && unReadMessages.size() > 0) {
                tabTrashTalk.setDotVisible(true);
            } else {
                tabTrashTalk.setDotVisible(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新badge
        updateUnreadBadge();

        // Both -1 (nothing recorded) and 0 (home) show the floating button. onPause hides it, so
        // it must be shown again here.
        if (selectedTabIndex <= 0) {
            statusBarHelper.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        statusBarHelper.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in registerMessageReceiver.
        unregisterReceiver(instantBroadcast);
    }

}
