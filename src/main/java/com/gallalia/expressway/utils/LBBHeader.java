/*
 * Pull-to-refresh header that adds nothing to PtrClassicDefaultHeader; its three constructors pass
 * their arguments straight through, so it can be built in code or inflated from layout XML.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 *  下拉刷新头部：箭头、提示文字和上次更新时间（按 setLastUpdateTimeKey 的键保存）
 */
public class LBBHeader extends PtrClassicDefaultHeader {

  public LBBHeader(Context context) {
    super(context);
  }

  public LBBHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LBBHeader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
