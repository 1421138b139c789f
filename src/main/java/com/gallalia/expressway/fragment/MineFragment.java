/*
 * Shows the signed-in user's avatar and display name and routes taps to login, profile, customer
 * service, violation lookup, feedback and settings screens. The title bar setup binds the avatar
 * and name views in onViewCreated, which runs before onResume, so refreshUserInfo always finds
 * them bound. The user info is reloaded from UserSession on every resume and whenever the fragment
 * is shown again after being hidden. onClick either starts a screen directly or picks an Activity
 * class that is passed to gotoActivity once at the end.
 */
package com.gallalia.expressway.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.SettingActivity;
import com.gallalia.expressway.activity.UserAdviceActivity;
import com.gallalia.expressway.customService.InformationActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.trafficViolation.CarIlegalQueryActivity;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.userprofile_setting.UserProfileSetting;
import com.gallalia.expressway.utils.StringUtils;

public class MineFragment extends BaseServiceAreaFragment {
    private View rootView;
    private CircleImageView avatarView;
    private TextView loginText;
    private TitlebarLayout titlebar;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when onCreateView runs again without an
        // onDestroyView in between.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_mine, container, false);
        }
        // A View can have only one parent, so a reused rootView is detached from its old container
        // before being returned, or adding it again would throw IllegalStateException.
        ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitlebar();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Show/hide transactions do not trigger onResume, so becoming visible again refreshes the
     * header here instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo();
        }
    }

    /**
     * Besides configuring the title bar, this binds avatarView and loginText, which
     * refreshUserInfo needs.
     */
    private void setupTitlebar() {
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_mine_avatar);
        loginText = (TextView) rootView.findViewById(R.id.tv_mine_login);
        titlebar = (TitlebarLayout) rootView.findViewById(R.id.titlebar);
        titlebar.setTitle(R.string.my);
        titlebar.hideBackButton();
        titlebar.setRightBtnIcon(R.drawable.ic_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(SettingActivity.class);
            }
        });
    }

    /**
     * The fragment itself is the listener for these four rows, and onClick tells them apart by
     * view id.
     */
    private void setClickListeners() {
        rootView.findViewById(R.id.rl_mine_avatar).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_my_custom_service).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_query_violation).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_user_feedback).setOnClickListener(this);
    }

    /**
     * Reads the session user at call time, so a login or logout done on another screen shows up
     * when this fragment resumes or is shown.
     */
    private void refreshUserInfo() {
        UserProfile currentUser = UserSession.getCurrentUser();

        if (currentUser != null) {
            Glide.with(getActivity()).load(currentUser.avatarUrl).asBitmap().placeholder(R.drawable.ic_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(avatarView);
            // Falls back to the account when the name is empty: name "" with account "abc" shows
            // "abc".
            String userName = StringUtils.isEmpty(currentUser.getUserName()) ? currentUser.userAccount : currentUser.getUserName();
            loginText.setText(userName);
        } else {
            loginText.setText(R.string.click_to_login);
            // Resets the avatar explicitly so a previous user's image is not left showing after
            // logout.
            avatarView.setImageResource(R.drawable.ic_default_avatar);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onClick(View v) {
        // Stays null for entries that start their own screen, so the gotoActivity call at the end
        // runs only for cases that picked a class.
        Class<? extends Activity> activity = null;
        switch (v.getId()) {
            case R.id.rl_mine_avatar:
                if (!UserSession.isLoggedIn()) {
                    activity = LoginPageActivity.class;
                } else {
                    activity = UserProfileSetting.class;
                }
                break;
            case R.id.tv_mine_my_custom_service:
                InformationActivity.start(getActivity());
                break;
            case R.id.tv_mine_query_violation:
                CarIlegalQueryActivity.start(getActivity(), null);
                break;
            case R.id.tv_mine_user_feedback:
                if (UserSession.isLoggedIn()) {
                    activity = UserAdviceActivity.class;
                } else {
                    // Not signed in: a dialog asks the user to log in, and its confirm button
                    // closes the dialog and opens the login page.
                    final MultiButtonDialog dialog = new MultiButtonDialog(getActivity());
                    dialog.show();
                    dialog.setContentRes(R.string.need_to_login);
                    dialog.setRightButtonText(R.string.click_to_login);
                    dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
                        @Override
                        public void onRightConfirm(String pwd) {
                            dialog.dismiss();
                            gotoActivity(LoginPageActivity.class);
                        }
                    });
                }
                break;
        }
        if (null != activity)
            gotoActivity(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
