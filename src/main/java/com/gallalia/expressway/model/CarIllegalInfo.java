/*
 * One traffic violation record. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.gallalia.expressway.model;

import java.io.Serializable;

public class CarIllegalInfo implements Serializable {

    /**
     * 扣分
     */
    public int degree;

    /**
     * 罚款
     */
    public int money;

    /**
     * 违章地点
     */
    public String address;

    /**
     * 时间
     */
    public String time;

    /**
     * 说明､例如 不按交通信号指示上标明的路线行驶
     */
    public String reason;
}
