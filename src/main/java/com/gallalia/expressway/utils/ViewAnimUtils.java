package com.gallalia.expressway.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 查询中页面动画助手
 */
public class ViewAnimUtils {

  public static void crossfadeViews(final boolean isSearching, final View searchingTV, final View searchIcon) {
    final float show = isSearching ? 1f : 0f;
    final float hide = isSearching ? 0f : 1f;

    // 控制查询中文字的alpha/scale属性
    final ObjectAnimator voiceAnim = ObjectAnimator.ofFloat(searchingTV, "showVoiceLine",
            isSearching ? 0f : 1f,
            isSearching ? 1f : 0f).setDuration(300);
    voiceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float t = (Float) animation.getAnimatedValue();
        searchingTV.setAlpha(t);
        searchingTV.setScaleX(t);
      }
    });

    // 控制查询图标的alpha/scale属性
    final ObjectAnimator iconAnim = ObjectAnimator.ofFloat(searchIcon, "showIcon", show, hide).setDuration(300);
    iconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float t = (Float) animation.getAnimatedValue();
        searchIcon.setAlpha(t);
        searchIcon.setScaleX(t);
        searchIcon.setScaleY(t);
      }
    });

    // 组合以上两个动画
    iconAnim.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (isSearching) {
          searchIcon.setVisibility(View.GONE);
          voiceAnim.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    voiceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float t = (Float) animation.getAnimatedValue();
        searchingTV.setAlpha(t);
        searchingTV.setScaleX(t);
      }
    });

    voiceAnim.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!isSearching) {
          searchIcon.setVisibility(View.VISIBLE);
          iconAnim.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    if (isSearching) {
      iconAnim.start();
    } else {
      voiceAnim.start();
    }
  }
}
