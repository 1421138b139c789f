package com.gallalia.expressway.main_page.model;

/**
 * Each constant needs its own case in the ModuleItem constructor. Without one it falls to default
 * and gets -1 resource ids.
 */
public enum ModuleID {
    HIGHWAY_CONDITION,          //高速路况
    GAS_PAY,                    //加油支付
    DRIVER_TIP_OFF,             //司机举报
    SERVICE_DISTRICT,           //服务区信息
    SCAN_CODE,                  //扫一扫
    QR_CODE,                    //二维码
    BIND_ETC,                   //绑定ETC
    TRADE_RECORD,               //通行记录
    SHOPPING_MALL,              //商城
    ONE_DOLLER,                 //一块钱加油
    CAR_ILLEGAL_QUERY,          //违章查询
    NEED_HELP,                   //一键求助
    NEARBY_GAS_STATION,          //周边加油站
    MODULE_AR,                   //AR功能
    MORE_CONTACT_NUMBER,         //更多联系电话
    VOICE_ASSISTANT,             //语音助手
    EMPTY_MODULE,                 //空的
}
