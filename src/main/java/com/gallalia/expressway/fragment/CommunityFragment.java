package com.gallalia.expressway.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.gallalia.expressway.InstantBroadcast;
import com.gallalia.expressway.R;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.ChatMessage;
import com.gallalia.expressway.model.MainTabBarVO;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.ui.tab.MainTabItemView;
import com.gallalia.expressway.utils.ToastUtils;

import app.callback.ChatMessageListener;
import app.callback.MainTabHost;
import app.callback.TitleHost;
import app.chat.store.ChatMessageRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts four tabs, each backed by a child fragment in flyt_main_container. Tabs, tags and
 * fragments line up by index: 0 recent news, 1 write report, 2 car fans report, 3 nearby car fans.
 */
public class CommunityFragment extends BaseServiceAreaFragment implements MainTabHost, TitleHost {

    private static final String TAG = CommunityFragment.class.getSimpleName();
    /**
     * Matches index 2 of tags and of the fragment array in findFragment.
     */
    public static final int TAB_CAR_FANS = 2;

    private TitlebarLayout titleBar;

    private MainTabItemView recentNewsTab;
    private MainTabItemView writeReportTab;
    private MainTabItemView carFansReportTab;
    private MainTabItemView nearbyCarFansTab;
    private View carMessageTips;

    private RecentNewsFragment recentNewsFragment;
    private WriteReportFragment reportFragment;
    private CarFansReportFragment carFansFragment;
    private NearbyCarFansFragment nearbyFragment;
    private FragmentManager fragmentManager;
    private LocationInfo location;
    private View rootView;
    /**
     * Set by requestCarFansClick and consumed on the next onResume, which clicks the car fans tab
     * once and then resets the flag.
     */
    private boolean pendingClick;

    /**
     * This order must match the fragment array in findFragment and the id switch in
     * updateTabChecked.
     */
    private final String[] tags = new String[]{"tag_recent_news", "tag_write_report", "tag_car_fans_report", "tag_nearby_car_fans"};
    private View bottomBar;
    /**
     * 聊天消息广播接收器
     */
    private InstantBroadcast messageReceiver;

    public static CommunityFragment newInstance() {
        CommunityFragment communityFragment = new CommunityFragment();
        return communityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused across recreation, as in RecentNewsFragment, until onDestroyView
        // nulls it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_trash_talk2, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initTabListeners();
        registerMessageReceiver();
    }

    private void initViews() {
        initTabs();
        initFragments();
    }

