/*
 * Binds the three views of a chat-row holder: bind looks up each id under the source view, casts
 * it to the field's type and stores it on the holder, and unbind clears the same fields.
 * ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package com.gallalia.expressway.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class CarFriendTalkAdapter$ContentViewHolder$$ViewBinder<T extends CarFriendTalkAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent, so the
    // right-hand and left-hand row layouts must both contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_instant_time, "field 'mTvChatTime'");
    target.mTvChatTime = finder.castView(view, R.id.tv_instant_time, "field 'mTvChatTime'");
    view = finder.findRequiredView(source, R.id.tv_instant_content, "field 'mTvChatContent'");
    target.mTvChatContent = finder.castView(view, R.id.tv_instant_content, "field 'mTvChatContent'");
    view = finder.findRequiredView(source, R.id.iv_instant_user_avatar, "field 'mImgUserAvatar'");
    target.mImgUserAvatar = finder.castView(view, R.id.iv_instant_user_avatar, "field 'mImgUserAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.mTvChatTime = null;
    target.mTvChatContent = null;
    target.mImgUserAvatar = null;
  }
}
