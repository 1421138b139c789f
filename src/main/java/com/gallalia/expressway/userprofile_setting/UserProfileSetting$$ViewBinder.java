package com.gallalia.expressway.userprofile_setting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class UserProfileSetting$$ViewBinder<T extends UserProfileSetting> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTv_NickName'");
    target.mTv_NickName = finder.castView(view, R.id.tv_nick_name, "field 'mTv_NickName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTv_phone'");
    target.mTv_phone = finder.castView(view, R.id.tv_phone, "field 'mTv_phone'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIv_avatar' and method 'onClickAvatar'");
    target.mIv_avatar = finder.castView(view, R.id.iv_avatar, "field 'mIv_avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.nick_name_root, "method 'editProfileClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editProfileClick(finder.<RelativeLayout>castParam(v, "doClick", 0, "editProfileClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bind_phone_root, "method 'editProfileClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editProfileClick(finder.<RelativeLayout>castParam(v, "doClick", 0, "editProfileClick", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTv_NickName = null;
    target.mTv_phone = null;
    target.mIv_avatar = null;
  }
}
