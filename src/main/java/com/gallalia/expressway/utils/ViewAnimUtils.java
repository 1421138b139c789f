package com.gallalia.expressway.utils;

import android.view.View;

/**
 * 查询中页面动画助手
 */
public class ViewAnimUtils {

  public static void crossfadeViews(final boolean isSearching, final View searchingTV, final View searchIcon) {
    final float show = isSearching ? 1f : 0f;
    final float hide = isSearching ? 0f : 1f;

    // 控制查询中文字的alpha/scale属性
    final bd.l_2 voiceAnim = bd.l_2.a(searchingTV, "showVoiceLine",
            isSearching ? 0f : 1f,
            isSearching ? 1f : 0f).a_(300);
    voiceAnim.a(new bd.q_2.b_2() {

      @Override
      public void a(bd.q_2 animation) {
        float t = (Float) animation.u();
        searchingTV.setAlpha(t);
        searchingTV.setScaleX(t);
      }
    });

    // 控制查询图标的alpha/scale属性
    final bd.l_2 iconAnim = bd.l_2.a(searchIcon, "showIcon", show, hide).a_(300);
    iconAnim.a(new bd.q_2.b_2() {

      @Override
      public void a(bd.q_2 animation) {
        float t = (Float) animation.u();
        searchIcon.setAlpha(t);
        searchIcon.setScaleX(t);
        searchIcon.setScaleY(t);
      }
    });

    // 组合以上两个动画
    iconAnim.a(new bd.a_2.a_3() {

      @Override
      public void a(bd.a_2 animation) {
      }

      @Override
      public void b(bd.a_2 animation) {
        if (isSearching) {
          searchIcon.setVisibility(View.GONE);
          voiceAnim.a();
        }
      }

      @Override
      public void c(bd.a_2 animation) {

      }

      @Override
      public void d(bd.a_2 animation) {

      }
    });
    voiceAnim.a(new bd.q_2.b_2() {

      @Override
      public void a(bd.q_2 animation) {
        float t = (Float) animation.u();
        searchingTV.setAlpha(t);
        searchingTV.setScaleX(t);
      }
    });

    voiceAnim.a(new bd.a_2.a_3() {

      @Override
      public void a(bd.a_2 animation) {

      }

      @Override
      public void b(bd.a_2 animation) {
        if (!isSearching) {
          searchIcon.setVisibility(View.VISIBLE);
          iconAnim.a();
        }
      }

      @Override
      public void c(bd.a_2 animation) {
      }

      @Override
      public void d(bd.a_2 animation) {
      }
    });
    if (isSearching) {
      iconAnim.a();
    } else {
      voiceAnim.a();
    }
  }
}
