package com.gallalia.expressway.onedollar.model;

import java.io.Serializable;

public class MyOrderItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized items compatible across builds.
     */
    private static final long serialVersionUID = -9153633524549769813L;

    public long orderId;
    public long joinNum;
    /**
     * Holds one of the STATUS_ constants declared below, 1 through 6; both 5 and 6 mean the order
     * is closed.
     */
    public int status;
    public String goodsName;
    public String goodsPic;
    public long goodsNo;
    public long periodsNum;
    public String announcedTime;
    public String currentSystemTime;
    public long barcode;
    public long goodsNoNext;
    public boolean showOrderShow;//大侦探是否显示 马上晒单 false不显示 true显示
    public boolean showPrintAddress;//已揽件是否显示 点击打印面单 false不显示 true显示
    public boolean showLogistics;//待签收是否显示 查看物流 false不显示 true显示
    public boolean showJoin;//过期订单是否显示 参与 false不显示 true显示

    //未中奖
    public static final int STATUS_NOT_WINNING = 1;
    //中奖
    public static final int STATUS_WINNED = 2;
    //公布中
    public static final int STATUS_ANNOUNCING = 3;
    //等待支付
    public static final int STATUS_PAYING = 4;
    //订单关闭 已支付的 也是本状态
    public static final int STATUS_CANCELED = 5;
    //后台那边叫订单关闭 前台这边表现是游戏退出
    public static final int STATUS_QUIT = 6;
}
