package com.gallalia.expressway.onedollar.model;

/**
 * 开启会员收费配置数据
 */
public class ChargeObj {
    //价格：单位分
    public String chargeObj;
}