    private void initTabs() {
        bottomBar = rootView.findViewById(R.id.v_inner_id_bottom_bar);
        carMessageTips = rootView.findViewById(R.id.vw_car_message_tips);
        titleBar = (TitlebarLayout) rootView.findViewById(R.id.titlebar);
        recentNewsTab = (MainTabItemView) rootView.findViewById(R.id.tab_recent_news);
        writeReportTab = (MainTabItemView) rootView.findViewById(R.id.tab_write_report);
        carFansReportTab = (MainTabItemView) rootView.findViewById(R.id.tab_car_fans_report);
        nearbyCarFansTab = (MainTabItemView) rootView.findViewById(R.id.tab_nearby_car_fans);
        List<MainTabBarVO> localTabs = new ArrayList<>();
        MainTabBarVO tab0 = new MainTabBarVO();
        tab0.setIndex(0);
        tab0.setSelectedIcon(R.mipmap.ic_recent_news_selected);
        tab0.setUnSelectedIcon(R.mipmap.ic_recent_news);
        tab0.setText(getString(R.string.recent_news));
        localTabs.add(tab0);

        MainTabBarVO tab1 = new MainTabBarVO();
        tab1.setIndex(1);
        tab1.setSelectedIcon(R.mipmap.ic_write_report_selected);
        tab1.setUnSelectedIcon(R.mipmap.ic_write_report);
        tab1.setText(getString(R.string.my_report));
        localTabs.add(tab1);

        MainTabBarVO tab2 = new MainTabBarVO();
        tab2.setIndex(2);
        tab2.setSelectedIcon(R.mipmap.ic_car_fans_report_selected);
        tab2.setUnSelectedIcon(R.mipmap.ic_car_fans_report);
        tab2.setText(getString(R.string.car_fans_report));
        localTabs.add(tab2);

        MainTabBarVO tab3 = new MainTabBarVO();
        tab3.setIndex(3);
        tab3.setSelectedIcon(R.mipmap.ic_nearby_car_fans_selected);
        tab3.setUnSelectedIcon(R.mipmap.ic_nearby_car_fans);
        tab3.setText(getString(R.string.nearby_car_fans));
        localTabs.add(tab3);
        // Collections.sort uses MainTabBarVO's own ordering. After sorting, position i goes to the
        // i-th tab view, and this happens only when exactly four entries exist.
        if (localTabs != null && localTabs.size() > 0) {
            if (localTabs.size() == 4) {
                Collections.sort(localTabs);
                for (int i = 0, size = localTabs.size(); i < size; i++) {
                    MainTabBarVO bean = localTabs.get(i);
                    switch (i) {
                        case 0:
                            recentNewsTab.setModel(bean);
                            break;
                        case 1:
                            writeReportTab.setModel(bean);
                            break;
                        case 2:
                            carFansReportTab.setModel(bean);
                            break;
                        case 3:
                            nearbyCarFansTab.setModel(bean);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        titleBar.setClickBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    private void initFragments() {
        recentNewsFragment = RecentNewsFragment.newInstance();
        reportFragment = WriteReportFragment.newInstance();
        nearbyFragment = NearbyCarFansFragment.newInstance();
        carFansFragment = CarFansReportFragment.newInstance();
        // Child fragments are managed by this fragment's own manager, so they are tied to its
        // lifecycle.
        fragmentManager = getChildFragmentManager();
        showDefaultFragment();
    }

    /**
     * Starts on the car fans report fragment under tags[2]. commitAllowingStateLoss does not throw
     * after state is saved, but the transaction can then be lost on restore.
     */
    private void showDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.flyt_main_container, carFansFragment, tags[2]);
        transaction.show(carFansFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initTabListeners() {
        bindTabListeners();
    }

    private void bindTabListeners() {
        recentNewsTab.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView tabItemView, boolean isChecked) {
                // Only a callback with isChecked false switches fragments; true only logs.
                if (!isChecked) {
                    updateTabChecked(tabItemView, recentNewsTab, writeReportTab, carFansReportTab, nearbyCarFansTab);
                }
                Log.d(TAG, "mRecentNewsHome.onCheckedChanged");
            }
        });

        writeReportTab.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView tabItemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabChecked(tabItemView, recentNewsTab, writeReportTab, carFansReportTab, nearbyCarFansTab);
                }
                Log.d(TAG, "mTabWriteReport.onCheckedChanged");
            }
        });

        carFansReportTab.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView tabItemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabChecked(tabItemView, recentNewsTab, writeReportTab, carFansReportTab, nearbyCarFansTab);
                }
                Log.d(TAG, "mTabCarFansReport.onCheckedChanged");
            }
        });

        nearbyCarFansTab.setOnCheckedChangeListener(new MainTabItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MainTabItemView tabItemView, boolean isChecked) {
                if (!isChecked) {
                    updateTabChecked(tabItemView, recentNewsTab, writeReportTab, carFansReportTab, nearbyCarFansTab);
                }
                Log.d(TAG, "mTabNearbyCarFans.onCheckedChanged");
            }
        });
    }

    /**
     * Checks exactly the given tab and unchecks the rest, then maps the view id to a tag. An
     * unmatched id falls back to tags[0].
     */
    private void updateTabChecked(MainTabItemView checkedTab, MainTabItemView... tabs) {
        Log.d(TAG, "updateChecked......");
        for (MainTabItemView tab : tabs) {
            tab.setChecked(tab.equals(checkedTab));
        }
        String tag = tags[0];
        switch (checkedTab.getId()) {
            case R.id.tab_recent_news:
                tag = tags[0];
                break;
            case R.id.tab_write_report:
                tag = tags[1];
                break;
            case R.id.tab_car_fans_report:
                tag = tags[2];
                break;
            case R.id.tab_nearby_car_fans:
                tag = tags[3];
                break;
        }
        showFragment(tag);
    }

    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Any non-null ChatMessage on this action shows the dot on the nearby tab. Registration
        // happens once per view and is undone in onDestroyView.
        intentFilter.addAction("receiveMessage");
        messageReceiver = new InstantBroadcast();
        messageReceiver.setListener(new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                if (message != null) {
                    nearbyCarFansTab.setDotVisible(true);
                }
            }
        });
        getActivity().registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Shows the target, adding it first if needed. Every other child is hidden when it reports
     * isLoading true, otherwise removed. A removed fragment comes back later from its field
     * through findFragment.
     */
    private synchronized void showFragment(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = tags[0];
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Read before commit, so this is the set before the transaction. The target is skipped by
        // comparing tags.
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment targetFragment = findFragment(tag);
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.flyt_main_container, targetFragment, tag);
            transaction.show(targetFragment);
        }
        // other fragments are hidden if they ask to be kept, otherwise removed
        for (Fragment fragment : fragments) {
            if (fragment != null && !tag.equals(fragment.getTag())) {
                boolean isLoading = false;
                if (fragment instanceof BaseServiceAreaFragment) {
                    isLoading = ((BaseServiceAreaFragment) fragment).isLoading();
                }
                // A WriteReportFragment is asked again here, and if it is also a
                // BaseServiceAreaFragment, this answer wins.
                if (fragment instanceof WriteReportFragment) {
                    isLoading = ((WriteReportFragment) fragment).isLoading();
                }
                if (isLoading) {
                    transaction.hide(fragment);
                } else {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        // Applied at once, so the next switch sees up-to-date isAdded and tag lookups.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Prefers the instance already registered under the tag; otherwise it returns the field at the
     * tag's index. An unknown tag yields recentNewsFragment.
     */
    private Fragment findFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Fragment[] fragments = new Fragment[tags.length];
            fragments[0] = recentNewsFragment;
            fragments[1] = reportFragment;
            fragments[2] = carFansFragment;
            fragments[3] = nearbyFragment;
            for (int i = 0; i < tags.length; i++) {
                String t = tags[i];
                if (t.equals(tag)) {
                    return fragments[i];
                }
            }
            return recentNewsFragment;
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached location is used if present. Otherwise one request fills it asynchronously,
        // so getLocation can return null until the answer arrives.
        location = AmapLocationHelper.getInstance().getLastLocation();
        if (location == null) {
            AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation amapLocation, LocationInfo locationInfo) {
                    location = locationInfo;
                }

                @Override
                public void onLocationFailed(int errorCode, String message) {
                    // On failure only a toast is shown, and location stays as it was.
                    ToastUtils.showToast(getActivity(), message);
                }
            });
        }
        refreshMessageBadge();
        // Deferred to onResume so a click requested while not resumed takes effect once the views
        // are active.
        if (pendingClick) {
            carFansReportTab.performClick();
            pendingClick = false;
        }
    }

    private void refreshMessageBadge() {
        // The badge is updated only for a logged-in user; otherwise it keeps its current state.
        if (UserSession.isLoggedIn()) {
            ChatMessageRepository repository = new ChatMessageRepository(getActivity());
            List<ChatMessage> unreadMessages = repository.getUnreadMessages();
            if (unreadMessages != null && unreadMessages.size() > 0) {
                nearbyCarFansTab.setDotVisible(true);
            } else {
                nearbyCarFansTab.setDotVisible(false);
            }
        }
    }

    public void onBackClick() {
        // 单击左边返回按钮
        // 发送MainActivity tab
        MainActivity ma = (MainActivity) getActivity();
        // The host activity must be MainActivity, or the cast throws.
        ma.clickSelectedTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Pairs with registration in onViewCreated. Nulling rootView makes the next onCreateView
        // inflate a fresh layout.
        getActivity().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public void selectHomeTab() {

    }

    @Override
    public void showTitle(int titleResId) {
        // Called by child fragments with a string resource id. It also undoes hideTitleBar.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(titleResId);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void hideBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void showBottomBar() {
        if (bottomBar != null && bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only TAB_CAR_FANS is handled; any other index does nothing.
     */
    public void selectTab(int tabIndex) {
        switch (tabIndex) {
            case TAB_CAR_FANS:
                carFansReportTab.performClick();
                break;
            default:
                break;
        }
    }

    public void requestCarFansClick() {
        pendingClick = true;
    }
}
