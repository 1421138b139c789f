package com.gallalia.expressway.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 *  下拉刷新容器
 */
public class PtrLBBFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
  private LBBHeader header;

  public PtrLBBFrameLayout(Context context) {
    super(context);
    initHeader();
  }

  public PtrLBBFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHeader();
  }

  public PtrLBBFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHeader();
  }

  private void initHeader() {
    header = new LBBHeader(getContext());
    setHeaderView(header);
    addPtrUIHandler(header);
  }

  public LBBHeader getHeader() {
    return header;
  }

  public void setLastUpdateTimeKey(String key) {
    if (header != null) {
      header.setLastUpdateTimeKey(key);
    }
  }

  /**
   * 缓存更新时间
   */
  public void setLastUpdateTimeRelateObject(Object object) {
    if (header != null) {
      header.setLastUpdateTimeRelateObject(object);
    }
  }
}
